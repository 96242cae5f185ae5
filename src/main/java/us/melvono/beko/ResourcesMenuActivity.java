/*
 * Menu of support actions: handleResourceMenu routes a tapped view by its id to going back,
 * emailing support or sales, emailing a stored file link, opening RegistrationForm or phoning. The
 * phone path checks for telephony, then for CALL_PHONE; without the permission it asks for it, and
 * onRequestPermissionsResult either places the call or shows a toast and finishes. Without
 * telephony a dialog shows contact text instead. The screen fades in on create and fades out on
 * finish and back.
 */
package us.melvono.beko;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

public class ResourcesMenuActivity extends Activity {
    public static final String HAS_PERMISSION = "has_permission";

    /**
     * Request code attached to the permission request so onRequestPermissionsResult can recognize
     * its answer; results with any other code are ignored there.
     */
    private static final int REQUEST_PHONE = 991;

    private static String[] PERMISSIONS_PHONE = {
            Manifest.permission.CALL_PHONE,
    };

    /**
     * Set to this activity in onCreate and used for the dialog, the toast and the registration
     * intent; null until then.
     */
    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resources_menu);
        overridePendingTransition(R.anim.fade_in, R.anim.hold);
        mContext = this;
    }

    @Override
    public void finish() {
        // Sets the fade-out for every exit through finish(), including the one after a refused
        // phone permission.
        overridePendingTransition(R.anim.fade_out,R.anim.hold);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_out,R.anim.hold);
    }

    /**
     * Dispatches a click by the clicked view's id; an id not listed here falls through the switch
     * and does nothing.
     */
    public void handleResourceMenu(View v) {
        switch (v.getId()) {
            case R.id.top:
                onBackPressed();
                break;
            case R.id.tech_spt:
                emailSomeone(true);
                break;
            case R.id.request_quote:
                emailSomeone(false);
                break;
            case R.id.request_learn:
                openRegistrationForm();

                break;
            case R.id.call_us:
                //Launch a intent to start a phone call
                callUs();
                break;
            case R.id.download:
                // The type code picks which stored file is mailed; sendFileOfType treats "ORD" as
                // the order form and any other code as the account application.
                sendFileOfType("ORD");
                break;
            case R.id.open_account:
                sendFileOfType("APP");
                break;

        }
    }

    /**
     * Uses only the first file the manager returns for typeCode; when none match, the method
     * returns without starting anything or telling the user. The shared text carries the file's
     * source_url under a short HTML heading, so a link is sent rather than the file itself.
     */
    private void sendFileOfType(String typeCode) {
        OnlineFileManager ofManager = OnlineFileManager.getInstance(null);
        ArrayList<FileClass> panelSourceList = ofManager.filesFilteredByType(typeCode);
        if (panelSourceList.size()>0) {
            FileClass file = panelSourceList.get(0);
            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/html");
            // Case-insensitive, so "ord" also yields "Order Form"; "APP" and every other code
            // yield "Account Application", giving for example the subject "Acme Account
            // Application".
            String requestType = typeCode.equalsIgnoreCase("ORD") ? "Order Form" : "Account Application";
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Acme " + requestType);
            String body = "Here is the Acme "+ requestType + " you requested:" + "<br><br>";
            // Html.fromHtml turns the br tags into line breaks, leaving the URL on its own line
            // below the heading.
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body + file.source_url + "<br>"));

            startActivity(
                    Intent.createChooser(emailIntent, "Email: ")
            );
        }

    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto, opening a new
     * message to the chosen address with no subject or body.
     */
    private void emailSomeone(boolean tech_spt) {
        String toIntent = "";
        if (tech_spt) {
            toIntent = "service@company.example";
        } else {
            toIntent = "sales@company.example";
        }
        Intent data = new Intent(Intent.ACTION_SENDTO);
        Uri uri = Uri.parse("mailto:" + toIntent);
        data.setData(uri);
        startActivity(Intent.createChooser(data, "Email: "));
    }

    private void openRegistrationForm() {
        Intent i = new Intent(mContext, RegistrationForm.class);
        startActivity(i);
    }

    /**
     * Three outcomes: no telephony shows a dialog, telephony without CALL_PHONE asks for the
     * permission and leaves the call to onRequestPermissionsResult, and telephony with the
     * permission dials at once.
     */
    private void callUs() {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            // Permission has not been granted and must be requested.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Request the permission. The result will be received in onRequestPermissionsResult().
                ActivityCompat.requestPermissions(this,
                        PERMISSIONS_PHONE,
                        REQUEST_PHONE);
            } else {
                // Permission is already available, start the call
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // ACTION_CALL places the call without a confirmation screen, which is why
                // CALL_PHONE must be granted first.
                callIntent.setData(Uri.parse("tel:5555550100"));
                startActivity(callIntent);
            }
        } else {
            getResources();
            // Devices without telephony get the reach_us text in a dialog whose OK button only
            // dismisses it; the activity stays open.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(getResources().getString(R.string.reach_us))
                    .setTitle(null)
                    .setPositiveButton(getResources().getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the answer to the request made in callUs is handled.
        if (requestCode == REQUEST_PHONE) {
            // Received permission result for the phone permission.
            // Check if the only required permission has been granted
            if (PermissionUtil.verifyPermissions(grantResults)) {
                // Phone permission has been granted, start the call.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:5555550100"));
                startActivity(callIntent);
            } else {
                Toast.makeText(mContext, getResources().getString(R.string.no_phone), Toast.LENGTH_SHORT).show();
                // Closing the menu after a refusal goes through the finish() override, so the
                // fade-out still plays.
                finish();
            }
        }
    }
}

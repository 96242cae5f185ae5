/*
 * Runs the app's main menu. It starts crash reporting and the PDF library, binds the menu views,
 * and starts a file sync through the shared OnlineFileManager, with itself registered as the
 * callback. When no local file list exists, a non-cancelable dialog blocks the menu until
 * fileResults fills the per-type badge counts and dismisses it; otherwise the cached list is read
 * first. Menu taps open list activities with a type code such as MAN, BRO, DRA, PRE or PRI, and a
 * YouTube request fills the video badge.
 */
package us.melvono.beko;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.epapyrus.plugpdf.core.PlugPDF;
import com.epapyrus.plugpdf.core.PlugPDFException;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class MainMenu extends Activity implements OnlineFileManager.OnlineFileCallback {
    private static final String TAG = "MainMenu";
    /**
     * Created only when there is no local file list; stays null otherwise, which fileResults
     * checks before dismissing.
     */
    private ProgressDialog progressDialog;
    @Bind(R.id.menu_videos)View videos;
    @Bind(R.id.menu_manuals)View manuals;
    @Bind(R.id.menu_brochures)View brochures;
    @Bind(R.id.menu_flyers)View flyers;
    @Bind(R.id.menu_presentations)View presentations;
    @Bind(R.id.menu_pricebooks)View pricebooks;
    @Bind(R.id.video_badge)TextView videoBadge;
    @Bind(R.id.manual_badge)TextView manualBadge;
    @Bind(R.id.brochure_badge)TextView brochureBadge;
    @Bind(R.id.flyer_badge)TextView drawingBadge;
    @Bind(R.id.presentation_badge)TextView presentationBadge;
    @Bind(R.id.pricebook_badge)TextView pricebookBadge;
    @Bind(R.id.resources)TextView resourceButton;
    @Bind (R.id.infographic)TextView infoGraphicButton;
    /**
     * Assigned near the end of onCreate; the click listeners read it only when tapped, so it is
     * set by then.
     */
    Context mContext;

    /**
     * One listener serves the six menu tiles and picks the target activity by the clicked view's
     * id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList<FileClass> list = new ArrayList<>();
            Intent intent;
            switch (v.getId()) {
                case R.id.menu_videos:
                    intent = new Intent(mContext, VideoList.class);
                    startActivity(intent);
                    break;
                case R.id.menu_manuals:
                    // Manuals and drawings both open ManualsActivity, which requires the TYPE_CODE
                    // extra and reads it without a null check.
                    Intent manualIntent = new Intent(mContext, ManualsActivity.class);

                    manualIntent.putExtra(ManualsActivity.TYPE_CODE,"MAN");
                    startActivity(manualIntent);

                    break;
                case R.id.menu_brochures:
                    // PdfListActivity receives the type code under "file_type" and the screen
                    // heading under "title".
                    Intent brochureintent = new Intent(mContext, PdfListActivity.class);
                    brochureintent.putExtra("file_type", "BRO");
                    brochureintent.putExtra("title", getResources().getString(R.string.brochures));
                    startActivity(brochureintent);
                    break;
                case R.id.menu_flyers:
                    Intent flyerIntent = new Intent(mContext, ManualsActivity.class);
                    flyerIntent.putExtra(ManualsActivity.TYPE_CODE,"DRA");
                    startActivity(flyerIntent);
                    break;
                case R.id.menu_presentations:
                    Intent pintent = new Intent(mContext, PdfListActivity.class);
                    pintent.putExtra("file_type", "PRE");
                    pintent.putExtra("title", getResources().getString(R.string.presentations));
                    startActivity(pintent);
                    break;
                case R.id.menu_pricebooks:
                    Intent pbookintent = new Intent(mContext, PdfListActivity.class);
                    pbookintent.putExtra("file_type", "PRI");
                    pbookintent.putExtra("title", getResources().getString(R.string.pricebooks));
                    startActivity(pbookintent);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started before the layout is inflated, so failures from that point on
        // are reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main_menu);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        initPlugPDF();

        // The callback is set before getFiles runs, so its results reach fileResults here.
        OnlineFileManager.getInstance(this).callback = this;
        // Without a cached list there is nothing to count yet, so the menu is blocked; with one,
        // readFilesList loads it before the sync below.
        if (!OnlineFileManager.getInstance(this).localFilesListExists()) {

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Syncing files..."); // Setting Message
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            OnlineFileManager.getInstance(this).readFilesList();
        }
        OnlineFileManager.getInstance(this).getFiles();
        videos.setOnClickListener(listener);
        manuals.setOnClickListener(listener);
        brochures.setOnClickListener(listener);
        flyers.setOnClickListener(listener);
        presentations.setOnClickListener(listener);
        pricebooks.setOnClickListener(listener);
        resourceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,ResourcesMenuActivity.class);
                startActivity(intent);
            }
        });

        infoGraphicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows only the first file of type INF; if there is none, the tap does nothing.
                ArrayList<FileClass> list = OnlineFileManager.getInstance(null).filesFilteredByType("INF");
                if (list.size()>0) {
                    FileClass file = list.get(0);
                    Utility.showPdfFile(mContext,file);                }

            }
        });

        mContext = this;
        new YouTubeRequest(mContext, true, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                int videoCount = YouTubeData.getVideoCount(response);

                // Concatenating with "" passes a String; setText with a bare int would be read as
                // a string resource id.
                videoBadge.setText(""+videoCount);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // String.valueOf turns a null message into the text "null".
                Log.e(TAG,String.valueOf(error.getLocalizedMessage()));
            }
        });

    }

    @Override
    public void fileResults(ArrayList<FileClass> files) {
        // fileResults will be run on a different thread than the UI thread.  This allows us to do something with a UI element that is on the UI thread.

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                manualBadge.setText(OnlineFileManager.getInstance(null).fileCountByType("MAN"));
                brochureBadge.setText(OnlineFileManager.getInstance(null).fileCountByType("BRO"));
                drawingBadge.setText(OnlineFileManager.getInstance(null).fileCountByType("DRA"));
                presentationBadge.setText(OnlineFileManager.getInstance(null).fileCountByType("PRE"));
                pricebookBadge.setText(OnlineFileManager.getInstance(null).fileCountByType("PRI"));

                // Null when the cached list existed at start, so there is no dialog to close.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager outlives this menu, so it is left holding no reference to it.
        if (OnlineFileManager.getInstance(this).callback == this)
            OnlineFileManager.getInstance(this).callback = null;
    }

    /**
     * Any failure is shown as a long Toast and logged; the menu keeps running.
     */
    private void initPlugPDF(){
        // init plugpdf
        String exceptionMsg = "";
        // The license exceptions are caught before the general Exception, so each gets its own
        // message.
        try{
            Log.d("Version", PlugPDF.getVersionName());

            PlugPDF.init(getApplicationContext(), "YOUR_PLUGPDF_LICENSE_KEY");
            PlugPDF.enableUncaughtExceptionHandler();
            PlugPDF.setUpdateCheckEnabled(false);
        }
        catch(PlugPDFException.LicenseWrongProductVersion e){
            exceptionMsg = "This license key is not valid for this version of the PlugPDF SDK.";
        }
        catch(PlugPDFException.LicenseTrialTimeOut e){
            exceptionMsg = "Your trial period has expired.";
        }
        catch(PlugPDFException.LicenseUnusableOS e){
            exceptionMsg = "This license key is not valid for the Android platform.";
        }
        catch(PlugPDFException.LicenseMismatchAppID e){
            exceptionMsg = "This license key does not match the App ID.";
        }
        catch (PlugPDFException.InvalidLicense e) {
            exceptionMsg = "This license key is not valid.";
        }
        catch (Exception e) {
            // Falls back to a fixed text when the exception carries no message.
            exceptionMsg = (e.getMessage() == null) ? "An unknown error occurred." : e.getMessage();
        }
        // An empty message means init finished without an exception.
        if (exceptionMsg.length()>0){
            Toast.makeText(getApplicationContext(), exceptionMsg, Toast.LENGTH_LONG).show();
            Log.e("Exception",exceptionMsg);
        }

    }





}

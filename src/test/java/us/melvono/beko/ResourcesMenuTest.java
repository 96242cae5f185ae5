/*
 * Robolectric tests of the resources menu: each item's resulting intent, the order-form and
 * account-application links taken from the synced catalogue, the phone call with its permission
 * and telephony cases, and the registration form's email. menu builds the activity with a chosen
 * telephony feature, and emailFrom taps an item and unwraps the email from the chooser it started.
 */
package us.melvono.beko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class ResourcesMenuTest {
    /**
     * The activity is fully built before the telephony feature is set, so onCreate has already run
     * and the flag only affects checks made later, such as when call_us is tapped.
     */
    private static ResourcesMenuActivity menu(boolean telephony) {
        ResourcesMenuActivity menu = Robolectric.setupActivity(ResourcesMenuActivity.class);
        shadowOf(menu.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, telephony);
        return menu;
    }

    /** Taps the item and returns the email inside the chooser it started, or null. */
    private static Intent emailFrom(ResourcesMenuActivity menu, int item) {
        menu.findViewById(item).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call sees only what its
        // own click started, not an earlier one.
        return chooser == null ? null : (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void eachItemDoesWhatItSays() throws Exception {
        // The servers start and sync before the menu is built; the order-form and account links
        // checked below end in /files/NAME, the shape of file links StubServer serves.
        Host.startServers();
        Host.sync();
        ResourcesMenuActivity menu = menu(true);
        assertEquals("mailto:service@company.example", emailFrom(menu, R.id.tech_spt).getDataString());
        assertEquals("mailto:sales@company.example", emailFrom(menu, R.id.request_quote).getDataString());
        Intent order = emailFrom(menu, R.id.download);
        assertEquals("Acme Order Form", order.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(order.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("/files/order-form.pdf"));
        Intent account = emailFrom(menu, R.id.open_account);
        assertTrue(account.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("/files/account-application.pdf"));

        // Two items start no email: request_learn opens RegistrationForm and top only finishes the
        // menu.
        menu.findViewById(R.id.request_learn).performClick();
        assertEquals(RegistrationForm.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.top).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void noOrderFormOrApplicationSendsNothing() throws Exception {
        Host.startServers();
        Path catalogue = Host.data.resolve("catalogue.tsv");
        // Rewrites catalogue.tsv to its first four lines before syncing, so the test expects
        // neither the order form nor the account application to be found, and no chooser to start.
        Files.write(catalogue, Files.readAllLines(catalogue).subList(0, 4));
        Host.sync();
        ResourcesMenuActivity menu = menu(true);
        assertNull(emailFrom(menu, R.id.download));
        assertNull(emailFrom(menu, R.id.open_account));
    }

    @Test
    public void callUsAsksForThePhonePermissionFirst() {
        ResourcesMenuActivity granted = menu(true);
        granted.findViewById(R.id.call_us).performClick();
        // Without the permission, the tap only requests CALL_PHONE under request code 991; no call
        // starts until a granted result for that code is delivered.
        assertEquals(991, shadowOf(granted).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(granted).getLastRequestedPermission().requestedPermissions[0]);
        granted.onRequestPermissionsResult(991, new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(granted).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5555550100", call.getDataString());

        // Once the application holds the permission, a tap places the call at once without asking
        // again.
        shadowOf(granted.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        granted.findViewById(R.id.call_us).performClick();
        assertEquals("tel:5555550100", shadowOf(granted).getNextStartedActivity().getDataString());

        ResourcesMenuActivity denied = menu(true);
        // A denied result, even with no tap before it, shows the no_phone toast and finishes the
        // menu.
        denied.onRequestPermissionsResult(991, new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(denied.getString(R.string.no_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
    }

    @Test
    public void withoutTelephonyCallUsShowsHowToReachUs() {
        // Without the telephony feature the tap shows the reach_us dialog and requests no
        // permission at all.
        ResourcesMenuActivity menu = menu(false);
        menu.findViewById(R.id.call_us).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.reach_us), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(menu).getLastRequestedPermission());
    }

    @Test
    public void theRegistrationFormEmailsWhatWasTyped() {
        RegistrationForm form = Robolectric.setupActivity(RegistrationForm.class);
        ((EditText) form.findViewById(R.id.name)).setText("Ana Ruiz");
        ((EditText) form.findViewById(R.id.company)).setText("Casa Hogar");
        ((EditText) form.findViewById(R.id.email)).setText("ana@casa.example");
        ((EditText) form.findViewById(R.id.phone)).setText("555-0101");
        form.findViewById(R.id.send).performClick();
        Intent email = shadowOf(form).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:sales@company.example", email.getDataString());
        // The body is one "Label: value" line per field, in form order, joined by newlines with
        // none at the end, sent to the sales address.
        assertEquals("Name: Ana Ruiz\nCompany: Casa Hogar\nEmail: ana@casa.example\nPhone: 555-0101",
                email.getStringExtra(Intent.EXTRA_TEXT));
    }
}

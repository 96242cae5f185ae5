package us.melvono.beko;

import android.content.pm.PackageManager;

/**
 * Helper to verify permission request results.
 */
public class PermissionUtil {
    /**
     * True only when at least one result exists and every result is PERMISSION_GRANTED. An empty
     * array returns false.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if(grantResults.length < 1){
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

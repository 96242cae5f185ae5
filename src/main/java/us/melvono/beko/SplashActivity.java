package us.melvono.beko;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: hosts PermissionCheckFragment, which asks for storage access. Granted opens the main
 * menu; either way this screen closes.
 */
public class SplashActivity extends Activity implements PermissionCheckFragment.OnPermissionInteractionListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, PermissionCheckFragment.newInstance(null, null))
                    .commit();
        }
    }

    @Override
    public void onPermissionInteraction(boolean granted) {
        if (granted) {
            startActivity(new Intent(this, MainMenu.class));
        }
        finish();
    }
}

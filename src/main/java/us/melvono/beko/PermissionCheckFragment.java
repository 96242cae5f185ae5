package us.melvono.beko;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link PermissionCheckFragment.OnPermissionInteractionListener} interface
 * to handle interaction events.
 * Use the {@link PermissionCheckFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PermissionCheckFragment extends Fragment {
    public static final String HAS_PERMISSION = "has_permission";
    private OnPermissionInteractionListener mListener;
    private CountDownTimer mTimer;
    /**
     * Identifies this request in onRequestPermissionsResult; any other code is only logged.
     */
    private static final int REQUEST_STORAGE = 998;

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE };

    /**
     * Both arguments are ignored; no state is stored on the fragment.
     */
    public static PermissionCheckFragment newInstance(String param1, String param2) {
        PermissionCheckFragment fragment = new PermissionCheckFragment();
        return fragment;
    }

    public PermissionCheckFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.activity_splash_download, container, false);
        // The request waits 1.5s, and ticks do nothing. Below Android M, permissions are granted
        // at install, so success is reported directly. A view destroyed sooner cancels the request,
        // and the fragment's next view starts it again.
        mTimer = new CountDownTimer(1500, 1000) {
            public void onTick(long millisUntilFinished) {}

            public void onFinish() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(PERMISSIONS_STORAGE,REQUEST_STORAGE );
                } else {
                    if (mListener != null) {
                        mListener.onPermissionInteraction(true);
                    }
                }
            }
        }.start();
        return v;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            // Access counts as granted only if every result is granted. An empty result from a
            // cancelled request counts as denied.
            if (PermissionUtil.verifyPermissions(grantResults)) {
                if (mListener != null) {
                    mListener.onPermissionInteraction(true);
                }
            }
            else if (mListener != null) {
                mListener.onPermissionInteraction(false);
                Log.e("BEKO"," No permissions");
            }
        }
        else {
            Log.e("BEKO", " bad request");
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching fails with RuntimeException.
        if (context instanceof OnPermissionInteractionListener) {
            mListener = (OnPermissionInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPermissionInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, which is why timer and result callbacks check for null.
        mListener = null;
    }

    public interface OnPermissionInteractionListener {
        public void onPermissionInteraction(boolean granted);
    }
}

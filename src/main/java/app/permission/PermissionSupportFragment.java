package app.permission;

import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

/**
 * Support fragment that checks and requests permissions through a {@link PermissionHelper}. <br/>
 * <p>
 * Set {@link #permissionListener} and {@link #resultCallback}
 * after creating a Fragment instance; they are handed to the helper when the fragment is created.
 */
public class PermissionSupportFragment extends Fragment implements PermissionHelper.PermissionCallback {


    public int requestCode;
    public boolean showRationale = false;

    public String[] permissions;
    public PermissionHelper permissionHelper;

    public PermissionRationaleListener permissionListener;
    public PermissionResultListener resultCallback;

    public PermissionSupportFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper is created here, so permissionHelper is null until onCreate has run.
        permissionHelper = new PermissionHelper(getActivity(), this);
        permissionHelper.permissionListener = permissionListener;
        permissionHelper.resultCallback = resultCallback;

        // With null or empty permissions nothing is checked, and no callback follows.
        if (permissions != null && permissions.length > 0) {
            permissionHelper.checkPermissions(permissions, requestCode, showRationale);
        }
    }

    @Override
    public boolean needsRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[]
            grantResults) {
        // Results are forwarded unchanged. handlePermissionResult relies on permissionHelper
        // having been created in onCreate.
        permissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void askPermissions(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

}

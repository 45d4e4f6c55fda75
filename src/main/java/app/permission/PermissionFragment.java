/*
 * Framework fragment that runs a permission check when it is created and routes the system's
 * answer back through PermissionHelper. The caller sets permissions, requestCode, showRationale
 * and both listeners before onCreate. onCreate copies the listeners into a new helper and calls
 * checkPermissions when there is at least one permission.
 */
package app.permission;

import android.app.Fragment;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

public class PermissionFragment extends Fragment implements PermissionHelper.PermissionCallback {

    public PermissionHelper permissionHelper;

    public String[] permissions;
    public int requestCode;
    public boolean showRationale = false;

    public PermissionRationaleListener permissionListener;
    public PermissionResultListener resultCallback;

    public PermissionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        permissionHelper = new PermissionHelper(getActivity(), this);
        // The listeners are copied once here, so assigning the fragment's fields after onCreate
        // does not reach the helper.
        permissionHelper.permissionListener = permissionListener;
        permissionHelper.resultCallback = resultCallback;

        if (permissions != null && permissions.length > 0) {
            permissionHelper.checkPermissions(permissions, requestCode, showRationale);
        }
    }

    @Override
    public boolean needsRationale(String permission) {
        // Answers the helper's rationale query through ActivityCompat for the host activity.
        return ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void askPermissions(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

}

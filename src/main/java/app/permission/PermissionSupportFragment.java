package app.permission;

import android.os.Bundle;

import b.n.d.b0;
import b.n.d.m;

/**
 * Support fragment that checks and requests permissions through a {@link PermissionHelper}. <br/>
 * <p>
 * Set {@link #permissionListener} and {@link #resultCallback}
 * after creating a Fragment instance; they are handed to the helper when the fragment is created.
 */
public class PermissionSupportFragment extends m implements PermissionHelper.PermissionCallback {


    public int requestCode;
    public boolean showRationale = false;

    public String[] permissions;
    public PermissionHelper permissionHelper;

    public PermissionRationaleListener permissionListener;
    public PermissionResultListener resultCallback;

    public PermissionSupportFragment() {
    }

    @Override
    public void V(Bundle savedInstanceState) {
        super.V(savedInstanceState);

        // The helper is created here, so permissionHelper is null until V has run.
        permissionHelper = new PermissionHelper(l(), this);
        permissionHelper.permissionListener = permissionListener;
        permissionHelper.resultCallback = resultCallback;

        // With null or empty permissions nothing is checked, and no callback follows.
        if (permissions != null && permissions.length > 0) {
            permissionHelper.checkPermissions(permissions, requestCode, showRationale);
        }
    }

    @Override
    public boolean needsRationale(String permissions) {
        return b.i.d.a_2.n(l(), permissions);
    }

    @Override
    public void n0(int requestCode, final String[] permissions, final int[]
            grantResults) {
        // Results are forwarded unchanged. handlePermissionResult relies on permissionHelper
        // having been created in V.
        permissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void askPermissions(String[] permissions, int requestCode) {
        // When D is null this throws before anything is queued or requested.
        if (D == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        // request through the fragment manager's permission launcher
        b0 fragmentManager = z();
        // The entry goes onto B before A.a is called with the permissions.
        if (fragmentManager.A != null) {
            b0.k launchedFragment = new b0.k(p_2, requestCode);
            fragmentManager.B.addLast(launchedFragment);
            fragmentManager.A.a(permissions);
        } else if (fragmentManager.q == null) {
            // throw null raises a NullPointerException.
            throw null;
        }
    }

}

/*
 * Decides whether to request permissions, defer to a rationale listener or report the outcome, and
 * then interprets the system's reply. checkPermissions stores the request, then reports a grant,
 * hands control to the rationale listener or calls the host's askPermissions. The host later
 * passes the results to handlePermissionResult, which reports a grant, a denial or a permanent
 * denial.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionHelper implements PermissionRequester {

    public Context context;
    public String[] permissions;
    public int requestCode;
    public PermissionCallback permissionCallback;
    public PermissionRationaleListener permissionListener;
    public PermissionResultListener resultCallback;

    public interface PermissionCallback {
        void askPermissions(String permissions[], int requestCode);
        boolean needsRationale(String permission);
    }

    public PermissionHelper(Context context, PermissionCallback permissionCallback) {
        this.context = context;
        this.permissionCallback = permissionCallback;
    }

    /**
     * @param permissions      the needed permissions
     * @param requestCode      the code passed back to the listeners
     * @param cancelableDialog true to notify the rationale listener even when no rationale is needed
     */
    @Override
    public void checkPermissions(String[] permissions, int requestCode, boolean cancelableDialog) {
        this.requestCode = requestCode;
        this.permissions = permissions;

        int granted = 0;
        boolean needsRationale = false;
        for (String permission : permissions) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only when
            // every permission is granted: two permissions with one denied give -1. An empty array
            // also sums to 0 and is reported as granted.
            granted += ContextCompat.checkSelfPermission(context, permission);
            needsRationale = needsRationale || permissionCallback.needsRationale(permission);
        }

        if (granted != PackageManager.PERMISSION_GRANTED) {
            if (permissionListener != null) {
                // With a rationale listener set, the listener takes over whenever any permission
                // needs a rationale or cancelableDialog is true; otherwise the request goes
                // straight to the host.
                if (needsRationale || cancelableDialog) {
                    permissionListener.onPermissionsRationaleNeeded(this, requestCode);
                    return;
                }
            }

            permissionCallback.askPermissions(this.permissions, this.requestCode);
        } else {
            resultCallback.onPermissionsGranted(requestCode);
        }
    }

    public void handlePermissionResult(int requestCode, final String[] permissions, final int[]
            grantResults) {
        int granted = 0;
        for (int grantResult : grantResults) {
            granted += grantResult;
        }

        // An empty result array sums to 0 but still counts as a denial. If a rationale listener
        // exists and no permission still needs a rationale, the denial is reported as permanent
        // instead of through resultCallback.
        if (grantResults.length <= 0 || granted != PackageManager.PERMISSION_GRANTED) {
            if (permissionListener != null) {
                boolean needsRationale = false;
                for (String permission : permissions) {
                    needsRationale = needsRationale || permissionCallback.needsRationale
                            (permission);
                }

                if (!needsRationale) {
                    permissionListener.onPermissionsDeniedPermanently(this, requestCode);
                    return;
                }

            }

            resultCallback.onPermissionsDenied(requestCode);
        } else {
            resultCallback.onPermissionsGranted(requestCode);
        }

    }

}

/*
 * Final grant or denial outcome from PermissionHelper, keyed by request code.
 */
package app.permission;

public interface PermissionResultListener {
    void onPermissionsGranted(int requestCode);

    void onPermissionsDenied(int requestCode);
}

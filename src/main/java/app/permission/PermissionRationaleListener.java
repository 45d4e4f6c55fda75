/*
 * Callbacks that PermissionHelper uses for rationale prompts and permanent denials, with the
 * request code.
 */
package app.permission;

public interface PermissionRationaleListener {
    void onPermissionsRationaleNeeded(PermissionRequester requester, int requestCode);

    void onPermissionsDeniedPermanently(PermissionRequester requester, int requestCode);
}

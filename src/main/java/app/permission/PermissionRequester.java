/*
 * Declares the call that asks for permissions under a request code, with its dialog optionally
 * cancelable.
 */
package app.permission;

/**
 * Checks and asks for permissions under a request code. The rationale listener receives it, so
 * that it can read the request or ask again.
 */
public interface PermissionRequester {
    void checkPermissions(String[] permissions, int requestCode, boolean cancelableDialog);
}

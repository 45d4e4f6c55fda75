/*
 * Starts a runtime permission request by attaching a headless fragment to the asking activity;
 * that fragment runs the check and reports through the listeners copied onto it. Callers fill a
 * Builder with the permissions and create a PermissionRequest holding the activity and listeners.
 * They then pass both to start, which takes only the permissions from the builder and everything
 * else from the request.
 */
package app.permission;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

/**
 * The activity that asks and the listeners that hear the outcome. start adds a permission
 * fragment to that activity, and the fragment's onCreate runs the check.
 */
public class PermissionRequest {

    public Activity activity;
    public PermissionResultListener resultListener;
    public PermissionRationaleListener rationaleListener;

    public PermissionRequest(Activity activity, PermissionResultListener resultListener,
                             PermissionRationaleListener rationaleListener) {
        this.activity = activity;
        this.resultListener = resultListener;
        this.rationaleListener = rationaleListener;
    }

    /**
     * Collects the activity, the permissions and the listeners before the request starts.
     */
    public static class Builder {
        public Activity activity;
        public String[] permissions;
        public PermissionResultListener resultListener;
        public PermissionRationaleListener rationaleListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }
    }

    /**
     * Asks for the builder's permissions under requestCode. A FragmentActivity gets a
     * PermissionSupportFragment, any other activity a framework PermissionFragment.
     */
    public static void start(PermissionRequest request, Builder builder, int requestCode) {
        // FragmentActivity needs the support fragment manager, while plain activities fall back to
        // the framework manager, so two fragment classes carry the same four fields.
        if (request.activity instanceof FragmentActivity) {
            PermissionSupportFragment fragment = new PermissionSupportFragment();
            // The fields are set before the transaction commits, because the fragment reads them
            // when its onCreate runs the check.
            fragment.permissions = builder.permissions;
            fragment.requestCode = requestCode;
            fragment.permissionListener = request.rationaleListener;
            fragment.resultCallback = request.resultListener;
            ((FragmentActivity) request.activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "PermissionRequest").commit();
        } else {
            PermissionFragment fragment = new PermissionFragment();
            fragment.permissions = builder.permissions;
            fragment.requestCode = requestCode;
            fragment.permissionListener = request.rationaleListener;
            fragment.resultCallback = request.resultListener;
            // commit schedules the transaction rather than running it at once, so the permission
            // check happens after start returns, not inside it.
            request.activity.getFragmentManager().beginTransaction()
                    .add(fragment, "PermissionRequest").commit();
        }
    }
}

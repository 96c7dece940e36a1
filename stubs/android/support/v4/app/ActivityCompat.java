// Stand-in for the support library's ActivityCompat (android.support.v4.app), written for this
// project. Only the permission request and its result callback; the request is handed straight
// to the platform's Activity.requestPermissions, with no fallback for API levels below 23.
package android.support.v4.app;

import android.app.Activity;

public final class ActivityCompat {
    private ActivityCompat() {}

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}

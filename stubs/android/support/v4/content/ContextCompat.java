// Stand-in for the support library's ContextCompat (android.support.v4.content), written for this
// project. Only checkSelfPermission, handed straight to the platform's Context.checkSelfPermission
// (no fallback for API levels below 23).
package android.support.v4.content;

import android.content.Context;

public final class ContextCompat {
    private ContextCompat() {}

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, as the platform answers. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}

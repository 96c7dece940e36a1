/*
 * Static wrappers, each around one Android call on a window, an accessibility event or exit info.
 */
package app.dispatch5;

import android.app.ApplicationExitInfo;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.accessibility.AccessibilityEvent;

public abstract class WindowCompat {
    public static AccessibilityEvent createAccessibilityEvent(int type) {
        return new AccessibilityEvent(type);
    }

    public static void readExitReason(ApplicationExitInfo info) {
        info.getReason();
    }

    public static void disableFitsSystemWindows(Window window) {
        // Passing false lets content draw behind the system bars, leaving inset handling to the
        // app.
        window.setDecorFitsSystemWindows(false);
    }

    public static void setSystemBarsLight(WindowInsetsController controller, int appearance) {
        // 24 is the mask for light status and navigation bars.
        controller.setSystemBarsAppearance(appearance, 24);
    }
}

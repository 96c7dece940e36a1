/*
 * A base Activity for full-screen screens. It drops the title bar at creation and hides the status
 * and navigation bars whenever the window gains focus. It also routes runtime permission results
 * to the request pending in PermissionManager. When fullscreen is set, resuming queues a melody on
 * the shared SoundManager, and pausing posts a delayed action one second later. Both calls pass
 * this.toString() as the key.
 */
package app.screen2;

import actions.DelayedAction;
import app.dispatch5.WindowCompat;
import app.gallery.GalleryTask;
import app.multitype.InsetsBehavior;
import app.multitype.InsetsListeners;
import app.multitype.ViewCompatHelper;
import compat.ShadowSource;
import listeners.ComparatorFactory;
import permissions.PendingPermission;
import permissions.PermissionManager;
import pools.ObjectPool;
import sound.Analytics;
import sound.SoundManager;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import java.lang.reflect.Field;

public abstract class FullscreenActivity extends Activity implements ShadowSource {
    public static ObjectPool pool = new ObjectPool(13);
    public static int requestCounter = 1;
    /**
     * Gates the SoundManager calls in onPause and onResume. It is false by default, and then both
     * methods only call super.
     */
    public boolean fullscreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The feature request must come before any setContentView. HostActivity calls
        // setContentView only after this super.onCreate returns.
        super.onCreate(savedInstanceState);
        // 1 = Window.FEATURE_NO_TITLE
        this.getWindow().requestFeature(1);
    }

    @Override
    public void onPause() {
        if(this.fullscreen) {
            SoundManager manager = Analytics.manager;
            String key = this.toString();
            // This is not run inline: it is deferred by 1000 ms on the manager's handler, with the
            // manager, 17 and this activity's string key.
            manager.handler.postDelayed(new DelayedAction(manager, 17, key), 1000L);
        }

        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PendingPermission pending = (PendingPermission) PermissionManager.instance.pending;
        // A call with no pending request is ignored. So is one where both arrays are empty, as
        // Android delivers when a request is interrupted.
        if(pending != null && (permissions.length != 0 || grantResults.length != 0)) {
            int code = pending.request.code;
            int granted = 0;
            // The loop indexes grantResults by permissions.length, so the two arrays must be the
            // same length. A mismatched request code leaves granted at 0 and falls through to
            // onDenied.
            if(requestCode == code) {
                granted = 1;
                for(int index = 0; index < permissions.length; ++index) {
                    // Folds the results with AND, where 0 means granted. For {0, -1}, granted goes
                    // 1 then 0, so one refusal denies the whole request.
                    granted &= grantResults[index] == 0 ? 1 : 0;
                }
            }

            if(granted != 0) {
                pending.onGranted.run();
                return;
            }

            // onDenied may be null and is then skipped. onGranted is run without a check and must
            // be set.
            GalleryTask onDenied = pending.onDenied;
            if(onDenied != null) {
                onDenied.run();
            }
        }
    }

    @Override
    public void onResume() {
        if(this.fullscreen) {
            SoundManager manager = Analytics.manager;
            manager.queueMelody(this.toString());
        }

        super.onResume();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This is reapplied on each focus gain. Losing focus changes nothing here.
        if(hasFocus) {
            if(Build.VERSION.SDK_INT >= 30) {
                // API 30 and later use the WindowInsetsController. Earlier levels fall back to
                // window flags and system UI visibility bits.
                WindowCompat.disableFitsSystemWindows(this.getWindow());
                WindowInsetsController insetsController = this.getWindow().getInsetsController();
                // getInsetsController can return null. In that case the bars are left alone, but
                // the content listener below is still installed.
                if(insetsController != null) {
                    InsetsBehavior.prepare(insetsController);
                    insetsController.hide(WindowInsets.Type.statusBars());
                    insetsController.hide(WindowInsets.Type.navigationBars());
                }

                View content = this.getWindow().findViewById(android.R.id.content);
                ComparatorFactory insetsListener = new ComparatorFactory(28);
                Field reflectedField = ViewCompatHelper.reflectedField;
                // Installs a ComparatorFactory(28) on the android content view through
                // InsetsListeners, whether or not the controller was available.
                InsetsListeners.setListener(content, insetsListener);
            } else {
                // translucent status and navigation bars
                this.getWindow().addFlags(201326592);
                // immersive sticky fullscreen with hidden navigation
                this.getWindow().getDecorView().setSystemUiVisibility(5894);
                // getActionBar returns null when the window has no action bar, so the hide call is
                // guarded.
                if(this.getActionBar() != null) {
                    this.getActionBar().hide();
                }
            }
        }

    }
}

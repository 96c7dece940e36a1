/*
 * Full-size root RelativeLayout with a fixed id taken from its class hash, tied to the hosting
 * activity. Every size change calls D_2.x with its context; only the first also asks the main
 * activity's progress and main views to run onEmptySize.
 */
package app.screen2;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.internal.play_billing.D_2;

import org.alrebex.puzzles.ActivityMain;

/**
 * Root layout that sets up the progress and main views on its first size change.
 */
public final class ScreenLayout extends RelativeLayout {
    public static final int VIEW_ID = ScreenLayout.class.hashCode();

    public final HostActivity activityApp;
    /**
     * Guards the one-time setup so later size changes skip it.
     */
    public boolean resized;

    public ScreenLayout(final HostActivity context) {
        super(context);
        this.resized = false;
        this.activityApp = context;
        setId(VIEW_ID);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        D_2.c = this;
    }

    public HostActivity getActivityApp() {
        return this.activityApp;
    }

    @Override
    public final void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        D_2.x(this.getContext());
        if(!this.resized) {
            // The host must be an ActivityMain, or this cast throws on the first size change.
            final ActivityMain mActivity = (ActivityMain) this.activityApp;
            mActivity.progressView.onEmptySize();
            mActivity.mainView.onEmptySize();
            this.resized = true;
        }
    }
}

/*
 * Activity that hosts a stack of ActivityScreen objects in one RelativeLayout, turning
 * startActivity calls into in-process screen pushes when the target class is an ActivityScreen and
 * into real activity launches otherwise. Navigation requests first put a full-size ProgressGauge
 * overlay over the content on the main thread, then post the work to a main-looper handler;
 * launchScreen and closeScreen carry out the push and the final teardown. Android lifecycle
 * callbacks are forwarded to the current screen, and the overlay is taken down on resume, stop,
 * result or a failed launch. onCreate must run before any navigation call, because it creates the
 * handler, root layout, overlay and progress view.
 */
package app.screen2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.internal.play_billing.e0_2;

import app.dispatch2.ProgressGauge;
import app.dispatch2.ProgressView;
import app.dispatch4.Range;
import app.io.Logger2;
import app.puzzle.ui.PuzzleBackHandler;
import app.settings.SettingsHolder;

import tasks.HttpTask;

import render.PanelScreen;

import transport.scheduling.DispatchTask;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Locale;

@SuppressWarnings("unused")
public abstract class ActivityScreenHub extends HostActivity {
    /**
     * Back stack in push order; launchScreen treats the entry at size-2 as the previous screen.
     */
    public final ArrayList<ActivityScreen> screens;
    /**
     * True after onTrimMemory moved the root's children into detachedViews; onStart re-adds them
     * and resets it.
     */
    public boolean trimmed;
    public final ArrayList<View> detachedViews;
    /**
     * Ids reserved in the constructor: the first goes to the overlay, the second to the progress
     * view.
     */
    public final int firstViewId;
    public final int secondViewId;
    /**
     * Cover shown while navigation is pending; its id is checked with findViewById before every
     * add so it is never added twice.
     */
    public ProgressGauge overlay;
    public Handler handler;
    public View contentView;
    /**
     * -1, -1 is MATCH_PARENT in both directions; shared by every addView on the root.
     */
    public final ViewGroup.LayoutParams layoutParams;
    public RelativeLayout rootLayout;
    public ProgressView progressView;

    /**
     * Reserves two consecutive ids from the shared counter, e.g. counter 100 gives the overlay
     * 100, the progress view 101 and leaves the counter at 102, so each hub instance gets distinct
     * ids.
     */
    public ActivityScreenHub() {
        this.isScreenHub = true;
        new ArrayList<>();
        this.layoutParams = new ViewGroup.LayoutParams(-1, -1);
        this.screens = new ArrayList<>();
        this.trimmed = false;
        this.detachedViews = new ArrayList<>();
        this.firstViewId = FullscreenActivity.nextViewId;
        FullscreenActivity.nextViewId = this.firstViewId + 2;
        this.secondViewId = this.firstViewId + 1;
    }

    /**
     * Runs the full pause, stop, destroy sequence on the given screen, then finishes the real
     * activity with no exit animation.
     */
    public static void closeScreen(
            final ActivityScreenHub mActivity,
            final ActivityScreen mLastScreen
    ) {
        if (mLastScreen != null) {
            mLastScreen.onPauseScreen();
            mLastScreen.onStopScreen();
            mLastScreen.onDestroyScreen();
        }

        SettingsHolder.config.log("ActivityScreenHub", mActivity.getClass().getSimpleName() + ".finishSuper()");
        mActivity.superFinish();
        mActivity.superOverridePendingTransition(0, 0);
    }

    /**
     * Pushes the intent's target as a screen when it builds into an ActivityScreen, otherwise
     * starts it as a real activity for result.
     */
    public static void launchScreen(
            final ActivityScreenHub mActivity,
            final Intent mIntent,
            final int mRequestCode,
            final PuzzleBackHandler mListener
    ) {
        // Cover the content while the switch happens; added only if it is not already in the root.
        if (mActivity.rootLayout.findViewById(mActivity.overlay.getId()) == null)
            mActivity.rootLayout.addView(mActivity.overlay, mActivity.layoutParams);
        if (mIntent != null && mIntent.getComponent() != null) {
            Object mTarget;
            try {
                // The target class needs a public no-argument constructor. If it fails, the error
                // is logged and the intent is started as a real activity below.
                final Class<?> mClass = Class.forName(mIntent.getComponent().getClassName());
                final Constructor<?> mConstructor = mClass.getConstructor();
                mTarget = mConstructor.newInstance();
            } catch (final Exception e) {
                SettingsHolder.config.error(e);
                mTarget = null;
            }
            // A non-screen class, or null after a failed construction, falls through to the real
            // activity launch below.
            if (mTarget instanceof ActivityScreen) {
                try {
                    final ActivityScreen mScreen = (ActivityScreen) mTarget;
                    // With FLAG_ACTIVITY_CLEAR_TOP the first screen of the same class and every
                    // screen above it are torn down; mIs stays true once set and mLivid-- offsets
                    // the removal so no entry is skipped. E.g. stack [A,B,C] launching B removes B
                    // and C, then the new B is pushed, giving [A,B].
                    final boolean mFlag = (mIntent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == Intent.FLAG_ACTIVITY_CLEAR_TOP;
                    if (mFlag) {
                        boolean mIs = false;
                        for (int mLivid = 0; mLivid < mActivity.screens.size(); mLivid++) {
                            final ActivityScreen mAss = mActivity.screens.get(mLivid);
                            mIs |= mAss != null && mAss.getClass() == mScreen.getClass();
                            if (mIs) {
                                mActivity.rootLayout.removeView(mAss.getView());
                                mAss.onPauseScreen();
                                mAss.onStopScreen();
                                mAss.onDestroyScreen();
                                mActivity.screens.remove(mLivid);
                                mLivid--;
                            }
                        }
                    } else {
                        // Without the flag, launching the class already on top drops the new
                        // instance; unless it is an overlay screen the overlay is taken down
                        // again.
                        if (mActivity.currentScreen() != null &&
                                mActivity.currentScreen().getClass() == mScreen.getClass()) {
                            if (!(mScreen instanceof OverlayScreen)) mActivity.rootLayout.removeView(mActivity.overlay);
                            return;
                        }
                    }

                    // Fields are set before onCreateScreen so the screen can use hub and intent
                    // there; the request code is also written into the intent, which is what
                    // onSaveInstanceState stores.
                    mActivity.screens.add(mScreen);
                    mScreen.hub = mActivity;
                    mScreen.intent = mIntent;
                    mScreen.requestCode = mRequestCode;
                    mIntent.putExtra("extra_request_code", mRequestCode);
                    mScreen.onCreateScreen(null);
                    final ActivityScreen mPrev;
                    // The screen just below the new top, or null when the new screen is the only
                    // one.
                    if (mActivity.screens.size() > 1)
                        mPrev = mActivity.screens.get(mActivity.screens.size() - 2);
                    else
                        mPrev = null;
                    mScreen.listener = new ReleaseSceneTask(mActivity, mPrev, mListener, mScreen);
                } catch (final Exception e) {
                    SettingsHolder.config.error(e);
                }
                return;
            }
        }
        // Real activity path; on failure the overlay is removed so the content is not left
        // covered.
        try {
            mActivity.superStartActivityForResult(mIntent, mRequestCode);
            mActivity.superOverridePendingTransition(0, 0);
        } catch (final Exception e) {
            mActivity.rootLayout.removeView(mActivity.overlay);
            SettingsHolder.config.error(e);
        }
    }

    /**
     * Views may only be touched on the main thread, so the overlay is added only there; the
     * removal itself is always posted to the main-looper handler and runs later.
     */
    public final void finishScreen(final ActivityScreen mScreen) {
        final Logger2 config = SettingsHolder.config;
        Locale.getDefault();
        config.log("ActivityScreenHub", String.format("%s.finish(%s)", this.getClass().getSimpleName(), mScreen != null ? mScreen.getClass().getSimpleName() : "null"));
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (this.rootLayout.findViewById(this.overlay.getId()) == null)
                this.rootLayout.addView(this.overlay, this.layoutParams);
        }
        this.handler.post(new HttpTask(this, 14, mScreen));
    }

    public final ActivityScreen currentScreen() {
        // An empty stack yields null, which every caller checks before forwarding.
        if (!this.screens.isEmpty()) {
            return (ActivityScreen) e0_2.e(1, this.screens);
        } else return null;
    }

    /**
     * The current screen sees each touch before normal view dispatch; its handling does not affect
     * the returned value.
     */
    @Override
    public final boolean dispatchTouchEvent(final MotionEvent mEvent) {
        if (this.currentScreen() != null) this.currentScreen().onTouch(mEvent);
        return super.dispatchTouchEvent(mEvent);
    }

    public final void setScreenContentView(final ActivityScreen mScreen, final View mView) {
        final Logger2 config = SettingsHolder.config;
        Locale.getDefault();
        config.log("ActivityScreenHub", String.format("%s.setContentView(%s, %s)", this.getClass().getSimpleName(), mScreen != null ? mScreen.getClass().getSimpleName() : "null", mView.getClass().getSimpleName()));
        this.setScreenView(mScreen, mView);
    }

    /**
     * Only the current screen, or a null screen meaning the hub itself, may change the visible
     * view; a view without an id takes the next shared id so findViewById can locate it later.
     */
    public final void setScreenView(final ActivityScreen mScreen, final View mView) {
        final Logger2 config = SettingsHolder.config;
        config.log("ActivityScreenHub", String.format("%s.setView(%s, %s)", this.getClass().getSimpleName(), mScreen != null ? mScreen.getClass().getSimpleName() : "null", mView != null ? mView.getClass().getSimpleName() : "null"));
        if (mScreen == null || mScreen == this.currentScreen()) {
            if (mView != null && mView.getId() == View.NO_ID) mView.setId(FullscreenActivity.nextViewId++);
            if (this.rootLayout.findViewById(this.overlay.getId()) == null)
                this.rootLayout.addView(this.overlay, this.layoutParams);
            // Overlay screens fade the gauge to the panel's alpha limit, or 150 for other views;
            // other screens fade it to 255. The two paths differ only in that alpha and the last
            // SceneSwapTask argument, 0 or 1.
            if (mScreen != null && mScreen.isOverlay()) {
                final int mAlpha;
                if (mView instanceof PanelScreen) {
                    final PanelScreen mSeetAdapter = (PanelScreen) mView;
                    mAlpha = mSeetAdapter.getAlphaLimit();
                } else mAlpha = 150;
                this.overlay.animateAlpha(mAlpha, new SceneSwapTask(this, mView, mScreen, 0));
            } else {
                this.overlay.animateAlpha(255, new SceneSwapTask(this, mView, mScreen, 1));
            }
        } else {
            config.log("ActivityScreenHub", "Screen not current.");
        }
    }

    @Override
    public final void finish() {
        // Routes the platform finish to the current screen, or null when the stack is empty.
        this.finishScreen(this.currentScreen());
    }

    public final void startScreenActivity(final Intent intent, final PuzzleBackHandler listener) {
        final Logger2 config = SettingsHolder.config;
        Locale.getDefault();
        config.log("ActivityScreenHub", String.format("%s.startActivity(%s, ActivityListener)", this.getClass().getSimpleName(), intent != null && intent.getComponent() != null ? intent.getComponent().getShortClassName() : "Intent"));
        this.startScreenActivityForResult(intent, -1, listener);
    }

    /**
     * Shows the overlay on the main thread and posts a Range task carrying intent, requestCode and
     * listener; startActivity and startScreenActivity reach here with -1.
     */
    public final void startScreenActivityForResult(
            final Intent intent,
            final int requestCode,
            final PuzzleBackHandler listener
    ) {
        SettingsHolder.config.log("ActivityScreenHub", String.format(Locale.getDefault(), "%s.startActivityForResult(%s, %d, ActivityListener)", this.getClass().getSimpleName(), intent != null && intent.getComponent() != null ? intent.getComponent().getShortClassName() : "Intent", requestCode));
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (this.rootLayout.findViewById(this.overlay.getId()) == null) {
                this.rootLayout.addView(this.overlay, this.layoutParams);
            }
        }

        this.handler.post(new Range(this, intent, requestCode, listener, 2));
    }

    /**
     * Calls the platform startActivity directly, bypassing the screen lookup; on failure the
     * overlay is removed and the error logged.
     */
    public final void startActivitySuper2(final Intent mIntent) {
        final Logger2 config = SettingsHolder.config;
        Locale.getDefault();
        config.log("ActivityScreenHub", String.format("%s.startActivitySuper(%s)", this.getClass().getSimpleName(), mIntent != null && mIntent.getComponent() != null ? mIntent.getComponent().getShortClassName() : "Intent"));
        try {
            super.startActivity(mIntent);
            super.overridePendingTransition(0, 0);
        } catch (final Exception e) {
            this.rootLayout.removeView(this.overlay);
            SettingsHolder.config.error(e);
        }
    }

    /**
     * Only the current screen receives the result; then the overlay put up for the launch is
     * removed.
     */
    @Override
    public final void onActivityResult(
            final int requestCode, final int resultCode, final Intent data
    ) {
        SettingsHolder.config.log("ActivityScreenHub", this.getClass().getSimpleName() + ".onActivityResult()");
        if (this.currentScreen() != null)
            this.currentScreen().onResult(requestCode, resultCode, data);
        this.rootLayout.removeView(this.overlay);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final boolean onContextItemSelected(final MenuItem mItem) {
        final Logger2 config = SettingsHolder.config;
        config.log("ActivityScreenHub", this.getClass().getSimpleName() + ".onContextItemSelected()");
        if (this.currentScreen() != null) this.currentScreen().onContextItem(mItem);
        return super.onContextItemSelected(mItem);
    }

    /**
     * The handler and views created here are used by every navigation method, so none may run
     * before this.
     */
    @Override
    public void onCreate(final Bundle mSavedInstanceState) {
        final Logger2 config = SettingsHolder.config;
        config.log("ActivityScreenHub", this.getClass().getSimpleName() + ".onCreate(Bundle)");

        super.onCreate(mSavedInstanceState);
        this.handler = new Handler(Looper.getMainLooper());

        this.rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(layoutParams);
        screenHost.addView(rootLayout);

        this.overlay = new ProgressGauge(this, 255, 0);
        this.overlay.setId(this.firstViewId);

        this.progressView = FullscreenActivity.progressViewInfo.createView(this);
        this.progressView.setId(this.secondViewId);

        // After recreation the saved screen intents are replayed 1000 ms later by a DispatchTask;
        // an empty bundle is treated like no bundle.
        if (mSavedInstanceState != null && !mSavedInstanceState.isEmpty()) {
            final ArrayList<Intent> mIntents = mSavedInstanceState.getParcelableArrayList("extra_intents");
            if (mIntents != null)
                this.handler.postDelayed(
                        new DispatchTask(this, mIntents, mSavedInstanceState, 18),
                        1000
                );
        }
    }

    @Override
    public final void onCreateContextMenu(
            final ContextMenu mMenu,
            final View mView,
            final ContextMenu.ContextMenuInfo mMenuInfo
    ) {
        final Logger2 config = SettingsHolder.config;
        config.log("ActivityScreenHub", this.getClass().getSimpleName() + ".onCreateContextMenu()");
        if (this.currentScreen() != null) this.currentScreen().onCreateContextMenu(mMenu);
        super.onCreateContextMenu(mMenu, mView, mMenuInfo);
    }

    /**
     * Each screen gets only onDestroyScreen here, not pause or stop, and then the stack is
     * emptied.
     */
    @Override
    public final void onDestroy() {
        final Logger2 config = SettingsHolder.config;
        config.log("ActivityScreenHub", this.getClass().getSimpleName() + ".onDestroy()");
        for (final ActivityScreen mScreen : this.screens) {
            mScreen.onDestroyScreen();
        }

        this.screens.clear();
        super.onDestroy();
    }

    /**
     * The new intent replaces getIntent() before the super call.
     */
    @Override
    public void onNewIntent(final Intent intent) {
        final Intent mOldIntent = this.getIntent();
        final String mOldAction = mOldIntent.getAction();
        final String mAction = intent.getAction();
        this.setIntent(intent);
        super.onNewIntent(intent);
        if (mAction != null) {
            mAction.equalsIgnoreCase(mOldAction);
        }
    }

    @Override
    public final void onPause() {
        final Logger2 config = SettingsHolder.config;
        config.log("ActivityScreenHub", this.getClass().getSimpleName() + ".onPause()");
        if (this.currentScreen() != null) this.currentScreen().onPauseScreen();
        super.onPause();
    }

    @Override
    public final void onRestoreInstanceState(final Bundle savedInstanceState) {
        final Logger2 config = SettingsHolder.config;
        config.log("ActivityScreenHub", this.getClass().getSimpleName() + ".onRestoreInstanceState()");
        for (ActivityScreen mScreen : this.screens) {
            Locale.getDefault();
            SettingsHolder.config.log("ActivityScreen", mScreen.getClass().getSimpleName() + ".onRestoreInstanceState()");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Removing the overlay here uncovers the content when the activity comes back to the front.
     */
    @Override
    public final void onResume() {
        final Logger2 config = SettingsHolder.config;
        config.log("ActivityScreenHub", this.getClass().getSimpleName() + ".onResume()");
        this.rootLayout.removeView(this.overlay);
        if (this.currentScreen() != null) this.currentScreen().onResumeScreen();
        super.onResume();
    }

    /**
     * Overlay screens are left out so only full screens are rebuilt; the key is written only when
     * at least one intent exists, which matches the null check in onCreate.
     */
    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        SettingsHolder.config.log("ActivityScreenHub", this.getClass().getSimpleName() + ".onSaveInstanceState()");
        final ArrayList<Intent> mIntents = new ArrayList<>();
        for (final ActivityScreen mScreen : this.screens) {
            if (mScreen instanceof OverlayScreen) continue;
            Locale.getDefault();
            SettingsHolder.config.log("ActivityScreen", mScreen.getClass().getSimpleName() + ".onSaveInstanceState()");
            mIntents.add(mScreen.intent);
        }

        if (!mIntents.isEmpty()) outState.putParcelableArrayList("extra_intents", mIntents);
        super.onSaveInstanceState(outState);
    }

    /**
     * After a trim, detached views are re-added unless a view with the same id is already present;
     * the overlay is then added if missing before the current screen starts.
     */
    @Override
    public final void onStart() {
        final Logger2 config = SettingsHolder.config;
        config.log("ActivityScreenHub", this.getClass().getSimpleName() + ".onStart()");

        if (this.trimmed) {
            config.log("ActivityScreenHub", this.getClass().getSimpleName() + ".onExtMemory()");
            for (final View mAss : this.detachedViews) {
                if (mAss != null && this.rootLayout.findViewById(mAss.getId()) == null) this.rootLayout.addView(mAss, this.layoutParams);
            }
            this.detachedViews.clear();
            for (final ActivityScreen mScreen : this.screens) {
                Locale.getDefault();
                SettingsHolder.config.log("ActivityScreen", mScreen.getClass().getSimpleName() + ".onExtMemory()");
            }
            this.trimmed = false;
        }

        if (this.rootLayout.findViewById(this.overlay.getId()) == null)
            this.rootLayout.addView(this.overlay, this.layoutParams);
        if (this.currentScreen() != null) this.currentScreen().onStartScreen();
        super.onStart();
    }

    /**
     * The current screen stops before the overlay is removed and the platform stop runs.
     */
    @Override
    public final void onStop() {
        SettingsHolder.config.log("ActivityScreenHub", this.getClass().getSimpleName() + ".onStop()");
        if (this.currentScreen() != null) this.currentScreen().onStopScreen();
        this.rootLayout.removeView(this.overlay);
        super.onStop();
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent mEvent) {
        return super.onTouchEvent(mEvent);
    }

    /**
     * At TRIM_MEMORY_UI_HIDDEN or higher, and only once until onStart resets trimmed, every root
     * child is copied into detachedViews before removeAllViews empties the root.
     */
    @Override
    public final void onTrimMemory(final int mLevel) {
        SettingsHolder.config.log("ActivityScreenHub", String.format(Locale.getDefault(), "%s.onTrimMemory(%d)", this.getClass().getSimpleName(), mLevel));
        for (final ActivityScreen mScreen : this.screens) {
            SettingsHolder.config.log("ActivityScreen", String.format(Locale.getDefault(), "%s.onTrimMemory(%d)", mScreen.getClass().getSimpleName(), mLevel));
        }

        if (!this.trimmed && mLevel >= TRIM_MEMORY_UI_HIDDEN) {
            for (int mLivid = 0; mLivid < this.rootLayout.getChildCount(); mLivid++)
                this.detachedViews.add(this.rootLayout.getChildAt(mLivid));
            this.rootLayout.removeAllViews();
            this.trimmed = true;
        }

        super.onTrimMemory(mLevel);
        System.gc();
    }

    @Override
    public final void onUserInteraction() {
        if (this.currentScreen() != null) this.currentScreen().onUserInteraction();
        super.onUserInteraction();
    }

    /**
     * Not final; calls on the activity go to the current screen's slot instead of replacing the
     * activity's own content.
     */
    @Override
    public void setContentView(final View mView) {
        final Logger2 config = SettingsHolder.config;
        Locale.getDefault();
        config.log("ActivityScreenHub", String.format("%s.setContentView(%s)", this.getClass().getSimpleName(), mView.getClass().getSimpleName()));
        this.setScreenContentView(this.currentScreen(), mView);
    }

    /**
     * Both platform start methods go through the screen mechanism; only startActivitySuper2 and
     * superStartActivityForResult reach the real platform calls.
     */
    @Override
    public final void startActivity(final Intent intent) {
        this.startScreenActivity(intent, null);
    }

    @Override
    public final void startActivityForResult(final Intent intent, final int requestCode) {
        this.startScreenActivityForResult(intent, requestCode, null);
    }

    /**
     * Private wrappers let the static methods reach the superclass versions hidden by the final
     * overrides above.
     */
    private void superFinish() {
        super.finish();
    }

    private void superOverridePendingTransition(final int enterAnim, final int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }

    private void superStartActivityForResult(final Intent intent, final int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }
}

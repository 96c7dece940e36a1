/*
 * Base class for lightweight screens that live inside one ActivityScreenHub activity instead of
 * being separate Android activities. The hub sets hub, intent and requestCode when it pushes a
 * screen, then calls the lifecycle hooks that subclasses override; the base versions mostly just
 * log. Navigation helpers forward to the hub, which queues the real work on its main-looper
 * handler, so hub must be assigned before any of them is called. animate drives the hub's shared
 * progress view and runs a task when the animation reports completion.
 */
package app.screen2;

import graphics.MatrixOps;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import animation.Animation;

import progress.Progress;

import app.io.Logger2;
import app.settings.SettingsHolder;

import render.Scene;

import tasks.HttpTask;

import java.util.Locale;

@SuppressWarnings("unused")
public abstract class ActivityScreen {
    /**
     * Intent the hub launched this screen with; the hub writes extra_request_code into it and
     * saves it in instance state to rebuild the stack later.
     */
    public Intent intent;
    /**
     * Owning hub, null until launchScreen assigns it; every helper below dereferences it.
     */
    public ActivityScreenHub hub;
    public int requestCode = 0;
    /**
     * Last view given to setContentView2; the hub reads it through getView when removing this
     * screen, and onDestroyScreen releases it if it is a Scene.
     */
    public View view;
    public int state = 0;
    public Intent pendingIntent = null;
    /**
     * Animation started by animate, or null; replaced and cancelled so at most one drives the
     * progress bar per screen.
     */
    public Animation animator = null;
    /**
     * launchScreen assigns a ReleaseSceneTask here; onDestroyScreen clears it.
     */
    public MatrixOps listener = null;
    public boolean created = false;
    public Bundle savedState = null;

    public ActivityScreen() {

    }

    /**
     * The hub posts the removal to its handler, so this screen is still live when the call
     * returns.
     */
    public final void finish2() {
        SettingsHolder.config.log("ActivityScreen", this.getClass().getSimpleName() + ".finish()");
        this.hub.finishScreen(this);
    }

    public final Progress getProgress() {
        return this.hub.progressView.getProgress();
    }

    public View getView() {
        return this.view;
    }

    /**
     * setScreenView fades the overlay only to a partial alpha for overlay screens and to full 255
     * otherwise; OverlayScreen returns true.
     */
    public boolean isOverlay() {
        return false;
    }

    public void onBack() {

    }

    public void onTouch(final MotionEvent mEvent) {

    }

    public void onResult(final int mRequestCode, final int mResultCode, final Intent mData) {

    }

    public void onContextItem(final MenuItem mItem) {

    }

    /**
     * launchScreen calls this with null after setting hub and intent; overrides should call super
     * so created becomes true.
     */
    public void onCreateScreen(final Bundle mSavedInstanceState) {
        this.created = true;
        SettingsHolder.config.log("ActivityScreen", this.getClass().getSimpleName() + ".onCreate()");
    }

    public void onCreateContextMenu(final ContextMenu mMenu) {

    }

    /**
     * The animation is cancelled first so its callback cannot touch the progress view after
     * teardown.
     */
    public void onDestroyScreen() {
        SettingsHolder.config.log("ActivityScreen", this.getClass().getSimpleName() + ".onDestroy()");
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }

        this.listener = null;
        if (this.view instanceof Scene) {
            final Scene mSurfaceView = (Scene) this.view;
            mSurfaceView.release();
        }
    }

    public void onPauseScreen() {
        SettingsHolder.config.log("ActivityScreen", this.getClass().getSimpleName() + ".onPause()");
    }

    public void onResumeScreen() {
        SettingsHolder.config.log("ActivityScreen", this.getClass().getSimpleName() + ".onResume()");
    }

    public void onStartScreen() {
        SettingsHolder.config.log("ActivityScreen", this.getClass().getSimpleName() + ".onStart()");
    }

    public void onStopScreen() {
        SettingsHolder.config.log("ActivityScreen", this.getClass().getSimpleName() + ".onStop()");
    }

    public void onUserInteraction() {

    }

    /**
     * Any earlier animation is cancelled first; ProgressAnimationListener maps its progress onto
     * the bar and runs runnable at the end.
     */
    public final void animate(final Runnable runnable) {
        if (this.animator != null) this.animator.cancel();
        this.animator = new Animation();
        this.animator.speed = 1.0F / 3000.0F;
        this.animator.callback = new ProgressAnimationListener(this, runnable);
        this.animator.run();
    }

    public final void postToUi(final Runnable mRunnable) {
        this.hub.runOnUiThread(mRunnable);
    }

    /**
     * The view is stored even if the hub then rejects it because this screen is not current.
     */
    public final void setContentView2(final View mView) {
        final Logger2 config = SettingsHolder.config;
        Locale.getDefault();
        config.log("ActivityScreen", String.format("%s.setContentView(%s)", this.getClass().getSimpleName(), mView.getClass().getSimpleName()));
        this.view = mView;
        this.hub.setScreenContentView(this, mView);
    }

    /**
     * Resets the shared progress bar to 0, shows the progress view in this screen's place, and
     * posts a task carrying the callback to the hub's handler.
     */
    public final void showScreen(final ActivityCallback screen) {
        final Logger2 config = SettingsHolder.config;
        Locale.getDefault();
        config.log("ActivityScreen", String.format("%s.setContentView(%s)", this.getClass().getSimpleName(), screen.getClass().getSimpleName()));
        final ActivityScreenHub mHub = this.hub;
        Locale.getDefault();
        config.log("ActivityScreenHub", String.format("%s.setContentView(%s)", mHub.getClass().getSimpleName(), screen.getClass().getSimpleName()));
        mHub.progressView.getProgress().setValue(0.0F);
        mHub.setScreenView(this, mHub.progressView);
        mHub.handler.post(new HttpTask(mHub, 15, screen));
    }

    /**
     * Logs the component's short class name, or "Intent" when there is none; the hub decides
     * whether the target becomes a screen or a real activity, with request code -1.
     */
    public final void launchActivity(final Intent intent) {
        final Logger2 config = SettingsHolder.config;
        Locale.getDefault();
        config.log("ActivityScreen", String.format("%s.startActivity(%s)", this.getClass().getSimpleName(), intent != null && intent.getComponent() != null ? intent.getComponent().getShortClassName() : "Intent"));
        this.hub.startScreenActivity(intent, null);
    }

    public final void launchActivityForResult(final Intent intent, final int requestCode) {
        final Logger2 config = SettingsHolder.config;
        Locale.getDefault();
        config.log("ActivityScreen", String.format("%s.startActivityForResult(%s)", this.getClass().getSimpleName(), intent != null && intent.getComponent() != null ? intent.getComponent().getShortClassName() : "Intent"));
        this.hub.startScreenActivityForResult(intent, requestCode, null);
    }

    /**
     * Skips the screen lookup entirely and starts a real Android activity with no transition
     * animation.
     */
    public final void launchActivitySuper(final Intent mIntent) {
        final Logger2 config = SettingsHolder.config;
        Locale.getDefault();
        config.log("ActivityScreen", String.format("%s.startActivitySuper(%s)", this.getClass().getSimpleName(), mIntent != null && mIntent.getComponent() != null ? mIntent.getComponent().getShortClassName() : "Intent"));
        this.hub.startActivitySuper2(mIntent);
    }
}

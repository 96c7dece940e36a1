/*
 * Dialog activity that shows a ScenaDialog as its content and adds a bottom-aligned banner frame
 * over it. It keeps the newest instance in a static field. The dialog view runs dark(500) on each
 * start and light(-500) before the activity actually finishes. After start, new content is run
 * through light, installed, and then dark. Only ScenaDialog views are accepted, and any other view
 * is ignored.
 */
package org.alrebex.base.screen;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.alrebex.base.scena.ScenaDialog;

/**
 * Класс для диалогового активити
 *
 */
public class ActivitySceneDialog extends ActivityBase {
    public static final int CodReqDialogPause = 1; // Диалог "Пауза"
    public static final int CodResExit = 10;
    public static final int CodResRestart = 11;
    public static final int CodResVideo = 12;
    public static final int CodResShare = 13;
    public static final int CodResComment = 14;
    public static final int CodResAdsPlay = 20;
    public static final int CodResAdsOff = 21;
    public static final int CodResData = 30;
    public static final String INDEX_LEVEL = "index_level";
    public static final String INDEX_WORLD = "index_world";
    public static final String ACCOUNT_HERO = "account_hero";
    public static final String PRIZE_IMAGE = "prize_image";
    public static final String HERO_IMAGE = "hero_image";
    public static final String ACCOUNT_ARM = "account_arm";
    public static final String HELP_IMAGES = "help_images";
    public static final String ACCOUNT_OPPON = "account_oppon";
    /**
     * Set to the newest instance in onCreate; onDestroy clears it while it still points to that instance.
     */
    public static ActivitySceneDialog curentDialog;
    /**
     * Layout for the banner frame: full width, height wrapped to its content, anchored to the
     * bottom of the content area.
     */
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    boolean started = false;
    private ScenaDialog dialogView;
    private FrameLayout flBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flBanner = new FrameLayout(this);

        curentDialog = this;
    }

    public void addAd(String bannerName) {
    }


    @Override
    public void setContentView(View view) {
        // A view that is not a ScenaDialog is silently dropped, and dialogView keeps its previous
        // value.
        if (view instanceof ScenaDialog) {
            dialogView = (ScenaDialog) view;
            dialogView.setActivityShow(this);
            if (!started) {
                setView(dialogView);
            } else {
                dialogView.light(-500, new ScenaDialog.OnLightEndListener() {
                    @Override
                    public void onLightEnd() {
                        setView(dialogView);
                        Log.d("", "ActyvitySceneDialog.setContentView");
                        dialogView.dark(500, null);
                    }
                });
            }
        }
    }


    private void setView(View view) {
        super.setContentView(view);
        // setContentView replaces all content, so the same banner frame must be added again after
        // each replacement.
        super.addContentView(flBanner, params);
    }

    /*
    Закрытие активити с затемнением
     */
    @Override
    public void finish() {
        // The activity finishes only once the light animation ends. The listener receives onFinish
        // once and is then cleared, so a second finish does not notify it again.
        dialogView.light(-500, new ScenaDialog.OnLightEndListener() {
            @Override
            public void onLightEnd() {
                finishSuper();
                if (activityListener != null) {
                    activityListener.onFinish();
                    activityListener = null;
                }
            }
        });


    }

    private void finishSuper() {
        super.finish();
    }

    @Override
    protected void onStart() {
        // A ScenaDialog must be set through setContentView in onCreate, because this method and
        // onDestroy use dialogView without a null check.
        dialogView.dark(500, null);
        super.onStart();
        started = true;
        Log.d("", String.format("onStartDialog %s", ""));
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("", String.format("onStopDialog %s", ""));

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dialogView != null)
            dialogView.onResumeView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dialogView != null)
            dialogView.onPauseView();

    }


    @Override
    protected void onDestroy() {
        dialogView.onRecycle(true);
        if (curentDialog == this)
            curentDialog = null;
        super.onDestroy();

    }

}

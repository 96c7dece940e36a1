package org.alrebex.base.advt;

import android.content.Intent;
import android.os.Bundle;

import org.alrebex.base.screen.ActivitySceneBase;

/**
 * Scene activity that shows ads. The extras "interstitial" and "rewarded" name the ad blocks to
 * preload; "banner" and "gravity" name the banner and where it sits. Result 21 from a dialog
 * means the ads were bought off, and no ad is loaded or shown after it.
 */
public abstract class ActivitySceneAdvt extends ActivitySceneBase {
    public static final int CodResAdsOff = 21;

    protected boolean adsOff = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("interstitial"))
            loadInterstitial();
        if (intent.hasExtra("rewarded"))
            loadRewarded();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == CodResAdsOff)
            adsOff = true;
        super.onActivityResult(requestCode, resultCode, data);
    }

    public abstract boolean isReadyInterstitial();

    public abstract void loadInterstitial();

    public abstract void showInterstitial();

    public abstract boolean isReadyRewarded();

    public abstract void loadRewarded();

    public abstract void showRewarded();

    /**
     * Called when an interstitial ad was shown to its end.
     */
    public void onShowCompletedInterstitial() {
    }

    /**
     * Called when a rewarded ad was shown to its end.
     */
    public void onShowCompletedRewarded() {
    }

    /**
     * Told when an ad that a scene waits for has completed.
     */
    public interface AdtvListener {
        void onComplite();
    }
}

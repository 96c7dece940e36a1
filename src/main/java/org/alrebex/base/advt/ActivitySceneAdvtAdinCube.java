/*
 * Maps the ad calls of ActivitySceneAdvt onto the AdinCube interstitial and rewarded APIs; once
 * adsOff is set, loads and shows do nothing and both ready checks report false.
 */
package org.alrebex.base.advt;

import com.adincube.sdk.AdinCube;
import com.adincube.sdk.AdinCubeInterstitialEventListener;
import com.adincube.sdk.AdinCubeRewardedEventListener;

/**
 * Scene activity whose ads come from AdinCube.
 */
public class ActivitySceneAdvtAdinCube extends ActivitySceneAdvt {

    @Override
    public boolean isReadyInterstitial() {
        return !adsOff && AdinCube.Interstitial.isReady(this);
    }

    @Override
    public void loadInterstitial() {
        if (!adsOff)
            AdinCube.Interstitial.init(this);
    }

    @Override
    public void showInterstitial() {
        if (adsOff)
            return;
        // The listener is set anew before each show, so the completion of this ad reaches
        // onShowCompletedInterstitial on this activity.
        AdinCube.Interstitial.setEventListener(new AdinCubeInterstitialEventListener() {
            @Override
            public void onAdCompleted() {
                onShowCompletedInterstitial();
            }
        });
        AdinCube.Interstitial.show(this);
    }

    @Override
    public boolean isReadyRewarded() {
        return !adsOff && AdinCube.Rewarded.isReady(this);
    }

    @Override
    public void loadRewarded() {
        if (!adsOff)
            AdinCube.Rewarded.init(this);
    }

    @Override
    public void showRewarded() {
        if (adsOff)
            return;
        // Same order as the interstitial: listener first, then show, ending in
        // onShowCompletedRewarded.
        AdinCube.Rewarded.setEventListener(new AdinCubeRewardedEventListener() {
            @Override
            public void onAdCompleted() {
                onShowCompletedRewarded();
            }
        });
        AdinCube.Rewarded.show(this);
    }
}

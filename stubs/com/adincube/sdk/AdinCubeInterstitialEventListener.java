// Stand-in for the AdinCube SDK's interstitial listener, written for this project. Only the one
// callback the app uses; the stand-in AdinCube.Interstitial.show calls it at once.
package com.adincube.sdk;

public interface AdinCubeInterstitialEventListener {
    void onAdCompleted();
}

// Stand-in for the AdinCube SDK's rewarded-ad listener, written for this project. Only the one
// callback the app uses; the stand-in AdinCube.Rewarded.show calls it at once.
package com.adincube.sdk;

public interface AdinCubeRewardedEventListener {
    void onAdCompleted();
}

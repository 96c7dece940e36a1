// Stand-in for the AdinCube ads/consent SDK (com.adincube.sdk.AdinCube), written for this project.
// It contacts no network and shows nothing: the consent question is answered "accepted" at once,
// and an ad is "ready" once init was called and "shown" by reporting it completed at once.
// Banners, ad loading and every other part of the real SDK are left out.
package com.adincube.sdk;

import android.app.Activity;

public final class AdinCube {
    private AdinCube() {}

    public static final class UserConsent {
        private static AdinCubeUserConsentEventListener listener;
        private UserConsent() {}
        public static void setEventListener(AdinCubeUserConsentEventListener l) { listener = l; }
        /** Asks nobody: the set listener (if any) gets onAccepted right away. */
        public static void ask(Activity activity) { if (listener != null) listener.onAccepted(); }
    }

    public static final class Interstitial {
        private static boolean ready;
        private static AdinCubeInterstitialEventListener listener;
        private Interstitial() {}
        public static void init(Activity activity) { ready = true; }
        public static boolean isReady(Activity activity) { return ready; }
        public static void setEventListener(AdinCubeInterstitialEventListener l) { listener = l; }
        /** Does nothing before init; afterwards reports the ad completed at once. */
        public static void show(Activity activity) { if (ready && listener != null) listener.onAdCompleted(); }
    }

    public static final class Rewarded {
        private static boolean ready;
        private static AdinCubeRewardedEventListener listener;
        private Rewarded() {}
        public static void init(Activity activity) { ready = true; }
        public static boolean isReady(Activity activity) { return ready; }
        public static void setEventListener(AdinCubeRewardedEventListener l) { listener = l; }
        /** Does nothing before init; afterwards reports the ad completed at once. */
        public static void show(Activity activity) { if (ready && listener != null) listener.onAdCompleted(); }
    }
}

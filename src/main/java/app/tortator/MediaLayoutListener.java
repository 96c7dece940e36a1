/*
 * Global layout listener that, on each layout pass, calls a static method with target, chosen by
 * mode: mode 0 calls CustomizableMediaView.b and any other mode calls AccessibilityListDelegate.a.
 * The target must have the type that its mode casts to.
 */
package app.tortator;

import android.view.ViewTreeObserver;

import com.monetization.ads.nativeads.CustomizableMediaView;
import com.yandex.div.core.view2.AccessibilityListDelegate;

public final class MediaLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode;
    public final Object target;

    public MediaLayoutListener(int n, Object t) {
        mode = n;
        target = t;
    }

    @Override
    public final void onGlobalLayout() {
        switch (mode) {
            case 0: {
                CustomizableMediaView.b((CustomizableMediaView)target);
                break;
            }
            default: {
                AccessibilityListDelegate.a((AccessibilityListDelegate)target);
            }
        }
    }
}

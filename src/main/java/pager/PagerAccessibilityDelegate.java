/*
 * Exposes the paging state of a k_2 to accessibility services. Events and node info report it as
 * scrollable when its adapter has more than one page. Node info offers forward and backward
 * actions where canScrollHorizontally allows, and those actions move mCurItem by one through
 * setCurrentItem.
 */
package pager;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public final class PagerAccessibilityDelegate extends C.b_2 {
    public final k_2 pager;

    public PagerAccessibilityDelegate(k_2 vp) {
        pager = vp;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(k_2.class.getName());
        final k_2 vp = pager;
        boolean scrollable = false;
        // A null adapter, or an adapter with one page, leaves scrollable false.
        if (vp.mAdapter != null) {
            scrollable = vp.mAdapter.getCount() > 1;
        }
        event.setScrollable(scrollable);
        // Scroll events carry the page count and the current index as both from and to. For
        // example, on index 2 of 5 pages, from and to are 2 and the item count is 5.
        if (event.getEventType() == 4096 /* AccessibilityEvent.TYPE_VIEW_SCROLLED */) {
            if (vp.mAdapter != null) {
                event.setItemCount(vp.mAdapter.getCount());
                event.setFromIndex(vp.mCurItem);
                event.setToIndex(vp.mCurItem);
            }
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, D.j_2 info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.h(k_2.class.getName());
        final k_2 vp = pager;
        boolean scrollable = false;
        if (vp.mAdapter != null) {
            scrollable = vp.mAdapter.getCount() > 1;
        }
        info.a.setScrollable(scrollable);
        if (vp.canScrollHorizontally(1)) {
            info.a(4096 /* AccessibilityNodeInfo.ACTION_SCROLL_FORWARD */);
        }
        if (vp.canScrollHorizontally(-1)) {
            info.a(8192 /* AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD */);
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // The superclass gets the first chance; only actions it leaves unhandled fall through to
        // paging.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        final k_2 vp = pager;
        switch (action) {
            case 4096 /* AccessibilityNodeInfo.ACTION_SCROLL_FORWARD */:
                // The check keeps the index in range: at the last page a forward action returns
                // false without moving.
                if (vp.canScrollHorizontally(1)) {
                    vp.setCurrentItem(vp.mCurItem + 1);
                    return true;
                }
                break;
            case 8192 /* AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD */:
                if (vp.canScrollHorizontally(-1)) {
                    vp.setCurrentItem(vp.mCurItem - 1);
                    return true;
                }
                break;
        }
        return false;
    }
}

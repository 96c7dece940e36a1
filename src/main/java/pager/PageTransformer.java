/*
 * Callback that receives a page view and its float position.
 */
package pager;

import android.view.View;

public interface PageTransformer {
    void transformPage(View page, float position);
}

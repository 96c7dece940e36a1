/*
 * Static helper that queries the bottom safe inset of an Android display cutout.
 */
package app.dispatch5;

import android.view.DisplayCutout;

public abstract class CutoutUtils
{
    public static void readBottomInset(DisplayCutout cutout)
    {
        // return value is ignored
        cutout.getSafeInsetBottom();
    }

}

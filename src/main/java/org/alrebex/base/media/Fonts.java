/*
 * Loads two typefaces from the app assets into static fields when init is called; both stay null
 * until then.
 */
package org.alrebex.base.media;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {
    public static Typeface FontCaption;
    public static Typeface FontText;
    private static Context context;

    public static void init(Context context) {
        Fonts.context = context;
        FontCaption = Typeface.createFromAsset(Fonts.context.getAssets(), "fonts/Domino.ttf");
        FontText = Typeface.createFromAsset(Fonts.context.getAssets(), "fonts/a_FuturaRound.ttf");
    }
}

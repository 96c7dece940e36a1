/*
 * PanelScreen subclass that passes the activity, width and height straight to its parent.
 */
package app.dispatch2;

import android.app.Activity;

import render.PanelScreen;

public final class ProgressGauge extends PanelScreen {
    public ProgressGauge(Activity activity, int w, int h) {
        super(activity, w, h);
    }
}

/*
 * Shows ViewDialogOffline and closes it when its close button is tapped, after a click sound;
 * back-key handling is inherited.
 */
package org.alrebex.puzzle.screen;

import android.os.Bundle;
import android.view.MotionEvent;

import org.alrebex.base.components.BmpButton;
import org.alrebex.base.media.Audio;
import org.alrebex.base.screen.ActivitySceneDialog;

public class ActivityDialogOffline extends ActivitySceneDialog {

    ViewDialogOffline viewDialogOffline;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDialogOffline = new ViewDialogOffline(this);
        viewDialogOffline.getButtonClose().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean press, boolean switched) {
                Audio.getInstance().playSound("click");
                // Unlike the error dialog, no result code is set before finishing.
                finish();
                return true;
            }
        });
        setContentView(viewDialogOffline);
    }
}

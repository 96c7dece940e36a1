/*
 * Shows ViewDialogError as the content and closes it either from its close button, after a click
 * sound, or from the back key.
 */
package org.alrebex.puzzle.screen;

import android.os.Bundle;
import android.view.MotionEvent;

import org.alrebex.base.components.BmpButton;
import org.alrebex.base.media.Audio;
import org.alrebex.base.screen.ActivitySceneDialog;

/**
 * Error dialog activity. Both close paths report result code CodResExit.
 */
public class ActivityDialogError extends ActivitySceneDialog {

    ViewDialogError viewDialogError;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDialogError = new ViewDialogError(this);
        viewDialogError.getButtonClose().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean press, boolean switched) {
                Audio.getInstance().playSound("click");
                // The result is set before finish so that it reaches the caller.
                setResult(CodResExit);
                finish();
                return true;
            }
        });
        setContentView(viewDialogError);
    }

    @Override
    public void onBackPressed() {
        // The result is set before the inherited back handling runs, so it is in place if that
        // handling closes the activity.
        setResult(CodResExit);
        super.onBackPressed();
    }
}

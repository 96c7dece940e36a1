package org.alrebex.puzzle.screen.menu;

import android.os.Bundle;
import android.view.MotionEvent;

import org.alrebex.base.components.BmpButton;
import org.alrebex.base.media.Audio;
import org.alrebex.base.screen.ActivitySceneDialog;

/**
 * Yes/No dialog whose only output is the result code; every button also closes it.
 */
public class ActivityDialogLike extends ActivitySceneDialog {

    private ViewDialogLike viewDialogLike;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewDialogLike = new ViewDialogLike(this);
        viewDialogLike.getButtonNo().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean pressed, boolean switched) {
                Audio.getInstance().playSound("click");
                // No and Close both return CodResExit. When this dialog is started with request
                // code 1, ActivityMenu finishes on CodResExit.
                setResult(CodResExit);
                finish();
                return true;
            }
        });

        viewDialogLike.getButtonYes().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean pressed, boolean switched) {
                Audio.getInstance().playSound("click");
                // When this dialog is started with request code 1, ActivityMenu treats
                // CodResComment as follows: it marks the rating as done, opens the store page and
                // finishes.
                setResult(CodResComment);
                finish();
                return true;
            }
        });

        viewDialogLike.getButtonClose().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean pressed, boolean switched) {
                Audio.getInstance().playSound("click");
                setResult(CodResExit);
                finish();
                return true;
            }
        });

        setContentView(viewDialogLike);
    }
}

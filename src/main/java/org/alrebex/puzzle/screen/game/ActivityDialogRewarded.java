/*
 * Builds the dialog view and wires its Close and Play buttons, each of which plays the click sound
 * before finishing. Only then is the view set as content.
 */
package org.alrebex.puzzle.screen.game;

import android.os.Bundle;
import android.view.MotionEvent;

import org.alrebex.base.components.BmpButton;
import org.alrebex.base.media.Audio;
import org.alrebex.base.screen.ActivitySceneDialog;

/**
 * Offers an ad in exchange for helps. Play returns CodResVideo, which makes ActivityGame show a
 * rewarded ad, or an interstitial as fallback.
 */
public class ActivityDialogRewarded extends ActivitySceneDialog {

    ViewDialogRewarded viewDialogRewarded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewDialogRewarded = new ViewDialogRewarded(this);

        viewDialogRewarded.getButtonClose().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean press, boolean switchOn) {
                Audio.getInstance().playSound("click");

                // No result is set here, so ActivityGame's switch matches none of its cases and no
                // ad is shown.
                finish();
                return true;
            }
        });

        viewDialogRewarded.getButtonPlay().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean press, boolean switchOn) {
                Audio.getInstance().playSound("click");

                // This only asks for an ad. Helps are added later, in ActivityGame's ad-completion
                // callbacks.
                setResult(CodResVideo);
                finish();
                return true;
            }
        });

        setContentView(viewDialogRewarded);
    }
}

/*
 * Shows the success dialog once ActivityGame reports the puzzle as folded. The assembled bitmap is
 * read from the static ActivityGame.puzzleFold and the share text from an extra. Share saves the
 * bitmap as a timestamped JPEG through Serializ and hands its Uri and the text to the system
 * chooser, and the dialog stays open afterwards. Ads and Next finish with a result code.
 */
package org.alrebex.puzzle.screen.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;
import android.view.MotionEvent;

import org.alrebex.base.components.BmpButton;
import org.alrebex.base.io.Serializ;
import org.alrebex.base.media.Audio;
import org.alrebex.base.screen.ActivitySceneDialog;
import org.alrebex.puzzle.R;

/**
 * Shown when the puzzle is assembled. Ads returns CodResAdsOff, the same code as a purchase, and
 * Next returns CodResExit, which finishes ActivityGame.
 */
public class ActivityDialogSuccess extends ActivitySceneDialog {
    public static String EXTRA_FOLD_BITMAP = "extra_fold_bitmap";
    /**
     * Share text extra, filled by ActivityGame's fold listener.
     */
    public static String EXTRA_FOLD_TEXT = "extra_fold_text";
    private ViewDialogSuccess viewDialogSuccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewDialogSuccess = new ViewDialogSuccess(this);

        viewDialogSuccess.getButtonAds().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean press, boolean switchOn) {
                Audio.getInstance().playSound("click");
                setResult(CodResAdsOff);
                finish();
                return true;
            }
        });

        viewDialogSuccess.getButtonShare().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean press, boolean switchOn) {
                Audio.getInstance().playSound("click");

                Time time = new Time();
                time.setToNow();
                // The name has one-second resolution, in the form "puzzle YYYY-MM-DD
                // HH-MM-SS.jpg", so two shares within the same second produce the same name.
                String namePuzzle   = "puzzle " + time.format("%Y-%m-%d %H-%M-%S") + ".jpg";
                // ActivityGame sets this static bitmap just before it starts this dialog.
                Uri uriFold         = Serializ.getInstance().saveImageMedia(ActivityGame.puzzleFold, namePuzzle);
                String textFold     = getIntent().getStringExtra(EXTRA_FOLD_TEXT);

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, textFold);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uriFold);
                shareIntent.setType("image/jpg");
                // Lets the receiving app read the saved image's Uri.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Share does not finish the dialog, so after the chooser closes the player is
                // still here.
                startActivity(Intent.createChooser(shareIntent, getString(R.string.puzzle_share)));
                return true;
            }
        });

        viewDialogSuccess.getButtonNext().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean press, boolean switchOn) {
                Audio.getInstance().playSound("click");
                setResult(CodResExit);
                finish();
                return true;
            }
        });

        setContentView(viewDialogSuccess);
    }
}

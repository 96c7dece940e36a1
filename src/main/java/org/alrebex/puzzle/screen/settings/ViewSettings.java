/*
 * Builds the settings scene: a stretched background, back and run buttons, glare images, a level
 * seek bar, a level label and two rotation buttons, all sized from the ScenaParametr.P screen
 * dimensions. The constructor attaches the fixed controls. The puzzle preview and the label are
 * only created and attached when init receives the loaded picture, so getPuzzleModel returns null
 * until then. setTextLevel reads the piece count from that model, so it needs init to have run
 * first. ActivitySettings uses the getters to attach its listeners.
 */
package org.alrebex.puzzle.screen.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.alrebex.base.components.BackImage;
import org.alrebex.base.components.BmpButton;
import org.alrebex.base.components.BmpSeekBar;
import org.alrebex.base.components.ButtonRadioSwitch;
import org.alrebex.base.components.Label;
import org.alrebex.base.scena.Scena;
import org.alrebex.base.scena.ScenaParametr;
import org.alrebex.puzzle.R;
import org.alrebex.puzzle.basis.PuzzleMaker;
import org.alrebex.puzzle.basis.PuzzleModel;

public class ViewSettings extends Scena {
	/**
	 * Scratch bitmaps reused while each control is built; after the constructor they hold only the
	 * last images decoded.
	 */
	private Bitmap bmp1, bmp2;

	private BackImage backImage;
	private BmpButton buttonBack;
	private BmpButton buttonRun;
	private BackImage blikBack;
	private BackImage blikLeft;
	private BackImage blikRight;
	private PuzzleModel puzzleModel;
    private BmpSeekBar seekBar;
    private Label label;
	private BmpButton buttonRotateOff;
	private BmpButton buttonRotateOn;

	public BmpButton getButtonRun() {
		return buttonRun;
	}

	public BmpButton getButtonBack() {
		return buttonBack;
	}

	public PuzzleModel getPuzzleModel() {
		return puzzleModel;
	}

	public Label getLabel() {
		return label;
	}

	public BmpSeekBar getSeekBar() {
		return seekBar;
	}

	public BmpButton getButtonRotateOff() {
		return buttonRotateOff;
	}

	public BmpButton getButtonRotateOn() {
		return buttonRotateOn;
	}

	public ViewSettings(Activity context) {
		super(context);

		bmp1 = ScenaParametr.decodeResource(R.drawable.up_fon_pink);
		backImage = new BackImage(bmp1);
		// The background is centred on the screen and then stretched to the full size WT by HT.
		backImage.setParam(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.5f, bmp1.getWidth(), bmp1.getHeight());
		backImage.createScaleBitmap(ScenaParametr.P.WT, ScenaParametr.P.HT, BackImage.ScaleType.Stretch);

		bmp1 = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_next));
		buttonRun = new BmpButton(bmp1, null);
		// The run button is centred at 95% of the width and is a square with sides of 10% of the
		// screen height.
		buttonRun.setParam(ScenaParametr.P.WT * 0.95f, ScenaParametr.P.HT * 0.45f, ScenaParametr.P.HT * 0.1f, ScenaParametr.P.HT * 0.1f);

		bmp1 = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_blik_pink));
		// This glare is a mirrored copy. blikLeft uses the unmirrored image and blikRight a
		// mirrored one, so the glares on the two sides face opposite ways.
		bmp1 = ScenaParametr.createBitmap(bmp1, bmp1.getWidth(), bmp1.getHeight(), ScenaParametr.ModifyType.MirrorX);
		blikBack = new BackImage(bmp1);
		blikBack.setParam(bmp1.getWidth() * 0.3f, ScenaParametr.P.HT * 0.4f, bmp1.getWidth(), bmp1.getHeight());

		bmp1 = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_back));
		buttonBack = new BmpButton(bmp1, null);
		buttonBack.setParam(bmp1.getWidth() * 0.5f, ScenaParametr.P.HT * 0.45f, bmp1.getWidth(), bmp1.getHeight());

		bmp1 = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_blik_pink));
		blikLeft = new BackImage(bmp1);
		blikLeft.setParam(bmp1.getWidth() * 0.5f, ScenaParametr.P.HT * 0.45f, bmp1.getWidth(), bmp1.getHeight());

		bmp1 = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_blik_pink));
		bmp1 = ScenaParametr.createBitmap(bmp1, bmp1.getWidth(), bmp1.getHeight(), ScenaParametr.ModifyType.MirrorX);
		blikRight = new BackImage(bmp1);
		blikRight.setParam(bmp1.getWidth() * 0.5f, ScenaParametr.P.HT * 0.45f, bmp1.getWidth(), bmp1.getHeight());

		label = new Label("", Typeface.createFromAsset(context.getAssets(), "fonts/tahomabd.ttf"), Color.WHITE, Paint.Align.CENTER);
		label.setParam(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.75f, ScenaParametr.P.WT * 0.8f, ScenaParametr.P.HT * 0.04f);

		bmp1 = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_slider));
		bmp2 = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_line));
		// The track is stretched to 60% of the screen width, and the seek bar takes the track's
		// width and the slider's height.
		bmp2 = ScenaParametr.createBitmap(bmp2, ScenaParametr.P.WT * 0.6f, bmp2.getHeight(), ScenaParametr.ModifyType.Stretch);
		seekBar = new BmpSeekBar(4, 20, bmp1, bmp2);
		seekBar.setParam(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.825f, bmp2.getWidth(), bmp1.getHeight());

		// Both rotation buttons are given this one ButtonRadioSwitch instance, which groups them
		// together.
		ButtonRadioSwitch radioSwitch = new ButtonRadioSwitch();

		bmp1 = ScenaParametr.decodeResource(R.drawable.up_button_rotate1off);
		bmp2 = ScenaParametr.decodeResource(R.drawable.up_button_rotate1on);
		buttonRotateOff = new BmpButton(bmp1, bmp2, 1, 1, false, null);
		buttonRotateOff.setParam(ScenaParametr.P.WT * 0.46f, ScenaParametr.P.HT * 0.925f, ScenaParametr.P.HT * 0.1f, ScenaParametr.P.HT * 0.1f);
		buttonRotateOff.setRadioSwitch(radioSwitch);

		bmp1 = ScenaParametr.decodeResource(R.drawable.up_button_rotate2off);
		bmp2 = ScenaParametr.decodeResource(R.drawable.up_button_rotate2on);
		buttonRotateOn = new BmpButton(bmp1, bmp2, 1, 1, false, null);
		buttonRotateOn.setParam(ScenaParametr.P.WT * 0.54f, ScenaParametr.P.HT * 0.925f, ScenaParametr.P.HT * 0.1f, ScenaParametr.P.HT * 0.1f);
		buttonRotateOn.setRadioSwitch(radioSwitch);

		attachCommun(backImage);
		attachCommun(blikBack);
		attachCommun(buttonBack);
		attachCommun(buttonRun);

		attachCommun(blikLeft);
		attachCommun(blikRight);
		attachCommun(seekBar);
		attachCommun(buttonRotateOff);
		attachCommun(buttonRotateOn);

	}

	public void init(Bitmap bitmap, int level) {
		// The slider is moved to the incoming level so that it matches the puzzle built below.
		seekBar.setCurrent(level);

		// The puzzle is cut from the picture at the given level, with the size limit taken as 85%
		// of the screen height.
		PuzzleMaker puzzleMaker = PuzzleMaker.make(bitmap, level, true, (int) (ScenaParametr.P.HT * 0.85f));
		puzzleModel = new PuzzleModel(puzzleMaker, null);
		puzzleModel.setParam(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.425f, puzzleMaker.getWidthBitmap(), puzzleMaker.getHeightBitmap());
		puzzleModel.setBorder(ScenaParametr.P.SD * 20.0f, Color.WHITE);
		puzzleModel.setDrawGrid(true);

		// The glares are placed just outside the left and right edges of the puzzle using its
		// scaled offsets; both vertical positions are computed from blikLeft's height.
		blikLeft.setPosition(puzzleModel.getX() - puzzleModel.getOffsetHScale() - blikLeft.getWidth() * 0.3f, puzzleModel.getY() + puzzleModel.getOffsetVScale() - blikLeft.getHeight() * 0.5f);
		blikRight.setPosition(puzzleModel.getX() + puzzleModel.getOffsetHScale() + blikRight.getWidth() * 0.3f, puzzleModel.getY() + puzzleModel.getOffsetVScale() - blikLeft.getHeight() * 0.5f);

		setTextLevel();

		// The model and the label are attached after the fixed controls; before this, the scene
		// has no puzzle or label.
		attachCommun(puzzleModel);
		attachCommun(label);
	}



	public void setTextLevel(){
		// The text is the level string resource, ": " and the piece count, all in upper case; for
		// example, a resource value "Level" and a count "48" give "LEVEL: 48".
		String stringResources = getResources().getString(R.string.level) + ": " + getPuzzleModel().getPuzzleMaker().getStringCountElements();
		getLabel().setText(stringResources.toUpperCase());
	}

}

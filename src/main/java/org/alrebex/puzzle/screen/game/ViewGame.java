/*
 * Builds the main game screen: a stretched background, the puzzle, and a left-hand column of hint,
 * preview and pause buttons. Each button has a rotated glow image behind it, and a label under the
 * hint button shows the hint count. The Activity constructor creates and attaches the widgets.
 * init must run next with the picture and level, because it builds and configures the puzzle
 * through its maker, model and manager. The screen registers as the puzzle's help listener, so
 * onValueChange keeps the label and hint button in step with the count.
 */
package org.alrebex.puzzle.screen.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import org.alrebex.base.components.BackImage;
import org.alrebex.base.components.BmpButton;
import org.alrebex.base.components.Label;
import org.alrebex.base.components.Orientation;
import org.alrebex.base.scena.Scena;
import org.alrebex.base.scena.ScenaParametr;
import org.alrebex.puzzle.R;
import org.alrebex.puzzle.basis.Puzzle;
import org.alrebex.puzzle.basis.PuzzleMaker;

public class ViewGame extends Scena implements Puzzle.OnPuzzleHelpListener {
	
	private Bitmap bitmap;
	private Bitmap bitmapAlt;
	private BackImage backImage;
	private Puzzle puzzle;
	private BmpButton buttonHelp;
	private BmpButton buttonModel;
	private Label labelHelpCount;
	private BackImage blikHelp;
	private BackImage blikModel;
	private BmpButton buttonPause;
	private BackImage blikPause;
	
	
	public BmpButton getButtonHelp() {
		return buttonHelp;
	}

	public BmpButton getButtonModel() {
		return buttonModel;
	}
	
	public Label getLabelHelpCount() {
		return labelHelpCount;
	}

	public BmpButton getButtonPause() {
		return buttonPause;
	}

	public Puzzle getPuzzle() {
		return puzzle;
	}

	/**
	 * This constructor creates no widgets, so on this path every getter returns null and init
	 * cannot work.
	 */
	public ViewGame(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(isInEditMode())
			return;
	}
	
	public ViewGame(Activity activity) {
		super(activity);

		// Unlike the other images, the background is not passed through getScaled. Instead it is
		// stretched to exactly WT by HT.
		bitmap = ScenaParametr.decodeResource(R.drawable.up_fon_blue_2);
		backImage = new BackImage(bitmap);
		backImage.setParam(ScenaParametr.P.WT*0.5f, ScenaParametr.P.HT*0.5f, bitmap.getWidth(), bitmap.getHeight());
		backImage.createScaleBitmap(ScenaParametr.P.WT, ScenaParametr.P.HT, BackImage.ScaleType.Stretch);
		
		// The puzzle is created empty here and receives its pieces only in init.
		puzzle = new Puzzle();

		// One scaled glow bitmap is shared by three images. Each is placed at 0.4 of the glow's
		// width and at 0.35, 0.5 and 0.65 of HT, and each is rotated 98 degrees.
		bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_blik_blue));
		blikHelp = new BackImage(bitmap);
		blikHelp.setParam(bitmap.getWidth()*0.4f, ScenaParametr.P.HT*0.35f, bitmap.getWidth(), bitmap.getHeight());
		blikHelp.setRotate(98.0f);

		blikModel = new BackImage(bitmap);
		blikModel.setParam(bitmap.getWidth()*0.4f, ScenaParametr.P.HT*0.5f, bitmap.getWidth(), bitmap.getHeight());
		blikModel.setRotate(98.0f);

		blikPause = new BackImage(bitmap);
		blikPause.setParam(bitmap.getWidth()*0.4f, ScenaParametr.P.HT*0.65f, bitmap.getWidth(), bitmap.getHeight());
		blikPause.setRotate(98.0f);
		

		bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_hint));
		bitmapAlt = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_hint_on));
		// The hint button sits at 0.365 of HT, just below its glow at 0.35. Its x is 0.6 of its
		// own width.
		buttonHelp = new BmpButton(bitmap, bitmapAlt, 1, 1, false, null);
		buttonHelp.setParam(bitmap.getWidth()*0.6f, ScenaParametr.P.HT*0.365f, bitmap.getWidth(), bitmap.getHeight());

		labelHelpCount = new Label("", Typeface.createFromAsset(activity.getAssets(), "fonts/tahomabd.ttf"), Color.WHITE, Paint.Align.CENTER);
		// At this point bitmap still holds the hint image, so the label takes the hint button's
		// width and a quarter of its height. Moving the next decode above this line would change
		// the label's size.
		labelHelpCount.setParam(bitmap.getWidth()*0.6f, ScenaParametr.P.HT*0.425f, bitmap.getWidth(), bitmap.getHeight()*0.25f);
		
		bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_previewon));
		bitmapAlt = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_previewoff));
		// The preview button sits at 0.535 of HT and the pause button at 0.685, each a little
		// below its glow.
		buttonModel = new BmpButton(bitmap, bitmapAlt, null);
		buttonModel.setParam(bitmap.getWidth()*0.6f, ScenaParametr.P.HT*0.535f, bitmap.getWidth(), bitmap.getHeight());
		
		
		bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_pause));
		buttonPause = new BmpButton(bitmap, null);
		buttonPause.setParam(bitmap.getWidth()*0.6f, ScenaParametr.P.HT*0.685f, bitmap.getWidth(), bitmap.getHeight());




		// The background is attached first and the puzzle second. Each glow is attached just
		// before its button, and the count label follows the hint button.
		attachCommun(backImage);
		attachCommun(puzzle);

		attachCommun(blikModel);
		attachCommun(buttonModel);

		attachCommun(blikHelp);
		attachCommun(buttonHelp);
		attachCommun(labelHelpCount);

		attachCommun(blikPause);
		attachCommun(buttonPause);
	}
	
	
	public void init(Bitmap bitmap, int level) {
		// Pieces are made from the picture and level, with HT as a further input, and laid out
		// vertically. The normal scale is 120 SD divided by the maker's height value: with SD at 1
		// and a height of 240, the scale is 0.5.
		puzzle.init(PuzzleMaker.make(bitmap, level, ScenaParametr.P.HT), Orientation.Vertical);
		puzzle.getPuzzleMaker().setScaleNormal(ScenaParametr.P.SD*120.0f/puzzle.getPuzzleMaker().getHeightMarket());
		// After this the puzzle covers the whole WT by HT area around the screen centre.
		puzzle.setParam(ScenaParametr.P.WT*0.5f, ScenaParametr.P.HT*0.5f, ScenaParametr.P.WT, ScenaParametr.P.HT);
		puzzle.setOnPuzzleHelpListener(this);
		
		// The model is placed at the origin with the maker's bitmap size, a white border of 20 SD
		// and alpha 80.
		puzzle.getPuzzleModel().setParam(0.0f, 0.0f, puzzle.getPuzzleMaker().getWidthBitmap(), puzzle.getPuzzleMaker().getHeightBitmap());
		puzzle.getPuzzleModel().setBorder(ScenaParametr.P.SD*20.0f, Color.WHITE);
		puzzle.getPuzzleModel().setAlpha(80);
		
		// The manager's background uses the same dark colour as the dialog panels, paired with the
		// value 124.
		puzzle.getPuzzleManager().setBackColor(Color.rgb(13, 17, 35), 124);
	}

	@Override
	public void onValueChange(int helpCount, int oldHelpCount) {
		// When the count drops, the hint toggle and puzzle help are switched off.
		// Attention is set only while the count is 0.
		labelHelpCount.setText("" + helpCount);
		// Example: a drop from 3 to 2 shows "2", switches off both the hint toggle and help, and
		// clears attention. A drop from 1 to 0 does the same but sets attention. A rise from 0 to
		// 3 leaves the toggle as it was and only clears attention.
		if (helpCount < oldHelpCount) {
			buttonHelp.setSwitched(false);
			puzzle.setHelp(false);
		}
		
		if(helpCount == 0) {
			buttonHelp.setAttention(true);
		} else {
			buttonHelp.setAttention(false);
		}
	}
}

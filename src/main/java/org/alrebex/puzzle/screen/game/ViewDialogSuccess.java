/*
 * Builds the completion dialog: a 1080 by 320 SD panel with a picture on its left and a heading
 * and two text lines in a column on its right. Three buttons sit in a bottom row. The second text
 * line is formatted with a value read from the launching activity's intent under
 * EXTRA_COUNT_ELEMENTS. A fireworks particle effect covering the WT by HT area is attached last
 * and started inside the constructor, so it begins as soon as the dialog is built. The getters
 * expose the three buttons to the caller.
 */
package org.alrebex.puzzle.screen.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.alrebex.base._2dspace._2DParticlesFireworks;
import org.alrebex.base.components.Back;
import org.alrebex.base.components.BackImage;
import org.alrebex.base.components.BmpButton;
import org.alrebex.base.components.Label;
import org.alrebex.base.scena.ScenaDialog;
import org.alrebex.base.scena.ScenaParametr;
import org.alrebex.puzzle.R;

public class ViewDialogSuccess extends ScenaDialog {
	/**
	 * The value is read with getStringExtra, so the sender must store it as a String. An absent or
	 * non-String extra yields null, and that null is what reaches the format string.
	 */
	public static String EXTRA_COUNT_ELEMENTS = "extra_count_elements"; 
	
	private Back back;
	private Label label;
	private Bitmap bitmap;
	private Bitmap bitmapAlt;
	private BackImage backImage;
	private Label labelText1;
	private Label labelText2;
	private BmpButton buttonNext;
	private BmpButton buttonAds;
	private BmpButton buttonShare;
	
		
	
	public BmpButton getButtonAds() {
		return buttonAds;
	}

	public BmpButton getButtonShare() {
		return buttonShare;
	}

	public BmpButton getButtonNext() {
		return buttonNext;
	}

	/**
	 * The cast fails for a non-Activity Context.
	 */
	public ViewDialogSuccess(Context context) {
		this((Activity)context, 0, 150);
	}

	public ViewDialogSuccess(Activity activity) {
		// The short constructors use 0 for alphaDelta and 150 for alphaLimit.
		this(activity, 0, 150);
	}
	

	 public ViewDialogSuccess(Activity activity, int alphaDelta, int alphaLimit) {
		super(activity, alphaDelta, alphaLimit);

		back = new Back(Color.rgb(13, 17, 35));
		// The panel is 120 SD wider than the pause and help panels, so with SD at 1 it reaches 540
		// either side of the centre.
		back.setParam(ScenaParametr.P.WT*0.5f, ScenaParametr.P.HT*0.5f, ScenaParametr.P.SD*1080.0f, ScenaParametr.P.SD*320.0f);
		back.setBorder(4.0f, Color.rgb(0, 228, 255));

		bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_newpuzzle));
		backImage = new BackImage(bitmap);
		// The picture is centred 400 SD left of the centre, which keeps the right part of the
		// panel free for text.
		backImage.setParam(ScenaParametr.P.WT*0.5f - ScenaParametr.P.SD*400.0f, ScenaParametr.P.HT*0.5f, bitmap.getWidth(), bitmap.getHeight());
		
		label = new Label(getActivityCreate().getString(R.string.puzzle_assembled).toUpperCase(), Typeface.createFromAsset(activity.getAssets(), "fonts/tahomabd.ttf"), Color.WHITE, Paint.Align.CENTER);
		// The heading and both text lines share x +180 SD and a width of 480 SD. With SD at 1 the
		// column spans -60 to +420 from the centre, inside the panel's ±540.
		label.setParam(ScenaParametr.P.WT*0.5f + ScenaParametr.P.SD*180.0f, ScenaParametr.P.HT*0.5f - ScenaParametr.P.SD*100.0f, ScenaParametr.P.SD*480.0f, ScenaParametr.P.SD*40.0f);

		labelText1 = new Label(getActivityCreate().getString(R.string.puzzle_congratulations).toUpperCase(), Typeface.createFromAsset(activity.getAssets(), "fonts/tahoma.ttf"), Color.WHITE, Paint.Align.CENTER);
		labelText1.setParam(ScenaParametr.P.WT*0.5f + ScenaParametr.P.SD*180.0f, ScenaParametr.P.HT*0.5f - ScenaParametr.P.SD*0.0f, ScenaParametr.P.SD*480.0f, ScenaParametr.P.SD*30.0f);

		// The intent value fills the placeholder of the puzzle_assemble_param string before the
		// result is upper-cased.
		String strText = getActivityCreate().getString(R.string.puzzle_assemble_param, activity.getIntent().getStringExtra(EXTRA_COUNT_ELEMENTS));
		labelText2 = new Label(strText.toUpperCase(), Typeface.createFromAsset(activity.getAssets(), "fonts/tahoma.ttf"), Color.WHITE, Paint.Align.CENTER);
		labelText2.setParam(ScenaParametr.P.WT*0.5f + ScenaParametr.P.SD*180.0f, ScenaParametr.P.HT*0.5f + ScenaParametr.P.SD*40.0f, ScenaParametr.P.SD*480.0f, ScenaParametr.P.SD*30.0f);

		bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_ads2));
		buttonAds = new BmpButton(bitmap, null);
		// The ads, share and next buttons are at x +20, +180 and +340 SD. They are 160 SD apart
		// and centred under the text column at +180.
		buttonAds.setParam(ScenaParametr.P.WT*0.5f + ScenaParametr.P.SD*20.0f, ScenaParametr.P.HT*0.5f + ScenaParametr.P.SD*160.0f, bitmap.getWidth(), bitmap.getHeight());

		bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_share));
		buttonShare = new BmpButton(bitmap, null);
		buttonShare.setParam(ScenaParametr.P.WT*0.5f + ScenaParametr.P.SD*180.0f, ScenaParametr.P.HT*0.5f + ScenaParametr.P.SD*160.0f, bitmap.getWidth(), bitmap.getHeight());

		bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_next));
		buttonNext = new BmpButton(bitmap, null);
		buttonNext.setParam(ScenaParametr.P.WT*0.5f + ScenaParametr.P.SD*340.0f, ScenaParametr.P.HT*0.5f + ScenaParametr.P.SD*160.0f, bitmap.getWidth(), bitmap.getHeight());

		AttachCommun(back);
		AttachCommun(backImage);
		AttachCommun(label);
		AttachCommun(labelText1);
		AttachCommun(labelText2);
		AttachCommun(buttonAds);
		AttachCommun(buttonShare);
		AttachCommun(buttonNext);

		// The effect takes the five colours in this array, the screen centre and the full WT by HT
		// size, plus the numbers 5 and 50.
		_2DParticlesFireworks forks = new _2DParticlesFireworks(new int[]{Color.RED, Color.BLUE, Color.YELLOW, Color.WHITE, Color.GREEN}, ScenaParametr.P.WT*0.5f, ScenaParametr.P.HT*0.5f, ScenaParametr.P.WT, ScenaParametr.P.HT, 5, 50);
		// It is attached after every other widget, and forks.start() runs immediately rather than
		// waiting for the dialog to appear.
		AttachCommun(forks);
		forks.start();
	}
}

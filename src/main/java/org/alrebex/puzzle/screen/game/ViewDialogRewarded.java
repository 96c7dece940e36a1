/*
 * Builds a help dialog on the same dark, cyan-bordered panel as the pause dialog. It shows a
 * heading, a close button, two centred lines of help text and a play button. The constructor
 * creates, positions and attaches every widget in order. Callers get the close and play buttons
 * through the getters so they can act on presses.
 */
package org.alrebex.puzzle.screen.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.alrebex.base.components.Back;
import org.alrebex.base.components.BmpButton;
import org.alrebex.base.components.Label;
import org.alrebex.base.scena.ScenaDialog;
import org.alrebex.base.scena.ScenaParametr;
import org.alrebex.puzzle.R;

public class ViewDialogRewarded extends ScenaDialog {

	private Back back;
	private Label label;
	private Bitmap bitmap;
	private Bitmap bitmapAlt;
	private BmpButton buttonClose;
	private Label labelText1;
	private Label labelText2;
	private BmpButton buttonPlay;
	private IDialogPauseListener listenerDialog;
		
	
	public BmpButton getButtonPlay() {
		return buttonPlay;
	}

	public BmpButton getButtonClose() {
		return buttonClose;
	}

	/**
	 * The cast fails for a non-Activity Context.
	 */
	public ViewDialogRewarded(Context context) {
		this((Activity)context, 0, 150);
	}

	public ViewDialogRewarded(Activity activity) {
		// Both short constructors fall back to 0 for alphaDelta and 150 for alphaLimit.
		this(activity, 0, 150);
	}

	 public ViewDialogRewarded(Activity activity, int alphaDelta, int alphaLimit) {
		super(activity, alphaDelta, alphaLimit);

		back = new Back(Color.rgb(13, 17, 35));
		back.setParam(ScenaParametr.P.WT*0.5f, ScenaParametr.P.HT*0.5f, ScenaParametr.P.SD*960.0f, ScenaParametr.P.SD*320.0f);
		back.setBorder(4.0f, Color.rgb(0, 228, 255));

		// The heading uses the bold font and the same upper-left spot as the pause dialog's
		// heading, but shows the help string.
		label = new Label(getActivityCreate().getString(R.string.help).toUpperCase(), Typeface.createFromAsset(activity.getAssets(), "fonts/tahomabd.ttf"), Color.WHITE, Paint.Align.LEFT);
		label.setParam(ScenaParametr.P.WT*0.5f - ScenaParametr.P.SD*420.0f, ScenaParametr.P.HT*0.5f - ScenaParametr.P.SD*100.0f, ScenaParametr.P.SD*100.0f, ScenaParametr.P.SD*40.0f);

		bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_close));
		buttonClose = new BmpButton(bitmap, null);
		buttonClose.setParam(ScenaParametr.P.WT*0.5f + ScenaParametr.P.SD*400.0f, ScenaParametr.P.HT*0.5f - ScenaParametr.P.SD*100.0f, bitmap.getWidth(), bitmap.getHeight());

		// Both text lines are centred on the screen's middle x and span the full 960 SD panel
		// width. Each line is 30 SD tall. Line one is at the centre and line two is 40 SD lower,
		// which leaves a 10 SD gap with SD at 1.
		labelText1 = new Label(getActivityCreate().getString(R.string.help_text_1).toUpperCase(), Typeface.createFromAsset(activity.getAssets(), "fonts/tahoma.ttf"), Color.WHITE, Paint.Align.CENTER);
		labelText1.setParam(ScenaParametr.P.WT*0.5f - ScenaParametr.P.SD*0.0f, ScenaParametr.P.HT*0.5f - ScenaParametr.P.SD*0.0f, ScenaParametr.P.SD*960.0f, ScenaParametr.P.SD*30.0f);

		labelText2 = new Label(getActivityCreate().getString(R.string.help_text_2).toUpperCase(), Typeface.createFromAsset(activity.getAssets(), "fonts/tahoma.ttf"), Color.WHITE, Paint.Align.CENTER);
		// The regular (non-bold) font is loaded from assets again for each label.
		labelText2.setParam(ScenaParametr.P.WT*0.5f - ScenaParametr.P.SD*0.0f, ScenaParametr.P.HT*0.5f + ScenaParametr.P.SD*40.0f, ScenaParametr.P.SD*960.0f, ScenaParametr.P.SD*30.0f);

		bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_playads));
		buttonPlay = new BmpButton(bitmap, null);
		// The 160 SD drop below the centre equals half the panel's 320 SD height set above.
		buttonPlay.setParam(ScenaParametr.P.WT*0.5f + ScenaParametr.P.SD*0.0f, ScenaParametr.P.HT*0.5f + ScenaParametr.P.SD*160.0f, bitmap.getWidth(), bitmap.getHeight());

		// Only these six widgets are attached.
		AttachCommun(back);
		AttachCommun(label);
		AttachCommun(buttonClose);
		AttachCommun(labelText1);
		AttachCommun(labelText2);
		AttachCommun(buttonPlay);
	}

	public interface IDialogPauseListener{
		void onButtonHelpClick();
	}
}

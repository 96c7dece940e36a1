/*
 * Builds a pause dialog: a dark panel with a cyan border, an upper-cased heading, a close button
 * in the top row, and five bitmap buttons in a row below. The constructor creates each widget,
 * places it as an offset from the point at half of WT and HT, and attaches it. The melody and
 * sound buttons get their starting state from the Audio singleton. The getters hand the buttons to
 * outside code, and nothing in this class handles their presses.
 */
package org.alrebex.puzzle.screen.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.alrebex.base.components.Back;
import org.alrebex.base.components.BackImage;
import org.alrebex.base.components.BmpButton;
import org.alrebex.base.components.Label;
import org.alrebex.base.media.Audio;
import org.alrebex.base.scena.ScenaDialog;
import org.alrebex.base.scena.ScenaParametr;
import org.alrebex.puzzle.R;

public class ViewDialogPause extends ScenaDialog {

	private Back back;
	private Label label;
	private Bitmap bitmap;
	private Bitmap bitmapAlt;
	private BmpButton buttonClose;
	private BmpButton buttonExit;
	private BmpButton buttonMelody;
	private BmpButton buttonSound;
	private BmpButton buttonUpDown;
	private BmpButton buttonAds;
	private BackImage blikClose;
	private IDialogPauseListener listenerDialog;
		
	
	/**
	 * Callers get the buttons through these getters, because every button is built here with null
	 * as its last argument.
	 */
	public BmpButton getButtonExit() {
		return buttonExit;
	}

	public BmpButton getButtonMelody() {
		return buttonMelody;
	}

	public BmpButton getButtonSound() {
		return buttonSound;
	}
	
	public BmpButton getButtonUpDown() {
		return buttonUpDown;
	}
	
	public BmpButton getButtonAds() {
		return buttonAds;
	}

	public BmpButton getButtonClose() {
		return buttonClose;
	}

	/**
	 * The cast throws ClassCastException for a Context that is not an Activity.
	 */
	public ViewDialogPause(Context context) {
		this((Activity)context, 0, 150);
	}

	public ViewDialogPause(Activity activity) {
		// The one-argument constructors both pass 0 as alphaDelta and 150 as alphaLimit to the
		// full constructor.
		this(activity, 0, 150);
	}

	 public ViewDialogPause(Activity activity, int alphaDelta, int alphaLimit) {
		super(activity, alphaDelta, alphaLimit);

		back = new Back(Color.rgb(13, 17, 35));
		// Every widget below is placed relative to this same centre, with offsets multiplied by
		// SD. With SD at 1 the panel spans 480 either side of the centre horizontally and 160
		// vertically.
		back.setParam(ScenaParametr.P.WT*0.5f, ScenaParametr.P.HT*0.5f, ScenaParametr.P.SD*960.0f, ScenaParametr.P.SD*320.0f);
		back.setBorder(4.0f, Color.rgb(0, 228, 255));

		label = new Label(getActivityCreate().getString(R.string.pause).toUpperCase(), Typeface.createFromAsset(activity.getAssets(), "fonts/tahomabd.ttf"), Color.WHITE, Paint.Align.LEFT);
		// The heading is left-aligned at 420 SD left of and 100 SD above the centre, which puts it
		// in the panel's upper-left area. The close button sits at +400 on the same line.
		label.setParam(ScenaParametr.P.WT*0.5f - ScenaParametr.P.SD*420.0f, ScenaParametr.P.HT*0.5f - ScenaParametr.P.SD*100.0f, ScenaParametr.P.SD*100.0f, ScenaParametr.P.SD*40.0f);

		// The field bitmap is reassigned for each button, so each setParam reads the width and
		// height of the image that was just scaled.
		bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_close));
		buttonClose = new BmpButton(bitmap, null);
		buttonClose.setParam(ScenaParametr.P.WT*0.5f + ScenaParametr.P.SD*400.0f, ScenaParametr.P.HT*0.5f - ScenaParametr.P.SD*100.0f, bitmap.getWidth(), bitmap.getHeight());

		bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_logout));
		buttonExit = new BmpButton(bitmap, null);
		// The bottom row sits 30 SD below the centre. The exit, melody, sound, finger and ads
		// buttons are at x offsets -320, -160, 0, +160 and +320, spaced 160 SD apart.
		buttonExit.setParam(ScenaParametr.P.WT*0.5f - ScenaParametr.P.SD*320.0f, ScenaParametr.P.HT*0.5f + ScenaParametr.P.SD*30.0f, bitmap.getWidth(), bitmap.getHeight());

		bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_musicon));
		bitmapAlt = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_musicoff));
		// The third argument is the negation of the current melody state, so the starting state
		// follows whether melody is on. The sound button below does the same with getStateSound.
		buttonMelody = new BmpButton(bitmap, bitmapAlt, !Audio.getInstance().getStateMelody(), null);
		buttonMelody.setParam(ScenaParametr.P.WT*0.5f - ScenaParametr.P.SD*160.0f, ScenaParametr.P.HT*0.5f + ScenaParametr.P.SD*30.0f, bitmap.getWidth(), bitmap.getHeight());

		bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_soundon));
		bitmapAlt = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_soundoff));
		buttonSound = new BmpButton(bitmap, bitmapAlt, !Audio.getInstance().getStateSound(), null);
		buttonSound.setParam(ScenaParametr.P.WT*0.5f - ScenaParametr.P.SD*0.0f, ScenaParametr.P.HT*0.5f + ScenaParametr.P.SD*30.0f, bitmap.getWidth(), bitmap.getHeight());

		bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_finger1));
		bitmapAlt = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_finger2));
		// Unlike the audio toggles, this two-image button always starts with false, whatever any
		// earlier setting was.
		buttonUpDown = new BmpButton(bitmap, bitmapAlt, false, null);
		buttonUpDown.setParam(ScenaParametr.P.WT*0.5f + ScenaParametr.P.SD*160.0f, ScenaParametr.P.HT*0.5f + ScenaParametr.P.SD*30.0f, bitmap.getWidth(), bitmap.getHeight());
		
		bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_ads));
		buttonAds = new BmpButton(bitmap, null);
		buttonAds.setParam(ScenaParametr.P.WT*0.5f + ScenaParametr.P.SD*320.0f, ScenaParametr.P.HT*0.5f + ScenaParametr.P.SD*30.0f, bitmap.getWidth(), bitmap.getHeight());
		 
		// All eight created widgets are attached, starting with the panel and then the heading and
		// buttons.
		AttachCommun(back);
		AttachCommun(label);
		AttachCommun(buttonClose);
		AttachCommun(buttonExit);
		AttachCommun(buttonMelody);
		AttachCommun(buttonSound);
		AttachCommun(buttonUpDown);
		AttachCommun(buttonAds);
	}

	public interface IDialogPauseListener{
		void onButtonHelpClick();
	}
}

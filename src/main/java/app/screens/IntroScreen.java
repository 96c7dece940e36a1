/*
 * Adds a start button with a caption above it to the options screen and registers for
 * RemoteService values. Button clicks and remote values both go through ClickListener: kind 0 for
 * the button, kind 1 for the registered listener.
 */
package app.screens;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.D_2;

import app.drawing.BitmapToggle;
import app.drawing.TextLabel;

import app.editor.OptionsScreen;

import org.alrebex.puzzles.R;

import remote.RemoteService;

public abstract class IntroScreen extends OptionsScreen{
	public BitmapToggle button;

	@Override
	public void onCreateScreen(Bundle state){
		super.onCreateScreen(state);
		Bitmap bm = D_2.o(hub,R.drawable.button);
		bm = D_2.u(bm,1,1,true);
		button = new BitmapToggle(bm,null);
		button.setSize(bm.getWidth(), bm.getHeight());
		button.listener = new ClickListener(this,0);
		TextLabel overlay = new TextLabel(hub.getString(R.string.gameStart).toUpperCase(),Typeface.create("sans-serif-condensed", Typeface.NORMAL),Color.WHITE,Paint.Align.CENTER);
		// The caption sits above the button: a 200 by 100 bitmap gives it y -60, width 400 and
		// height 20.
		overlay.setBounds(0, -bm.getHeight() * 0.6f, bm.getWidth() * 2, bm.getHeight() * 0.2f);
		button.overlay = overlay;
		scene.getManagerButton().addButton(button);
		scene.getManagerButton().update();

		ClickListener task = new ClickListener(this,1);
		RemoteService.INSTANCE.addListener(task);
	}
}

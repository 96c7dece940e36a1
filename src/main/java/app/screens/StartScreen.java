/*
 * Draws a fixed welcome panel: a dark rounded box with a cyan border, a bold title, a close-mark
 * toggle and two centred message lines, all taken in upper case from string resources. The
 * constructor registers every element with addEvent, and onEmptySize places them around one anchor
 * at 20% of the screen width and half its height, with offsets scaled by ScreenMetrics.scale. The
 * owning activity reaches the close toggle through getButtonClose.
 */
package app.screens;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.google.android.gms.internal.play_billing.D_2;

import display.ScreenMetrics;

import app.drawing.BitmapToggle;
import app.drawing.ShapeView;
import app.drawing.TextLabel;

import org.alrebex.puzzles.R;

import render.PanelScreen;

public final class StartScreen extends PanelScreen{
	public final ShapeView background = new ShapeView(Color.rgb(13, 17, 35));
	public final TextLabel title;
	public final BitmapToggle closeButton = new BitmapToggle();
	public final TextLabel subtitleText;
	public final TextLabel footerText;

	public StartScreen(Activity context){
		super(context,150,0);
		title = new TextLabel(getActivityCreate().getString(R.string.welcomeAtoZ).toUpperCase(),Typeface.create("sans-serif",Typeface.BOLD),Color.WHITE,Paint.Align.LEFT);
		subtitleText = new TextLabel(getActivityCreate().getString(R.string.subMessageAtoZ).toUpperCase(),Typeface.create("sans-serif-condensed",Typeface.NORMAL),Color.WHITE,Paint.Align.CENTER);
		footerText = new TextLabel(getActivityCreate().getString(R.string.bottomMessageAtoZ).toUpperCase(),Typeface.create("sans-serif-condensed",Typeface.NORMAL),Color.WHITE,Paint.Align.CENTER);
		addEvent(background);
		addEvent(title);
		addEvent(closeButton);
		addEvent(subtitleText);
		addEvent(footerText);
	}

	@Override
	public final void onEmptySize(){
		Activity context = getActivityCreate();
		float x,y,w,h,cx,cy,s;
		ShapeView panel = background;
		s = ScreenMetrics.scale;
		// At scale 2 on a 2400 by 1080 screen, the anchor is (480, 540) and the panel is 1280 by
		// 640; the title lands at (-20, 300) and the close mark at (1040, 300).
		w = 640 * s;
		h = 320 * s; 
		cx = ScreenMetrics.width * 0.2f;
		cy = ScreenMetrics.height * 0.5f;
		panel.setBounds(cx, cy, w, h);
		panel.setCornerRadius(20 * ScreenMetrics.scale);
		panel.setStroke(6 * ScreenMetrics.scale, Color.rgb(0,228,255), null);

		s = ScreenMetrics.scale;
		w = 100 * s;
		h = 40 * s; 
		cx = ScreenMetrics.width * 0.2f;
		cy = ScreenMetrics.height * 0.5f;
		x = cx - 250 * s;
		y = cy - 120 * s;
		title.setBounds(x,y,w,h);

		Bitmap bm = D_2.o(context,R.drawable.t_mark);
		bm = D_2.u(bm,1,1,false);
		BitmapToggle bt = closeButton;
		bt.setImage(bm);
		s = ScreenMetrics.scale;
		// The close mark uses its bitmap's own size, unscaled, while its offsets scale.
		w = bm.getWidth();
		h = bm.getHeight();
		cx = ScreenMetrics.width * 0.2f;
		cy = ScreenMetrics.height * 0.5f;
		x = cx + 280 * s;
		y = cy - 120 * s;
		bt.setBounds(x,y,w,h);

		s = ScreenMetrics.scale;
		w = 640 * s;
		h = 24 * s; 
		cx = ScreenMetrics.width * 0.2f;
		cy = ScreenMetrics.height * 0.5f;
		x = cx - 0 * s;
		y = cy - 0 * s;
		subtitleText.setBounds(x,y,w,h);

		s = ScreenMetrics.scale;
		w = 640 * s;
		h = 24 * s; 
		cx = ScreenMetrics.width * 0.2f;
		cy = ScreenMetrics.height * 0.5f;
		x = cx - 0 * s;
		// The footer sits 40 scaled units below the subtitle, which uses the anchor itself.
		y = cy + 40 * s;
		footerText.setBounds(x,y,w,h);
	}

	public BitmapToggle getButtonClose(){return closeButton;}
}

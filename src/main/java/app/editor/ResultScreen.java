/*
 * Lays out the result panel, with every position and size a density multiple offset from the
 * screen centre or its right edge, so the layout scales with display density. Near the right edge
 * sit the background, a two-column button grid and an image column, while the labels and the
 * thumbnail sit right of centre. layoutViews dereferences every view field, so each must be
 * assigned before it runs; the getters only expose them.
 */
package app.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.internal.play_billing.D_2;

import app.drawing.BitmapToggle;
import app.drawing.BitmapView;
import app.drawing.ImageSprite;
import app.drawing.ShapeView;
import app.drawing.TextLabel;
import metrics.ScreenMetrics;
import app.particles.RingParticleGroup;
import render.Element;
import render.PanelScreen;

public final class ResultScreen extends PanelScreen {

	public ShapeView background;
	public TextLabel labelTitle;
	public TextLabel labelSubtitle;
	public TextLabel labelHint;
	
	public BitmapView thumbsPuzzle;
	
	public BitmapToggle buttonLeaderboards;
	public BitmapToggle buttonAchievements;
	public BitmapToggle buttonAccount;
	public TextLabel labelAccount;
	public BitmapToggle buttonClose;
	public BitmapToggle buttonExit;
	public BitmapToggle buttonShare;
	public BitmapToggle buttonRegame;

	public ImageSprite managerImage;
	
	public RingParticleGroup particlesFireworks;
	
	@Override
	public final void layoutViews() {
		Activity activity = this.getActivityCreate();
		float density = ScreenMetrics.density;
		float width = ScreenMetrics.width;
		float height = ScreenMetrics.height;
		
		Bitmap bitmap;
		
		// Read as a centre point, x = width - 100dp with a width of 200dp puts this full-height
		// panel flush against the right edge. The fireworks bounds below, centred at half width
		// and half height with full size, follow the same reading.
		background.setRect(width - 100*density, 0.5f * height, 200*density, height);
		background.setCornerRadius(20*density);
		// This is the same cyan as the settings panel stroke, but with alpha 100 of 255, so it is
		// partly transparent.
		background.setStroke(6*density, Color.argb(100, 0, 228, 255), null);
		
		Element content;
		content = thumbsPuzzle;
		content.setPosition(0.5f * width + 500*density, 0.5f * height + 180*density);
		
		// All four labels share x and width. Their centres step down from -140dp to 0dp around
		// mid-height, with heights of 40, 30, 30 and 18dp.
		labelTitle.setBounds(0.5f * width + 180*density, 0.5f * height - 140*density, 480*density, 40*density);
		labelSubtitle.setBounds(0.5f * width + 180*density, 0.5f * height - 80*density, 480*density, 30*density);
		labelHint.setBounds(0.5f * width + 180*density, 0.5f * height - 40*density, 480*density, 30*density);
		labelAccount.setBounds(0.5f * width + 180*density, 0.5f * height + 0*density, 480*density, 18*density);
		
		// Each button takes its rect size from its loaded bitmap, so changing a drawable resizes
		// the button; the bitmap variable is reused for every button.
		bitmap = D_2.u(D_2.o(activity, 2131165264), 1, 1, true);
		buttonAccount.setBitmaps(bitmap, null, true);
		buttonAccount.setRect(width - 100*density, height - 245*density, bitmap.getWidth(), bitmap.getHeight());
		// The overlay band is set relative to the button: 20% of the bitmap height, placed 45% of
		// the height above the middle. For example, an 80px bitmap gives an offset of -36px and a
		// height of 16px.
		buttonAccount.overlay.setRect(0, -bitmap.getHeight()*0.45f, bitmap.getWidth(), bitmap.getHeight() * 0.2f);

		bitmap = D_2.u(D_2.o(activity, 2131165351), 1, 1, true);
		buttonLeaderboards.setBitmaps(bitmap, null, true);
		// The columns at width-145dp and width-55dp sit 45dp either side of the panel's centre
		// line; the rows are at height-250, -150 and -50dp.
		buttonLeaderboards.setRect(width - 145*density, height - 250*density, bitmap.getWidth(), bitmap.getHeight());
		buttonLeaderboards.overlay.setRect(0, -bitmap.getHeight()*0.45f, bitmap.getWidth(), bitmap.getHeight() * 0.2f);

		bitmap = D_2.u(D_2.o(activity, 2131165265), 1, 1, true);
		buttonAchievements.setBitmaps(bitmap, null, true);
		buttonAchievements.setRect(width - 55*density, height - 250*density, bitmap.getWidth(), bitmap.getHeight());
		buttonAchievements.overlay.setRect(0, -bitmap.getHeight()*0.45f, bitmap.getWidth(), bitmap.getHeight() * 0.2f);

		bitmap = D_2.u(D_2.o(activity, 2131165340), 1, 1, true);
		buttonShare.setBitmaps(bitmap, null, true);
		buttonShare.setRect(width - 145*density, height - 150*density, bitmap.getWidth(), bitmap.getHeight());
		buttonShare.overlay.setRect(0, -bitmap.getHeight()*0.45f, bitmap.getWidth(), bitmap.getHeight() * 0.2f);

		bitmap = D_2.u(D_2.o(activity, 2131165449), 1, 1, true);
		buttonRegame.setBitmaps(bitmap, null, true);
		buttonRegame.setRect(width - 55*density, height - 150*density, bitmap.getWidth(), bitmap.getHeight());
		buttonRegame.overlay.setRect(0, -bitmap.getHeight()*0.45f, bitmap.getWidth(), bitmap.getHeight() * 0.2f);

		bitmap = D_2.u(D_2.o(activity, 2131165462), 1, 1, true);
		buttonClose.setBitmaps(bitmap, null, true);
		buttonClose.setRect(width - 145*density, height - 50*density, bitmap.getWidth(), bitmap.getHeight());
		buttonClose.overlay.setRect(0, -bitmap.getHeight()*0.45f, bitmap.getWidth(), bitmap.getHeight() * 0.2f);
		
		bitmap = D_2.u(D_2.o(activity, 2131165481), 1, 1, true);
		buttonExit.setBitmaps(bitmap, null, true);
		buttonExit.setRect(width - 55*density, height - 50*density, bitmap.getWidth(), bitmap.getHeight());
		buttonExit.overlay.setRect(0, -bitmap.getHeight()*0.45f, bitmap.getWidth(), bitmap.getHeight() * 0.2f);
		
		// The fireworks cover the whole screen.
		particlesFireworks.setBounds(width * 0.5f, height * 0.5f, width, height);
		
		ImageSprite image;
		image = managerImage;
		image.setBounds(width - 100*density, height * 0.32f, 200*density, height * 0.64f);
		// The bounds and the grid are set before relayout() so that the relayout uses them.
		image.setGridDimensions(1, 5);
		image.relayout();
	}
	
	public RingParticleGroup getParticlesFireworks() {
		return particlesFireworks;
	}
	public BitmapView getThumbsPuzzle() {
		return thumbsPuzzle;
	}
	public BitmapToggle getButtonLeaderboards() {
		return buttonLeaderboards;
	}
	public BitmapToggle getButtonAchievements() {
		return buttonAchievements;
	}
	public BitmapToggle getButtonAccount() {
		return buttonAccount;
	}
	public TextLabel getLabelAccount() {
		return labelAccount;
	}
	public BitmapToggle getButtonClose() {
		return buttonClose;
	}
	public BitmapToggle getButtonExit() {
		return buttonExit;
	}
	public BitmapToggle getButtonShare() {
		return buttonShare;
	}
	public BitmapToggle getButtonRegame() {
		return buttonRegame;
	}
	public ImageSprite getManagerImage() {
		return managerImage;
	}
	
	public ResultScreen(Activity activity, int type, int id) {
		super(activity, type, id);
	}
}

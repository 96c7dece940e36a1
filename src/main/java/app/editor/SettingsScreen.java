/*
 * Lays out the settings panel from ScreenMetrics, scaling every offset by density around the
 * screen centre. The background, caption and close button are placed directly. The melody and
 * sound toggles get a shadow from createShadow(bitmap, 100) and a size, but no position in this
 * method. Two grids, a 7x1 button row and a 9x2 backdrop, are bounded and then relaid out. Every
 * view field must be assigned before layoutViews runs.
 */
package app.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.internal.play_billing.D_2;

import app.drawing.BitmapToggle;
import app.drawing.ImageSprite;
import app.drawing.ItemScrollView;
import app.drawing.ShapeView;
import app.drawing.TextLabel;
import imaging.BitmapUtils;
import metrics.ScreenMetrics;
import render.PanelScreen;

public final class SettingsScreen extends PanelScreen {

	public ShapeView background;
	public TextLabel labelCaption;
	
	public BitmapToggle buttonClose;
	public BitmapToggle buttonMelody;
	public BitmapToggle buttonSound;
	
	public ItemScrollView managerButton;
	
	public ImageSprite managerBack;

	@Override
	public final void layoutViews() {
		Activity activity = this.getActivityCreate();
		float density = ScreenMetrics.density;
		float width = ScreenMetrics.width;
		float height = ScreenMetrics.height;
		
		Bitmap bitmap;
		Bitmap bitmapShadow;
		
		// Read as a centre, this is moved 80dp down; with a height of 480dp the panel spans -160dp
		// to +320dp around mid-height, enclosing the caption and close button at -120dp and the
		// backdrop grid at +200dp.
		background.setRect(0.5f * width, 0.5f * height + 80*density, 960*density, 480*density);
		background.setCornerRadius(20*density);
		background.setStroke(6*density, Color.rgb(0, 228, 255), null);
		
		labelCaption.setBounds(0.5f * width - 420*density, 0.5f * height - 120*density, 100*density, 40*density);
		
		bitmap = D_2.u(D_2.o(activity, 2131165462), 1, 1, true);
		buttonClose.setBitmaps(bitmap, null, true);
		// The close button mirrors the caption, sitting 420dp right of centre where the caption
		// sits 420dp left.
		buttonClose.setRect(0.5f * width + 420*density, 0.5f * height - 120*density, bitmap.getWidth(), bitmap.getHeight());
		
		bitmap = D_2.u(D_2.o(activity, 2131165483), 1, 1, true);
		bitmapShadow = BitmapUtils.createShadow(bitmap, 100);
		buttonMelody.setBitmaps(bitmap, bitmapShadow, true);
		buttonMelody.setSize(bitmap.getWidth(), bitmap.getHeight());
		// The overlay is twice the bitmap width and 20% of its height, lifted 60% of the height
		// above the middle.
		buttonMelody.overlay.setRect(0, -bitmap.getHeight()*0.6f, bitmap.getWidth() * 2, bitmap.getHeight() * 0.2f);

		bitmap = D_2.u(D_2.o(activity, 2131165505), 1, 1, true);
		bitmapShadow = BitmapUtils.createShadow(bitmap, 100);
		buttonSound.setBitmaps(bitmap, bitmapShadow, true);
		buttonSound.setSize(bitmap.getWidth(), bitmap.getHeight());
		buttonSound.overlay.setRect(0, -bitmap.getHeight()*0.6f, bitmap.getWidth() * 2, bitmap.getHeight() * 0.2f);
		
		managerButton.setBounds(0.5f * width, 0.5f * height - 0*density, 940*density, 180*density);
		managerButton.setGridDimensions(7, 1);
		// Both grids share a 940x180dp area and are relaid out only after their bounds and grid
		// are set; the button row uses relayoutItems() and the backdrop uses relayout().
		managerButton.relayoutItems();
		
		managerBack.setBounds(0.5f * width, 0.5f * height + 200*density, 940*density, 180*density);
		managerBack.setGridDimensions(9, 2);
		managerBack.relayout();
	}
	
	public TextLabel getLabelCaption() {
		return labelCaption;
	}
	public BitmapToggle getButtonMelody() {
		return buttonMelody;
	}
	public BitmapToggle getButtonSound() {
		return buttonSound;
	}
	public BitmapToggle getButtonClose() {
		return buttonClose;
	}
	public ItemScrollView getManagerButton() {
		return managerButton;
	}
	public ImageSprite getManagerBack() {
		return managerBack;
	}
	
	public SettingsScreen(Activity activity, int type, int id) {
		super(activity, type, id);
	}
}

/*
 * Builds the save-selection scene: a stretched background, decorative highlight images, a title
 * label, a back button, and three ManagerObject containers for tags, save previews and page
 * numbers. All of them are placed as fractions of ScenaParametr.P.WT and P.HT. The activity
 * fetches the managers and the back button through the getters and attaches its listeners to them.
 * Each part is registered with attachCommun in the order listed at the end of the constructor.
 */
package org.alrebex.puzzle.screen.select.save;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.alrebex.base.components.BackImage;
import org.alrebex.base.components.BmpButton;
import org.alrebex.base.components.Label;
import org.alrebex.base.components.ManagerObject;
import org.alrebex.base.components.Orientation;
import org.alrebex.base.scena.Scena;
import org.alrebex.base.scena.ScenaParametr;
import org.alrebex.puzzle.R;
import org.alrebex.puzzle.serializ.PuzzleSave;

public class ViewSelectSave extends Scena {
	private ManagerObject<PuzzleSave> managerImage;
	private ManagerObject<String> managerTag;
	private ManagerObject<Integer> managerPage;

	/**
	 * bmp1 serves as scratch in the constructor; field initialisation has already set it to the
	 * background bitmap before the constructor body runs.
	 */
	private Bitmap bmp1 = ScenaParametr.decodeResource(R.drawable.up_fon_pink);
	private BackImage backImage = new BackImage(bmp1); 
	private BackImage blikUp;
	private BackImage blikDown;
	private BackImage blikBack;
	private BmpButton buttonBack;
	private Label label;

	public BmpButton getButtonBack() {
		return buttonBack;
	}

	public ManagerObject<String> getManagerTag() {
		return managerTag;
	}

	public ManagerObject<Integer> getManagerPage() {
		return managerPage;
	}

	public ManagerObject<PuzzleSave> getManagerImage() {
		return managerImage;
	}

	public ViewSelectSave(Activity activity) {
		super(activity);

		// The background is centred on the screen and stretched to the full width and height.
		backImage.setParam(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.5f, bmp1.getWidth(), bmp1.getHeight());
		backImage.createScaleBitmap(ScenaParametr.P.WT, ScenaParametr.P.HT, BackImage.ScaleType.Stretch);

		bmp1 = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_blik_pink));
		// The highlight is stretched to screen width; blikUp and blikDown share this bitmap, and
		// blikDown is turned 180 degrees near the bottom edge.
		bmp1 = ScenaParametr.createBitmap(bmp1, ScenaParametr.P.WT, bmp1.getHeight(), ScenaParametr.ModifyType.Stretch);
		blikUp = new BackImage(bmp1);
		blikUp.setParam(ScenaParametr.P.WT * 0.65f, 0 + ScenaParametr.P.SD * 50f, bmp1.getWidth(), bmp1.getHeight());

		blikDown = new BackImage(bmp1);
		blikDown.setParam(ScenaParametr.P.WT * 0.4f, ScenaParametr.P.HT + ScenaParametr.P.SD * 50f, bmp1.getWidth(), bmp1.getHeight());
		blikDown.setRotate(180);

		// A colour of -1 is the int value of Color.WHITE.
		label = new Label(getActivityCreate().getString(R.string.game_continue).toUpperCase(), Typeface.createFromAsset(getActivityCreate().getAssets(), "fonts/tahomabd.ttf"), -1, Paint.Align.LEFT, ScenaParametr.P.WT * 0.1f, ScenaParametr.P.HT * 0.15f, ScenaParametr.P.HT * 0.05f, 1f);

		bmp1 = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_blik_pink));
		// A mirrored copy sits on the left, behind the back button.
		bmp1 = ScenaParametr.createBitmap(bmp1, bmp1.getWidth(), bmp1.getHeight(), ScenaParametr.ModifyType.MirrorX);
		blikBack = new BackImage(bmp1);
		blikBack.setParam(bmp1.getWidth() * 0.3f, ScenaParametr.P.HT * 0.4f, bmp1.getWidth(), bmp1.getHeight());

		bmp1 = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_back));
		buttonBack = new BmpButton(bmp1, null);
		buttonBack.setParam(bmp1.getWidth() * 0.5f, ScenaParametr.P.HT * 0.45f, bmp1.getWidth(), bmp1.getHeight());

		managerTag = new ManagerObject<String>(Orientation.Vertical);
		managerTag.setParam(ScenaParametr.P.WT * 0.1f, ScenaParametr.P.HT * 0.5f, ScenaParametr.P.WT * 0.2f, ScenaParametr.P.HT * 0.8f);
		// Going by the page row, the arguments read as columns then rows: one column of 12 tags.
		managerTag.setCountObject(1, 12);

		managerImage = new ManagerObject<PuzzleSave>(Orientation.Vertical);
		managerImage.setParam(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.55f, ScenaParametr.P.WT * 1f, ScenaParametr.P.SD * 700f);
		// A 2 by 2 grid of preview tiles.
		managerImage.setCountObject(2, 2);

		bmp1 = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_pageoff));
		managerPage = new ManagerObject<Integer>(Orientation.Horizontal);
		// Eight page buttons across, in a strip eight button widths wide, whose centre is half a
		// button height plus 10 SD above the bottom edge.
		managerPage.setParam(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT - ScenaParametr.P.SD * 10f - bmp1.getHeight() * 0.5f, bmp1.getWidth() * 8, bmp1.getHeight());
		managerPage.setCountObject(8, 1);

		attachCommun(backImage);
		attachCommun(blikUp);
		attachCommun(blikDown);
		attachCommun(label);

		attachCommun(managerTag);
		attachCommun(managerImage);
		attachCommun(managerPage);
		attachCommun(blikBack);
		attachCommun(buttonBack);
	}

	@Override
	public boolean performLongClick() {
		return false;
	}

}

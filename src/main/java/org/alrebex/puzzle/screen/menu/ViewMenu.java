/*
 * Builds a menu scene. The constructor decodes each drawable, scales most of them with
 * ScenaParametr.getScaled, wraps each in a BackImage or BmpButton and places it from the screen
 * width WT, the screen height HT and the factor SD. Several pieces take their size or offset from
 * a bitmap built just before them, so the order of the construction steps matters. Finally the
 * constructor hands the pieces to the Scena base through attachCommun, and the getters expose the
 * buttons to other code.
 */
package org.alrebex.puzzle.screen.menu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.alrebex.base.components.BackImage;
import org.alrebex.base.components.BmpButton;
import org.alrebex.base.components.Label;
import org.alrebex.base.scena.Scena;
import org.alrebex.base.scena.ScenaParametr;
import org.alrebex.puzzle.R;

public class ViewMenu extends Scena{

	private BackImage backImage;
	private BackImage unlimitedPuzzle;

	private BmpButton buttonFB;
	private BmpButton buttonVK;
	private BmpButton buttonOK;
	private BmpButton buttonInst;
	private BmpButton buttonPG;
	private BmpButton buttonCont;
	/**
	 * Scratch slot, reassigned for several components in turn; after construction it holds the
	 * last bitmap given to buttonGameOur.
	 */
	private Bitmap bitmapEmpty;
	private BmpButton buttonCont2;
	private BmpButton buttonPixabay;
	private BackImage blikUp;
	private BackImage blikDown;
	private BmpButton buttonPixabay2;
	private BackImage backImageLine;
	private BackImage badgeNewPuzzle;
	private BmpButton buttonLocal;
	private BmpButton buttonLocal2;
	private BmpButton buttonPick;
	private BackImage blikLeft;
	private BackImage blikRight;
	private BmpButton buttonExit;
	private BmpButton buttonGameRate;
	private BmpButton buttonGameOur;
	private BmpButton buttonOptions;

	/**
	 * The constructor assigns every getter's field, so none of these getters returns null once the
	 * object exists.
	 */
	public BmpButton getButtonFB() {
		return buttonFB;
	}
	
	public BmpButton getButtonVK() {
		return buttonVK;
	}
	
	public BmpButton getButtonOK() {
		return buttonOK;
	}
	
	public BmpButton getButtonInst() {
		return buttonInst;
	}
	
	public BmpButton getButtonPG() {
		return buttonPG;
	}
	
	public BmpButton getButtonCont() {
		return buttonCont;
	}
	
	public BmpButton getButtonCont2() {
		return buttonCont2;
	}
	
	public BmpButton getButtonPixabay() {
		return buttonPixabay;
	}

	public BmpButton getButtonPixabay2() {
		return buttonPixabay2;
	}
	
	public BmpButton getButtonLocal() {
		return buttonLocal;
	}
	
	public BmpButton getButtonLocal2() {
		return buttonLocal2;
	}

	public BmpButton getButtonPick() {
		return buttonPick;
	}

	public BmpButton getButtonExit() {
		return buttonExit;
	}
	
	public BmpButton getButtorGameRate(){
		return buttonGameRate;
	}
	
	public BmpButton getButtonGameOur(){
		return buttonGameOur;
	}
	
	public BmpButton getButtonOptions() {
		return buttonOptions;
	}

	/**
	 * The activity is passed to Scena, and its getActivityCreate result supplies the label strings
	 * and font assets below; ScenaParametr.P must already hold valid WT, HT and SD values, because
	 * every position comes from them.
	 */
	public ViewMenu(Activity activity) {
		super(activity);
		
		// bitmap holds the raw decoded resource and bitmapOut holds the scaled copy actually
		// shown; both are reused for each component in turn.
		Bitmap bitmap = null;
	    Bitmap bitmapOut = null;
		
	    // The background skips getScaled and is instead stretched to exactly WT by HT, so it fills
	    // the screen whatever its own aspect ratio.
	    bitmapOut = ScenaParametr.decodeResource(R.drawable.up_fon_blue_1);
		backImage = new BackImage(bitmapOut);
		backImage.setParam(ScenaParametr.P.WT*0.5f, ScenaParametr.P.HT*0.5f, bitmapOut.getWidth(), bitmapOut.getHeight());
		backImage.createScaleBitmap(ScenaParametr.P.WT, ScenaParametr.P.HT, BackImage.ScaleType.Stretch);
		
		bitmap = ScenaParametr.decodeResource(R.drawable.up_logo);
		bitmapOut = ScenaParametr.getScaled(bitmap);
		unlimitedPuzzle = new BackImage(bitmapOut);
		unlimitedPuzzle.setParam(ScenaParametr.P.WT*0.15f, ScenaParametr.P.HT*0.2f, bitmapOut.getWidth(), bitmapOut.getHeight());
		// The logo is tilted by -10, in the same units as the 180 used later to turn blikDown
		// over.
		unlimitedPuzzle.setRotate(-10);
		
		bitmap = ScenaParametr.decodeResource(R.drawable.up_icon_fb);
		bitmapOut = ScenaParametr.getScaled(bitmap);
		buttonFB = new BmpButton(bitmapOut, null);
		buttonFB.setParam(ScenaParametr.P.WT*.95f - ScenaParametr.P.SD*400.0f, ScenaParametr.P.HT*.17f, bitmapOut.getWidth(), bitmapOut.getHeight());
		
		bitmap = ScenaParametr.decodeResource(R.drawable.up_icon_vk);
		bitmapOut = ScenaParametr.getScaled(bitmap);
		buttonVK = new BmpButton(bitmapOut, null);
		buttonVK.setParam(ScenaParametr.P.WT*.95f - ScenaParametr.P.SD*300.0f, ScenaParametr.P.HT*.17f, bitmapOut.getWidth(), bitmapOut.getHeight());

		bitmap = ScenaParametr.decodeResource(R.drawable.up_icon_ok);
		bitmapOut = ScenaParametr.getScaled(bitmap);
		buttonOK = new BmpButton(bitmapOut, null);
		buttonOK.setParam(ScenaParametr.P.WT*.95f - ScenaParametr.P.SD*200.0f, ScenaParametr.P.HT*.17f, bitmapOut.getWidth(), bitmapOut.getHeight());

		bitmap = ScenaParametr.decodeResource(R.drawable.up_icon_inst);
		bitmapOut = ScenaParametr.getScaled(bitmap);
		buttonInst = new BmpButton(bitmapOut, null);
		buttonInst.setParam(ScenaParametr.P.WT*.95f - ScenaParametr.P.SD*100.0f, ScenaParametr.P.HT*.17f, bitmapOut.getWidth(), bitmapOut.getHeight());
		
		bitmap = ScenaParametr.decodeResource(R.drawable.up_button_playgames);
		bitmapOut = ScenaParametr.getScaled(bitmap);
		buttonPG = new BmpButton(bitmapOut, null);
		buttonPG.setParam(ScenaParametr.P.WT*.95f, ScenaParametr.P.HT*.17f, bitmapOut.getWidth(), bitmapOut.getHeight());

		bitmap = ScenaParametr.decodeResource(R.drawable.up_continuegame);
		bitmapOut = ScenaParametr.getScaled(bitmap);
		buttonCont = new BmpButton(bitmapOut, null);
		buttonCont.setParam(ScenaParametr.P.WT*.2f, ScenaParametr.P.HT*.5f, bitmapOut.getWidth(), bitmapOut.getHeight());

		// A blank ARGB_8888 strip, as wide as the continue image and a tenth of its height
		// (integer division, so 155 px high gives 15), carries the caption; it sits 0.6 of the
		// image height below the image's y.
		bitmapEmpty = Bitmap.createBitmap(bitmapOut.getWidth(), bitmapOut.getHeight()/10, Bitmap.Config.ARGB_8888);
		buttonCont2 = new BmpButton(bitmapEmpty, null);
		buttonCont2.setParam(ScenaParametr.P.WT*.2f, ScenaParametr.P.HT*.5f + bitmapOut.getHeight()*.6f, bitmapEmpty.getWidth(), bitmapEmpty.getHeight());
		// The label is centred in the strip and sized at 0.9 of the strip height, so the strip
		// height sets the text size.
		buttonCont2.addLabel(new Label(getActivityCreate().getString(R.string.game_continue).toUpperCase(), Typeface.createFromAsset(getActivityCreate().getAssets(), "fonts/tahoma.ttf"), Color.WHITE, Paint.Align.CENTER, bitmapEmpty.getWidth() * .5f, bitmapEmpty.getHeight() * .5f, bitmapEmpty.getHeight() * .9f, 1f));
		
		bitmap = ScenaParametr.decodeResource(R.drawable.up_newpuzzle);
	    bitmapOut = ScenaParametr.getScaled(bitmap);
	    buttonPixabay = new BmpButton(bitmapOut, null);
		buttonPixabay.setParam(ScenaParametr.P.WT*.5f, ScenaParametr.P.HT*.5f, bitmapOut.getWidth(), bitmapOut.getHeight());
		// the new-puzzle image also positions the highlights, plate and line below
		Bitmap bitmapPuzzle = bitmapOut;
		
		bitmap = ScenaParametr.decodeResource(R.drawable.up_blik_blue);
		bitmapOut = ScenaParametr.getScaled(bitmap);
		blikUp = new BackImage(bitmapOut);
		// The highlight is offset by the same amounts in opposite directions for both copies: up
		// and right here, down and left for blikDown, which also shares this bitmap and is turned
		// by 180.
		blikUp.setParam(ScenaParametr.P.WT*.5f + bitmapPuzzle.getWidth()*.115f, ScenaParametr.P.HT*.5f - bitmapPuzzle.getHeight()*.65f, bitmapOut.getWidth(), bitmapOut.getHeight());
		
		blikDown = new BackImage(bitmapOut);
		blikDown.setParam(ScenaParametr.P.WT*.5f - bitmapPuzzle.getWidth()*.115f, ScenaParametr.P.HT*.5f + bitmapPuzzle.getHeight()*.65f, bitmapOut.getWidth(), bitmapOut.getHeight());
		blikDown.setRotate(180);
		
		bitmap = ScenaParametr.decodeResource(R.drawable.up_newpuzzle_plate);
	    bitmapEmpty = ScenaParametr.getScaled(bitmap);
		buttonPixabay2 = new BmpButton(bitmapEmpty, null);
		buttonPixabay2.setParam(ScenaParametr.P.WT*.5f, ScenaParametr.P.HT*.5f + bitmapPuzzle.getHeight()*.515f, bitmapEmpty.getWidth(), bitmapEmpty.getHeight());
		// Two bold labels split the plate: one at 35% and one at 65% of its height, each sized at
		// 30% of that height, so they stack without overlap.
		buttonPixabay2.addLabel(new Label(getActivityCreate().getString(R.string.game_new).toUpperCase(), Typeface.createFromAsset(getActivityCreate().getAssets(), "fonts/tahomabd.ttf"), Color.rgb(21, 43, 63), Paint.Align.CENTER, bitmapEmpty.getWidth() * .5f, bitmapEmpty.getHeight() * .35f, bitmapEmpty.getHeight() * .3f, 1f));
		buttonPixabay2.addLabel(new Label(getActivityCreate().getString(R.string.puzzle).toUpperCase(), Typeface.createFromAsset(getActivityCreate().getAssets(), "fonts/tahomabd.ttf"), Color.rgb(21, 43, 63), Paint.Align.CENTER, bitmapEmpty.getWidth() * .5f, bitmapEmpty.getHeight() * .65f, bitmapEmpty.getHeight() * .3f, 1f));
		
		bitmap = ScenaParametr.decodeResource(R.drawable.up_line);
		bitmapEmpty = ScenaParametr.getScaled(bitmap);
		backImageLine = new BackImage(bitmapEmpty);
		backImageLine.setParam(ScenaParametr.P.WT*.5f, ScenaParametr.P.HT*.5f + bitmapPuzzle.getHeight()*.515f, bitmapEmpty.getWidth(), bitmapEmpty.getHeight());
		// Only the width is changed, to 80% of the screen, while the line keeps its own height.
		backImageLine.createScaleBitmap(ScenaParametr.P.WT*.8f, backImageLine.getHeight(), BackImage.ScaleType.Stretch);
		
		bitmap = ScenaParametr.decodeResource(R.drawable.up_newpuzzle_badge);
		bitmapOut = ScenaParametr.getScaled(bitmap);
		badgeNewPuzzle = new BackImage(bitmapOut);
		// Unlike the neighbouring items, the badge offset is fixed in SD units, 110 right and 220
		// up, not taken from the new-puzzle image size.
		badgeNewPuzzle.setParam(ScenaParametr.P.WT*.5f + ScenaParametr.P.SD*110.0f, ScenaParametr.P.HT*.5f - ScenaParametr.P.SD*220.0f, bitmapOut.getWidth(), bitmapOut.getHeight());
		
		bitmap = ScenaParametr.decodeResource(R.drawable.up_searchphoto);
		bitmapOut = ScenaParametr.getScaled(bitmap);
		buttonLocal = new BmpButton(bitmapOut, null);
		buttonLocal.setParam(ScenaParametr.P.WT*.8f, ScenaParametr.P.HT*.5f, bitmapOut.getWidth(), bitmapOut.getHeight());

		// The gallery caption strip follows the same rule as the continue strip: image width, a
		// tenth of image height, 0.6 of the image height below.
		bitmapEmpty = Bitmap.createBitmap(bitmapOut.getWidth(), bitmapOut.getHeight()/10, Bitmap.Config.ARGB_8888);
		buttonLocal2 = new BmpButton(bitmapEmpty, null);
		buttonLocal2.setParam(ScenaParametr.P.WT*.8f, ScenaParametr.P.HT*.5f + bitmapOut.getHeight()*.6f, bitmapEmpty.getWidth(), bitmapEmpty.getHeight());
		buttonLocal2.addLabel(new Label(getActivityCreate().getString(R.string.game_galery).toUpperCase(), Typeface.createFromAsset(getActivityCreate().getAssets(), "fonts/tahoma.ttf"), Color.WHITE, Paint.Align.CENTER, bitmapEmpty.getWidth() * .5f, bitmapEmpty.getHeight() * .5f, bitmapEmpty.getHeight() * .9f, 1f));

		// This copies only the size of the gallery strip, not its content; placed 0.8 of the image
		// height down, it sits 0.2 of that height below the gallery caption, and its text is sized
		// at 0.7 of the strip height, not 0.9.
		bitmapEmpty = Bitmap.createBitmap(bitmapEmpty.getWidth(), bitmapEmpty.getHeight(), Bitmap.Config.ARGB_8888);
		buttonPick = new BmpButton(bitmapEmpty, null);
		buttonPick.setParam(ScenaParametr.P.WT*.8f, ScenaParametr.P.HT*.5f + bitmapOut.getHeight()*.8f, bitmapEmpty.getWidth(), bitmapEmpty.getHeight());
		buttonPick.addLabel(new Label(getActivityCreate().getString(R.string.game_pick).toUpperCase(), Typeface.createFromAsset(getActivityCreate().getAssets(), "fonts/tahoma.ttf"), Color.WHITE, Paint.Align.CENTER, bitmapEmpty.getWidth() * .5f, bitmapEmpty.getHeight() * .5f, bitmapEmpty.getHeight() * .7f, 1f));
		
		bitmap = ScenaParametr.decodeResource(R.drawable.up_blik_blue);
		bitmapOut = ScenaParametr.getScaled(bitmap);
		blikLeft = new BackImage(bitmapOut);
		// Each corner highlight decodes its own bitmap; the left one is inset by a quarter of its
		// width from x 0 and a quarter of its height up from HT.
		blikLeft.setParam(bitmapOut.getWidth()*.25f, ScenaParametr.P.HT - bitmapOut.getHeight()*.25f, bitmapOut.getWidth(), bitmapOut.getHeight());

		bitmap = ScenaParametr.decodeResource(R.drawable.up_blik_blue);
		bitmapOut = ScenaParametr.getScaled(bitmap);
		blikRight = new BackImage(bitmapOut);
		blikRight.setParam(ScenaParametr.P.WT - bitmapOut.getWidth()*.25f, ScenaParametr.P.HT - bitmapOut.getHeight()*.25f, bitmapOut.getWidth(), bitmapOut.getHeight());
		// MirrorX at the image's own size flips it horizontally without rescaling, so the right
		// corner mirrors the left one.
		blikRight.createScaleBitmap(bitmapOut.getWidth(), bitmapOut.getHeight(), BackImage.ScaleType.MirrorX);

		bitmap = ScenaParametr.decodeResource(R.drawable.up_button_logout);
		bitmapOut = ScenaParametr.getScaled(bitmap);
		buttonExit = new BmpButton(bitmapOut, null);
		// The bottom margin reuses the horizontal inset WT*0.05, so every item in the bottom row
		// shares y = HT - WT*0.05; with WT 1080 that is 54 px above the bottom edge.
		buttonExit.setParam(ScenaParametr.P.WT*.05f, ScenaParametr.P.HT - ScenaParametr.P.WT*.05f, bitmapOut.getWidth(), bitmapOut.getHeight());
	
		// The width and height come from WT and buttonExit, so buttonExit must be built first.
		// WT/5 is integer division.
		bitmapEmpty = Bitmap.createBitmap(ScenaParametr.P.WT/5, (int)buttonExit.getHeight(), Bitmap.Config.ARGB_8888);
		// Rate sits at 0.2 and our-games at 0.8 of the width, each on a transparent strip a fifth
		// of the screen wide, with grey text at 30% of the strip height.
		buttonGameRate = new BmpButton(bitmapEmpty, null);
		buttonGameRate.setParam(ScenaParametr.P.WT*.2f, ScenaParametr.P.HT - ScenaParametr.P.WT*.05f, bitmapEmpty.getWidth(), bitmapEmpty.getHeight());
		buttonGameRate.addLabel(new Label(getActivityCreate().getString(R.string.game_rate).toUpperCase(), Typeface.createFromAsset(getActivityCreate().getAssets(), "fonts/tahoma.ttf"), Color.rgb(110, 110, 110), Paint.Align.CENTER, bitmapEmpty.getWidth() * .5f, bitmapEmpty.getHeight() * .5f, bitmapEmpty.getHeight() * .3f, 1f));
	
		bitmapEmpty = Bitmap.createBitmap(ScenaParametr.P.WT/5, (int)buttonExit.getHeight(), Bitmap.Config.ARGB_8888);
		buttonGameOur = new BmpButton(bitmapEmpty, null);
		buttonGameOur.setParam(ScenaParametr.P.WT*.8f, ScenaParametr.P.HT - ScenaParametr.P.WT*.05f, bitmapEmpty.getWidth(), bitmapEmpty.getHeight());
		buttonGameOur.addLabel(new Label(getActivityCreate().getString(R.string.game_our).toUpperCase(), Typeface.createFromAsset(getActivityCreate().getAssets(), "fonts/tahoma.ttf"), Color.rgb(110, 110, 110), Paint.Align.CENTER, bitmapEmpty.getWidth() * .5f, bitmapEmpty.getHeight() * .5f, bitmapEmpty.getHeight() * .3f, 1f));
		
		bitmap = ScenaParametr.decodeResource(R.drawable.up_button_options);
		bitmapOut = ScenaParametr.getScaled(bitmap);
		buttonOptions = new BmpButton(bitmapOut, null);
		// The options button mirrors buttonExit on the right side at WT*0.95 on the same bottom
		// row.
		buttonOptions.setParam(ScenaParametr.P.WT*.95f, ScenaParametr.P.HT - ScenaParametr.P.WT*.05f, bitmapOut.getWidth(), bitmapOut.getHeight());
		
		// attachCommun registers each component with the Scena base in this sequence; a component
		// left out here is built but never handed to the scene.
		attachCommun(backImage);
		attachCommun(unlimitedPuzzle);
		attachCommun(buttonFB);
		attachCommun(buttonVK);
		attachCommun(buttonOK);
		attachCommun(buttonInst);
		attachCommun(buttonCont);
		attachCommun(buttonCont2);
		attachCommun(blikUp);
		attachCommun(blikDown);
		attachCommun(buttonPixabay);
		attachCommun(backImageLine);
		attachCommun(buttonPixabay2);
		attachCommun(badgeNewPuzzle);		
		attachCommun(buttonLocal);
		attachCommun(buttonLocal2);
		attachCommun(buttonPick);
		attachCommun(blikLeft);
		attachCommun(blikRight);
		attachCommun(buttonExit);
		attachCommun(buttonGameRate);
		attachCommun(buttonGameOur);
		attachCommun(buttonOptions);
	}
}

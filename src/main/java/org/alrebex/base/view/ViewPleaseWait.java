/*
 * Full-screen loading scene with a black backdrop, an optional animated sprite at the centre, an
 * optional caption at three quarters of the height, and two hidden progress bars that callers
 * reach through the getters. Both constructors build the same layout: one takes resource ids, the
 * other a ready bitmap sheet with its row and column counts. The sprite's animation is switched
 * with window attachment.
 */
package org.alrebex.base.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import org.alrebex.base._2dspace._2DObjectGraphic;
import org.alrebex.base._2dspace._2DPoint;
import org.alrebex.base._2dspace._2DSprite;
import org.alrebex.base.components.Back;
import org.alrebex.base.components.Label;
import org.alrebex.base.components.ProgressBar;
import org.alrebex.base.media.Fonts;
import org.alrebex.base.scena.Scena;
import org.alrebex.base.scena.ScenaParametr;

public class ViewPleaseWait extends Scena {
	protected Back back = new Back(Color.BLACK);
	protected _2DObjectGraphic objSprite;
	protected Label label;
	protected ProgressBar progress;
	protected ProgressBar progressTotal;

	public ProgressBar getProgress() {
		return progress;
	}

	public ProgressBar getProgressTotal() {
		return progressTotal;
	}

	public ViewPleaseWait(final Activity activity) {
		// Ids of 0 fail both > 0 checks, so this gives only the backdrop and progress bars.
		this(activity, 0, 0);
	}

	public ViewPleaseWait(final Activity activity, int resIdText, int resIdSprite) {
		super(activity);

		// Centre at half width and height with full width and height, so the backdrop covers the
		// whole scene.
		back.setParam(
			ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.5f,
			ScenaParametr.P.WT, ScenaParametr.P.HT);
	
		//-- последовательность бит-апов
		if(resIdSprite > 0) {
			// Frame box is 20 scaled by SD in each direction, centred on the scene.
			objSprite = new _2DObjectGraphic(null, 
				new _2DPoint(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.5f),
				20 * ScenaParametr.P.SD, 20 * ScenaParametr.P.SD, 1.0f);
			objSprite.addSprite("Sprite", new _2DSprite(ScenaParametr.decodeResource(resIdSprite), false, 16, 20, objSprite));
			objSprite.setSprite("Sprite").setFrameMoment(0);

			objSprite.setPerspective(false);
		}
		
		if(resIdText > 0) {
			label = new Label(
				activity.getString(resIdText),
				Fonts.FontCaption, Color.LTGRAY, Paint.Align.CENTER, ScenaParametr.P.WT * 0.5f,
				0.75f * ScenaParametr.P.HT,
				24 * ScenaParametr.P.SP / ScenaParametr.P.SD);
			label.setConturParam(true, Color.rgb(100, 0, 150), (int)(4 * ScenaParametr.P.SP / ScenaParametr.P.SD));
		}
		
		progress = new ProgressBar();
		// Centred horizontally at a quarter of the height, half the scene wide and 4 SP tall;
		// progressTotal uses the same size at 0.2 of the height.
		progress.setParam(
				ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.25f,
				ScenaParametr.P.WT * 0.5f, 4 * ScenaParametr.P.SP);
		progress.setColor(Color.rgb(100, 0, 150));
		// Hidden at start; callers show it through getProgress.
		progress.setVisible(false);
		
		progressTotal = new ProgressBar();
		progressTotal.setParam(
				ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.2f,
				ScenaParametr.P.WT * 0.5f, 4 * ScenaParametr.P.SP);
		progressTotal.setColor(Color.rgb(100, 0, 150));
		progressTotal.setVisible(false);
		
		attachCommun(back);
		
		// Attached only when created, since objSprite and label stay null otherwise.
		if(resIdSprite > 0)
			attachCommun(objSprite);
	
		if(resIdText > 0)
			attachCommun(label);

		attachCommun(progress);
		 
		attachCommun(progressTotal);
	}
	
	public ViewPleaseWait(final Activity activity, 
	                      final String txt, final Bitmap bmp, int rows, int columns) {
		super(activity);

		back.setParam(
			ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.5f,
			ScenaParametr.P.WT, ScenaParametr.P.HT);

		//-- последовательность бит-апов
		if(bmp != null) {
			// Frame size is the sheet divided by the grid: a 400x200 bitmap with 2 rows and 4
			// columns gives 100x100 frames. Rows and columns must be non-zero, or the integer
			// division throws ArithmeticException.
			objSprite = new _2DObjectGraphic(null, 
					new _2DPoint(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.5f),
					bmp.getWidth()/columns, bmp.getHeight()/rows, 1.0f);
			objSprite.addSprite("Sprite", new _2DSprite(bmp, rows, columns, 20, objSprite));
			objSprite.setSprite("Sprite").setFrameMoment(0);

			objSprite.setPerspective(false);
		}

		// txt must be non-null; an empty string leaves label null and unattached.
		if(!txt.isEmpty()) {
			label = new Label(
					txt,
					Fonts.FontCaption, Color.LTGRAY, Paint.Align.CENTER, ScenaParametr.P.WT * 0.5f,
					ScenaParametr.P.HT * 0.75f,
					24 * ScenaParametr.P.SP / ScenaParametr.P.SD);
			label.setConturParam(true, Color.rgb(100, 0, 150), (int)(4 * ScenaParametr.P.SP / ScenaParametr.P.SD));
		}
		
		progress = new ProgressBar();
		progress.setParam(
				ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.25f,
				ScenaParametr.P.WT * 0.5f, 4 * ScenaParametr.P.SP);
		progress.setColor(Color.rgb(100, 0, 150));
		progress.setVisible(false);
		
		progressTotal = new ProgressBar();
		progressTotal.setParam(
				ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.2f,
				ScenaParametr.P.WT * 0.5f, 4 * ScenaParametr.P.SP);
		progressTotal.setColor(Color.rgb(100, 0, 150));
		progressTotal.setVisible(false);
		
		attachCommun(back);
		
		if(bmp != null)
			attachCommun(objSprite);

		if(!txt.isEmpty())
			attachCommun(label);

		attachCommun(progress);
		 
		attachCommun(progressTotal);
	}

	@Override
	protected void onAttachedToWindow() {
   	 	// objSprite is null when no sprite id or bitmap was given, hence the check before play.
   	 	if(objSprite != null)
   	 		objSprite.getSpriteCurent().play(1);
   	 	
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		if(objSprite != null)
			objSprite.getSpriteCurent().play(0);
		
		super.onDetachedFromWindow();
	}
	
	@Override
	public void onRecycle(boolean recycle) {
	}
}

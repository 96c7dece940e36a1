/*
 * Shows progress by moving an image marker along the bar instead of drawing a filled bar, and
 * onDraw draws only that image. The marker stays on the bar's centre line, and its x moves from
 * the inner left edge by the inner width times percent.
 */
package org.alrebex.base.components;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

public class ProgressBarBmp extends ProgressBar {
	BackImage point;
	
	public ProgressBarBmp(BackImage bmp) {
		super();
		point = bmp;
		visible = true;
	}
	
    public void setParam(float x, float y, float w, float h) {
		super.setParam( x, y, w, h );  
		point.setPosition( this.x - width * 0.5f + widthS, this.y );
	}
	    
    
	public void setProgress( float p ) {
		percent = p > 100 ? 100 : p;
		float w = (float)((width - widthS * 2) / 100f * percent);
		// Uses parent coordinates because onDraw does not translate the canvas. Unlike the parent,
		// this does not update the label or set the redraw flag.
		point.setPosition( x - width * 0.5f + widthS + w, y );
	}

	@SuppressLint("WrongCall")
	public void onDraw(Canvas canvas) {
		point.onDraw(canvas);
	}
	
}

/*
 * Draws a centered row of Count dots. Each is a dark blurred disc with a smaller white center
 * whose opacity depends on min and the dot's index. Touches are ignored, and setLimits only stores
 * the values the next onDraw reads.
 */
package org.alrebex.base.components;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import org.alrebex.base.scena.ScenaParametr;

public class Dots extends ComponentLimits {

	private Orientation orientation;
	public int Count;
	
	
	public Dots(Orientation or, int Count) {
		orientation = or;
		this.Count=Count;
		
		PBack.setColor(Color.BLACK);
		PBack.setStyle(Paint.Style.FILL_AND_STROKE);
		PBack.setStrokeWidth(1 * ScenaParametr.P.SP);
		PBack.setMaskFilter(new BlurMaskFilter(1 * ScenaParametr.P.SP, BlurMaskFilter.Blur.NORMAL));
		
		PContur.setColor(Color.WHITE);
		PContur.setStyle(Paint.Style.FILL_AND_STROKE);
		PContur.setStrokeWidth( 1*  ScenaParametr.P.SP);
		PContur.setMaskFilter(new BlurMaskFilter(1*  ScenaParametr.P.SP, BlurMaskFilter.Blur.NORMAL));
		
	}	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	
	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(x, y);
		canvas.scale(scale, scale);
		
		for(int i =0;i<Count;i++){
			// Centers the row: with Count 3, the dots fall at -20, 0 and 20 times SP.
			canvas.drawCircle(-((Count-1.f)/2.f-i)*20 * ScenaParametr.P.SP, 0, 4 * ScenaParametr.P.SP, PBack);
			// The center is opaque where min/SP + i*WT/SP is zero and fades linearly away from
			// that. A sum of ±100 gives alpha 155, and ±255 or more hides the center.
			int alpha=255-Math.abs((int)(min/ ScenaParametr.P.SP +i*ScenaParametr.P.WT/ ScenaParametr.P.SP));
			if(alpha<=0)alpha=0;
			
			PContur.setAlpha(alpha);
			canvas.drawCircle(-((Count-1.f)/2.f-i)*20 * ScenaParametr.P.SP, 0,2*ScenaParametr.P.SP, PContur);
		}
		canvas.restore();
	}
	

	@Override
	public void onUpdate(float delta) {

	}
	
	@Override
	public void onRecycle(boolean refresh) {
		
	}

	
	@Override
	public void setLimits(float min, float max) {
		this.max=max;
		this.min=min;
	}
}

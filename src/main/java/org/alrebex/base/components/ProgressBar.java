/*
 * Shows a percentage as an outlined rounded frame, a filled bar inside it and a centred label
 * below that reads the prefix, the value and a percent sign. setProgress clamps the value at 100,
 * resizes the filled rectangle, rewrites the label and flags a redraw. setParam rebuilds both
 * rectangles for the new size. updatePath adds the label's path to the caller's path, and nothing
 * is drawn while the bar is invisible.
 */
package org.alrebex.base.components;

import android.annotation.SuppressLint;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import org.alrebex.base.scena.ScenaComponent;

public class ProgressBar extends ScenaComponent {
	private Paint PBack = new Paint();
	private Paint PContur = new Paint();
	protected float percent = 0;
	private Label label;
	private String prefix = "";
	protected int widthS = 0;
	/**
	 * Built from width and height as they are at construction, so setParam is needed to size it
	 * properly.
	 */
	private RectF rectFull = new RectF( -width * 0.5f, -height * 0.5f, width * 0.5f, height * 0.5f);
	/**
	 * Starts with zero width at the left edge, inset by the stroke width widthS.
	 */
	private RectF rectProgress = new RectF( -width * 0.5f + widthS, -height * 0.45f, -width * 0.5f + widthS, height * 0.45f);
	
	
	public Label getLabel() {
		return label;
	}
	public void setWidthStroke( int w ) {
		// Takes effect only at the next setParam or setProgress, which rebuild the progress
		// rectangle.
		widthS = w;
	}
	
	public ProgressBar( int c ) {
		PContur.setColor( Color.WHITE );
		PContur.setStyle( Paint.Style.STROKE );
		PContur.setStrokeWidth(1f );
		PContur.setMaskFilter(new BlurMaskFilter(1f, BlurMaskFilter.Blur.NORMAL));
		
		PBack.setColor( c );
		PBack.setStyle( Paint.Style.FILL_AND_STROKE);
		PBack.setStrokeWidth( 1 );
		PBack.setMaskFilter(new BlurMaskFilter(1f, BlurMaskFilter.Blur.NORMAL));
		
		// The label sits 12 units below the bar's bottom edge, relative to the bar centre because
		// onDraw translates first.
		label = new Label( "0.0 %", null, Color.LTGRAY, Paint.Align.CENTER, 0, height * 0.5f + 12, 12 );
	}

	public ProgressBar() {
		this( Color.GREEN );
	}

	
	
    public void setParam(float x, float y, float w, float h) {
		super.setParam( x, y, w, h );  
		label.setPosition( 0, height * 0.5f + 12 );
		rectFull = new RectF( -width * 0.5f, -height * 0.5f, width * 0.5f, height * 0.5f);
		rectProgress = new RectF( -width * 0.5f + widthS, -height * 0.45f, -width * 0.5f + widthS, height * 0.45f);
	}
	    
    
	public void setProgress( float p ) {
		// Only the upper end is clamped; values below zero pass through unchanged.
		percent = p > 100 ? 100 : p;
		// The fill width is the inner width scaled by percent. With width 200, widthS 5 and
		// percent 50, it is (200 - 10) / 100 * 50 = 95.
		float w = (float)((width - widthS * 2) / 100f * percent);
		rectProgress.set( -width * 0.5f + widthS, -height * 0.45f, -width * 0.5f + widthS + w,  height * 0.45f );
		label.setText( String.format( "%s %.1f", prefix, percent ) + " %" );
		setUpdated( true );
	}
    
    public void setLabelPrifix(String str) {
    	prefix = str;
    	label.setText( String.format( "%s %.1f", prefix, percent ) + " %" );
    }
    
    public void setColor ( int color ) {
    	PBack.setColor( color );
    }
    
    
	@Override
	public synchronized boolean updatePath( Path path ) {
		boolean res = super.updatePath( path );

		Path p = new Path();
		Matrix t = new Matrix();
		t.setRotate(rotate);
		// setScale and setTranslate each replace the whole matrix, so only the translation by x
		// and y applies to the label path.
		t.setScale(scale, scale);
		t.setTranslate(x, y);
		
		if ( label.updatePath( p ) )
			path.addPath( p, t );
			
		return res;
	}

	@SuppressLint("WrongCall")
	public void onDraw(Canvas canvas) {
		if ( !visible )
			return;		
		canvas.save();
			canvas.translate(x, y);	
			canvas.drawRoundRect( rectFull, 2, 2, PContur );			
			canvas.drawRoundRect( rectProgress, 2, 2, PBack );
			label.onDraw(canvas);
		canvas.restore();
	}
	
}

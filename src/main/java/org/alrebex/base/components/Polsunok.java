/*
 * Draws a rounded track with a white rounded thumb, horizontal or vertical, whose position and
 * length come from the inherited min and max limits. setLimits stores the range and marks the
 * component for redraw. setAlpha stops and joins any fade thread still running, then starts a new
 * one that ramps the thumb paint's alpha toward 255 or 127, so consecutive calls do not overlap
 * fades. The touch, update and recycle hooks do nothing.
 */
package org.alrebex.base.components;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

public class Polsunok extends ComponentLimits {
	
	// Fades the thumb's alpha between 127 and 255 on a separate thread
	class AnimAlpha extends Thread {
		/**
		 * TimePrev is taken when the thread object is built, so the first step's interval also
		 * covers thread start-up.
		 */
		long TimePrev = System.currentTimeMillis();
		long TimeNew;
		float TimeInterval = 0;
		volatile boolean On;
		float Velocity;

		public AnimAlpha( float v ) {
			super();
			setName("Polsunok");
			On = true;
			Velocity = v;
			// The thread starts itself in the constructor, so there is no separate start call.
			start();
		}
		@Override
		public void run() {
			super.run();
			if ( Velocity > 0 )
				Show();
			else
				Hide();				
		}
		/**
		 * Clears On and waits for run to finish; both loops check On on each pass, so the wait is
		 * about one sleep long.
		 */
		public void Stoped() {
			On = false;
			try {
				join();
			} catch (InterruptedException e) {
			}
		}
		private void Show() {
			while ( On && Alpha < 255 ) {
				TimeNew = System.currentTimeMillis();
				TimeInterval = (float) (TimeNew - TimePrev) / 1000;
				
				// Alpha moves by Velocity per second. At 300, a 10 ms step adds about 3, so a full
				// fade from 127 to 255 takes roughly 0.43 s.
				Alpha += Velocity * TimeInterval; 
				Alpha = (Alpha < 255) ? Alpha : 255;
				
				// Only the thumb paint fades; the track paint keeps its alpha of 127.
				PContur.setAlpha((int) Alpha );
				TimePrev = TimeNew;
				try {
					sleep( 10 );
				} catch (InterruptedException e) {
				}
			}
			
		}
		private void Hide() {
			
			while ( On && Alpha > 127 ) {
				TimeNew = System.currentTimeMillis();
				TimeInterval = (float) (TimeNew - TimePrev) / 1000;
				
				Alpha += Velocity * TimeInterval; 
				Alpha = (Alpha > 127) ? Alpha : 127;
				
				PContur.setAlpha((int) Alpha );
				TimePrev = TimeNew;
				try {
					sleep( 20 );
				} catch (InterruptedException e) {
				}
			}
		}
	}
	
	
	private Orientation orientation;
	private AnimAlpha AA = null;
	/**
	 * Shared with the animation thread without locking; it starts at the lower bound of the fade.
	 */
	private float Alpha = 127;
	
	public Polsunok( Orientation o ) { 
		super();
		orientation = o;
		PBack.setColor( Color.BLACK );
		PBack.setStyle( Paint.Style.FILL_AND_STROKE);
		PBack.setStrokeWidth( 1 );
		PBack.setAntiAlias( true );
		PBack.setAlpha( 127 );
		
		PContur.setColor( Color.WHITE );
		PContur.setStyle( Paint.Style.FILL_AND_STROKE );
		PContur.setStrokeWidth( 1 );
		PContur.setAntiAlias( true );
		PContur.setAlpha( 127 );

	}
	
	
	
	public void onRecycle(boolean force) {

	}
	public void onUpdate(float deltatime) {
		
	}
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}  
	
	@Override
	public void setLimits( float min, float max ){
		this.max = max;
		this.min = min;
		setUpdated( true );
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(x, y);	
		canvas.scale( scale, scale );
		float sv;
		switch ( orientation ) {
			case Horizontal:
				// sv is range units per pixel. The thumb starts -min/sv along the track and its
				// length is the track length divided by sv. For example, width 100, min 0 and max
				// 200 give sv 2, so the thumb covers half the track.
				sv = (max - min)/width;
				canvas.drawRoundRect( new RectF(-offsetHScale + 1,-offsetVScale,offsetHScale - 1,offsetVScale), 
						offsetVScale, offsetVScale,
						PBack 
						);
				canvas.drawRoundRect( new RectF( -min/sv + -offsetHScale + 1,-offsetVScale,-min/sv + -offsetHScale + (offsetHScale - -offsetHScale)/sv - 1,offsetVScale), 
						offsetVScale, offsetVScale,
						PContur 
						);
				break;
			case Vertical:
				sv = (max - min)/height;
				canvas.drawRoundRect( new RectF(-offsetHScale,-offsetVScale + 1, offsetHScale, offsetVScale - 1),
						offsetHScale, offsetHScale, 
						PBack 
						);
				// Same layout as the horizontal case, but along y using height; the corner radius
				// comes from the half-width.
				canvas.drawRoundRect( new RectF(-offsetHScale,  -min/sv + -offsetVScale + 1, offsetHScale,  -min/sv + -offsetVScale + (offsetVScale - -offsetVScale)/sv - 1 ),
						offsetHScale, offsetHScale, 
						PContur 
						);
				break;
		}
		canvas.restore();
	}
	
	public void setAlpha( boolean b ) {
		if (AA != null) 
			AA.Stoped();

		// true gives a negative velocity and fades toward 127; false fades toward 255.
		if (b)
			AA = new AnimAlpha( -300 );	
		else 
			AA = new AnimAlpha( 300 );		
	}




	
}

/*
 * Implements a horizontal slider: a knob button moves along either a background image or a stroked
 * rounded track, in integer steps from min to max. setParam lays out the track and knob from
 * offsetHScale and widthScale. setCurrentPos moves the knob and recolors the track. onTouchEvent
 * converts touches to component-local x and sets the step on down, or on move while pressed. The
 * listener hears only when the step actually changes. updatePath merges the children's paths into
 * the caller's path, transformed by this component's rotation, scale and position.
 */
package org.alrebex.base.components;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.alrebex.base.media.Audio;
import org.alrebex.base.scena.ScenaComponent;

public class BmpSeekBar extends ScenaComponent {

	private Paint paint=new Paint();
	private RectF rect=new RectF();
	private BmpButton bmpButton;
	private BackImage backImage;
	
	boolean pressed = false;//клавиша нажата
	
	private int min=0; 
	private int max=10; 
	/**
	 * Stored as an offset from min, in 0..max-min. With min 5 and max 15, setCurrent(8) stores 3
	 * and getCurrent returns 8.
	 */
	private int current=0;
	
	private OnSeekBarChangeListener onSeekBarChangeListener;
	public BmpSeekBar(int min,int max,Bitmap bmpBtn){
		
		this.min=min;
		this.max=max;
		
		bmpButton=new BmpButton(bmpBtn,null);
		
		paint.setColor(Color.YELLOW);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAlpha(160);
		paint.setStrokeWidth(2);
		paint.setMaskFilter(new BlurMaskFilter(2, BlurMaskFilter.Blur.INNER));
	
	}
	
	/**
	 * Leaves the paint unstyled, because onDraw draws backImage instead of the track whenever
	 * backImage is set.
	 */
	public BmpSeekBar(int min,int max,Bitmap bmpBtn,Bitmap bmpBack){
		
		this.min=min;
		this.max=max;
		
		bmpButton=new BmpButton(bmpBtn,null);
		backImage=new BackImage(bmpBack);
	
	}
	
	
	public interface OnSeekBarChangeListener{
		public void onSeekBarValueChange(int value);
	}
	
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener){
		this.onSeekBarChangeListener=onSeekBarChangeListener;	
	}
	
	public int getCurrent(){
		return current+min;
	}
	
	public void setCurrent(int value){
		setCurrentPos(value-min);
	}
	
	protected void setCurrentPos(int value){
		current=value;
		// Integer division gives the green step. With max 10, b is -23, so value 5 gives green 140
		// and the track shifts from yellow toward red. Once max+1 exceeds 255, b is 0.
		int b=-255/(max+1);
		paint.setColor(Color.rgb(255, 255+b*value, 0));
		// Each step moves the knob by widthScale/(max-min) from the left end at -offsetHScale.
		bmpButton.setX(-offsetHScale+widthScale/(max-min)*value);
	}
	
	@Override
	public void setParam(float x, float y, float width, float height) {
		super.setParam(x, y, width, height);
		// The track is 6 units tall, centered on the origin, because onDraw translates to x,y
		// first.
		rect.set(-offsetHScale,-3,offsetHScale,3);
		bmpButton.setParam(-offsetHScale+widthScale/(max-min)*current,0,height,height);	
		if(backImage!=null)backImage.setParam(0,0,this.width,backImage.getBitmap().getHeight());
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(x, y);
		canvas.scale(scale, scale);
		
		if(backImage!=null)
			backImage.onDraw(canvas);
		else
			canvas.drawRoundRect(rect, 3, 3, paint);
		
		bmpButton.onDraw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
			
		// Offsetting a copy leaves the caller's event untouched, and the copy is recycled before
		// returning.
		MotionEvent NewEvent = MotionEvent.obtain(event);
		NewEvent.offsetLocation(-this.x, -this.y);
		float x = NewEvent.getX();
		NewEvent.getY();
	
		int old=0;
		int rel=0;
		
		switch (NewEvent.getAction())
		{
			case MotionEvent.ACTION_DOWN:

				if(isCapture(NewEvent)){
					pressed=true;
				}
				
				if(pressed){
					
					Audio.getInstance().playSound("click");
					
					old=current; 
					// Maps local x to a step. With width 200, min 0, max 10 and offsetHScale 100,
					// x=30 gives 130/20 = 6.
					rel=(int) ((x+offsetHScale)/(width/(max-min)));
					setCurrentPos(rel);

					if(old!=current && onSeekBarChangeListener!=null)
						onSeekBarChangeListener.onSeekBarValueChange(getCurrent());
					
				}
				
			break;
			
			case MotionEvent.ACTION_UP:
				
				pressed=false;
				
			break;	
			
			case MotionEvent.ACTION_MOVE:
				
				if(pressed){

					old=current; 
					rel=(int) ((x+offsetHScale)/(width/(max-min)));

					// Steps outside 0..max-min are ignored, so dragging past an end leaves the
					// knob on its last in-range step.
					if(rel>=0 && rel<=(max-min)){
						
						setCurrentPos(rel);

						if(old!=current && onSeekBarChangeListener!=null)
						onSeekBarChangeListener.onSeekBarValueChange(getCurrent());				

					}
					
				} 
			
			break;
		}
		NewEvent.recycle();
		// Always reports the event as not consumed.
		return false;
	}

	@Override
	public void onUpdate(float delta) {
	}

	@Override
	public void onRecycle(boolean refresh) {
		
	}

	@Override
	public synchronized boolean updatePath(Path path) {
		// When the base class reports a change, the child paths are not collected.
		if(super.updatePath(path)) return true;
		Path p=new Path();
		Matrix mMatrix = new Matrix();
		// The transform is built as rotate, then scale, then translate, matching the order onDraw
		// uses to place children in scene coordinates.
		mMatrix.setRotate(rotate);
		mMatrix.postScale(scale, scale);
		mMatrix.postTranslate(x, y);
		
		// Both paths are always collected, so a change in one does not hide the other.
		boolean changed=(backImage!=null && backImage.updatePath(p))|bmpButton.updatePath(p);
		if(changed)path.addPath(p, mMatrix);

		return changed;
	}

	
}

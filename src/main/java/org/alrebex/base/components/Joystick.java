/*
 * Implements an on-screen joystick: a ring with a knob whose offset from the center follows move
 * events inside the ring. On release, setZero starts a SetZero thread that pulls the knob back
 * toward the center at 100 units per second. A move inside the ring or a new release first stops
 * the running thread and waits for it. getKX and getKY report the offset as a fraction of half the
 * size.
 */
package org.alrebex.base.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import org.alrebex.base.scena.ScenaComponent;

public class Joystick extends ScenaComponent{

	private SetZero SZ=null;
	/**
	 * Volatile because the touch handler and the SetZero thread both write these, and onDraw reads
	 * them.
	 */
	private volatile float posX;
	private volatile float posY;
	protected OnPositionChangeListener listener=null;
	private Paint pContur=new Paint();
	private Paint pJoystic=new Paint();
	
	public interface OnPositionChangeListener{
		public void OnPositionChange(float posX,float posY);
	}
	
	public Joystick(OnPositionChangeListener listener){
		this.listener=listener;
	}
	
	@Override
	public void setParam(float x, float y, float width,float height) {
		super.setParam(x, y, width, height);
		posX=0;
		posY=0;
		
		
		pContur.setColor(Color.WHITE);
		pContur.setStyle(Paint.Style.STROKE);
		pContur.setStrokeWidth(height*0.1f);
		pContur.setAlpha(100);
		pContur.setAntiAlias(true);
		
		pJoystic.setColor(Color.WHITE);
		pJoystic.setStyle(Paint.Style.FILL);
		pJoystic.setStrokeWidth(height*0.2f);
		pJoystic.setAlpha(100);
		pJoystic.setAntiAlias(true);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(x, y);
		canvas.drawCircle(0, 0, height*0.5f, pContur);
		canvas.drawCircle(posX, posY, height*0.3f, pJoystic);
		canvas.restore();
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
				
			// Compares event coordinates directly with the center, so both must be in the same
			// space. Moves outside a radius of height/2 leave the knob where it was.
			float distance=(float) Math.sqrt(Math.pow(this.x-x, 2)+Math.pow(this.y-y, 2));
			if(height*0.5f>=distance){
				// Stopping the return thread keeps it from pulling the knob against the drag.
				// Stoped blocks until that thread exits.
				if(SZ!=null)SZ.Stoped();
				posX=-(this.x-x);
				posY=-(this.y-y);
			}

		break;
			
		case MotionEvent.ACTION_UP:
			setZero();	
		break;
		
		}
		
		return true;
	}
	
	/**
	 * Divides by half the width, while getKY divides by half the height. With width 100, posX 25
	 * gives 0.5.
	 */
	public float getKX(){
		return (posX/(width*0.5f));
	}

	public float getKY(){
		return (posY/(height*0.5f));
	}
	
	
	public void setOnPositionChangeListener(OnPositionChangeListener listener){
		this.listener=listener;
	}
	
	public void setZero(){
		if(SZ!=null)SZ.Stoped();
		SZ=new SetZero(100);
	}
	
	
	@Override
	public void onUpdate(float delta) {
	}
	
	@Override
	public void onRecycle(boolean refresh) {
		
	}

	class SetZero extends Thread {

		float Velocity;
		volatile boolean On=false;
	
		long TimeNew;
		/**
		 * Set at construction, so the first step measures time from when the thread was created.
		 */
		long TimePrev = System.currentTimeMillis();
		float TimeInterval =0;
		public SetZero(float velocity) {

			this.setName("Joystick");
			
			On = true;
			
			Velocity=velocity;
			
			start();
			
		}

		@Override
		public void run() {
			super.run();

			
			if(Velocity>0) Move();

			
		}
		
		public void Stoped(){
			On = false;
			
        	try {
				join();
			} catch (InterruptedException e) {}	
		}
			
		private void Move() {
			
			// Ends when Stoped clears On, or through the return below once both axes reach zero.
			while (On) {
				
				if(posX!=0||posY!=0) {
			
					TimeNew = System.currentTimeMillis();		
					TimeInterval = (TimeNew - TimePrev) / 1000f;
					
					// Each axis moves toward zero by Velocity times the seconds elapsed. At 100/s,
					// a 10 ms step moves 1 unit. Within 1 unit, the axis snaps to 0.
					if(Math.abs(posX)>1) {
						if(posX>0) posX -= Velocity * TimeInterval; else posX += Velocity * TimeInterval;
					}else posX=0;

					if(Math.abs(posY)>1) {
						if(posY>0) posY -= Velocity * TimeInterval; else posY += Velocity * TimeInterval;
					}else posY=0;
					
					TimePrev = TimeNew;
					
				}else return;	
			
				try {
					sleep(10);
				} catch (InterruptedException e) {}
				
			}
			
		}
	}

}

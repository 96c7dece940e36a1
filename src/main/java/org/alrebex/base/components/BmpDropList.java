/*
 * Turns a bitmap button into a toggle that slides a rounded backing panel and its child buttons
 * upward out of the button, and slides them back on the next tap. AddButton fixes the travel range
 * MuarMin..MuarMax from the children's sizes. An AnimDrop thread moves MuarCur between those
 * bounds and repositions every child as it goes. onDraw sizes the panel from MuarCur and draws
 * only the children above the button's center. Touches reach the children only while Drop is true,
 * and a release inside the button that no child handled starts an animation in the other
 * direction.
 */
package org.alrebex.base.components;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.alrebex.base.scena.ScenaParametr;

public class BmpDropList extends BmpButton {



	/**
	 * Starts itself from its constructor after calling setPlay(true) on the list. It moves MuarCur
	 * to MuarMax or MuarMin, then calls setPlay(false) while holding the list's lock.
	 */
	class AnimDrop extends Thread {

		/**
		 * Speed in units per second, scaled by SD. With SD 1, a 20 ms step moves about 4 units.
		 */
		float Velocity=200*ScenaParametr.P.SD;
		boolean On=false;
		boolean dropping;
		BmpDropList dropList;
	
		public AnimDrop(boolean drop, BmpDropList dl) {

			dl.setPlay(true); 
			this.setName((drop?"Show":"Hide")+" droplist button");
			
			On = true;
			
			dropping=drop;
			dropList = dl;
			
			start();
			
		}

		@Override
		public void run() {
			super.run();
			
			if(dropping) Drop(); else UnDrop();
			
			synchronized(dropList){
				dropList.setPlay(false);
			}
			
		}
			
		private void Drop() {
			
			long TimeNew = 0;
			long TimePrev = System.currentTimeMillis();
			float TimeInterval =0;

			while (MuarCur<MuarMax) {

				TimeNew = System.currentTimeMillis();		
				TimeInterval = (TimeNew - TimePrev) / 1000f;
				
				// The step grows with the real time elapsed, so the speed holds even if sleep runs
				// long. The clamp below makes the last step land exactly on MuarMax, which ends
				// the loop.
				float margin = Velocity * TimeInterval;
				
				if(MuarCur+margin<=MuarMax) {
					MuarCur += margin;
				}else{
					MuarCur = MuarMax;
				}

				for(int j=0;j<Buttons.size();j++){
					// Child j sits MuarCur-MuarMin above its resting place, and its resting place
					// is j*MuarWidh below the center. Collapsed children are therefore at or below
					// y, which onDraw skips.
					Buttons.get(j).setPosition(x, y-(MuarCur-MuarMin)+ j*MuarWidh);
				}
				
				TimePrev = TimeNew;
				
				try {
					sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			
			// Drop flips only after the motion ends, so children get touches only once the list is
			// fully open, and still get them while it closes.
			Drop=true;
			
		}	
		
		private void UnDrop() {
			
			long TimeNew = 0;
			long TimePrev = System.currentTimeMillis();
			float TimeInterval =0;

			while (MuarCur>MuarMin) {

				TimeNew = System.currentTimeMillis();		
				TimeInterval = (TimeNew - TimePrev) / 1000f;
				
				float margin = Velocity * TimeInterval;
				
				if(MuarCur-margin>=MuarMin) {
					MuarCur -= margin;
				}else{
					MuarCur = MuarMin;
				}

				for(int j=0;j<Buttons.size();j++){
					Buttons.get(j).setPosition(x, y-(MuarCur-MuarMin)+ j*MuarWidh);
				}
				
				TimePrev = TimeNew;
				
				try {
					sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			
			Drop=false;
			
		}
	
	}
	
	
	boolean Drop=false;
	private List<BmpButton> Buttons=new ArrayList<>();
	/**
	 * The paint is static, so every instance shares it and each constructor sets it up again.
	 */
	private static Paint Paint=new Paint();
	
	private float MuarMax;
	private float MuarMin;
	private float MuarCur;
	private float MuarWidh;

	public BmpDropList(Bitmap BOn, Bitmap BOff, int x, int y, boolean BPow, BmpButtonClickListener onClickListener) {
		super(BOn, BOff, x, y, BPow, onClickListener);
		Paint.setColor(Color.DKGRAY);
		Paint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
		Paint.setStrokeWidth(1);
		Paint.setAntiAlias(true);
		Paint.setAlpha(150);
	}
	
	/**
	 * Each child is placed at this button's center. MuarMin is the last child's scaled height, and
	 * MuarMax adds all the children's heights to half of (own height + MuarMin). For example,
	 * three 40-high children on a 60-high button with SD 1 give MuarMin 40 and MuarMax 120+50=170.
	 */
	public void AddButton(BmpButton BUT){
		
		BUT.setParam(this.x, this.y, BUT.BOn.getWidth(), BUT.BOn.getHeight());
		Buttons.add(BUT);
		
		MuarCur = BUT.getHeight()*ScenaParametr.P.SD;
		MuarMin = BUT.getHeight()*ScenaParametr.P.SD;
		MuarMax = BUT.getHeight()*ScenaParametr.P.SD*Buttons.size()+(super.height*ScenaParametr.P.SD+MuarMin)/2;

		MuarWidh = BUT.getWidth()*ScenaParametr.P.SD;
		
	}
	
	@Override
	@SuppressLint({ "WrongCall", "DrawAllocation" })
	public void onDraw(android.graphics.Canvas canvas) {
		
		// The panel runs from y+MuarMin/2 up to y-MuarCur+MuarMin/2, so its height equals MuarCur.
		// A corner radius of half the width rounds its ends.
		RectF Rect = new RectF(x-MuarWidh*0.5f, y-MuarCur+MuarMin*0.5f, x+MuarWidh*0.5f, y+MuarMin*0.5f);
		canvas.drawRoundRect(Rect,MuarWidh*0.5f,MuarWidh*0.5f, Paint);
		
		for(BmpButton BUT:Buttons){
			if(BUT.getY()<y){
				BUT.onDraw(canvas);
			}
		}
				
		
		
		super.onDraw(canvas);
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		float x = event.getX();
		float y = event.getY();
	
		// Becomes true if any child reports that it handled the event.
		boolean bDrawen=false;
		
		if(Drop){
			for(BmpButton BUT:Buttons){
				boolean res =BUT.onTouchEvent(event);
				bDrawen |=res;
			}
		}
		
			switch(event.getAction()){
				case MotionEvent.ACTION_UP:		
					if(!bDrawen){
						// Local x and y hide the fields, so the button's center is read through
						// this.
						if (x>this.x-width/2 && x<this.x+width/2 && y>this.y-height/2 && y< this.y+height/2 ){
							// The direction comes from Drop, which reflects the last animation
							// that finished.
							new AnimDrop(!Drop, this);
						}
					}
			}
		
		return super.onTouchEvent(event);
	}
}

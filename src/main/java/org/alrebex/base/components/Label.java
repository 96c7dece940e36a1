/*
 * Draws a string at the component position, scaled by scale, with an optional outline drawn
 * beneath the fill. The height passed to setParam or setSize becomes the text size, and the stored
 * height is replaced with a value measured from the font. The setters mark the component updated,
 * and onRecycle drops the text and both paints.
 */
package org.alrebex.base.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.alrebex.base.scena.ScenaComponent;

public class Label extends ScenaComponent {

	private Paint paintText = new Paint();
	private Paint paintContur = new Paint();
	private boolean conturDraw;
	private String text = "";
	
	
	public Label(String Text, Typeface typeface, int color, Paint.Align Align) {
		this.text = Text;
		paintText.setColor(color);
		paintText.setTypeface(typeface);
		paintText.setStyle(Paint.Style.FILL);
		paintText.setTextAlign(Align);
		// Here height is the inherited field's current value. The longer constructors then call
		// setParam to set the real size.
		paintText.setTextSize(height);
		paintText.setAntiAlias(true);
	}	
	
	public Label(String Text, Typeface typeface, int color, Paint.Align Align, float x, float y, float height) {
		this(Text,typeface,color,Align);
		setParam(x,y,0,height);	
	}	
	
	public Label(String Text, Typeface typeface, int color, Paint.Align Align, float x, float y, float height, float scale) {
		this(Text,typeface,color,Align);
		setParam(x,y,0,height);
		this.scale=scale;
	}	
	
	
	public void setTextHeight(float height){
		paintText.setTextSize(height);
	}
	
	@Override
	public void setSize(float width, float height) {
		paintText.setTextSize(height);
		// Stores -ascent-descent as the height. An ascent of -30 and a descent of 8 give 22.
		super.setSize(width, -paintText.ascent()-paintText.descent());
	}
	
	@Override
	public void setParam(float x, float y, float width, float height) {
		super.setParam(x,y,width,height);
		// The overriding setSize runs last, so the height argument becomes the text size and the
		// stored height is the measured one.
		setSize(width, height);
	}
	
	
	/**
	 * The outline copies the typeface, alignment and size the text paint has now. After
	 * setTextHeight, call this again or the outline keeps its old size.
	 */
	public void setConturParam(boolean DrawContur, int conturColor,int ConturSize){

		this.conturDraw=DrawContur;
		paintContur.setColor(conturColor);
		paintContur.setTypeface(paintText.getTypeface());
		paintContur.setStyle(Paint.Style.STROKE);
		paintContur.setStrokeWidth(ConturSize);
		paintContur.setTextAlign(paintText.getTextAlign());
		paintContur.setTextSize(paintText.getTextSize());
		paintContur.setAntiAlias(true);
		
		setUpdated(true);
	}
	

	public void setAlpha(int alpha){
		paintText.setAlpha(alpha);
		paintContur.setAlpha(alpha);
		setUpdated(true);
	}
	
	public void setText(String text){
		this.text=text;
		setUpdated(true);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if(!this.visible) return;
		canvas.save();
		canvas.translate(x, y);
		canvas.scale(scale, scale);
		// The outline goes first so the fill covers its inner edge. offsetV comes from the base
		// class.
		if(conturDraw) canvas.drawText(text, 0, offsetV, paintContur);
		canvas.drawText(text, 0, offsetV, paintText);
		canvas.restore();
	}

	@Override
	public void onRecycle(boolean refresh) {
		text=null;	
		paintText=null;
		paintContur=null;
	}
}

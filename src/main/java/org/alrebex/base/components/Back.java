package org.alrebex.base.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Shader;
import android.view.MotionEvent;

import org.alrebex.base.scena.ScenaComponent;

/**
 * Draws a filled rectangle centred on (x, y), reaching offsetH sideways and offsetV up and down,
 * with an optional border.
 */
public class Back extends ScenaComponent{

	protected Paint paintBorder = new Paint(); 
	protected Paint paint = new Paint(); 
	
	/** 
	 * Фон со сглаживанием
	 */
	public Back(){ 		
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL_AND_STROKE);
		// Stroke width 0 with FILL_AND_STROKE gives the fill plus a one-pixel hairline edge.
		paint.setStrokeWidth(0);
	}
	
	/** 
	 * @param color Цвет фона
	 */
	public Back(int color){	
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setStrokeWidth(0);
		paint.setColor(color);	
	}
	
	/**
	 * Фон с изображением
	 * @param shader
	 */
	public Back(Shader shader){		
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setStrokeWidth(0);
		paint.setShader(shader);		
	}
	
	/**
	 * Цвет фона
	 * @param color
	 */
	public void setColor(int color){	
		paint.setColor(color);
	}
	
	/**
	 * Скругление углов, 0 - без скругления
	 * @param corner
	 */
	public void setCorner(float corner){
		// Any non-zero radius, negative included, installs a CornerPathEffect. Only exactly 0
		// removes it.
		if(corner!=0)
			paint.setPathEffect(new CornerPathEffect(corner));
		else
			paint.setPathEffect(null);
	}
	
	/**
	 * Фон с изображением
	 * @param shader
	 */
	public void setShader(Shader shader){		
		paint.setShader(shader);		
	}
	 
	/**
	 * Прозрачность фона
	 * @param transparent
	 */
	public void setAlpha(int transparent){		
		paint.setAlpha(transparent);
	}
	
	/**
	 * Устанавливает рамку и цвет рамки вокруг фона  
	 * @param border Ширина рамки в пикселях
	 * @param color Цвет рамки
	 */
	public void setBorder(float border, int color){
		//Если установили не равно нулю, то
		if(border>0){
			paintBorder.setStyle(Style.STROKE); //Устанавливаю стиль отрисовки в полый 
			paintBorder.setStrokeWidth(border); //Устанавливаю ширину рамки в пикселях
			paintBorder.setColor(color);
		}else{
			//Сбрасываю установки
			paintBorder.setStyle(Style.FILL);
			// onDraw checks the border stroke width for 0 to skip the border, so this reset is
			// what turns the border off.
			paintBorder.setStrokeWidth(0);
			paintBorder.setColor(Color.TRANSPARENT);
		}
	}

	@Override
	public void onUpdate(float timeDif) {
		
	}

	@Override
	public void onDraw(Canvas canvas) {
		if(!visible)
			return;
		
		// save/restore keeps translate and scale from carrying over to whatever is drawn next.
		canvas.save();
		canvas.translate(x, y);
		canvas.scale(scale, scale);
			
		//Отрисовываю фон
		canvas.drawRect(-offsetH, -offsetV, offsetH, offsetV, paint);
			
		//Если установили штрихование обводки! Иначе не рисуем рамку, она не нужна
		if(paintBorder.getStrokeWidth()!=0)
			canvas.drawRect(-offsetH, -offsetV, offsetH, offsetV, paintBorder);

		canvas.restore();
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//Если не доступен для консистенции, значит нет
		if(!enable)
			return false;
		
		// Always returns false. The background never consumes a touch, enabled or not.
		return false;
	}

	@Override
	public void onRecycle(boolean system) {
		paint = null;
	}

}

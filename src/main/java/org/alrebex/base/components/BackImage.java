package org.alrebex.base.components;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import org.alrebex.base.scena.ScenaParametr;

/**
 * Draws a bitmap with its top-left at (-offsetH, -offsetV), clipped to the component's rectangle.
 * An optional border and a tinted overlay go on top.
 */
public class BackImage extends Back{
	
	protected Bitmap bitmap;
	protected Paint paintMuar = null; //Маска для картинки
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	/**
	 * Устанавливает тиснение
	 * @param rad Радиус размытия, 0 - сброс
	 */
	public void setEmboss(float rad){	
		if(rad>0){
			// Light direction (1,1,1), ambient 0.5, specular 1, blur radius rad. The emboss is
			// applied on every draw through paint.
			paint.setMaskFilter(new EmbossMaskFilter(new float[]{1,1,1}, 0.5f, 1, rad));					
		}else
			paint.setMaskFilter(null);
	}
	
	
	/**
	 * Фон с изображением. Заполняет прямоугольник по размеру изображения
	 * @param bitmap
	 */
	public BackImage(Bitmap bitmap){
		paint.setFilterBitmap(true);	
		setBitmap(bitmap);
	}
	
	/**
	 * Устанавливает маску поверх иображения
	 * @param alpha
	 * @param color
	 */
	public void setMuar(int alpha, int color) {
		if(alpha>0){
			paintMuar = new Paint();
			paintMuar.setStyle(Style.FILL_AND_STROKE);
			// The overlay takes paint's stroke width at call time. Later changes to paint are not
			// followed.
			paintMuar.setStrokeWidth(paint.getStrokeWidth());
			paintMuar.setColor(color);
			paintMuar.setAlpha(alpha);
		}else
			paintMuar = null;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if(!visible)
			return;
		
		canvas.save();
		canvas.translate(x, y);		
		canvas.scale(scale, scale);	
		// Rotation is applied before the clip, so bitmap, border and overlay all rotate together
		// about (x, y).
		canvas.rotate(rotate);
		
		//Ограничиваем область отрисовки размером трансформируемого компонента
		canvas.clipRect(-offsetH, -offsetV, offsetH, offsetV); 
			
		//Отрисовываем фон поверх бордюра		
		canvas.drawBitmap(bitmap, -offsetH, -offsetV, paint);	
		
		//Если установили штрихование обводки! Иначе не рисуем рамку, она не нужна
		if(paintBorder.getStrokeWidth()!=0)
			canvas.drawRect(-offsetH, -offsetV, offsetH, offsetV, paintBorder);
		
		// The overlay is drawn last so it tints both the bitmap and the border.
		if(paintMuar!=null)
			canvas.drawRect(-offsetH, -offsetV, offsetH, offsetV, paintMuar);
		
		canvas.restore();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//Если не доступен для консистенции, значит нет
		if(!enable)
			return false;
		//Если клик установлен и был отпущен клик и растояние соответствует 
		if(onClickListener!=null && event.getAction()== MotionEvent.ACTION_UP && isCaptureRelative(event)){
			onClickListener.onClick(event);
			return true;		
		}

		return false;
	}
	
	@Override
	public void onRecycle(boolean system) {
		if(bitmap!=null)
			bitmap.recycle();		
		bitmap = null;
		// The bitmap is recycled here, then Back drops its paint.
		super.onRecycle(system);
	}
		
	
	/**
	 * Изменяет разрешение изображения под размер WeightScale и HeightScale
	 */
	public void createScaleBitmap(){
		// Bakes the scaled size into pixels. The scaled size becomes the plain size and scale
		// returns to 1.
		setBitmap(Bitmap.createScaledBitmap(bitmap, (int)widthScale, (int)heightScale, true));
		setSize((int)widthScale, (int)heightScale);	
		setScale(1);
	}
	/**
	 * Изменяет разрешение изображения под заданный размер в режимах FitCenter, Stretch и MirrorX
	 */
	public void createScaleBitmap(float widthScale, float heightScale, ScaleType type){
		// Example: width 200 and target 400 give scX 2.
		float scX = widthScale/width; //Масштабный коэфициет по горизонтали
		float scY = heightScale/height; //Масштабный коэфициет по вертикали
		
		Bitmap colBitmap; //Варианты обьединения картинок
		Canvas cnvScale; //Канва для рисования
		Paint paintScale; //Кисть отрисовки масштабирования
		Rect rectSrc; //Прямоугольник источник
		RectF rectDest; //Реальный прямоугольник назначения
		Matrix matrix;
		//В зависимости от переданного режима
		switch(type){
		case FitCenter: //Положение в центре
			// The larger factor makes the image cover the whole target, and the overflow is
			// cropped. Example: 200x100 into 400x400 gives scX 2, scY 4, sc 4, so 800x400 is drawn
			// at x -200, cropping 200 px on each side.
			float sc; //Масштабный коэфициет для отрисовки соответственно требованиям по которым выбирается больший коэффецент
			//Выбираю больший коэфициет. Это позволяет не растягивать изображение
			if(scX>scY) 
				sc = scX;
			else
				sc = scY;
									
			//Изменяем размеры исходной картинки пропорционально
			Bitmap bitmapScale = Bitmap.createScaledBitmap(bitmap,  (int)(sc*width), (int)(sc*height), true);				
			 colBitmap = Bitmap.createBitmap((int)widthScale, (int)heightScale, Config.ARGB_8888); //Создаем битмап с итоговыми размерами			
			colBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT); //Правим плотность
			cnvScale = new Canvas(colBitmap);
			//Координаты рисования изображения с центровкой. Если картинка больше экрана, то координаты отрицпательные и выходят за рамки экрана
			cnvScale.drawBitmap(bitmapScale , -bitmapScale.getWidth()*0.5f+widthScale*0.5f, -bitmapScale.getHeight()*0.5f+heightScale*0.5f, null);
			// The intermediate bitmap is needed only for the draw above.
			bitmapScale.recycle(); //Освобождаем память
			setBitmap(colBitmap);
			setSize(widthScale, heightScale);	
			break;
		case Stretch: //В режиме Stretch
			colBitmap = Bitmap.createBitmap((int)widthScale, (int)heightScale, Config.ARGB_8888);
			colBitmap.setDensity(ScenaParametr.P.DENSITY); //Переустанавливаем плотность
			cnvScale = new Canvas(colBitmap);			
			//Кисть отрисовки
			paintScale = new Paint();
			paintScale.setFilterBitmap(true);
			paintScale.setDither(true);
			
			// The source is the component's width x height from the bitmap's top-left. Pixels
			// outside it are not copied.
			rectSrc = new Rect(0,0, (int)width, (int)height);
			rectDest = new RectF(0,0, widthScale, heightScale);
			cnvScale.drawBitmap(bitmap, rectSrc, rectDest, paintScale);
			setBitmap(colBitmap);
			setSize(widthScale, heightScale);	
			break;
		case MirrorX:
			//Трансформируем картинку в матрице типа MirrorX
			matrix = new Matrix(); 
			matrix.preScale(-1, 1);
			// Horizontal flip at the original width x height. widthScale and heightScale affect
			// only setSize here, not the pixels.
			colBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int)width, (int)height, matrix, true);
			colBitmap.setDensity(ScenaParametr.P.DENSITY); //Переустанавливаем плотность
			setBitmap(colBitmap);
			setSize(widthScale, heightScale);
			break;
		}
	}
	/**
	 * Применяет тиснение к изображению
	 */
	public void createEmbossBitmap(float radius){
			
		if(radius>0){							
			
			// Ambient 1 here, against 0.5 in setEmboss. The emboss is baked into a new bitmap and
			// the filter is then cleared, so it is not applied again at draw time. This also
			// clears a filter set by setEmboss.
			paint.setMaskFilter(new EmbossMaskFilter(new float[]{1,1,1}, 1, 1, radius));			
			
			Bitmap colBitmap = Bitmap.createBitmap((int)width, (int)height, Config.ARGB_8888);
			colBitmap.setDensity(ScenaParametr.P.DENSITY); //Переустанавливаем плотность				
			Canvas cnvScale = new Canvas(colBitmap);
				
			//Рисуем картинку которую надо затенить в кэш битмап
			cnvScale.drawBitmap(bitmap, 0, 0, paint);
			setBitmap(colBitmap);
			
			//Сбрасываем маску теней
			paint.setMaskFilter(null);
		}else{
			//Сбрасываем маску теней
			paint.setMaskFilter(null);
		}
			
	}

	
	/**
	 * Тип вида отрисовки изображения
	 * @see FitCenter - Изображение по центру экрана сохраняя исходные пропорции. Если не хватает места в прямоугольник, то выбираются более широкие пропорции и центруются по центру экрана
	 * @see Stretch - Изображение заползняет прямоугольник экрана.
	 * @see MirrorX - Зеркальное отображение по оси У 
	 */
	public enum ScaleType{ FitCenter, Stretch, MirrorX};	

}

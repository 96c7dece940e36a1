package org.alrebex.base.components;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.alrebex.base.scena.ScenaComponent;
import org.alrebex.base.scena.ScenaParametr;

/**
 * BOn is a sprite sheet of RCount rows by CCount columns, and one frame is drawn at a time. When
 * switched, BOff is drawn whole instead.
 */
@SuppressLint("WrongCall") public class BmpButton extends ScenaComponent {
	private ButtonRadioSwitch radioSwitch;
	private Paint paint = null;
	/**
	 * Static: one Paint is shared by all buttons, and every constructor re-applies the same
	 * settings.
	 */
	private static Paint paintContur = new Paint();
	
	
	boolean Play = false;
	float atten = 0;
	boolean Atten = false;
	AnimAttention AA = null;
	AnimPlay AP = null;
	
	//Текущее положение кадра по строкам/столбцам
	private int RCurent = 0, CCurent = 0;
	//Текущее смещение столбца/строки по пикслелям
	private int  FrameX, FrameY;
	//Размеры отдельного кадра
	private int  FrameW, FrameH; 
	//Всего кадров по строкам/столбцам
	private int RCount, CCount;
	
	/**
	 * Прямоугольник верхней картника для исходного размера FrameW и FrameH и общего смещения FrameX и FrameY по пикселям
	 */
	private Rect rectB = new Rect(),rectF = new Rect();
	
	/**
	 * Прямоугольник нижней картинки по размерам RectScale в режиме отпускания кнопки
	 */
	private RectF rectN = new RectF(), rectP = new RectF();	
	
	/**
	 * Сбрасываемый флаг при нажатие на кнопку
	 * True - означает, что кнопка нажата, а при повторном нажатии отжата
	 * False - означает отжатое состояние кнопки			
	 */
	private volatile boolean switched = false;
	
	/**
	 * Флаг состояния кнопки
	 * True - означает, что кнопка была нажата, а при повторном нажатии поднята
	 * False - означает не нажатое состояние кнопки
	 */	
	public volatile boolean pressed = false;
	
	public Bitmap BOn; 
	public Bitmap BOff;
	/**
	 * интерфейс слушателя по нажатию на компонент
	 */
	private BmpButtonClickListener Listener;
	/**
	 * 
	 * @param bm1 - Нажатое состояние
	 * @param bm2 - Отжатое состояние 
	 * @param rc - Кол-во строк картинки
	 * @param cc - Кол-во столбцов картинки
	 * @param swith - Состояние переключателя 
	 * @param listener - Слушатель по нажатию на изображение
	 */
	public BmpButton(Bitmap bm1, Bitmap bm2, int rc, int cc, boolean swith, BmpButtonClickListener listener){
		BOn = bm1;
		BOff = bm2;
				
		RCount = rc;
		CCount = cc;
		
		// Integer division rounds the frame size down. Example: a 250 px sheet with cc 4 gives
		// FrameW 62, and 2 px are never shown. rc or cc of 0 throws ArithmeticException.
		FrameW = bm1.getWidth()/cc; 
		FrameH = bm1.getHeight()/rc; 
	
		rectB.set(0,0, bm1.getWidth(), bm1.getHeight());
		// FrameX and FrameY are still 0 here, so the first frame is the top-left cell.
		rectF.set(FrameX, FrameY, FrameX+FrameW, FrameY+FrameH);
		
		Listener = listener; 			
	
		switched = swith;	
		
		
		paint = new Paint();
		paint.setFilterBitmap(true);//Использование FilterBitmap для фильтрации картинки		
		paintContur.setColor(Color.WHITE);
		paintContur.setStyle(Style.STROKE);
		paintContur.setStrokeWidth(2);
		paintContur.setAntiAlias(true);
		paintContur.setMaskFilter(new BlurMaskFilter(2, Blur.NORMAL));
		
	}
	
	public void setRadioSwitch(ButtonRadioSwitch radioSwitch) {
		this.radioSwitch = radioSwitch;
		this.radioSwitch.getButtons().add(this);
	}
	 
	/**
	 * Устанавливает слушателя по нажатие кнопки
	 * @param listener
	 */
	public void setListener(BmpButtonClickListener listener){
		Listener = listener;
	}
	
	/**
	 * Возвращает состояние переключателя
	 * @return
	 */
	public boolean isSwitched() {
		return switched;
	}
	/**
	 * Устанавливает состояние переключателя
	 * @param value
	 */
	public void setSwitched(boolean value) {
		switched  = value;
		setUpdated(true);
	}
		
	/**
	 * Устанавливает одно изображение для обоих состояний
	 * @param bm
	 */
	public void setBitmap(Bitmap bm){
		// The same bitmap serves both states. Switched draws it whole through rectB; otherwise
		// only the current frame through rectF.
		setBitmap(bm, bm);
	}
	/**
	 * Устанавливает изображение кнопке
	 * @param bm1
	 * @param bm2
	 */
	public void setBitmap(Bitmap bm1, Bitmap bm2){
		BOn = bm1;
		FrameW = bm1.getWidth()/CCount;
		FrameH = bm1.getHeight()/RCount;
		rectB.set(0,0, bm1.getWidth(), bm1.getHeight());
		FrameX = CCurent*FrameW;
		FrameY = RCurent*FrameH;
		rectF.set(FrameX, FrameY, FrameX+FrameW, FrameY+FrameH);
		BOff = bm2;		 
	}	
	
	/**
	 * Создает экмпонент изображения кнопки
	 * @param bm
	 */
	public BmpButton(Bitmap bm, BmpButtonClickListener listener){
		this(bm, null, 1, 1, false, listener);	
	}
	
	/**
	 * Создает экмпонент изображения кнопки
	 * @param onBm - кнопка нажатая 
	 */
	public BmpButton(Bitmap onBm, Bitmap offBm, BmpButtonClickListener listener){
		this(onBm, offBm, 1, 1, false, listener);		
	}
	
	/**
	 *  Создает экмпонент изображения кнопки
	 * @param onBm - кнопка нажатая
	 * @param swith - Состояние переключателя
	 * @param listener - Обработчик события по нажатию
	 */
	public BmpButton(Bitmap onBm, Bitmap offBm, boolean swith, BmpButtonClickListener listener){
		this(onBm, offBm, 1, 1, swith, listener);		
	}

	/**
	 * Добавляет надпись на изображение
	 * @param label
	 */
	@SuppressLint("WrongCall")
	public void addLabel(Label label){
		// Copies are mutable ARGB_8888 so the label can be painted into them. The old bitmaps are
		// not recycled here.
		Bitmap temp = BOn.copy(Config.ARGB_8888, true);
		Canvas canvas = new Canvas(temp);
		label.onDraw(canvas);
		BOn = temp;
		
		if(BOff!=null){
			temp = BOff.copy(Config.ARGB_8888, true);
			label.onDraw(new Canvas(temp));
			BOff = temp;
		}
		setUpdated(true);
	}
	
	@Override
	public void onRecycle(boolean system) {		
		//Если анимация существовала, то сбросить
		if(AA!=null)
			AA.Stoped();
		
		if(AP!=null)
			AP.Stoped();
		
		if(BOn!=null)
			BOn.recycle();
		
		if(BOff!=null)
			BOff.recycle();

		BOn = null;
		BOff = null;
		paint = null;
		Listener = null;				
	}
	
	@Override
	public void onUpdate(float timeDif) {
				
	}
	
	@Override
	public void setSize(float widthScale, float heightScale) {		
		// width and height become one frame's size, and super.setSize is not called. The cast
		// binds before the division: 400 with CCount 4 gives 100.
		width = (int)widthScale/CCount;
		height = (int)heightScale/RCount;
	}

	@Override
	public void setParam(float x, float y, float widthScale, float heightScale) {		
		super.setParam(x, y, widthScale, heightScale);
		// rectB is refreshed because setBitmap may have changed BOn's size. rectP is 1 px smaller
		// on each side, which gives the pressed look.
		rectB.set(0,0, BOn.getWidth(), BOn.getHeight());
		rectN.set(-offsetHScale, -offsetVScale, +offsetHScale, +offsetVScale);
		rectP.set(-offsetHScale+1, -offsetVScale+1, +offsetHScale-1, +offsetVScale-1);		
	}

	/**
	 * Запускает проигрыш анимации. Не возможно проиграть анимацию во время проигрывания анимации.
	 * @param play
	 */
	public void setPlay(boolean play){		
		Play = play;
		//Если запуск и анимация не создана, то создаем ее
		if(Play && (AP==null ||(AP!=null && AP.getState()==Thread.State.TERMINATED)))						
			AP = new AnimPlay(20);
		else if(!Play && AP!=null)
			AP.Stoped();//Иначе останавливаем, запущенную ранее		
	}	
	

	/**
	 * Включает анимацию внимания
	 * @param attention - переключатель анимации
	 * */
	public void setAttention(boolean attention){
		Atten = attention;
		
		if(Atten){//Если установили анимация
			//Если существует, то сбросить
			if(AA!=null){
				AA.Stoped();
				AA = null;
			}				
			AA = new AnimAttention(ScenaParametr.P.SD*20); //Анимация внимания
		}else if(!Atten){//Иначе если выключаем анимация
			if(AA!=null){
				AA.Stoped(); //То сбравываем прежнюю анимацию
				//Устанавливаем исходные масшабные размеры
				rectN.set(-width*0.5f,-height*0.5f,width*0.5f,height*0.5f); 
			}
		}
		
	}
	
	/**
	 * Возвращает логическое значение attention
 	 * @return boolean attention - переключатель анимации
	 * */
	public boolean getAttention() {
		return Atten;
	}
	
	/**
	 * Прозрачность изображения
	 * @param alpha
	 */
	public void setAlpha(int alpha){		
		paint.setAlpha(alpha);
	}
	

	@SuppressLint("WrongCall")
	@Override
	public void onDraw(Canvas canvas) {
		if(!visible)
			return;
		
		canvas.save();
		
		canvas.translate(x, y); 				
		canvas.scale(scale, scale);		
		//Если состояние кнопки включено.
		if(switched && BOff!=null){
			if(!pressed)
				canvas.drawBitmap(BOff, rectB, rectN, paint);				
			else
				canvas.drawBitmap(BOff, rectB, rectP, paint);	
		}else {
			if(!pressed)
				canvas.drawBitmap(BOn, rectF, rectN, paint);		
			else
				canvas.drawBitmap(BOn, rectF, rectP, paint);	
		}		
		
		canvas.restore();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//Если не доступен для консистенции, значит нет
		if(!enable)
			return false;
		
		float X = event.getX(); //Координаты точки нажатие по горизонтали
		float Y = event.getY(); //по вертикали
		//Проверяю что произошло нажатие
		//Открепляем нужную до определения действий
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN: //Если было нажатие
			//И координаты 
			if(X>x-offsetHScale && X<x+offsetHScale && 
			   Y>y-offsetVScale && Y<y+offsetVScale){
				//Устанавливаю активным удержание точки
				pressed = true;
				setUpdated(true);
				
				return true;
			}	
			return false;
		case MotionEvent.ACTION_UP: //Если произошло отпускание
			//Если изначально произошло захват тача, то проверка!
			//Если координаты отпускания тока по экрану в рамках границ анимации	
			
			if(pressed && X>x-width/2f && X<x+width/2f && 
				  Y>y-height/2f && Y<y+height/2f){
					// The toggle happens before the listener runs. The listener therefore gets
					// press false and the new switched value.
					switched^=true;
					if(pressed)
						setUpdated(true);

					pressed = false;
					
				//При нажатии передаю событие слушателю, если он задан
				if (radioSwitch != null) {
					// The radio group is notified before the listener.
					radioSwitch.onSwitch(this);
				}
				if (Listener != null) {
					return Listener.onClick(event, pressed, switched);
				}
				return true;	
			}
			//Подумать на каким надо убирать
			if(pressed)
				setUpdated(true);
			
			
			pressed = false;
			return false;

		case MotionEvent.ACTION_MOVE: //При перемещение пальца
			//Если координаты тача остались в границах анимации
			if(X>x-width/2f && X<x+width/2f && 
				Y>y-height/2f && Y<y+height/2f){
				// Moving inside keeps pressed. Leaving clears it, so a later ACTION_UP does not
				// toggle.
				return false;	
			}
			if(pressed)
				setUpdated(true);
			
			pressed = false; //Если вышли из границ, то сбрасываю состояние нажатия кнопки
			break;
		default: return false;
		}
		
		return false;
	}
		
	/**
	 * Слушатель нажатия на кнопку
	 *
	 */
	public interface BmpButtonClickListener{
		boolean onClick(MotionEvent event, boolean press, boolean switched);		
	}
	
	/**
	 * Устанавливает слушателя по нажатию кнопки
	 *
	 */
	public void setBmpButtonClickListener(BmpButtonClickListener listener){
		Listener = listener;
	}
	
	
	/**
	 * Поток отрисовки анимации
	 *
	 */
	class AnimPlay extends Thread{
		long TimePrev;
		long TimeNew;
		volatile boolean On = false;   //Флаг работы анимации
		
		float TimeInterval = 0;
		float Kadr = 0;
		float Velocity; //скорость смены кадров в секунду
		
		public AnimPlay(float Vel){
			super();
			setName("Play button"); //Даю имя
			TimePrev = System.currentTimeMillis();
			On = true;
			Velocity = Vel;
			start();//поехали
		}
		
		@Override
		public void run() {			
			super.run();
			Attention();			
		}
		
		/**
		 * Остановка анимации
		 *
		 * */
		public void Stoped(){
			On = false; 
			try {
				join();
			} catch (InterruptedException e) {}
		}
		
		/**
		 * Метод анимации
		 */
		private void Attention(){
			//Для плавной работы, если запущено проигрывание анимации или не вернулись в исходное положение
			while(On || CCurent!=0){

				TimeNew = System.currentTimeMillis(); //Записываю текущее время с милисекундами
				// Time in seconds. Kadr advances Velocity frames per second: 20 fps over 25 ms
				// adds 0.5.
				TimeInterval = (float)((TimeNew - TimePrev)/1000.0f); //Разница интервалов 
				
				//Начинаю увеличение Kadr на скоростью Velocity умножить на время пройденное потоком
				Kadr += (Velocity*TimeInterval);
				
				//Если Kadr меньше или равен числу Кадров, то оставляем Kadr, иначе вычитаем из Kadr число CCount
				//То есть, если число Kadr дойдет до числа 10, а cc 5 то получится 0 и 1....
				Kadr = (Kadr<=CCount)?Kadr:Kadr-CCount;			
				
				//Перевожу Kadr в строки и столбцы
				CCurent = (int)(Kadr);
				
				//Устанавливаю по кадрам смещения по пиксельям для правельно нарезки кадров
				FrameX = CCurent*FrameW;
				// RCurent stays 0, so only the first row plays.
				FrameY = RCurent*FrameH;
				//Устанавливаю вырезок для кадра
				rectF.set(FrameX, FrameY, FrameX+FrameW, FrameY+FrameH);
				
				TimePrev = TimeNew; //Записываю время последней проверки
				
				//Пауза 20 мс
				try {
					Thread.sleep(20);									
				} catch (InterruptedException e) {}
				
			}		
		}		
	}
	
	/**
	 * Поток отрисовки анимации
	 *
	 */
	class AnimAttention extends Thread{
		
		long timePrev;
		long timeNew;
		volatile boolean On = false;   //Флаг работы анимации
		
		float Distance = 0;
		float Velocity;
		
		public AnimAttention(float Vel){
			super();
			setName("Play button attention"); //Даю имя
			timePrev = System.currentTimeMillis();
			On = true;
			Velocity = Vel;
			start();//поехали
		}
		
		@Override
		public void run() {			
			super.run();
			Attention();

		}
		
		/**
		 * Остановка анимации
		 *
		 * */
		public void Stoped(){
			On = false; 
			try {
				join();
			} catch (InterruptedException e) {}
		}
		
		/**
		 * Метод анимации
		 */
		private void Attention(){
			float[] pos = {0,-0.5f,-1,-1.5f,-2,-1.5f,-1,-0.5f,0,0.5f,1,1.5f,2,1.5f,1,0.5f,0,-0.5f,-1,-1.5f,-2,-1.5f,-1,-0.5f,0,0.5f,1,1.5f,2,1.5f,1,0.5f,0,0,0,0,0,0,0,0,0,0,
			0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
			int posc = 15;
			int frame = 0;
			
			while(On){
				
					timeNew = System.currentTimeMillis(); //Записываю текущее время с милисекундами				
					
					// frame counts milliseconds, and each table entry is held 15 ms. With 64
					// entries the cycle is 960 ms.
					frame+=(int)(timeNew - timePrev); //В милисекундах
					frame = frame%(pos.length*posc);
					atten = pos[frame/posc];
				
				
				
					// atten widens the rectangle by up to 2 px on each side.
					rectN.set(-width*0.5f-atten,-height*0.5f-atten,width*0.5f+atten,height*0.5f+atten); 
	
					setUpdated(false);
					setUpdated(true);
					timePrev = timeNew; //Записываю время последней проверки					
					//Пауза 20 мс
					try {
						Thread.sleep(20);									
					} catch (InterruptedException e) {}
				}
		}
		
	}
	
	
}

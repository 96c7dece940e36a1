package org.alrebex.base.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.alrebex.base.io.Downloader;
import org.alrebex.base.net.OnDownloadListener;
import org.alrebex.base.net.OnDownloadObjectListener;
import org.alrebex.base.thread.Executor;
import org.alrebex.base.thread.ExecutorThread;

/**
 * Image with a progress bar on top, shown while a Downloader fetches a replacement bitmap.
 */
public class BackLoad extends BackImage {
	/**
	 * Слушатель загрузки изображения
	 */
	private OnDownloadObjectListener<Bitmap> onDownloadObjectListener;
	public static enum AlignVertical{TOP,CENTER,BOTTOM};
	
	public String s = "";
	
	private Downloader downloader = null;	
	
	private Executor executor = new ExecutorThread();	
	
	private AlignVertical alignVertical = AlignVertical.BOTTOM;
		
	/**
	 * Изображение подгрузки
	 * @param bitmap
	 */
	public BackLoad(Bitmap bitmap){
		// Field initialisers, progress included, run after super(bitmap) returns. Any override
		// reached during super construction would see progress as null.
		super(bitmap);
	
		//Делаем прогресс не виедимым
		progress.setVisible(false);		
		progress.getLabel().setVisible(false);		
	}

	
	public void setOnDownloadObjectListener(OnDownloadObjectListener<Bitmap> listener){
		onDownloadObjectListener = listener;
	}
	
	/**
	 * Установка загрузчика изображения из разных источников
	 * @param downloader
	 */
	public void setDownloader(Downloader downloader){
		this.downloader = downloader;
	}

	public void setExecutor(Executor executor) {
		this.executor = executor;
	}
	
	//Полоса загрузки изображения
	private ProgressBar progress = new ProgressBar();
		
	/**
	 * Возвращает полосу загрузки изображения
	 * @return
	 */
	public ProgressBar getProgress(){
		return progress;
	}
	
	/**
	 * Устанавливает расположения окнта относительно центра изображения
	 * @param align
	 */
	public void setProgressBarAlign(AlignVertical align){
		alignVertical = align;
		switch(align){
		case TOP:
			// The bar is 5% of the height, centred 47.5% away from the centre, so its edge meets
			// the image edge. Example: heightScale 200 gives a bar 10 tall spanning y-100 to y-90.
			// It is 2 px narrower than the image.
			progress.setParam(x, y - heightScale*0.475f, widthScale-2, heightScale*0.05f);
			break;		
		case CENTER:
			progress.setParam(x, y, widthScale-2, heightScale*0.05f);
			break;
		case BOTTOM:
			progress.setParam(x, y + heightScale*0.475f, widthScale-2, heightScale*0.05f);		
			break;
		}
	}
		

	@Override
	public void setSize(float widthScale, float heightScale) {
		super.setSize(widthScale, heightScale);
		// Every size or position change re-places the bar so it follows the image.
		setProgressBarAlign(alignVertical);
	}

	@Override
	public void setParam(float x, float y, float widthScale, float heightScale) {
		super.setParam(x, y, widthScale, heightScale);
		setProgressBarAlign(alignVertical);
	}

	@Override
	public void setScaleFitProportions(float widthScale, float heightScale) {
		super.setScaleFitProportions(widthScale, heightScale);
		setProgressBarAlign(alignVertical);
	}

	@Override
	public void createScaleBitmap() {
		super.createScaleBitmap();
		setProgressBarAlign(alignVertical);
	}

	
	/**
	 * Загружает изображение установленным загрузчиком через исполнитель
	 * @param listener Слушатель загруженного изображения
	 */
	public void load(final OnDownloadObjectListener<Bitmap> listener){					
		
		//Включаем режим видимости загрузки
		progress.setVisible(true);
	
		//Выполняем event в отдельном потоке
		executor.set(new Runnable(){				
			@Override
			public void run() {				
				// With no downloader the task returns at once and the bar stays visible.
				if(downloader==null)
					return;
	
				downloader.setOnDownloadListener(new OnDownloadListener<Bitmap>(){					
					@Override
					public void onDownload(Bitmap object) {
						//Если файл загружен, то отключаем видимость полосы
						progress.setVisible(false);															
						// On a null result the old bitmap stays and no listener is called, but the
						// bar is still hidden.
						if(object!=null){
							setBitmap(object);
							// The listener passed to load is used; without one, the one stored by
							// setOnDownloadObjectListener is used.
							if(listener!=null)
								listener.onDownload(object);
							else if(onDownloadObjectListener!=null)
								onDownloadObjectListener.onDownload(object);
						}
					}				
					
					@Override
					public void onProgress(float percent) {
						progress.setProgress(percent);
						setUpdated(true);
					}
									
					@Override
					public void onError(String message){
						// Only the label text changes. Bar visibility is left as it is.
						progress.getLabel().setText(message);
					}	
					
				});
				
				// release runs only after download returns.
				downloader.init();
				downloader.download();
				downloader.release();			
			}			
		});
	
	
		executor.run();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);		
		// The bar is drawn after the image so it sits on top, outside the image's clip.
		progress.draw(canvas);
	}
		 
}

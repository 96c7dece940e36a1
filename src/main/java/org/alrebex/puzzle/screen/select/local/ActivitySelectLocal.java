/*
 * Shows a paged grid of device images, a row of category buttons and a rotating banner, and runs a
 * new search whenever the user picks a category, tag or page. Searches run through one
 * DeviceStore, which reports back to onDownload; that method moves to the UI thread, fills the
 * image grid and page buttons, and replaces the loading view with ViewSelectLocal on the first
 * result. Category, tag and page clicks all call searchImage again on the same store, so every
 * result arrives through that one callback. The pageReset flag is shared between query clicks and
 * onDownload to decide whether page buttons are rebuilt.
 */
package org.alrebex.puzzle.screen.select.local;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.alrebex.base.advt.ActivitySceneAdvtAdinCube;
import org.alrebex.base.components.BackImage;
import org.alrebex.base.components.BackLoad;
import org.alrebex.base.components.BmpButton;
import org.alrebex.base.components.ButtonRadioSwitch;
import org.alrebex.base.components.Label;
import org.alrebex.base.components.ManagerComponent;
import org.alrebex.base.components.ManagerObject;
import org.alrebex.base.components.ManagerObjectElement;
import org.alrebex.base.components.OnClickListener;
import org.alrebex.base.io.DownloaderFileBitmap;
import org.alrebex.base.io.Serializ;
import org.alrebex.base.media.Audio;
import org.alrebex.base.net.OnDownloadListener;
import org.alrebex.base.net.OnDownloadObjectListener;
import org.alrebex.base.scena.ScenaParametr;
import org.alrebex.base.screen.ActivitySceneBase;
import org.alrebex.base.thread.Executor;
import org.alrebex.base.thread.ExecutorPack;
import org.alrebex.base.thread.ExecutorThread;
import org.alrebex.puzzle.App;
import org.alrebex.puzzle.R;
import org.alrebex.puzzle.store.local.DeviceImage;
import org.alrebex.puzzle.store.local.DeviceResponse;
import org.alrebex.puzzle.store.local.DeviceStore;

public class ActivitySelectLocal extends ActivitySceneAdvtAdinCube implements OnDownloadListener<DeviceResponse>
{
	private ViewSelectLocal viewSelect;
	
	/**
	 * bmpSub is the placeholder shown in each grid tile before its preview arrives; unlike the
	 * button bitmaps it is not passed through getScaled.
	 */
	private Bitmap bmpCategoryOrigin, bmpCategorySelect, bmpTag, bmpPageOrigin, bmpPageSelect, bmpSub;
	private ThreadImageRefresh threadImageRefresh;
	/**
	 * Used both as the store's page size and as the step when counting pages in onDownload, so the
	 * two always agree.
	 */
	private int countImagePage = 28;
	private String queryFirst = "";
	/**
	 * Set by category and tag clicks and cleared in onDownload after the page buttons are handled;
	 * page clicks leave it false.
	 */
	private boolean pageReset;
	/**
	 * radioSwitchTag groups the category buttons for the whole activity, while radioSwitchPage is
	 * replaced each time the page buttons are rebuilt.
	 */
	private ButtonRadioSwitch radioSwitchPage, radioSwitchTag = new ButtonRadioSwitch();
	private ExecutorThread executor;
	/**
	 * Stays null until doLoadView runs, which is why onStart checks it before use.
	 */
	DeviceStore deviceStore;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		viewSelect = new ViewSelectLocal(this);
		
		// While this loading task is shown, the first search runs with queryFirst and the real
		// view is set in onDownload.
		setContentView(new ActivitySceneBase.LoadViewTask()
		{
			@Override
			public View doLoadView(final Activity context)
			{
				getProgressBar().setVisible(true);
				deviceStore = new DeviceStore(context, (OnDownloadListener<DeviceResponse>) context);
				deviceStore.setPerPage(countImagePage);
				// searchImage runs off the UI thread here; its result comes back through
				// onDownload.
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						deviceStore.setQuery(queryFirst).searchImage();
					}
				}).start();
				return null;
			}
		});
		
		bmpCategoryOrigin = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_category_off));
		bmpCategorySelect = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_category_on));
		bmpTag = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_tag));
		bmpSub = ScenaParametr.decodeResource(R.drawable.pixabay);
		bmpPageOrigin = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_pageoff));
		bmpPageSelect = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_pageon));
		
		// The same executor serves every grid preview download, and each new search, as well as
		// onStop, first calls executor.out() on it.
		executor = new ExecutorThread(new ExecutorPack());
		executor.setName("Executor DeviceStore");
		
		viewSelect.getButtonBack().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener()
		{
			@Override
			public boolean onClick(MotionEvent event, boolean press, boolean switched)
			{
				Audio.getInstance().playSound("click");
				finish();
				return true;
			}
		});
		
		viewSelect.getBackLoad().getProgress().setColor(0xFF00F9DB);
		
		// These only install listeners; the managers get their objects later in onDownload or
		// onStart.
		initManagerTag();
		initManagerImage();
		initManagerPage();
	}

	private void initManagerTag()
	{
		viewSelect.getManagerTag().setOnObjectActionListener(new ManagerObject.OnObjectActionListener<String>()
		{
			@Override
			public List<String> onLoadListRequire()
			{
				return null;
			}

			@Override
			public void onDownloadRequire(ManagerObjectElement<String> load)
			{
				
			}

			@Override
			public void onAddRequire(final ManagerObjectElement<String> element)
			{
				// Category buttons share radioSwitchTag, so selecting one deselects the others,
				// and a click starts a new query from page 1.
				BmpButton bb = new BmpButton(bmpCategoryOrigin, bmpCategorySelect, new BmpButton.BmpButtonClickListener()
				{	
					@Override
					public boolean onClick(MotionEvent event, boolean press, boolean switched)
					{
						Audio.getInstance().playSound("click");						
						executor.out();
						pageReset = true;
						deviceStore.setQuery(element.getObject().toString()).setPage(1).searchImage();
						return true;
					}
				});
				// The label is centred at half the button bitmap's width and height, with text
				// height 0.4 of the bitmap height.
				bb.setParam(0, 0, bmpCategoryOrigin.getWidth(), bmpCategoryOrigin.getHeight());				
				bb.addLabel(new Label(element.getObject().toUpperCase(), 
						Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf"), Color.WHITE, Paint.Align.CENTER, 
						bmpCategoryOrigin.getWidth()*0.5f, bmpCategoryOrigin.getHeight()*0.5f, bmpCategoryOrigin.getHeight()*0.4f, 1f));
				bb.setRadioSwitch(radioSwitchTag);
				element.addComponent(bb);
			}

			@Override
			public boolean onDeleteRequire(ManagerObjectElement<String> remove)
			{
				return false;
			}

			@Override
			public boolean onRenameRequire(ManagerObjectElement<String> element, String name)
			{
				return false;
			}
		});
	}

	private void initManagerPage()
	{
		viewSelect.getManagerPage().setOnObjectActionListener(new ManagerObject.OnObjectActionListener<Integer>()
		{
			@Override
			public List<Integer> onLoadListRequire()
			{
				return null;
			}

			@Override
			public void onDownloadRequire(ManagerObjectElement<Integer> load)
			{
				
			}

			@Override
			public void onAddRequire(final ManagerObjectElement<Integer> element)
			{
				// Page 1 creates a new radio group, and the page buttons added after it join that
				// group; page 1 is also the only button created already selected.
				if(element.getObject() == 1) radioSwitchPage = new ButtonRadioSwitch();
				BmpButton bb = new BmpButton(bmpPageOrigin, bmpPageSelect, element.getObject() == 1, new BmpButton.BmpButtonClickListener()
				{	
					@Override
					public boolean onClick(MotionEvent event, boolean press, boolean switched)
					{
						Audio.getInstance().playSound("click");
						executor.out();
						// Only the page changes here and pageReset is left false, so if the page
						// count stays the same, onDownload keeps the existing page buttons and the
						// user's selection.
						deviceStore.setPage(element.getObject()).searchImage();
						return true;
					}
				});
				bb.setParam(0, 0, element.getWidth(), element.getHeight());
				bb.addLabel(new Label(element.getObject().toString(), 
						Typeface.createFromAsset(getAssets(), "fonts/tahomabd.ttf"), Color.WHITE, Paint.Align.CENTER, 
						bmpPageSelect.getWidth()*0.5f, bmpPageSelect.getHeight()*0.5f, bmpPageSelect.getHeight()*0.4f, 1f));
				bb.setRadioSwitch(radioSwitchPage);
				element.addComponent(bb);
			}

			@Override
			public boolean onDeleteRequire(ManagerObjectElement<Integer> remove)
			{
				return false;
			}

			@Override
			public boolean onRenameRequire(ManagerObjectElement<Integer> element, String name)
			{
				return false;
			}
		});
	}
	
	private void initManagerImage()
	{
		viewSelect.getManagerImage().setOnObjectActionListener(new ManagerObject.OnObjectActionListener<DeviceImage>()
		{
			@Override
			public List<DeviceImage> onLoadListRequire()
			{
				return null;
			}

			@Override
			public void onDownloadRequire(ManagerObjectElement<DeviceImage> load)
			{
				
			}

			@Override
			public void onAddRequire(final ManagerObjectElement<DeviceImage> element)
			{				
				// Each tile gets its own copy of the placeholder, so rescaling one tile does not
				// touch bmpSub or the other tiles.
				final BackLoad backLoad = new BackLoad(bmpSub.copy(Bitmap.Config.ARGB_8888, false));
				backLoad.setProgressBarAlign(BackLoad.AlignVertical.BOTTOM);
				backLoad.getProgress().setColor(0xFF00F9DB);
				backLoad.setParam(0, 0, bmpSub.getWidth(), bmpSub.getHeight());	
				// The placeholder is first fitted to the tile; once the preview arrives, the size
				// is switched to the downloaded bitmap and fitted again.
				backLoad.createScaleBitmap(element.getWidth(), element.getHeight(), BackImage.ScaleType.FitCenter);
				backLoad.setExecutor(executor);
				element.getObject().getPreviewURL();
				backLoad.setDownloader(new DownloaderFileBitmap(element.getObject().getPreviewURL()));
				backLoad.load(new OnDownloadObjectListener<Bitmap>()
				{	
					@Override
					public void onDownload(Bitmap object)
					{
						backLoad.setSize(object.getWidth(), object.getHeight());
						backLoad.createScaleBitmap(element.getWidth(), element.getHeight(), BackImage.ScaleType.FitCenter);
						backLoad.createScaleBitmap();
					}
				});
				element.addComponent(backLoad);	
				List<String> tagList = new ArrayList<String>();
				// Tags are split on ", " and only single-word tags become buttons. For example,
				// "sea, blue sky, beach" yields "sea" and "beach". A picture with no folder has none.
				String[] tags = element.getObject().getTags() == null ? new String[0] : element.getObject().getTags().split(", ");
				for(String tag : tags) if(tag.indexOf(' ') == -1) tagList.add(tag);
				for(int i = 0; i < tagList.size(); i++)
				{
					final String tag = tagList.get(i);
					BmpButton bb = new BmpButton(bmpTag, new BmpButton.BmpButtonClickListener()
					{	
						@Override
						public boolean onClick(MotionEvent event, boolean press, boolean switched)
						{
							Audio.getInstance().playSound("click");		
							executor.out();
							pageReset = true;
							deviceStore.setQuery(tag).setPage(1).searchImage();
							return true;
						}
					});
					// Tag buttons sit at a quarter of the tile height from the top.
					bb.setParam(0, element.getHeight()*0.25f, bmpTag.getWidth(), bmpTag.getHeight());
					bb.addLabel(new Label(tag.toUpperCase(), 
							Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf"), Color.BLACK, Paint.Align.CENTER, 
							bmpTag.getWidth()*0.5f, bmpTag.getHeight()*0.5f, bmpTag.getHeight()*0.4f, 1f));
					element.addComponent(bb);
				}
			}

			@Override
			public boolean onDeleteRequire(ManagerObjectElement<DeviceImage> remove)
			{
				return false;
			}

			@Override
			public boolean onRenameRequire(ManagerObjectElement<DeviceImage> element, String name)
			{
				return false;
			}
		});
		
		viewSelect.getManagerImage().setOnObjectTouchListener(new ManagerComponent.OnObjectTouchListener<ManagerObjectElement<DeviceImage>>()
		{
			@Override
			public boolean onClick(ManagerObjectElement<DeviceImage> object, MotionEvent event)
			{
				Audio.getInstance().playSound("click");
				// A tap on a tile opens the settings screen with the large image URL, not the
				// preview URL.
				String url = object.getObject().getLargeImageURL();
				startActivitySettings(url);
				return true;
			}

			@Override
			public boolean onClickDb(ManagerObjectElement<DeviceImage> object, MotionEvent event)
			{
				
				return false;
			}

			@Override
			public boolean onClickLong(ManagerObjectElement<DeviceImage> object, MotionEvent event)
			{
				return false;
			}
		});
	}

	private void startActivitySettings(String url)
	{
		// Clones the shared template so the extras added here stay off App.intentSettings itself.
		Intent intent = (Intent) App.intentSettings.clone();
		intent.putExtra("banner", "");
		intent.putExtra("gravity", Gravity.TOP);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// On a return to the activity, the last response is shown again and the banner thread
		// restarted, because onStop recycled the grid and stopped the thread.
		if(deviceStore != null && deviceStore.getDeviceResponse() != null)
		{
			List<DeviceImage> list = deviceStore.getDeviceResponse().getHits();
			viewSelect.getManagerImage().setObjects(list);
			threadImageRefresh = new ThreadImageRefresh(viewSelect.getBackLoad(), deviceStore.getDeviceResponse(), 5000);
		}
	}

	@Override
	protected void onResume()
	{
		Audio.getInstance().playMelody(Serializ.getInstance().getRawUri(R.raw.puzzle_menu_theme), false, true);
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		// Pending preview work, the banner thread and the grid images are released here, and
		// onStart restores them from the stored response.
		executor.out();
		if(threadImageRefresh != null) threadImageRefresh.interrupt();
		viewSelect.getManagerImage().recycle(true);
		super.onStop();
	}

	@Override
	public void onDownload(final DeviceResponse deviceResponse)
	{
		runOnUiThread(new Runnable()
		{	
			@Override
			public void run()
			{
				List<DeviceImage> list = deviceResponse.getHits();
				viewSelect.getManagerImage().setObjects(list);
				List<Integer> pageList = new ArrayList<Integer>();
				int c = 0;
				int i = 1;
				// One page number is added for each started block of countImagePage hits; for
				// example, 60 hits add pages 1, 2 and 3 (c = 0, 28, 56) and leave i at 4, and 0
				// hits add none and leave i at 1, so i-1 is always the page count.
				for(c = 0, i = 1; c < deviceResponse.getTotalHits(); c += countImagePage, i++) pageList.add(i);
				// The page buttons are rebuilt when the number of pages changes or a new query
				// starts at page 1. Rebuilding recreates the radio group and reselects page 1, so a
				// same-sized result of a page pick keeps the page the user picked.
				if(pageReset || viewSelect.getManagerPage().getCountObject() != i-1) viewSelect.getManagerPage().setObjects(pageList);
				pageReset = false;
				// The progress bar is visible only before the first result, so category buttons
				// are filled and the view is swapped just once.
				if(getProgressBar().isVisible())
				{
					getProgressBar().setVisible(false);
					viewSelect.getManagerTag().setObjects(deviceStore.getTags());
					setContentView(viewSelect);
				}
				// The previous banner thread is stopped before a new one starts on the fresh
				// response, so only one thread rotates the banner.
				if(threadImageRefresh != null) threadImageRefresh.interrupt();
				threadImageRefresh = new ThreadImageRefresh(viewSelect.getBackLoad(), deviceResponse, 5000);
			}
		});
	}

	@Override
	public void onProgress(float progress)
	{
		// Forwards the store's download progress to the loading view's bar.
		getProgressBar().setProgress(progress);
	}

	@Override
	public void onError(String exp)
	{
		// The error text becomes the progress bar's label prefix, so it shows on the loading view.
		getProgressBar().setLabelPrifix(exp);
	}
	
	/**
	 * Every timeView milliseconds, loads a random hit's large image into the banner BackLoad, fits
	 * and places it, and points the banner's tap and tag button at that image. Each instance
	 * starts itself in its constructor and runs until interrupt is called.
	 */
	private class ThreadImageRefresh extends Thread
	{
		BackLoad backLoad;
		DeviceResponse deviceResponse;
		long timeView;
		boolean cont = true;
		final Object lock = new Object();
		Random random = new Random();
		
		public ThreadImageRefresh(BackLoad backLoad, DeviceResponse deviceResponse, long timeView)
		{
			super();
			this.backLoad = backLoad;
			this.deviceResponse = deviceResponse;
			this.timeView = timeView;
			setName(getClass().getName());
			start();
		}

		@Override
		public void run()
		{
			super.run();
			// With no hits the loop never runs, and the thread ends at once.
			while(cont && !deviceResponse.getHits().isEmpty())
			{
				// Picks uniformly among the current hits; the same image can come up twice in a
				// row.
				final DeviceImage deviceImage = deviceResponse.getHits().get(random.nextInt(deviceResponse.getHits().size()));
				backLoad.setExecutor(new Executor());
				backLoad.setDownloader(new DownloaderFileBitmap(deviceImage.getLargeImageURL()));
				backLoad.load(new OnDownloadObjectListener<Bitmap>()
				{	
					@Override
					public void onDownload(Bitmap object)
					{
						backLoad.setSize(object.getWidth(), object.getHeight());
						// Fits the image within half of ScenaParametr.P.WT and 0.4 of
						// ScenaParametr.P.HT, then moves the left highlight to the scaled image's
						// corner.
						backLoad.setScaleFitProportions(ScenaParametr.P.WT*0.5f, ScenaParametr.P.HT*0.4f);
						backLoad.createScaleBitmap();
						viewSelect.getBlikLeft().setPosition(
								backLoad.getX() - backLoad.getOffsetHScale() - viewSelect.getBlikLeft().getWidth()*0.3f, 
								backLoad.getY() + backLoad.getOffsetVScale() - viewSelect.getBlikLeft().getHeight()*0.5f);
						backLoad.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(MotionEvent event)
							{
								Audio.getInstance().playSound("click");
								String url = deviceImage.getLargeImageURL();
								startActivitySettings(url);
							}
						});
						viewSelect.getButtonTag().setBitmap(bmpTag);
						// Uses the image's first tag, or an empty label when it has none; clicking
						// it searches that tag from page 1.
						final String tag = deviceImage.getTagList().size() != 0 ? deviceImage.getTagList().get(0) : "";
						viewSelect.getButtonTag().addLabel(new Label(tag.toUpperCase(), 
								Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf"), Color.BLACK, Paint.Align.CENTER, 
								bmpTag.getWidth()*0.5f, bmpTag.getHeight()*0.5f, bmpTag.getHeight()*0.4f, 1f));
						viewSelect.getButtonTag().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener()
						{
							@Override
							public boolean onClick(MotionEvent event, boolean press, boolean switched)
							{
								Audio.getInstance().playSound("click");					
								executor.out();
								pageReset = true;
								deviceStore.setQuery(tag).setPage(1).searchImage();
								return true;
							}
						});
					}
				});
				// The wait stops early when interrupt is called, because it throws
				// InterruptedException; cont is already false by then, so the loop exits.
				synchronized (lock)
				{
					try{ lock.wait(timeView); } catch (InterruptedException e) { e.printStackTrace(); }
				}
			}
		}
		
		@Override
		public void interrupt()
		{
			// cont is cleared before the thread is interrupted, so when the wait breaks, the loop
			// check already sees the stop.
			cont = false;
			super.interrupt();
		}
	}
}

/*
 * Lists saved puzzles fetched by a SaveStore as preview tiles with tag buttons, plus a row of page
 * buttons, and opens or deletes a save on touch. onCreate shows a progress bar while the first
 * search runs on a separate thread. The store reports back through onDownload, which fills the
 * image and page managers on the UI thread and, the first time, swaps in the ViewSelectSave scene.
 * Tag, category and page clicks call executor.out() before a new search. Tag and category clicks
 * also set queryChanged so the page row is rebuilt. A long press stores the element in
 * managerObjectElement for the context menu to act on.
 */
package org.alrebex.puzzle.screen.select.save;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.alrebex.base.advt.ActivitySceneAdvtAdinCube;
import org.alrebex.base.components.BackLoad;
import org.alrebex.base.components.BmpButton;
import org.alrebex.base.components.ButtonRadioSwitch;
import org.alrebex.base.components.Label;
import org.alrebex.base.components.ManagerComponent;
import org.alrebex.base.components.ManagerObject;
import org.alrebex.base.components.ManagerObjectElement;
import org.alrebex.base.io.DownloaderFileBitmap;
import org.alrebex.base.io.Serializ;
import org.alrebex.base.media.Audio;
import org.alrebex.base.net.OnDownloadListener;
import org.alrebex.base.net.OnDownloadObjectListener;
import org.alrebex.base.scena.ScenaParametr;
import org.alrebex.base.screen.ActivitySceneBase;
import org.alrebex.base.thread.ExecutorPack;
import org.alrebex.base.thread.ExecutorThread;
import org.alrebex.puzzle.App;
import org.alrebex.puzzle.R;
import org.alrebex.puzzle.serializ.PuzzleSave;
import org.alrebex.puzzle.store.save.SaveResponse;
import org.alrebex.puzzle.store.save.SaveStore;

public class ActivitySelectSave extends ActivitySceneAdvtAdinCube implements OnDownloadListener<SaveResponse> {

	private ViewSelectSave viewSelect;
	/**
	 * Created inside doLoadView, so it is still null until then; onStart checks for that.
	 */
	SaveStore saveStore;
	/**
	 * Element from the last long press; the context menu's Open and Delete items both act on it.
	 */
	private ManagerObjectElement<PuzzleSave> managerObjectElement;
	private ButtonRadioSwitch radioSwitchPage;
	/**
	 * Page size sent to the store, and the step used to count pages in onDownload.
	 */
	private int countImagePage = 20;
	private String queryFirst = "";
	private Bitmap bmpCategoryOrigin;
	private Bitmap bmpCategorySelect;
	private Bitmap bmpTag;
	private Bitmap bitmapSub;
	private Bitmap bmpPageOrigin;
	private Bitmap bmpPageSelect;
	/**
	 * Shared by every preview BackLoad and told to call out() whenever a new search starts.
	 */
	private ExecutorThread executor;
	/**
	 * Set by tag and category clicks and cleared in onDownload once the page list has been
	 * rebuilt.
	 */
	private boolean queryChanged;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		viewSelect = new ViewSelectSave(this);

		// doLoadView returns null; the real scene is set later in onDownload, after the first
		// results arrive.
		setContentView(new ActivitySceneBase.LoadViewTask() {

			@Override
			public View doLoadView(Activity activity) {
				getProgressBar().setVisible(true);
				// The activity implements OnDownloadListener, so the store's results, progress and
				// errors come back to onDownload, onProgress and onError.
				saveStore = new SaveStore(App.folderSave, (OnDownloadListener<SaveResponse>) activity);
                saveStore.setPerPage(countImagePage);

				// The first search runs on its own thread so doLoadView returns without waiting
				// for it.
				new Thread(new Runnable() {
					@Override
					public void run() {
						saveStore.setQuery(queryFirst).searchImage();
					}
				}
				).start();
				return null;
			}
		}
		);


		bmpCategoryOrigin = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_category_off));
		bmpCategorySelect = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_category_on));
		bmpTag = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_tag));
		// Left unscaled; each preview tile starts from its own copy of this placeholder.
		bitmapSub = ScenaParametr.decodeResource(R.drawable.pixabay);
		bmpPageOrigin = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_pageoff));
		bmpPageSelect = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_pageon));

		executor = new ExecutorThread(new ExecutorPack());
		executor.setName("Executor SaveStore");

		viewSelect.getButtonBack().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
				@Override
				public boolean onClick(final MotionEvent event, boolean press, boolean switched) {
					Audio.getInstance().playSound("click");
					finish();
					return true;
				}
			}
		);

		initManagerTag();
		initManagerImage();
		initManagerPage();

		// The menu is opened explicitly by the long-click handler in initManagerImage.
		viewSelect.setOnCreateContextMenuListener(this);
	}

	/**
	 * Turns each tag element into a category button labelled with the element's text; the other
	 * callbacks do nothing.
	 */
	private void initManagerTag() {
		viewSelect.getManagerTag().setOnObjectActionListener(new ManagerObject.OnObjectActionListener<String>() {
				@Override
				public void onAddRequire(final ManagerObjectElement<String> element) {

					BmpButton buttonCategory = new BmpButton(bmpCategoryOrigin, bmpCategorySelect, false, new BmpButton.BmpButtonClickListener() {
							@Override
							public boolean onClick(final MotionEvent event, boolean press, boolean switched) {
								Audio.getInstance().playSound("click");

								executor.out();
								queryChanged = true;
								// A new query always restarts at page 1.
								saveStore.setQuery(element.getObject().toString()).setPage(1).searchImage();
								return true;
							}
						}
					);
					// The button fills the whole element cell.
					buttonCategory.setParam(0, 0, element.getWidth(), element.getHeight());

					Label label = null;
					// The text is centred on the button bitmap, with a height of 30% of that
					// bitmap's height.
					label = new Label(element.getObject().toString(), Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf"), Color.WHITE, Paint.Align.CENTER, bmpCategoryOrigin.getWidth() * 0.5f, bmpCategoryOrigin.getHeight() * 0.5f, bmpCategoryOrigin.getHeight() * 0.3f, 1.0f);
					buttonCategory.addLabel(label);

					element.addComponent(buttonCategory);
				}

				@Override
				public List<String> onLoadListRequire() {
					return null;
				}

				@Override
				public boolean onRenameRequire(ManagerObjectElement<String> element, String newName) {
					return false;
				}

				@Override
				public boolean onDeleteRequire(ManagerObjectElement<String> element) {
					return false;
				}

				@Override
				public void onDownloadRequire(ManagerObjectElement<String> element) {
				}

			}
		);
	}

	/**
	 * Each element's object is a page number, shown as a radio button in the page row.
	 */
	private void initManagerPage() {
		viewSelect.getManagerPage().setOnObjectActionListener(new ManagerObject.OnObjectActionListener<Integer>() {
				@Override
				public void onAddRequire(final ManagerObjectElement<Integer> element) {

					// the first page starts a new radio group and is selected
					if (element.getObject() == 1) {
						radioSwitchPage = new ButtonRadioSwitch();
					}

					// Only page 1 starts out selected.
					BmpButton buttonPage = new BmpButton(bmpPageOrigin, bmpPageSelect, element.getObject() == 1, new BmpButton.BmpButtonClickListener() {
							@Override
							public boolean onClick(final MotionEvent event, boolean press, boolean switched) {
								Audio.getInstance().playSound("click");

								executor.out();
								// Keeps the current query and leaves queryChanged false, so
								// onDownload keeps this row unless the page count changes.
								saveStore.setPage(element.getObject()).searchImage();
								return true;
							}
						}
					);
					buttonPage.setParam(0, 0, element.getWidth(), element.getHeight());

					Label label = null;
					label = new Label(element.getObject().toString(), Typeface.createFromAsset(getAssets(), "fonts/tahomabd.ttf"), Color.WHITE, Paint.Align.CENTER, bmpPageOrigin.getWidth() * 0.5f, bmpPageOrigin.getHeight() * 0.5f, bmpPageOrigin.getHeight() * 0.4f, 1.0f);
					buttonPage.addLabel(label);

					// Every later page joins the group created for page 1.
					buttonPage.setRadioSwitch(radioSwitchPage);

					element.addComponent(buttonPage);
				}

				@Override
				public List<Integer> onLoadListRequire() {
					return null;
				}

				@Override
				public boolean onRenameRequire(ManagerObjectElement<Integer> element, String newName) {
					return false;
				}

				@Override
				public boolean onDeleteRequire(ManagerObjectElement<Integer> element) {
					return false;
				}

				@Override
				public void onDownloadRequire(ManagerObjectElement<Integer> element) {
				}

			}
		);
	}

	/**
	 * Each save becomes a tile whose preview downloads from previewURL through the shared
	 * executor, with a button for each single-word tag; touches open the save or show the context
	 * menu.
	 */
	private void initManagerImage() {
		viewSelect.getManagerImage().setOnObjectActionListener(new ManagerObject.OnObjectActionListener<PuzzleSave>() {
				@Override
				public void onAddRequire(final ManagerObjectElement<PuzzleSave> element) {

					// The copy gives each tile its own bitmap instead of sharing bitmapSub.
					BackLoad backLoad = new BackLoad(bitmapSub.copy(Bitmap.Config.ARGB_8888, false));
					backLoad.setProgressBarAlign(BackLoad.AlignVertical.BOTTOM);
					backLoad.getProgress().setColor(0xff00f9db);
					backLoad.setParam(0, 0, bitmapSub.getWidth(), bitmapSub.getHeight());
					// The placeholder fits into 90% of the cell; after the download the real
					// preview fits into 95%.
					backLoad.setScaleFitProportions(element.getWidth() * 0.9f , element.getHeight() * 0.9f);
					backLoad.createScaleBitmap();
					backLoad.createEmbossBitmap(1);
					backLoad.setExecutor(executor);
					element.getObject().getPreviewURL();
					backLoad.setDownloader(new DownloaderFileBitmap(element.getObject().getPreviewURL()));
					backLoad.load(new OnDownloadObjectListener<Bitmap>() {
							@Override
							public void onDownload(Bitmap updateData) {
								// The tile is resized to the downloaded bitmap, and its scaled and
								// embossed bitmaps are rebuilt from it.
								backLoad.setSize(updateData.getWidth(), updateData.getHeight());
								backLoad.setScaleFitProportions(element.getWidth() * 0.95f, element.getHeight() * 0.95f);
								backLoad.createScaleBitmap();
								backLoad.createEmbossBitmap(1);
							}
						}
					);

					element.addComponent(backLoad);

					// A save without tags gets only its preview.
					if (element.getObject().getTag() == null) {
						return;
					}

					List<String> list = new ArrayList<String>();

					// only single-word tags get a button
					String[] split = element.getObject().getTag().split(", ");
					for (String string : split) {
						if (string.indexOf(' ') == -1) {
							list.add(string);
						}
					}

					for (int i = 0; i < list.size(); i++) {
						final String tag = list.get(i);
						BmpButton buttonTag = new BmpButton(bmpTag, new BmpButton.BmpButtonClickListener() {
								@Override
								public boolean onClick(final MotionEvent event, boolean press, boolean switched) {
									Audio.getInstance().playSound("click");
									executor.out();
									queryChanged = true;
									saveStore.setQuery(tag).setPage(1).searchImage();
									return true;
								}
							}
						);

						// Each tag takes a third of the cell width; for a width of 300, tagWidth
						// is 100 and i = 0, 1, 2 give x = 50, 150 and 250 before the offset. y
						// sits at 15% of the cell height, with a height of 20%.
						float tagWidth = element.getWidth() / 3f;
						buttonTag.setParam(i * tagWidth + tagWidth * 0.5f - element.getOffsetHScale(), element.getHeight() * 0.15f - element.getOffsetVScale(), tagWidth, element.getHeight() * 0.2f);

						Label label = null;
						label = new Label(tag, Typeface.DEFAULT, Color.WHITE, Paint.Align.CENTER, bmpTag.getWidth() * 0.5f, bmpTag.getHeight() * 0.5f, bmpTag.getHeight() * 0.4f, 1.0f);
						buttonTag.addLabel(label);

						element.addComponent(buttonTag);
					}
				}

				@Override
				public List<PuzzleSave> onLoadListRequire() {
					return null;
				}

				@Override
				public boolean onRenameRequire(ManagerObjectElement<PuzzleSave> element, String newName) {
					return false;
				}

				@Override
				public boolean onDeleteRequire(ManagerObjectElement<PuzzleSave> element) {
					return false;
				}

				@Override
				public void onDownloadRequire(ManagerObjectElement<PuzzleSave> element) {
				}
			}
		);

		// A click opens the save, a long click remembers the element and opens the context menu,
		// and a double click is not handled.
		viewSelect.getManagerImage().setOnObjectTouchListener(new ManagerComponent.OnObjectTouchListener<ManagerObjectElement<PuzzleSave>>() {
				@Override
				public boolean onClick(ManagerObjectElement<PuzzleSave> element, MotionEvent event) {
					Audio.getInstance().playSound("click");
					openFile(element);

					return true;
				}

				@Override
				public boolean onClickDb(ManagerObjectElement<PuzzleSave> element, MotionEvent event) {
					return false;
				}

				@Override
				public boolean onClickLong(ManagerObjectElement<PuzzleSave> element, MotionEvent event) {
					Audio.getInstance().playSound("click");
					managerObjectElement = element;
					viewSelect.showContextMenu();
					return true;
				}
			}
		);
	}

	/**
	 * onStop recycles the tiles, so on return the last results are set again. getSaveResponse is
	 * null until the first search finishes.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (saveStore != null) {
			if (saveStore.getSaveResponse() != null) {
				List<PuzzleSave> hits = saveStore.getSaveResponse().getHits();
				viewSelect.getManagerImage().setObjects(hits);
			}
		}
	}

	@Override
	protected void onResume() {
		Audio.getInstance().playMelody(Serializ.getInstance().getRawUri(R.raw.puzzle_menu_theme), false, true);
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Calls out() on the shared executor, then recycles the image tiles.
		executor.out();
		viewSelect.getManagerImage().recycle(true);
		super.onStop();
	}

	@Override
	public void onDownload(final SaveResponse saveResponse) {
		// The managers and the content view are changed on the UI thread.
		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					List<PuzzleSave> hits = saveResponse.getHits();
					viewSelect.getManagerImage().setObjects(hits);

					List<Integer> hitsPages = new ArrayList<Integer>();
					// Builds page numbers in steps of countImagePage; for 45 hits, i takes 0, 20
					// and 40, giving pages 1, 2 and 3 and ending with y = 4. For 0 hits the list
					// stays empty and y = 1.
					int i = 0;
					int y = 1;
					while (i < saveResponse.getTotalHits()) {
						hitsPages.add(y);
						i += countImagePage;
						y++;
					}
					// The page list is rebuilt only when the page count changes or a new query
					// starts, so turning pages keeps the current radio selection.
					if (queryChanged || viewSelect.getManagerPage().getCountObject() != y - 1) {
						queryChanged = false;
						viewSelect.getManagerPage().setObjects(hitsPages);
					}

					// The progress bar stays visible only until the first result, so the scene is
					// swapped in once.
					if (getProgressBar().isVisible()) {
						getProgressBar().setVisible(false);
						setContentView(viewSelect);
					}
				}
			}
		);
	}

	@Override
	public void onProgress(float percent) {
		getProgressBar().setProgress(percent);
	}

	@Override
	public void onError(String message) {
		// The error message becomes the progress bar's label prefix.
		getProgressBar().setLabelPrifix(message);
	}

	private void openFile(ManagerObjectElement<PuzzleSave> element) {
		String urlPuzzle = element.getObject().getPuzzleURL();
		// Cloning leaves the shared App.intentGame template unchanged. The game receives the
		// save's puzzle URL as "urlSave", empty strings for the three ad extras and Gravity.TOP.
		Intent intent = (Intent) App.intentGame.clone();
		intent.putExtra("interstitial", "");
		intent.putExtra("rewarded", "");
		intent.putExtra("banner", "");
		intent.putExtra("gravity", Gravity.TOP);
		intent.putExtra("urlSave", urlPuzzle);
		startActivity(intent);
	}

	public void delFile(ManagerObjectElement<PuzzleSave> element) {
		// Strips the "file:" prefix to turn the URL into a file path.
		Serializ.getInstance().delFile(element.getObject().getPreviewURL().replace("file:", ""));
		// The picture (largeURL) stays: other saves of the same picture still load it.
		Serializ.getInstance().delFile(element.getObject().getPuzzleURL().replace("file:", ""));
		// The element leaves the list only after both files have been asked for deletion.
		viewSelect.getManagerImage().delComponent(element);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item ids 1 (open) and 2 (delete) are the cases matched in onContextItemSelected.
		menu.setHeaderTitle(R.string.action);
		menu.add(0, 1, 0, R.string.open);
		menu.add(0, 2, 0, R.string.delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Acts on the element from the last long press; any other id goes only to the superclass.
		switch (item.getItemId()) {
			case 1:
				openFile(managerObjectElement);
				break;
			case 2:
				delFile(managerObjectElement);
				break;
		}

		return super.onContextItemSelected(item);
	}
}

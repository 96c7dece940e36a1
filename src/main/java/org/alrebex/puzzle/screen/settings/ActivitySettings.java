/*
 * Shows a settings screen for one puzzle picture: it loads the picture named by the "url" extra,
 * lets the player choose a difficulty on a seek bar and a rotation mode on two buttons, then
 * starts the game with those choices. onCreate wires the ViewSettings controls to the fields level
 * and rotate, and a load task fetches the picture on a background thread, over HTTP or from a
 * file, saves a copy under App.folderSave and stores its path in urlLocal before the view is
 * shown. The run button hands urlLocal, level and rotate to the game intent. onActivityResult
 * closes the screen after the error dialog, and onDestroy frees the puzzle model.
 */
package org.alrebex.puzzle.screen.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.alrebex.base.advt.ActivitySceneAdvtAdinCube;
import org.alrebex.base.components.BmpButton;
import org.alrebex.base.components.BmpSeekBar;
import org.alrebex.base.io.Downloader;
import org.alrebex.base.io.DownloaderFileBitmap;
import org.alrebex.base.io.Serializ;
import org.alrebex.base.media.Audio;
import org.alrebex.base.net.DownloaderHttpBitmap;
import org.alrebex.base.net.OnDownloadListener;
import org.alrebex.base.permissions.Permissions;
import org.alrebex.base.screen.ActivityBase;
import org.alrebex.base.screen.ActivitySceneBase;
import org.alrebex.base.screen.ActivitySceneDialog;
import org.alrebex.puzzle.App;
import org.alrebex.puzzle.R;
import org.alrebex.puzzle.serializ.SettingsParam;

public class ActivitySettings extends ActivitySceneAdvtAdinCube {
	/**
	 * Difficulty sent to the game and to ViewSettings.init; starts at 10 and is replaced by each
	 * seek bar change.
	 */
	private int level = 10;
	/**
	 * Rotation mode for the game; starts false, matching the rotate-off button that is switched on
	 * at the end of setup.
	 */
	private boolean rotate = false;
	String stringResolution;
	private ViewSettings viewSettings;
	/**
	 * "file:" path of the saved copy of the picture, set by the load listener and sent to the game
	 * as "url"; it stays null until a picture has loaded.
	 */
	private String urlLocal;
	/**
	 * Latest background thread rebuilding the puzzle for a new level, kept so the next change can
	 * interrupt it.
	 */
	private Thread threadSetLevel;
	private SettingsParam ParamSet;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Intent intent = getIntent();

		// For a shared or opened image, the permission callback rewrites this intent with the same
		// extras the run button sends, so that the load task can find a "url" that points at the
		// shared file.
		if ((intent.getAction() == Intent.ACTION_SEND) || (intent.getAction() == Intent.ACTION_VIEW)){

			Permissions.getInstance().executeWithPermision(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
						@Override
						public void run() {
							Uri uri = getIntent().getData();
							// When the sender gives no data URI, the first clip item supplies it.
							if (uri == null) {
								if (getIntent().getClipData().getItemCount() > 0){
									Intent shareIntent = getIntent();
									android.content.ClipData clipdata = shareIntent.getClipData();
									android.content.ClipData.Item item0 = clipdata.getItemAt(0);
									uri = item0.getUri();
								}
							}
							// The content URI becomes a filesystem path with a "file:" prefix, so
							// the load task takes its non-http branch.
							String url = "file:" + Serializ.getInstance().getRealPathFromURI(uri);
							getIntent().putExtra("interstitial", "");
							getIntent().putExtra("rewarded", "");
							getIntent().putExtra("banner", "");
							getIntent().putExtra("gravity", Gravity.TOP);
							getIntent().putExtra("url", url);
						}
					}
			);
		}

		super.onCreate(savedInstanceState);
		viewSettings = new ViewSettings(this);
		viewSettings.getButtonBack().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
			@Override
			public boolean onClick(MotionEvent event, boolean press, boolean switched) {
				Audio.getInstance().playSound("click");
				finish();
				return true;
			}
		});

		viewSettings.getButtonRun().setListener(new BmpButton.BmpButtonClickListener() {
			@Override
			public boolean onClick(MotionEvent event, boolean press, boolean switched) {
				Audio.getInstance().playSound("click");

				Serializ.getInstance().deleteContext("puzzle.tmp");

				// App.intentGame is cloned so the extras added here go on a new Intent and not on
				// the shared template.
				Intent intent = (Intent) App.intentGame.clone();
				intent.putExtra("interstitial", "");
				intent.putExtra("rewarded", "");
				intent.putExtra("banner", "");
				intent.putExtra("gravity", Gravity.TOP);
				intent.putExtra("url", urlLocal);
				intent.putExtra("level", level);
				intent.putExtra("rotate", rotate);
				// finishSuper closes this screen once the game screen's transition reaches
				// onDarkEnd; onFinish does nothing.
				startActivity(intent, new ActivityBase.ActivityListener() {

					@Override
					public void onFinish() {
					}

					@Override
					public void onDarkEnd() {
						finishSuper();
					}
				});

				return true;
			}
		});

		viewSettings.getSeekBar().setOnSeekBarChangeListener(new BmpSeekBar.OnSeekBarChangeListener() {
			@Override
			public void onSeekBarValueChange(final int value) {
				// level is stored at once, so the run button sends the newest value even while a
				// rebuild thread is still working.
				level = value;
				try {

					//прерываем предыдущий поток смены сложности, если он есть
					if (threadSetLevel != null){
						// interrupt() does not wait for the old thread to end; it only signals it.
						threadSetLevel.interrupt();
					}

					//записываем новое значение сложности и отображаем операцию пересоздания сложности
					threadSetLevel = new Thread(new Runnable() {
						@Override
						public void run() {
							// On the worker thread, the pieces are rebuilt for the new value, the
							// model is flagged as updated, and the label is refreshed with the new
							// piece count.
							viewSettings.getPuzzleModel().getPuzzleMaker().setLevel(value);
							viewSettings.getPuzzleModel().setUpdated(true);
							viewSettings.setTextLevel();
						}
					});

					threadSetLevel.start();

				}catch (Exception er){
					er.printStackTrace();
				}
			}
		});

		viewSettings.getButtonRotateOn().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
			@Override
			public boolean onClick(MotionEvent event, boolean press, boolean switched) {
				Audio.getInstance().playSound("click");
				// Both rotation buttons write the same field: the on button stores its switched
				// state and the off button stores the inverse of its own.
				rotate = switched;
				return true;
			}
		});

		viewSettings.getButtonRotateOff().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
			@Override
			public boolean onClick(MotionEvent event, boolean press, boolean switched) {
				Audio.getInstance().playSound("click");
				rotate = !switched;
				return true;
			}
		});

		// Rotate-off starts switched, which matches rotate starting as false.
		viewSettings.getButtonRotateOff().setSwitched(true);

		setContentView(new ActivitySceneBase.LoadViewTask() {
			@Override
			public View doLoadView(Activity activity) {
				// Without a "url" extra nothing is loaded. The picture's view is set later by the
				// listener, so this task returns null in every case.
				Intent intent = activity.getIntent();
				if (intent.hasExtra("url")){
					final String url = intent.getStringExtra("url");
					try {
						URL url_ = new URL(url);

						// Any protocol whose name contains "http" is downloaded; any other
						// protocol, such as file, is read directly.
						if (url_.getProtocol().contains("http")) {
							getProgressBar().setVisible(true);
							// Cache name is the whole path with '/' as '_' under App.folderSave, e.g.
							// path "/img/cat.jpg" gives App.folderSave + "/_img_cat.jpg", so pictures
							// of one name in other folders do not share it.
							final String filenameLocal = App.folderSave + File.separator + url_.getPath().replace('/', '_');
							final Downloader<Bitmap> downloader;
							// A copy cached on an earlier visit is read from disk instead of being
							// downloaded again.
							if (Serializ.getInstance().isDataFileExist(filenameLocal)) {
								downloader = new DownloaderFileBitmap("file:" + Serializ.getInstance().getPathAppSeparator() + filenameLocal);
							} else {
								downloader = new DownloaderHttpBitmap(url);
							}
							downloader.setOnDownloadListener(new OnDownloadListener<Bitmap>() {
								@Override
								public void onDownload(final Bitmap obj) {
									// The image is saved only when no cached copy exists; urlLocal
									// then points the game at that copy.
									if (!Serializ.getInstance().isDataFileExist(filenameLocal)) {
										Serializ.getInstance().saveImage(obj, filenameLocal);
									}
									urlLocal = "file:" + Serializ.getInstance().getPathAppSeparator() + filenameLocal;
									// The view changes are posted to the UI thread because the
									// download runs on a background thread.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											viewSettings.init(obj, level);
											setContentView(viewSettings);
										}
									});
								}

								@Override
								public void onProgress(float progress) {
									getProgressBar().setProgress(progress);
								}

								@Override
								public void onError(String error) {
									// Request code 1 is matched in onActivityResult, which closes
									// this screen when the dialog returns CodResExit.
									Intent intent = (Intent) App.intentDialogError.clone();
									startActivityForResult(intent, 1);
								}
							});

							new Thread(new Runnable() {
								@Override
								public void run() {
									downloader.init();
									downloader.download();
								}
							}).start();

						} else {
							getProgressBar().setVisible(true);
							// Local files use the same cache name scheme, so the game receives a
							// copy under App.folderSave rather than the original path.
							final String filenameLocal = App.folderSave + File.separator + url_.getPath().replace('/', '_');
							// The given url is read directly, with no check for a cached copy.
							final Downloader<Bitmap> downloader = new DownloaderFileBitmap(url);
							downloader.setOnDownloadListener(new OnDownloadListener<Bitmap>() {
								@Override
								public void onDownload(final Bitmap obj) {
									if (!Serializ.getInstance().isDataFileExist(filenameLocal)) {
										Serializ.getInstance().saveImage(obj, filenameLocal);
									}
									urlLocal = "file:" + Serializ.getInstance().getPathAppSeparator() + filenameLocal;
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											viewSettings.init(obj, level);
											setContentView(viewSettings);
										}
									});
								}

								@Override
								public void onProgress(float progress) {
									getProgressBar().setProgress(progress);
								}

								@Override
								public void onError(String error) {
									Intent intent = (Intent) App.intentDialogError.clone();
									startActivityForResult(intent, 1);
								}
							});

							new Thread(new Runnable() {
								@Override
								public void run() {
									downloader.init();
									downloader.download();
								}
							}).start();
						}
					} catch (MalformedURLException e) {
						// A malformed url is only logged: the progress bar is never shown and no
						// picture is loaded.
						e.printStackTrace();
					}
				}
				return null;
			}
		});

		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result CodResExit from the error dialog closes this screen; any other result
		// leaves it open.
		if (requestCode == 1 && resultCode == ActivitySceneDialog.CodResExit) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// The menu theme is requested again each time the screen returns to the foreground.
		Audio.getInstance().playMelody(Serializ.getInstance().getRawUri(R.raw.puzzle_menu_theme), false, true);
		super.onResume();
	}

	@Override
	protected void onPause() {

		// A fresh SettingsParam is written to "settings.tmp" on every pause; none of this screen's
		// fields are put into it here.
		ParamSet = new SettingsParam();
		Serializ.getInstance().saveContext(ParamSet, "settings.tmp");

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The puzzle model stays null until init has run after a load, so it is checked before
		// being recycled.
		if (viewSettings.getPuzzleModel() != null) {
			viewSettings.getPuzzleModel().recycle(true);
		}
		super.onDestroy();

	}
}

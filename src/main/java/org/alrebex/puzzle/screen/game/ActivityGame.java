/*
 * Runs one puzzle session. onCreate builds the ViewGame, wires sounds to puzzle events, and wires
 * the model, help and pause buttons. A LoadViewTask then downloads the image on an ExecutorThread,
 * either for a saved game, restoring pieces from a PuzzleSave, or for a new game described by
 * intent extras, and swaps in the game view on the UI thread. Every dialog is started with request
 * code 1, and onActivityResult handles its result codes. onPause writes a preview image and a save
 * file on each pause, and each completed ad adds ten helps.
 */
package org.alrebex.puzzle.screen.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import org.alrebex.base.advt.ActivitySceneAdvtAdinCube;
import org.alrebex.base.components.BmpButton;
import org.alrebex.base.io.Downloader;
import org.alrebex.base.io.DownloaderFileBitmap;
import org.alrebex.base.io.Serializ;
import org.alrebex.base.media.Audio;
import org.alrebex.base.net.OnDownloadListener;
import org.alrebex.base.screen.ActivitySceneBase;
import org.alrebex.base.screen.ActivitySceneDialog;
import org.alrebex.base.thread.Executor;
import org.alrebex.base.thread.ExecutorThread;
import org.alrebex.puzzle.App;
import org.alrebex.puzzle.R;
import org.alrebex.puzzle.basis.Puzzle;
import org.alrebex.puzzle.basis.PuzzleElement;
import org.alrebex.puzzle.serializ.PuzzleSave;

public class ActivityGame extends ActivitySceneAdvtAdinCube {
    /**
     * Static so that ActivityDialogSuccess can read the finished bitmap without passing it through
     * an intent. It is set in onFold right before that dialog starts.
     */
    public static Bitmap puzzleFold;

    /**
     * Used by the help button to choose between the offline dialog and the rewarded dialog.
     */
    private ConnectivityManager conMan;

    private ViewGame viewGame = null;
    /**
     * Null for a new game until its first pause; set from the "urlSave" extra for a loaded game.
     * Once set, every pause writes to the same path. Stored with a "file:" prefix that is stripped
     * before each Serializ call.
     */
    private String urlSave = null;
    private String urlImage;
    /**
     * Follows the same "file:" prefix convention as urlSave.
     */
    private String urlPreview = null;
    private String tag = "";
    /**
     * Defaults to 10, then is replaced by the saved level or by the "level" extra, which itself
     * defaults to 1.
     */
    private int level = 10;
    private Executor executor;
    private PuzzleSave puzzleSave;
    /**
     * Set from the intent and applied to the puzzle only on the new-game path.
     */
    private boolean rotate = true;
    /**
     * Time the rotate sound last played, used to throttle it.
     */
    private long timePlayRotate = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        conMan = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);

        viewGame = new ViewGame(this);
        executor = new ExecutorThread();
        viewGame.getPuzzle().setOnPuzzleListener(new Puzzle.OnPuzzleListener() {
            @Override
            public void onElementUp(PuzzleElement puzzleElement) {
                Audio.getInstance().playSound("up");
            }
            @Override
            public void onElementDown(PuzzleElement puzzleElement) {
                Audio.getInstance().playSound("down");
            }
            @Override
            public void onElementStick(PuzzleElement puzzleElement) {
                Audio.getInstance().playSound("stick");
            }
            @Override
            public void onElementRotate(PuzzleElement puzzleElement, float fromDegrees, float toDegrees) {
                long nowTime = System.currentTimeMillis();
                // Plays at most one rotate sound per 600 ms. With the last play at t, an event at
                // t+300 is silent and one at t+700 plays and resets t.
                if(nowTime - timePlayRotate > 600) {
                    timePlayRotate = nowTime;
                    Audio.getInstance().playSound("rotate");
                }
            }
        });

        // Reads the same key the pause dialog saves under, so the setting carries across sessions.
        boolean upDown = Serializ.getInstance().loadContext(ActivityDialogPause.EXTRA_ELEMENT_UP_DOWN, false);
        viewGame.getPuzzle().setUpElement(upDown);

        viewGame.getPuzzle().setOnPuzzleFoldListener(new Puzzle.OnPuzzleFoldListener() {
            @Override
            public void onFold(Bitmap bitmap) {
                Audio.getInstance().playSound("fold");

                // Stored before the dialog starts so the dialog can read it for sharing.
                puzzleFold = bitmap;

                // Cloned so the extras are added to a copy rather than to the shared template
                // intent held by App.
                Intent intent = (Intent) App.intentDialogSuccess.clone();
                intent.putExtra(ViewDialogSuccess.EXTRA_COUNT_ELEMENTS, viewGame.getPuzzle().getPuzzleMaker().getStringCountElements());
                intent.putExtra(ActivityDialogSuccess.EXTRA_FOLD_TEXT, ActivityGame.this.getString(R.string.puzzle_assemble_param2, viewGame.getPuzzle().getPuzzleMaker().getStringCountElements()) + " https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
                // Request code 1 is the only one onActivityResult handles.
                startActivityForResult(intent, 1);
            }
        });

        viewGame.getButtonModel().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean press, boolean switchOn) {
                Audio.getInstance().playSound("click");
                // The model bitmap is drawn while the button is not switched.
                viewGame.getPuzzle().getPuzzleModel().setDrawBitmap(!switchOn);
                return true;
            }
        });
        viewGame.getButtonHelp().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean press, boolean switchOn) {
                Audio.getInstance().playSound("click");

                // Only a switch-on with zero helps left takes this path. Both cases reset the
                // button. Offline opens the offline dialog. Online offers the rewarded dialog,
                // because helps are granted only after the ad completes.
                if(switchOn && viewGame.getPuzzle().getHelpCount() == 0) {
                    if(conMan.getActiveNetworkInfo() == null || !conMan.getActiveNetworkInfo().isConnected()) {
                        viewGame.getButtonHelp().setSwitched(false);

                        Intent intent = (Intent) App.intentDialogOffline.clone();
                        startActivitySuper(intent);
                    } else {
                        viewGame.getButtonHelp().setSwitched(false);

                        Intent intent = (Intent) App.intentDialogRewarded.clone();
                        startActivityForResult(intent, 1);
                    }
                } else {
                    // Otherwise the switch state is passed straight to the puzzle's help mode,
                    // including switching it off.
                    viewGame.getPuzzle().setHelp(switchOn);
                }

                // Preloads both ad kinds on every help tap, so a later result CodResVideo has
                // something ready to show.
                if(!isReadyRewarded()) {
                    loadRewarded();
                }

                if(!isReadyInterstitial()) {
                    loadInterstitial();
                }

                return true;
            }
        });
        viewGame.getButtonPause().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean press, boolean switchOn) {
                Audio.getInstance().playSound("click");

                Intent intent = (Intent) App.intentDialogPause.clone();
                startActivityForResult(intent, 1);
                return true;
            }
        });

        // doLoadView returns null. The game view is set later from the download callback, once the
        // image has arrived.
        setContentView(new ActivitySceneBase.LoadViewTask() {
            @Override
            public View doLoadView(final Activity activity) {
                Intent intent = activity.getIntent();

                if(intent.hasExtra("urlSave")) {
                    // The progress bar stays visible while downloading, and onProgress updates it.
                    getProgressBar().setVisible(true);

                    urlSave = intent.getStringExtra("urlSave");
                    // The saved path carries a "file:" prefix, which is stripped before loading.
                    // The save supplies the image URL, the preview path, the tag and the level.
                    puzzleSave = (PuzzleSave) Serializ.getInstance().load(urlSave.replace("file:", ""));
                    urlPreview = puzzleSave.getPreviewURL();
                    urlImage = puzzleSave.getLargeURL();
                    tag = puzzleSave.getTag();
                    level = puzzleSave.getLevel();

                    final Downloader downloader = new DownloaderFileBitmap(urlImage);
                    downloader.setOnDownloadListener(new OnDownloadListener<Bitmap>() {
                        @Override
                        public void onDownload(Bitmap data) {
                            // init builds the puzzle from the bitmap and level first; recover then
                            // applies the saved state to that puzzle.
                            viewGame.init(data, level);
                            puzzleSave.recover(viewGame.getPuzzle());
                            // Download callbacks run from the executor's work, so the gesture
                            // setup and view swap are posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    viewGame.getPuzzle().initGestureDetector(activity);
                                    setContentView(viewGame);
                                }
                            });
                        }
                        @Override
                        public void onProgress(float progres) {
                            getProgressBar().setProgress(progres);
                        }
                        @Override
                        public void onError(String massage) {
                            Intent intent = (Intent) App.intentDialogError.clone();
                            // The error dialog is also started with request code 1, so its result
                            // goes through the same switch.
                            startActivityForResult(intent, 1);
                        }
                    });
                    // The download runs through the executor, which onBackPressed interrupts.
                    executor.set(new Runnable() {
                        @Override
                        public void run() {
                            downloader.init();
                            downloader.download();
                        }
                    });
                    executor.run();
                } else if(intent.hasExtra("url")) {
                    getProgressBar().setVisible(true);

                    urlImage = getIntent().getStringExtra("url");
                    tag = getIntent().getStringExtra("tags");
                    level = getIntent().getIntExtra("level", 1);
                    // Rotation defaults to true when the extra is absent.
                    rotate = getIntent().getBooleanExtra("rotate", true);

                    viewGame.getPuzzle().setRotateElement(rotate);

                    final Downloader downloader = new DownloaderFileBitmap(urlImage);
                    downloader.setOnDownloadListener(new OnDownloadListener<Bitmap>() {
                        @Override
                        public void onDownload(Bitmap data) {
                            viewGame.init(data, level);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    viewGame.getPuzzle().initGestureDetector(activity);
                                    setContentView(viewGame);
                                }
                            });
                        }
                        @Override
                        public void onProgress(float progres) {
                            getProgressBar().setProgress(progres);
                        }
                        @Override
                        public void onError(String massage) {
                            Intent intent = (Intent) App.intentDialogError.clone();
                            startActivityForResult(intent, 1);
                        }
                    });
                    executor.set(new Runnable() {
                        @Override
                        public void run() {
                            downloader.init();
                            downloader.download();
                        }
                    });
                    executor.run();
                }
                return null;
            }
        });
    }

    @Override
    protected void onResume() {
        // Started on every resume, so returning from a dialog or from the background restarts the
        // game theme request.
        Audio.getInstance().playMelody(Serializ.getInstance().getRawUri(R.raw.puzzle_game_theme), false, true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // On the first pause of a new game, the save and preview paths get the same timestamp and
        // differ only in extension. Later pauses overwrite those two files.
        if(urlSave == null) {
            Time time = new Time();
            time.setToNow();

            urlSave = App.folderSave + File.separator + "puzzle " + time.format("%Y-%m-%d %H-%M-%S") + ".pzl";
            urlPreview = App.folderSave + File.separator + "puzzle " + time.format("%Y-%m-%d %H-%M-%S") + ".prv";
        }

        // Half-scale preview. If getPreview returns null nothing is written, but any newly chosen
        // paths are kept for the next pause.
        Bitmap bitmap = viewGame.getPreview(0.5f);
        if(bitmap != null) {
            // The bitmap is only needed for the file, so it is recycled right after saving.
            urlPreview = "file:" + Serializ.getInstance().saveImage(bitmap, urlPreview.replace("file:", ""));
            bitmap.recycle();

            puzzleSave = new PuzzleSave(viewGame.getPuzzle(), tag, urlPreview, urlImage);
            // save returns the written path, which gets the "file:" prefix again to keep the same
            // form as the "urlSave" extra.
            urlSave = "file:" + Serializ.getInstance().save(puzzleSave, urlSave.replace("file:", ""));
        }

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if(executor != null) {
            // Stops a download still running in the background before the activity closes.
            executor.interrupt();
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("", String.format("onActivityResult %d %d", requestCode, resultCode));
        if(requestCode == 1) {
            switch (resultCode) {
                // CodResUpDown comes from the pause dialog's up/down switch, which always attaches
                // the extra.
                case ActivityDialogPause.CodResUpDown : {
                    // Defaults to false if the extra is absent.
                    boolean upDown = data.getBooleanExtra(ActivityDialogPause.EXTRA_ELEMENT_UP_DOWN, false);
                    viewGame.getPuzzle().setUpElement(upDown);
                } break;
                // CodResExit comes from Exit in the pause dialog or Next in the success dialog.
                case ActivitySceneDialog.CodResExit : {
                    finish();
                } break;
                case ActivitySceneDialog.CodResVideo : {
                    // A rewarded ad is preferred and an interstitial is the fallback. If neither
                    // is ready, nothing is shown and no helps are added.
                    if(isReadyRewarded()) {
                        showRewarded();
                    } else if (isReadyInterstitial()) {
                        showInterstitial();
                    }
                } break;
            }
        }
        // Called for every request and result code, after the local handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onShowCompletedInterstitial() {
        // Each completed ad adds 10 helps, so a count of 0 becomes 10. The two ad kinds grant the
        // same amount.
        int count = viewGame.getPuzzle().getHelpCount() + 10;
        viewGame.getPuzzle().setHelpCount(count);

        super.onShowCompletedInterstitial();
    }

    @Override
    public void onShowCompletedRewarded() {
        int count = viewGame.getPuzzle().getHelpCount() + 10;
        viewGame.getPuzzle().setHelpCount(count);

        super.onShowCompletedRewarded();
    }
}

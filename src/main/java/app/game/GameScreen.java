/*
 * Runs the puzzle game screen on top of EditorScreen. onCreateScreen builds the shared load/save
 * executor, takes the inherited puzzle view, attaches handlers to its help, share, pause and exit
 * buttons, shows a PuzzleHolder and asks Ads for a silent login. PuzzleLoader later fills this
 * screen's media URLs and settings fields. During play, applyScore submits solve results once per
 * puzzle, and onResult routes results of request code 1 into login, share, purchase or finish
 * actions. onPauseScreen renders a half-size snapshot and hands it to the executor, and
 * onDestroyScreen detaches the puzzle from drawing before queueing its last task.
 */
package app.game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.internal.play_billing.D_2;

import app.play.Ads;
import app.score.ScoreCallback;
import app.core.AppServices;
import app.dispatch2.DispatchRunnable;
import app.dispatch3.ScreenTask;
import app.editor.EditorScreen;
import app.editor.EditorView;
import app.executor.JsonParser;
import app.io.ProductStorage;
import app.settings.SettingsHolder;
import app.util.BitmapUtils;
import puzzle.view.GameRunnable;
import puzzle.view.PuzzleView;
import puzzle.view.Thumbnail;
import render.ViewDelegate;

import org.alrebex.puzzles.App;

public class GameScreen extends EditorScreen {

    /**
     * Static, so every GameScreen shares it. onCreateScreen replaces it with a new instance each
     * time, and the pause and destroy paths submit work to whichever instance is current.
     */
    public static JsonParser executor;

    public AppServices services;

    /**
     * Stays null until onCreateScreen copies the inherited puzzleView into it. applyScore,
     * onResult, onPauseScreen and onDestroyScreen all dereference it, so none of them may run
     * before creation.
     */
    public EditorView puzzleView2 = null;

    /**
     * These are starting values only. PuzzleLoader overwrites them from the save file or from
     * intent extras, except scaleModeAllow, which only the save path sets.
     */
    public int level = 10;
    public int cutMode = 0;
    public boolean rotate = true;
    public boolean scaleModeAllow = false;
    public boolean scaleModeKids = false;
    /**
     * Gates the snapshot in onPauseScreen: while this is false, a pause only logs and submits
     * nothing.
     */
    public boolean puzzleLoaded = false;

    /**
     * Reports a solved puzzle through Ads at most once. The puzzle's solved flag is set before any
     * notice is sent, so later calls return early, and a failure in a later call is never retried.
     */
    public final void applyScore() {
        try {
            // Without a signed-in player nothing is sent and solved stays false, so a call after
            // login can still report.
            if (!Ads.instance.loggedIn) {
                SettingsHolder.config.log("ScreenGame", "applyScore puzzle player is not login");
                return;
            }
            if (puzzleView2.getPuzzle().solved) {
                SettingsHolder.config.log("ScreenGame", "applyScore puzzle score is apply");
                return;
            }
            puzzleView2.getPuzzle().solved = true;

            // The score is the piece count, e.g. 8 columns by 10 rows gives 80.
            int score = puzzleView2.getPuzzle().tileCache.columns * puzzleView2.getPuzzle().tileCache.rows;
            boolean interactive = puzzleView2.getPuzzle().interactive;

            Ads.instance.showNotice(1L, hub, hub.getString(2131689789), new ScoreCallback(29));
            // The first notice sends the value 1 and the second sends the piece count, each under
            // its own resource string.
            Ads.instance.showNotice((long) score, hub, hub.getString(2131689787), new TaggedCallback(0));

            // Interactive puzzles send a second pair of notices under other resource strings.
            if (interactive) {
                Ads.instance.showNotice(1L, hub, hub.getString(2131689790), new TaggedCallback(1));
                Ads.instance.showNotice((long) score, hub, hub.getString(2131689788), new TaggedCallback(2));
            }

            // The brackets are half-open and checked from low to high, so 80 lands in 75 to 99 and
            // returns there. Scores below 30 show no title or text, and 500 or more uses the last
            // pair. The interactive flag picks which resource of each pair is shown.
            if ((score >= 30) && (score < 75)) {
                Ads.instance.showTitle(hub, hub.getString(interactive ? 2131689523 : 2131689517));
                Ads.instance.showText(hub, hub.getString(interactive ? 2131689510 : 2131689518));

                return;
            }

            if ((score >= 75) && (score < 100)) {
                Ads.instance.showTitle(hub, hub.getString(interactive ? 2131689508 : 2131689519));
                Ads.instance.showText(hub, hub.getString(interactive ? 2131689506 : 2131689528));

                return;
            }

            if ((score >= 100) && (score < 200)) {
                Ads.instance.showTitle(hub, hub.getString(interactive ? 2131689507 : 2131689512));
                Ads.instance.showText(hub, hub.getString(interactive ? 2131689502 : 2131689513));

                return;
            }

            if ((score >= 200) && (score < 300)) {
                Ads.instance.showTitle(hub, hub.getString(interactive ? 2131689516 : 2131689503));
                Ads.instance.showText(hub, hub.getString(interactive ? 2131689522 : 2131689514));

                return;
            }

            if ((score >= 300) && (score < 400)) {
                Ads.instance.showTitle(hub, hub.getString(interactive ? 2131689504 : 2131689524));
                Ads.instance.showText(hub, hub.getString(interactive ? 2131689525 : 2131689526));

                return;
            }

            if ((score >= 400) && (score < 500)) {
                Ads.instance.showTitle(hub, hub.getString(interactive ? 2131689509 : 2131689515));
                Ads.instance.showText(hub, hub.getString(interactive ? 2131689529 : 2131689505));

                return;
            }

            if (score >= 500) {
                Ads.instance.showTitle(hub, hub.getString(interactive ? 2131689511 : 2131689521));
                Ads.instance.showText(hub, hub.getString(interactive ? 2131689527 : 2131689520));
            }
        } catch (Exception e) {
            // Any exception is only logged, so a failing Ads call never reaches the caller.
            SettingsHolder.config.logError(e);
        }
    }

    /**
     * Saves the full bitmap under one resource-string name. It then saves a second bitmap that
     * D_2.n builds with each side shifted right by two, e.g. 1080 by 1920 gives 270 by 480.
     */
    public final void shareBitmap(Bitmap bitmap) {
        ProductStorage.saveBitmap(hub, bitmap, hub.getString(2131689892));

        Bitmap bitmapMini = D_2.n(bitmap,
                bitmap.getWidth() >> 2,
                bitmap.getHeight() >> 2,
                2, false);

        ProductStorage.saveBitmap(hub, bitmapMini, hub.getString(2131689893));
    }

    @Override
    public final void onResult(int requestCode, int resultCode, Intent data) {
        Log.d("ScreenGame", String.format("onActivityResult %d %d", requestCode, resultCode));

        System.currentTimeMillis();

        // Only request code 1 is handled here. Every result, handled or not, still reaches
        // super.onResult afterwards.
        switch (requestCode) {
            case 1: {
                switch (resultCode) {
                    case 102: {
                        // Here the login is requested with the flag true, unlike the request with
                        // false in onCreateScreen.
                        Ads.instance.requestLogin(hub, true, new ShareActionHandler(this, 0));
                        break;
                    }
                    case 101: {
                        Thumbnail tileCache = puzzleView2.getPuzzle().tileCache;
                        // The share text embeds the piece count, rows times columns.
                        String shareText = hub.getString(2131689895, String.valueOf(tileCache.rows * tileCache.columns)) + " https://play.google.com/store/apps/details?id=org.alrebex.puzzle";

                        // The template intent is cloned so the extra is not written into the
                        // static App.rewardIntent shared by later shares.
                        Intent intent = (Intent) App.rewardIntent.clone();
                        intent.putExtra("extra_fold_text", shareText);
                        // Launching with request code 1 brings that activity's result back into
                        // this same switch.
                        launchActivityForResult(intent, 1);
                        break;
                    }
                    case 12: {
                        postToUi(new DispatchRunnable(6, this));
                        break;
                    }
                    case 30: {
                        // Without a media id nothing happens. Otherwise the id and both network
                        // URLs are copied into a cloned purchase intent.
                        if (data.hasExtra("extra_media_id")) {
                            Intent intent = (Intent) App.purchaseIntent.clone();
                            intent.putExtra("extra_media_id", data.getStringExtra("extra_media_id"));
                            intent.putExtra("extra_url_cover_net", data.getStringExtra("extra_url_cover_net"));
                            intent.putExtra("extra_url_image_net", data.getStringExtra("extra_url_image_net"));
                            finish2();
                            launchActivity(intent);
                        }
                        break;
                    }
                    case 11: {
                        Intent intent = (Intent) App.purchaseIntent.clone();
                        // This case forwards the URLs PuzzleLoader stored on this screen instead
                        // of reading extras from data.
                        intent.putExtra("extra_url_cover_net", coverNetUrl);
                        intent.putExtra("extra_url_image_net", imageLocUrl);
                        finish2();
                        launchActivity(intent);
                        break;
                    }
                    case 10: {
                        finish2();
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
        }

        super.onResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreateScreen(Bundle bundle) {
        super.onCreateScreen(bundle);

        // A new executor is made on each screen creation, replacing the static one any earlier
        // GameScreen used.
        executor = new JsonParser();
        executor.setName("Executor ThreadPool Puzzle Load Save");
        executor.keepAliveTime = -1L;

        puzzleView2 = puzzleView;

        // The puzzle gets its own PuzzleHolder for this screen, and the one passed to showScreen
        // below is a separate instance.
        puzzleView2.getPuzzle().screen = new PuzzleHolder(this);
        // Each button gets a ShareActionHandler for this screen with its own tag, 1 to 4. Tag 0 is
        // used by the login request in onResult.
        puzzleView2.getButtonHelp().listener = new ShareActionHandler(this, 1);
        puzzleView2.getButtonShare().listener = new ShareActionHandler(this, 2);
        puzzleView2.getButtonPause().listener = new ShareActionHandler(this, 3);
        puzzleView2.getButtonExit().listener = new ShareActionHandler(this, 4);

        showScreen(new PuzzleHolder(this));

        System.currentTimeMillis();
        // The login flag is false here, against true in the 102 branch of onResult. TaggedCallback
        // tag 3 receives the outcome.
        Ads.instance.requestLogin(hub, false, new TaggedCallback(3));
    }

    @Override
    public final void onDestroyScreen() {
        PuzzleView puzzle = puzzleView2.getPuzzle();

        // The puzzle leaves the delegate's element list, which onPauseScreen draws, before
        // GameRunnable tag 3 is queued on it. super.onDestroyScreen runs only after the executor
        // has been started.
        puzzleView2.delegate.removeElement(puzzle);

        executor.submit(new GameRunnable(puzzle, 3));

        executor.run();

        super.onDestroyScreen();
    }

    @Override
    public final void onPauseScreen() {

        // Stays null when the view has zero width or height, and then nothing is queued.
        Bitmap puzzleBitmap = null;
        {
            EditorView editor = puzzleView2;
            float scale = 0.5f;

            float w = editor.getWidth();
            float h = editor.getHeight();
            ViewDelegate delegate = editor.delegate;

            if (w != 0 && h != 0) {
                // For example, a 1080 by 1920 view yields a 540 by 960 RGB_565 bitmap.
                // canvas.scale then lets every element draw with its full-size coordinates.
                int width = (int) (w * scale);
                int height = (int) (h * scale);
                puzzleBitmap = BitmapUtils.createBitmap(width, height, Bitmap.Config.RGB_565);
                // 160 is Android's baseline density, DisplayMetrics.DENSITY_DEFAULT.
                puzzleBitmap.setDensity(160);
                Canvas canvas = new Canvas(puzzleBitmap);
                canvas.scale(scale, scale);

                try {
                    // Locking the element list keeps it from changing during iteration. A draw
                    // failure is only printed, and the partly drawn bitmap is still used.
                    synchronized (delegate.elements) {
                        for (int i = 0; i < delegate.elements.size(); i++) {
                            delegate.elements.get(i).onDraw(canvas);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The snapshot is queued only once the puzzle has loaded. ScreenTask tag 5 receives the
        // bitmap, and run follows submit as in onDestroyScreen.
        if (puzzleBitmap != null && puzzleLoaded) {
            puzzleView2.getPuzzle();
            executor.submit(new ScreenTask(this, 5, puzzleBitmap));
            executor.run();
        } else {
            SettingsHolder.config.log(GameScreen.class.getSimpleName(), "Puzzle has not been loaded yet.");
        }

        // super.onPauseScreen runs last, after the snapshot has been drawn and queued.
        super.onPauseScreen();
    }

    @Override
    public final void onUserInteraction() {
        System.currentTimeMillis();
    }

}

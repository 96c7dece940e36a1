/*
 * Runnable carrying one of four tasks, picked by kind, that act on a shared PuzzleView. Kind 0
 * advances the play timer and reposts itself every second. Kind 1 builds the pinch and tap gesture
 * handlers. Kind 2 runs the finish sequence: it renders the assembled picture, records progress
 * and score, starts particles and hands the bitmap on. Any other kind deletes the puzzleTerminate
 * file, releases the view's resources and shuts down GameScreen.executor.
 */
package puzzle.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.android.gms.internal.play_billing.e0_2;

import app.bitmap.BitmapUtils;
import app.database.Database;
import app.dispatch2.GestureState;
import app.dispatch2.TapDetector;
import app.dispatch3.DispatchRunnable;
import app.game.GameScreen;
import app.game.IntentLaunchCallback;
import app.game.ProgressCounterUpdater;
import app.io.Logger2;
import app.io.ProductStorage;
import app.multitype.TaggedHolder;
import app.particles.ParticleEmitter;
import app.settings.SettingsHolder;
import app.util.Dispatcher;
import sound.Analytics;
import storage.StorageHolder;

import java.util.ArrayList;

public final class GameRunnable implements Runnable {
    public final PuzzleView game;

    /**
     * The Activity argument is not stored; this constructor always builds the gesture-setup task,
     * kind 1.
     */
    public GameRunnable(PuzzleView puzzleView, Activity activity) {
        kind = 1;
        game = puzzleView;
    }

    // Selects which task run() performs.
    public final int kind;

    public GameRunnable(PuzzleView g, int _kind) {
        kind = _kind;
        game = g;
    }

    @Override
    public void run() {
        final PuzzleView g = game;
        switch (kind) {
            case 0:
                long now = System.currentTimeMillis();
                // Ticks only while the view needs redrawing, accepts touch and is not scrolling;
                // when any of these fails, nothing is reposted and the timer chain ends.
                if (g.needsRedraw && g.touchEnabled && !g.scrolling) {
                    // Adds the time since the last tick: with lastTick 10000 and now 11020,
                    // elapsedTime grows by 1020 ms.
                    g.setElapsedTime(g.elapsedTime + now - g.lastTick);
                    g.lastTick = now;
                    g.handler.postDelayed(new GameRunnable(game, 0),1000);
                }
                break;
            case 1:
                try {
                    RenderState renderState = new RenderState(g);
                    GestureState gesture = new GestureState();
                    gesture.firstPointer = null;
                    gesture.secondPointer = null;
                    gesture.lastEvent = null;
                    gesture.startDistance = 0.0F;
                    gesture.renderState = renderState;
                    g.pinchGesture = gesture;
                    g.scrollGesture = new TapDetector(new TaggedHolder(6, g));
                } catch (Exception ex) {
                    // Failures are only printed, so any gesture handler not yet assigned keeps its
                    // previous value.
                    ex.printStackTrace();
                }
                break;
            case 2:
                final IntentLaunchCallback screenGame = g.screen;
                // Runs only when the view is attached to a screen; otherwise this kind does
                // nothing.
                if (screenGame != null) {
                    TileCache tiles = g.tileCache;
                    // Sized to the tile cache's full width and height so every piece can be drawn
                    // at its grid position.
                    Bitmap puzzleBmp = BitmapUtils.createBitmap(tiles.width, tiles.height, Bitmap.Config.ARGB_8888);
                    puzzleBmp.setDensity(160);
                    try {
                        Canvas canvas = new Canvas(puzzleBmp);
                        for (ViewUpdater item : (ArrayList<ViewUpdater>) tiles.pieces) {
                            StickerItem sticker = (StickerItem) item;
                            if (sticker.getBitmap() != null) {
                                // Each piece is placed at column × cellWidth × 3 minus its offset:
                                // column 2, cellWidth 40 and offsetX 10 land at x = 230.
                                canvas.drawBitmap(sticker.getBitmap(),
                                        sticker.column * sticker.cellWidth * 3.0F - sticker.offsetX,
                                        sticker.row * sticker.cellHeight * 3.0F - sticker.offsetY, null);
                            }
                        }
                    } catch (Exception err) {
                        // Drawing errors are logged and not rethrown, so the rest of the finish
                        // sequence still runs with whatever was drawn.
                        SettingsHolder.config.logException(err);
                    }
                    Analytics.instance.logEvent("fold");
                    GameScreen sg = screenGame.screen;
                    String puzzleId = sg.currentPuzzleId;
                    TileCache puzzleTiles = sg.gameView.getPuzzle().tileCache;
                    // Piece count is columns × rows of the current puzzle, for example 6 × 4 = 24.
                    int puzzlePieces = puzzleTiles.columns * puzzleTiles.rows;

                    // Progress is recorded only for a named puzzle with at least one piece.
                    if (puzzleId != null && !puzzleId.isEmpty() && puzzlePieces > 0) {
                        Database.instance.query(e0_2.l("WHERE id='", puzzleId, "'"), new ProgressCounterUpdater(puzzlePieces, 0, puzzleId));
                    }

                    sg.applyScore();
                    ViewModifier mgr = sg.gameView.getPuzzle().transformEngine;
                    ArrayList<ViewUpdater> pieces = new ArrayList<>();
                    // With no groups, the particle emitter receives an empty list rather than
                    // null.
                    if (!mgr.groups.isEmpty()) {
                        ViewUpdater fp = (ViewUpdater) mgr.groups.get(0);
                        pieces = mgr.resolveGroup(fp);
                    }
                    ParticleEmitter emitter = (ParticleEmitter) sg.gameView.getPuzzle().flipManager;
                    emitter.initParticles(pieces);
                    // The rendered bitmap is passed on after a one-second delay.
                    Dispatcher.schedule(new DispatchRunnable(screenGame, 6, puzzleBmp), 1000);
                }
                break;
            default:
                String[] pathParts = new String[2];
                ProductStorage storage = StorageHolder.storage;
                // Builds the path of the puzzleTerminate file under the storage root and deletes
                // it before the view releases its resources.
                pathParts[0] = storage.rootPath;
                pathParts[1] = "puzzleTerminate";
                storage.deleteFile(ProductStorage.joinPath(pathParts));

                g.releaseResources();
                Logger2 logger = SettingsHolder.config;
                logger.log("ScreenGame", "Recycle puzzle on load/save executor");
                // Shuts down the executor shared through GameScreen.executor; the two log lines
                // bracket that call.
                GameScreen.executor.shutdown();
                logger.log("ScreenGame", "Interrupt puzzle load/save executor");
        }
    }
}

/*
 * Hosts the puzzle editor. onCreateScreen builds the EditorLayout, restores saved options through
 * ProductStorage, prepares a particle emitter of blurred dots for StickEffect and attaches
 * ControlListener instances to the panel controls. onResult applies and saves the options that
 * another screen returns. The pause and resume hooks turn redrawing off and on, and resume
 * restarts the game timer.
 */
package app.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;

import animation.Animation;
import app.io.ProductStorage;
import app.particles.ParticleEmitter;
import app.particles.ParticleUpdater;
import app.screens.MediaActivity;
import display.ScreenMetrics;
import puzzle.view.GameRunnable;
import puzzle.view.PuzzleView;
import sound.Analytics;

import java.util.Random;

public class EditorScreen extends MediaActivity {

    public EditorLayout puzzleView = null;

    /**
     * Loaded in onCreateScreen and updated by onResult; StickEffect only emits stick particles
     * while stickEnabled is true.
     */
    public boolean stickEnabled;
    public boolean moveEnabled;

    public long startTime = System.currentTimeMillis();

    public final Random random = new Random();

    /**
     * The emitter's only frame is the blurred dot bitmap. StickEffect reads that frame's width for
     * its point spacing and appends point lists to this emitter.
     */
    public ParticleEmitter brushModel;

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        Log.d("", String.format("onActivityResult %d %d", requestCode, resultCode));
        // Options are applied only for request code 1 with result 30 or 10 and non-null data. Each
        // extra is read only when present and is saved, so onCreateScreen restores it next time.
        if (requestCode == 1 && (resultCode == 30 || resultCode == 10) && data != null) {
            if (data.hasExtra("extra_element_up_down")) {
                boolean ready = data.getBooleanExtra("extra_element_up_down", false);
                ProductStorage.saveObject(hub, ready, "extra_element_up_down");
                puzzleView.getPuzzle().ready = ready;
            }
            if (data.hasExtra("extra_element_effect_stick")) {
                stickEnabled = data.getBooleanExtra("extra_element_effect_stick", false);
                ProductStorage.saveObject(hub, stickEnabled, "extra_element_effect_stick");
            }
            if (data.hasExtra("extra_element_effect_move")) {
                moveEnabled = data.getBooleanExtra("extra_element_effect_move", false);
                ProductStorage.saveObject(hub, moveEnabled, "extra_element_effect_move");
            }
            if (data.hasExtra("extra_group_lock")) {
                boolean lockBorder = data.getBooleanExtra("extra_group_lock", true);
                ProductStorage.saveObject(hub, lockBorder, "extra_group_lock");
            }
            if (data.hasExtra("extra_back_select")) {
                // The default id equals the first entry in OptionsScreen's background list; the id
                // is saved as its resource entry name, not as the number.
                int imageId = data.getIntExtra("extra_back_select", 2131165268);
                String resName = ProductStorage.resourceEntryName(hub, imageId);
                ProductStorage.saveObject(hub, resName, "extra_back_select");
                puzzleView.setBack(resName);
            }
        }
    }

    @Override
    public void onCreateScreen(Bundle savedInstanceState) {
        super.onCreateScreen(savedInstanceState);

        puzzleView = new EditorLayout(hub);
        // Initialised before any getPuzzle() call in this method.
        puzzleView.init();
        boolean ready = (Boolean) ProductStorage.loadObject(hub, Boolean.FALSE, "extra_element_up_down");
        puzzleView.getPuzzle().ready = ready;
        stickEnabled = (Boolean) ProductStorage.loadObject(hub, Boolean.FALSE, "extra_element_effect_stick");
        moveEnabled = (Boolean) ProductStorage.loadObject(hub, Boolean.FALSE, "extra_element_effect_move");
        ProductStorage.loadObject(hub, Boolean.TRUE, "extra_group_lock");
        // ControlListener.onSeek uses this range, mapping a percent p to a zoom of 1 + 0.02p.
        puzzleView.getPuzzle().minZoom = 1f;
        puzzleView.getPuzzle().maxZoom = 3f;

        // glowing dot used to trace joined edges
        Paint brushColor = new Paint();
        brushColor.setStyle(Paint.Style.FILL_AND_STROKE);
        brushColor.setColor(Color.argb(150, 0, 255, 222));
        brushColor.setMaskFilter(new BlurMaskFilter(6 * ScreenMetrics.density, BlurMaskFilter.Blur.NORMAL));
        // Sizes scale with density: at density 2 the bitmap is 32 px square, the circle's radius
        // is 16 px and the blur radius is 12 px.
        int brushSize = (int) (16 * ScreenMetrics.density);
        Bitmap brushBitmap = Bitmap.createBitmap(brushSize, brushSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(brushBitmap);
        canvas.drawCircle(brushBitmap.getWidth() / 2.0f, brushBitmap.getHeight() / 2.0f, brushBitmap.getWidth() / 2.0f, brushColor);
        // With mode 0, ModeList adds and reads like a plain list, so the single frame is stored as
        // is.
        ModeList frames = new ModeList(0);
        frames.add(brushBitmap);
        brushModel = new ParticleEmitter(frames);

        // The emitter starts with emission stopped. The ParticleUpdater animator and the emitter's
        // timer are then started, and onDestroyScreen stops emission again.
        brushModel.stopEmitting();
        Animation animator = new Animation();
        brushModel.animator = animator;
        animator.delayFrames = -1;
        animator.model = new ParticleUpdater(brushModel, 0);
        animator.run();
        brushModel.timer.run();

        puzzleView.getPuzzle().zoomController = new StickEffect(this);

        puzzleView.getPuzzle().helpController = new ControlListener(this, 0);
        puzzleView.getPuzzle().setHelpCount(puzzleView.getPuzzle().helpCount);

        // Modes 1 and 3 step the alpha and zoom sliders, 2 and 4 react to their values, and 5
        // clears the board.
        puzzleView.getButtonModel().toggleListener = new ControlListener(this, 1);
        puzzleView.getSeekBarAlpha().valueListener = new ControlListener(this, 2);
        puzzleView.getButtonZoom().toggleListener = new ControlListener(this, 3);
        puzzleView.getSeekBarZoom().valueListener = new ControlListener(this, 4);
        puzzleView.getButtonClean().toggleListener = new ControlListener(this, 5);
    }

    @Override
    public void onDestroyScreen() {
        brushModel.stopEmitting();
        super.onDestroyScreen();
    }

    @Override
    public void onPauseScreen() {
        // onResumeScreen turns this back on.
        puzzleView.getPuzzle().needsRedraw = false;
        super.onPauseScreen();
    }

    @Override
    public final void onResumeScreen() {
        Analytics.sound.playMusic(hub, ProductStorage.rawResourceUri(hub, 2131623948), false, true);
        PuzzleView puzzle = puzzleView.getPuzzle();
        puzzle.needsRedraw = true;
        // The game timer restarts only for a game that has begun and not ended: resumeTime is
        // reset and a GameRunnable is posted after one second.
        if (puzzle.started && !puzzle.finished) {
            puzzle.resumeTime = System.currentTimeMillis();
            puzzle.handler.postDelayed(new GameRunnable(puzzle, 0), 1000L);
        }
        super.onResumeScreen();
    }

}

/*
 * Handles the editor's panel controls for EditorScreen, with the int mode given at construction
 * choosing the behaviour. Button taps (onToggle) either clear the board or step the alpha or zoom
 * slider, and slider moves (onSeek) apply brightness or zoom to the puzzle. Each path that touches
 * one panel resets and runs that panel's HideTask and sets the other panel's task time to 0, so
 * the two panels are handled as a pair.
 */
package app.editor;

import app.drawing.OnToggleListener;
import app.drawing.ProgressSlider;
import app.drawing.ValueListener;
import app.io.ProductStorage;
import puzzle.view.PuzzleView;
import sound.Analytics;

public final class ControlListener implements OnToggleListener, ValueListener {

    public final EditorScreen screen;
    /**
     * EditorScreen sets 1 and 3 for the alpha and zoom buttons, 2 and 4 for their sliders, 5 for
     * the clean button and 0 for the help controller.
     */
    public final int mode;

    public ControlListener(EditorScreen screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public void onToggle(boolean state) {
        switch (mode) {
            // Every mode other than 1 and 3 lands here, so a tap clears the puzzle board.
            default: {
                Analytics.sound.playSound("click");
                screen.puzzleView.getPuzzle().board.clear();
                break;
            }
            case 1: {
                Analytics.sound.playSound("click");
                if (screen.puzzleView.getComponentAlpha().active) {
                    ProgressSlider seekBarAlpha = screen.puzzleView.getSeekBarAlpha();
                    // The slider value is the sum of position and offset. Worked steps: 40 goes to
                    // 17*3 = 51, 102 goes to 51*3 = 153, 204 goes to 255, and 255 goes to 0.
                    int total = seekBarAlpha.position + seekBarAlpha.offset;
                    // small steps up to 102, larger ones up to 255, then wrap to 0
                    if (total < 17 * 6)
                        screen.puzzleView.getSeekBarAlpha().setValue(17 * ((total / 17) + 1));
                    else if (total < 51 * 5)
                        screen.puzzleView.getSeekBarAlpha().setValue(51 * ((total / 51) + 1));
                    else
                        screen.puzzleView.getSeekBarAlpha().setValue(0);
                }
                // This runs even when the alpha panel is inactive, so a tap always restarts the
                // alpha hide task and sets the zoom task's time to 0.
                EditorLayout layout = screen.puzzleView;
                HideTask alphaTask = layout.alphaHideTask;
                if (alphaTask != null) {
                    alphaTask.reset();
                    alphaTask.run();
                }
                HideTask zoomTask = layout.zoomHideTask;
                if (zoomTask != null) {
                    zoomTask.time = 0L;
                }
                break;
            }
            case 3: {
                Analytics.sound.playSound("click");
                if (screen.puzzleView.getComponentZoom().active) {
                    ProgressSlider seekBarZoom = screen.puzzleView.getSeekBarZoom();
                    // Rounds up to the next multiple of 10, so 37 goes to 40. A total of 100 or
                    // more wraps to 0.
                    int total = seekBarZoom.position + seekBarZoom.offset;
                    if (total < 100) {
                        screen.puzzleView.getSeekBarZoom().setValue(10 * ((total / 10) + 1));
                    } else {
                        screen.puzzleView.getSeekBarZoom().setValue(0);
                    }
                }
                // Mirrors case 1: the zoom task is reset and run, and the alpha task's time is set
                // to 0.
                EditorLayout layout = screen.puzzleView;
                HideTask zoomTask = layout.zoomHideTask;
                if (zoomTask != null) {
                    zoomTask.reset();
                    zoomTask.run();
                }
                HideTask alphaTask = layout.alphaHideTask;
                if (alphaTask != null) {
                    alphaTask.time = 0L;
                }
                break;
            }
        }
    }

    @Override
    public void onSeek(int percent) {
        switch (mode) {
            case 2: {
                screen.puzzleView.getBackModel().setAlpha(percent);
                screen.puzzleView.getPuzzle().frame.setAlpha(percent);
                // The percent is applied to both the back model and the frame, then persisted
                // under extra_back_bright.
                ProductStorage.saveObject(screen.hub, percent, "extra_back_bright");
                // The hide tasks are only touched while the alpha panel exists and is active.
                if (screen.puzzleView.getComponentAlpha() != null && screen.puzzleView.getComponentAlpha().active) {
                    EditorLayout layout = screen.puzzleView;
                    HideTask alphaTask = layout.alphaHideTask;
                    if (alphaTask != null) {
                        alphaTask.reset();
                        alphaTask.run();
                    }
                    HideTask zoomTask = layout.zoomHideTask;
                    if (zoomTask != null) {
                        zoomTask.time = 0L;
                    }
                }
                break;
            }
            default: {
                // Maps percent linearly onto the puzzle's zoom range. With the 1 to 3 range that
                // EditorScreen sets, unit is 0.02, so 50 gives 2.0 and 100 gives 3.0.
                float range = screen.puzzleView.getPuzzle().maxZoom - screen.puzzleView.getPuzzle().minZoom;
                float unit = range / 100;
                PuzzleView puzzle = screen.puzzleView.getPuzzle();
                float zoom = unit * percent + screen.puzzleView.getPuzzle().minZoom;
                puzzle.setZoom(zoom);
                puzzle.moveBy(0.0f, 0.0f);
                EditorLayout layout = screen.puzzleView;
                HideTask zoomTask = layout.zoomHideTask;
                if (zoomTask != null) {
                    zoomTask.reset();
                    zoomTask.run();
                }
                HideTask alphaTask = layout.alphaHideTask;
                if (alphaTask != null) {
                    alphaTask.time = 0L;
                }
                break;
            }
        }
    }
}

/*
 * Gesture callbacks for the puzzle screen. onDown stores in the static PictSel whether the puzzle
 * model is hit at the touch point and returns false. onFling and onScroll return true, consuming
 * those gestures without acting on them.
 */
package org.alrebex.puzzle.screen.game.toch;

import android.view.GestureDetector;
import android.view.MotionEvent;

import org.alrebex.puzzle.basis.Puzzle;

public class PuzzleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
    private Puzzle puzzle;

    public static boolean PictSel;

    public PuzzleOnGestureListener(Puzzle puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        PictSel = puzzle.getPuzzleModel().isModelSelect(e.getX(), e.getY());
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }
}

/*
 * Scale-gesture listener bound to a puzzle. onScale defers to the base listener, which returns
 * false, so the detector keeps measuring the scale factor from the start of the gesture.
 */
package org.alrebex.puzzle.screen.game.toch;

import android.view.ScaleGestureDetector;

import org.alrebex.base._2dspace._2DPoint;
import org.alrebex.puzzle.basis.Puzzle;
import org.alrebex.puzzle.basis.PuzzleElement;

public class PuzzleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private Puzzle puzzle;

    public PuzzleOnScaleGestureListener(Puzzle puzzle) {
        this.puzzle = puzzle;
    }

    private _2DPoint pointTouchPrev, pointTouchCurr;
    private PuzzleElement ElemCurent;
    private boolean PictSel;
    private float SpanBegin, XBegin, YBegin;


    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return super.onScale(detector);
    }
}

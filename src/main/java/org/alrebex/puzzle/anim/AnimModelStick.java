/*
 * Slides one element in a straight line to a target point on its own thread, started by the
 * constructor. The direction and total length come from a vector between the element's current
 * point and the target. Each tick calls setOffsetElement with a step along that direction at 200
 * units per second. When the loop ends, the element is optionally stuck to its neighbours through
 * the puzzle manager.
 */
package org.alrebex.puzzle.anim;

import org.alrebex.base._2dspace._2DVector;
import org.alrebex.puzzle.basis.Puzzle;
import org.alrebex.puzzle.basis.PuzzleElement;
import org.alrebex.puzzle.components.Point;

/**
 * Прицепка элемента (стыковка с анимацией)
 * 
 */
public class AnimModelStick extends Thread {

    private Puzzle puzzle;
    private PuzzleElement element;
    private _2DVector vector;
    private float DistanceTotal;
    private volatile boolean on = true;
    private boolean stickElements;

    @Override
    public void run() {
        super.run();
        refresh();
    }

    public AnimModelStick(Puzzle puzzle, PuzzleElement element, Point end) {
        this(puzzle, element, end, false);
    }

    public AnimModelStick(Puzzle puzzle, PuzzleElement element, Point end, boolean stickElements) {
        this.puzzle = puzzle;
        this.element = element;
        this.stickElements = stickElements;
        // The length is read before thisNormal, because each step multiplies this vector by a
        // distance.
        vector = end.getVectorEnding(new Point(this.element.getX(), this.element.getY()));
        DistanceTotal = vector.thisModul();
        vector.thisNormal();
        setName(getClass().getName());
        // Must stay last, since run() reads every field set above.
        start();

    }

    public void stoped() {
        on = false;
    }

    private void refresh() {
        long timeStartMills = System.currentTimeMillis();
        float distance = 0;
        float distanceCover = 0;
        while (distance < DistanceTotal && on) {

            long timeEnd = System.currentTimeMillis();

            // At 200 units per second, a 10 ms tick gives 2 units.
            distance = 200 * ((timeEnd - timeStartMills) / 1000f);
            distanceCover += distance;
            if (distanceCover < DistanceTotal || !on) {
                ModelElemRefresh(element, vector.getMultipByScalar(distance));
            } else {
                // Last step is the length minus what was covered before, so the element stops on
                // the target.
                ModelElemRefresh(element, vector.getMultipByScalar(DistanceTotal
                        - (distanceCover - distance)));
                break;
            }

            try {
                sleep(10);
            } catch (InterruptedException e) {
            }

            timeStartMills = timeEnd;
        }
        // Runs after the loop ends either way, including when stoped() ended it early.
        if (stickElements) {
            puzzle.getPuzzleManager().stickPuzzleElement(element);
        }

        stoped();
    }

    private void ModelElemRefresh(PuzzleElement element, _2DVector vector) {
        // The step is applied as an offset from the current position, not as an absolute position.
        puzzle.getPuzzleManager().setOffsetElement(element, vector.X, vector.Y);
    }

}

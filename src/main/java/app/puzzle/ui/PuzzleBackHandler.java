/*
 * Ends the puzzle screen through finish2 when back is pressed in the game activity launched from
 * it.
 */
package app.puzzle.ui;

import app.math.MatrixOps;

public final class PuzzleBackHandler extends MatrixOps {

    public final PuzzleActivity screen;

    public PuzzleBackHandler(PuzzleActivity screen) {
        this.screen = screen;
    }

    @Override
    public final void onBackPressed() {
        screen.finish2();
    }
}

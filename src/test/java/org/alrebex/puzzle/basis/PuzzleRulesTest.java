/*
 * Tests the puzzle's rules on its own model, with no touch events involved. Before each test,
 * cutPicture builds a ViewGame in a bare Robolectric activity and cuts a 400 x 400 gradient
 * picture at level 4 with rotation off, leaving puzzle and tray set. piece finds a piece by its
 * row i and column j among the maker's elements. put takes a piece out of the tray, scales it to
 * 1, moves it to the centre of a chosen cell and calls stickPuzzleElement as a release does. The
 * tests then read joins from the PuzzleNative flags and group numbers NSynhr, and also check
 * rotation, hint counts, the fold listener and the tray's draw order.
 */
package org.alrebex.puzzle.basis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.alrebex.puzzle.screen.game.ViewGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of the game on the game's own model, cut from a picture at level 4 (5 x 5 pieces):
 * pieces are put where a finger leaves them and joined as the touch handler does on release.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleRulesTest {
    /**
     * Set freshly before each test by cutPicture, so no state carries from one test to the next.
     */
    private Puzzle puzzle;
    private PuzzleManager tray;

    @Before
    public void cutPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGame view = new ViewGame(activity);
        Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // Every pixel gets its own red and green, so pieces differ from one another in colour.
        for (int x = 0; x < 400; x++)
            for (int y = 0; y < 400; y++)
                picture.setPixel(x, y, Color.rgb(x * 255 / 400, y * 255 / 400, 128));
        // as the game does for a puzzle without rotation
        view.getPuzzle().setRotateElement(false);
        view.init(picture, 4);
        puzzle = view.getPuzzle();
        tray = puzzle.getPuzzleManager();
    }

    /**
     * A linear search over all pieces; asking for indices that no piece has, such as row 5 at
     * level 4, throws AssertionError.
     */
    private PuzzleElement piece(int i, int j) {
        for (PuzzleElement element : puzzle.getPuzzleMaker().getElements())
            if (element.i == i && element.j == j)
                return element;
        throw new AssertionError();
    }

    /** Out of the tray, at the centre of the cell (i, j) of the picture, then let go there. */
    private void put(PuzzleElement element, int i, int j) {
        // Only a piece still in the tray is moved to the work group; a piece already out, like
        // other on its second put, is just moved.
        if (tray.inManager(element))
            tray.changeGroupToWork(element);
        // Scale 1 makes FW and FH match the model's cells, which the position below relies on.
        tray.ElemScale(element, 1);
        PuzzleModel model = puzzle.getPuzzleModel();
        // Each cell spans three FW, so the centre of column j is (3j + 1.5)·FW, e.g. 7.5·FW for j
        // = 2; subtracting the tray's origin and the model's offset turns this into tray
        // coordinates.
        float x = (j * 3 + 1.5f) * element.getFW() - (tray.getX() - tray.getOffsetHScale()) - model.getOffsetHScale();
        float y = (i * 3 + 1.5f) * element.getFH() - (tray.getY() - tray.getOffsetVScale()) - model.getOffsetVScale();
        tray.setPositionElement(element, x, y);
        // Called as the touch handler does on release; joining happens here, not in
        // setPositionElement.
        tray.stickPuzzleElement(element);
    }

    @Test
    public void rightNeighboursAtTheirPlacesJoinOthersDoNot() {
        PuzzleElement left = piece(2, 1);
        PuzzleElement right = piece(2, 2);
        // PaslR is the piece's right-hand neighbour in the picture, so these two pieces should
        // join when both are in place.
        assertEquals(right, left.getPNative().PaslR);
        put(left, 2, 1);
        // With no neighbour placed yet, the piece has nothing to join.
        assertFalse(left.getPNative().isStick());

        // a piece that is not its neighbour, in the neighbour's place
        PuzzleElement other = piece(0, 4);
        put(other, 2, 2);
        assertFalse(other.getPNative().isStick());
        assertFalse(left.getPNative().isStick());
        // Sent to its own place in the top row, where none of its neighbours has been put, so it
        // stays loose.
        put(other, 0, 4);

        // its neighbour, but in another place
        PuzzleElement below = piece(3, 1);
        // Its own cell is (3, 1); at (4, 4) it is far from its neighbour.
        put(below, 4, 4);
        assertFalse(below.getPNative().isStick());

        put(right, 2, 2);
        assertTrue(left.getPNative().StickR);
        assertTrue(right.getPNative().StickL);
        // Joined pieces share one NSynhr group number, while a loose piece keeps a different one.
        assertEquals(left.NSynhr, right.NSynhr);
        assertNotEquals(left.NSynhr, other.NSynhr);
        // After joining, right lies exactly one cell, 3·FW, to the right of left.
        assertEquals(3 * left.getFW(), right.getX() - left.getX(), 0.01);
    }

    @Test
    public void piecesTurnOnlyWhenRotationIsOnAndStraightenWhenTheyJoin() {
        PuzzleElement left = piece(1, 1);
        PuzzleElement right = piece(1, 2);
        puzzle.setRotateElement(false);
        tray.rotateElement(left, 90);
        // With rotation off, the turn is ignored and the piece stays at 0.
        assertEquals(0, left.getRotate(), 0);

        puzzle.setRotateElement(true);
        tray.rotateElement(left, 90);
        assertEquals(90, left.getRotate(), 0);
        // turned a quarter, it does not join its neighbour at its place
        put(left, 1, 1);
        put(right, 1, 2);
        // A piece turned a quarter does not match its neighbour, even when both are at their
        // places.
        assertFalse(right.getPNative().isStick());

        // nearly upright, it joins, and both stand upright
        tray.rotateElement(left, 4);
        tray.rotateElement(right, -3);
        // Called directly, without put, so the positions from the earlier puts stay as they were.
        tray.stickPuzzleElement(right);
        assertTrue(right.getPNative().StickL);
        assertEquals(0, left.getRotate(), 0);
        assertEquals(0, right.getRotate(), 0);
        // joined pieces no longer turn
        tray.rotateElement(right, 45);
        // Once a piece is joined, a turn is ignored and it stays upright.
        assertEquals(0, right.getRotate(), 0);
    }

    @Test
    public void eachHintShowsOnePieceUntilNoneAreLeft() {
        PuzzleElement first = tray.getElements().get(0);
        float x = first.getX(), y = first.getY();
        // A new puzzle starts with three hints.
        assertEquals(3, puzzle.getHelpCount());

        // Selecting a piece with help mode off shows no hint and spends none.
        tray.ElemSelect(x, y);
        assertFalse(first.isHelped());
        assertEquals(3, puzzle.getHelpCount());

        puzzle.setHelp(true);
        tray.ElemSelect(x, y);
        assertTrue(first.isHelped());
        assertEquals(2, puzzle.getHelpCount());
        // a shown hint switches hints off
        assertFalse(puzzle.isHelp());
        puzzle.setHelp(true);
        tray.ElemSelect(x, y);
        // Selecting the already hinted piece again does not spend a second hint.
        assertEquals(2, puzzle.getHelpCount());

        puzzle.setHelpCount(0);
        PuzzleElement second = tray.getElements().get(1);
        puzzle.setHelp(true);
        tray.ElemSelect(second.getX(), second.getY());
        assertFalse(second.isHelped());
        // With the count at zero, help mode shows nothing and the count does not go below zero.
        assertEquals(0, puzzle.getHelpCount());
    }

    @Test
    public void thePuzzleIsSolvedWhenTheLastPieceJoins() {
        final List<Bitmap> folds = new ArrayList<>();
        puzzle.setOnPuzzleFoldListener(new Puzzle.OnPuzzleFoldListener() {
            @Override
            public void onFold(Bitmap bitmap) {
                folds.add(bitmap);
            }
        });
        List<PuzzleElement> pieces = new ArrayList<>(puzzle.getPuzzleMaker().getElements());
        // Index 12 of the 25 pieces is held back, so the puzzle stays one piece short of solved.
        PuzzleElement last = pieces.remove(12);
        for (PuzzleElement element : pieces)
            put(element, element.i, element.j);
        // Idling the main looper runs anything posted there, so an early fold notice would show up
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(folds.isEmpty());

        put(last, last.i, last.j);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one notice after the last piece joins.
        assertEquals(1, folds.size());
        // the picture the pieces make
        assertEquals(puzzle.getPuzzleMaker().getWidthBitmap(), folds.get(0).getWidth());
        assertEquals(puzzle.getPuzzleMaker().getHeightBitmap(), folds.get(0).getHeight());
    }

    @Test
    public void aPiecePutBackInTheEmptiedTrayIsDrawnAgain() {
        List<PuzzleElement> all = new ArrayList<>(tray.getElements());
        // Every piece leaves the tray, so the tray is empty.
        for (PuzzleElement element : all)
            tray.changeGroupToWork(element);
        // a touch on nothing drops the emptied tray from the draw order
        assertNull(tray.ElemSelect(-100000, -100000));
        assertFalse(tray.getOrderGroupDraw().contains(PuzzleManager.GROUP_MANAGED));

        // Putting one piece back puts the tray group back into the draw order.
        tray.changeGroupToManager(all.get(0));
        assertTrue(tray.getOrderGroupDraw().contains(PuzzleManager.GROUP_MANAGED));
    }
}

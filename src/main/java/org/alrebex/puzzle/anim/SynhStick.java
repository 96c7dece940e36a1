/*
 * Snaps every element in the given element's group (the elements sharing its NSynhr value) to its
 * neighbours above, left, right and below. When a neighbour is close enough and not in the
 * manager, the element is moved so the edges line up, both pieces lose their rotation, and the
 * touching sides are marked as stuck. The neighbour's whole group is then merged into the
 * element's group. The constructor runs this at once, and the puzzle's element listener is told
 * about each element that snapped.
 */
package org.alrebex.puzzle.anim;

import java.util.ArrayList;

import org.alrebex.puzzle.basis.Puzzle;
import org.alrebex.puzzle.basis.PuzzleElement;
import org.alrebex.puzzle.basis.Stick;

public class SynhStick {
    private Puzzle puzzle;
    private PuzzleElement element;
    public SynhStick(Puzzle puzzle, PuzzleElement element, float x, float y)
    {
        this.puzzle = puzzle;
        this.element = element;

        setPosition(x, y);
    }
    public void setPosition(float x, float y)
    {
        // Loops over a copy of the group, because each snap calls changeGroup and so changes group
        // membership while the loop runs.
        for (PuzzleElement e : new ArrayList<PuzzleElement>(puzzle.getPuzzleManager().getGroup(element.NSynhr)))
        {
            if (stick(e))
            {
                stick(e);
                if (puzzle.getOnPuzzleListener()!=null)puzzle.getOnPuzzleListener().onElementStick(e);
            }
        }

    }
    public boolean stick(PuzzleElement e)
    {
        boolean stick = false;

        // The top side is tried only when it is not already stuck, a top neighbour exists and that
        // neighbour is not in the manager.
        if (!e.getPNative().StickT && e.getPNative().PaslT != null && !puzzle.getPuzzleManager().inManager(e.getPNative().PaslT))
        {
            PuzzleElement pashnew = e.getPNative().PaslT;
            if (e.IntersectT(pashnew))
            {
                float ofsx = pashnew.getX() - e.getX();
                // The element is placed three scaled frame heights past the neighbour's y. For
                // example, with neighbour y 100, FH 10 and scale 2 the target is 160, so an
                // element at y 150 gets an offset of 10.
                float ofsy = pashnew.getY() + pashnew.getFH() * 3f * pashnew.getScale() - e.getY();
                puzzle.getPuzzleManager().setOffsetElement(e, ofsx, ofsy);
                puzzle.getPuzzleManager().rotateElement(e, 0);
                puzzle.getPuzzleManager().rotateElement(pashnew, 0);
                e.getPNative().SetStick(Stick.Top);
                e.getPNative().PaslT.getPNative().SetStick(Stick.Bottom);
                // The neighbour's group is merged into the dragged element's group, not e's own
                // group.
                changeGroup(pashnew.NSynhr, element.NSynhr);
                stick = true;
            }
        }

        if (!e.getPNative().StickL && e.getPNative().PaslL != null && !puzzle.getPuzzleManager().inManager(e.getPNative().PaslL))
        {
            PuzzleElement pashnew = e.getPNative().PaslL;
            if (e.IntersectL(pashnew))
            {
                // The left neighbour sits three scaled frame widths before the element, so the
                // target x is the neighbour's x plus 3·FW·scale.
                float ofsx = pashnew.getX() + pashnew.getFW() * 3f * pashnew.getScale() - e.getX();
                float ofsy = pashnew.getY() - e.getY();
                puzzle.getPuzzleManager().setOffsetElement(e, ofsx, ofsy);
                puzzle.getPuzzleManager().rotateElement(e, 0);
                puzzle.getPuzzleManager().rotateElement(pashnew, 0);
                e.getPNative().SetStick(Stick.Left);
                e.getPNative().PaslL.getPNative().SetStick(Stick.Right);
                changeGroup(pashnew.NSynhr, element.NSynhr);
                stick = true;
            }
        }

        if (!e.getPNative().StickR && e.getPNative().PaslR != null && !puzzle.getPuzzleManager().inManager(e.getPNative().PaslR))
        {
            PuzzleElement pashnew = e.getPNative().PaslR;
            if (e.IntersectR(pashnew))
            {
                // This mirrors the left case: the target x is the neighbour's x minus 3·FW·scale.
                float ofsx = pashnew.getX() - pashnew.getFW() * 3f * pashnew.getScale() - e.getX();
                float ofsy = pashnew.getY() - e.getY();
                puzzle.getPuzzleManager().setOffsetElement(e, ofsx, ofsy);
                puzzle.getPuzzleManager().rotateElement(e, 0);
                puzzle.getPuzzleManager().rotateElement(pashnew, 0);
                e.getPNative().SetStick(Stick.Right);
                e.getPNative().PaslR.getPNative().SetStick(Stick.Left);
                changeGroup(pashnew.NSynhr, element.NSynhr);
                stick = true;
            }
        }

        if (!e.getPNative().StickB && e.getPNative().PaslB != null && !puzzle.getPuzzleManager().inManager(e.getPNative().PaslB))
        {
            PuzzleElement pashnew = e.getPNative().PaslB;
            if (e.IntersectB(pashnew)) {
                float ofsx = pashnew.getX() - e.getX();
                // This mirrors the top case, with the target y three scaled frame heights below
                // the neighbour's y.
                float ofsy = pashnew.getY() - pashnew.getFH() * 3f * pashnew.getScale() - e.getY();
                puzzle.getPuzzleManager().setOffsetElement(e, ofsx, ofsy);
                puzzle.getPuzzleManager().rotateElement(e, 0);
                puzzle.getPuzzleManager().rotateElement(pashnew, 0);
                e.getPNative().SetStick(Stick.Bottom);
                e.getPNative().PaslB.getPNative().SetStick(Stick.Top);
                changeGroup(pashnew.NSynhr, element.NSynhr);
                stick = true;
            }
        }

        // The result is true when at least one of the four sides snapped during this call.
        return stick;
    }
    /**
     * Moves every element of one group into another, copying the list first because changeGroup
     * alters the group being read.
     */
    private void changeGroup(int group, int newgroup)
    {
        for (PuzzleElement e : new ArrayList<PuzzleElement>(puzzle.getPuzzleManager().getGroup(group)))
        {
            puzzle.getPuzzleManager().changeGroup(e, newgroup);
        }
    }
}

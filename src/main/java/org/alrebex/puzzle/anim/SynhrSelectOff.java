/*
 * Clears the selected flag on every element in the given element's group. It does this in the
 * constructor, on the calling thread; the class does not override run.
 */
package org.alrebex.puzzle.anim;

import org.alrebex.puzzle.basis.Puzzle;
import org.alrebex.puzzle.basis.PuzzleElement;

public class SynhrSelectOff extends Thread {

    private Puzzle puzzle;
    private PuzzleElement element;

    public SynhrSelectOff(Puzzle puzzle, PuzzleElement element)
    {
        this.puzzle = puzzle;
        this.element = element;

        setSelect();
    }
    public void setSelect()
    {
        for (PuzzleElement elts : puzzle.getPuzzleManager().getGroup(element.NSynhr))
        {
            elts.setSelected(false);
        }

    }

}

/*
 * Moves the given element's group to the end of the manager's element list, then marks only that
 * element as selected. setSelect, which selects the whole group, is not called by the constructor.
 */
package org.alrebex.puzzle.anim;

import org.alrebex.puzzle.basis.Puzzle;
import org.alrebex.puzzle.basis.PuzzleElement;

public class SynhrSelectOn {
    private Puzzle puzzle;
    private PuzzleElement element;

    public SynhrSelectOn(Puzzle puzzle, PuzzleElement element)
    {
        this.puzzle = puzzle;
        this.element = element;

        sort();
        element.setSelected(true);
    }
    /**
     * Appends each group member and then removes its earlier copy, so the members keep their
     * relative order at the tail. Lowering i rechecks the element that shifted into slot i, and
     * lowering size skips the moved tail. For example, [A,B,C] with B in the group becomes
     * [A,B,C,B], then [A,C,B]; i returns to 1, size becomes 2, C is checked and the loop ends.
     */
    public void sort()
    {
        int size = puzzle.getPuzzleManager().getElements().size();
        // The add and remove pairs run under the manager's element lock.
        synchronized (puzzle.getPuzzleManager().getLockElements()){
            for (int i=0 ; i<size ; i++)
            {
                PuzzleElement e = puzzle.getPuzzleManager().getElements().get(i);
                if (e.NSynhr == element.NSynhr)
                {
                    puzzle.getPuzzleManager().getElements().add(e);
                    puzzle.getPuzzleManager().getElements().remove(e);
                    i--;
                    size--;
                }
            }
        }
    }
    public void setSelect()
    {
        for (PuzzleElement e : puzzle.getPuzzleManager().getElements())
        {
            if (e.NSynhr == element.NSynhr)
            {
                e.setSelected(true);
            }
        }
    }
}

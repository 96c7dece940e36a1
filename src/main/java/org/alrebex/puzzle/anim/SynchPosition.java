/*
 * Moves an element and its synchronised group by a given offset. It also marks the screen area
 * covering both their old and new positions for redraw. A box around all members, padded by a
 * radius, is converted to screen coordinates with the manager offsets. Two rectangles are then
 * passed to puzzle.setUpdated: one shifted back by the move and one at the new positions.
 */
package org.alrebex.puzzle.anim;

import android.graphics.Path;

import java.util.List;

import org.alrebex.puzzle.basis.Puzzle;
import org.alrebex.puzzle.basis.PuzzleElement;

/**
 * Задём позиции безмодельных элементов
 * 
 */
public class SynchPosition {
	PuzzleElement element;
	Puzzle puzzle;

	public SynchPosition(Puzzle puzzle, PuzzleElement element, float moveX, float moveY) {
		super();
		this.puzzle = puzzle;
		this.element = element;
		setPosition(moveX, moveY);
	}

	public void setPosition(float moveX, float moveY) {
		// Manager position minus its scroll offset converts element coordinates into the frame
		// used for the redraw rectangles.
		float offsetH = puzzle.getPuzzleManager().getX() - puzzle.getPuzzleManager().getOffsetH();
		float offsetV = puzzle.getPuzzleManager().getY() - puzzle.getPuzzleManager().getOffsetV();
		// Radius is 2.5 times the larger of FW and FH, times scale; FW 10, FH 8 and scale 1 give
		// 25.
		float radius = (float) element.getFW() * 2.5F * element.getScale();
		float radius1 = element.getFH() * 2.5F * element.getScale();
		if (radius1 > radius) {
			radius = radius1;
		}
		// The box starts around the element's position before the move.
		float left = element.getX() - radius;
		float top = element.getY() - radius;
		float right = element.getX() + radius;
		float bottom = element.getY() + radius;

		List<PuzzleElement> elementBuff = puzzle.getPuzzleManager().getGroup(element.NSynhr);
		// With no group, the element alone is moved, by adding it to the returned list.
		if (elementBuff.isEmpty()) {
			elementBuff.add(element);
		}
		for (PuzzleElement e : elementBuff) {
			e.setPositionOnly(e.getX() + moveX,e.getY() + moveY);
			if (e.getX() - radius < left) {
				left = e.getX() - radius;
			}
			if (e.getY() - radius < top) {
				top = e.getY() - radius;
			}
			if (e.getX() + radius > right) {
				right = e.getX() + radius;
			}
			if (e.getY() + radius > bottom) {
				bottom = e.getY() + radius;
			}
		}

		Path path = new Path();
		// Shifted back by the move, this covers the old area; each side is padded by 5.
		path.addRect(left + offsetH - moveX - 5,top + offsetV - moveY - 5,
				right + offsetH - moveX + 5,bottom + offsetV - moveY + 5,Path.Direction.CW);
		puzzle.setUpdated(path);
		// This rectangle covers the new positions.
		Path path1 = new Path();
        path1.addRect(left + offsetH - 5,top + offsetV - 5,
                right + offsetH + 5,bottom + offsetV + 5,Path.Direction.CW);
        puzzle.setUpdated(path1);
	}

}

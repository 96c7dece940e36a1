/*
 * Animates opening a gap in the manager row for an element added by changeGroupToManager. On each
 * tick, under the manager's element lock, the elements before the new element's index move back
 * and those after it move forward. The new element is then placed between its list neighbours and
 * given a managerPos derived from theirs. At the end its cross-axis coordinate is snapped to the
 * manager offset and flingObjects(0) runs. An optional listener's beforeAnimation is called before
 * the loop.
 */
package org.alrebex.puzzle.anim;

import org.alrebex.puzzle.basis.Puzzle;
import org.alrebex.puzzle.basis.PuzzleElement;

public class AnimMarketPaste extends Thread {
	private Puzzle puzzle;
	private PuzzleElement elementLeft, elementRight;
	private PuzzleElement elementPaste;
	private int indexElementPaste;
	private volatile boolean on = true;
	private float distanceTotal;
	private AnimationListener animationListener;

	public AnimMarketPaste(final Puzzle puzzle, PuzzleElement elementPaste, float distance) {
		// Same animation with no listener.
		this(puzzle, elementPaste, distance, null);

	}

	public AnimMarketPaste(final Puzzle puzzle, PuzzleElement elementPaste,
						   float distance, AnimationListener listener) {
		super();
		this.puzzle = puzzle;

		this.elementPaste = elementPaste;
		// Each side moves half, so the opened gap equals the given distance.
		this.distanceTotal = distance / 2;
		this.animationListener = listener;
		puzzle.getPuzzleManager().changeGroupToManager(elementPaste);
		// Must stay last, since run() reads the fields assigned above.
		start();

	}

	@Override
	public void run() {
		super.run();

		Paste();

	}

	public void Stoped() {
		on = false;
	}

	private void Paste() {
		long timeStart = System.currentTimeMillis();
		float distance = 0;
		float distanceCover = 0;
		// Only beforeAnimation is called in this class.
		if (animationListener != null) {
			animationListener.beforeAnimation();
		}
		while (distance < distanceTotal && on) {

			long timeEnd = System.currentTimeMillis();

			// Step is elapsed milliseconds at 200 units per second, so a 5 ms tick gives 1.
			distance = (timeEnd - timeStart) / 1000f * 200;
			distanceCover += distance;
			// An exception from one tick is printed and the loop goes on to the next tick.
			try {
				if (distanceCover < distanceTotal || !on) {
					paste(distance);
				} else {
					// Last step is the total minus what was covered before this tick, so the gap
					// ends exactly at the total.
					paste(distanceTotal - (distanceCover - distance));
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			timeStart = timeEnd;
		}

		// Snaps the pasted element onto the row: Y becomes the vertical scale offset for
		// Horizontal, X the horizontal one for Vertical.
		switch (puzzle.getPuzzleManager().getOrientation()) {
			case Horizontal:
				puzzle.getPuzzleManager().setPositionElement(elementPaste,
						elementPaste.getX(),
						puzzle.getPuzzleManager().getOffsetVScale());
				break;
			case Vertical:
				puzzle.getPuzzleManager().setPositionElement(elementPaste,
						puzzle.getPuzzleManager().getOffsetHScale(),
						elementPaste.getY());
				break;
		}
		puzzle.getPuzzleManager().flingObjects(0);
		Stoped();
	}

	private void paste(float distance) {
		/*
		 * Если anim происходит не в потоке aninTread ,то будет
		 * ConcurrentModificationException , поэтому состыковку проводим в
		 * synchronized
		 */
		synchronized (puzzle.getPuzzleManager().getLockElements()) {

			// The index is read again on each tick under the lock, because other threads may
			// change the list between ticks.
			indexElementPaste = puzzle.getPuzzleManager().getIndexInManager(
					elementPaste);

			// Neighbours come from list order; at the first or last index the matching field keeps
			// whatever value it already holds.
			if (indexElementPaste > 0) {
				elementLeft = puzzle.getPuzzleManager().getElements()
						.get(indexElementPaste - 1);
			}

			if (indexElementPaste < puzzle.getPuzzleManager().getElements()
					.size() - 1) {
				elementRight = puzzle.getPuzzleManager().getElements()
						.get(indexElementPaste + 1);
			}
			/* расставляем все элементы на свои positions */
			for (PuzzleElement element : puzzle.getPuzzleManager()
					.getElements()) {
				// The pasted element itself is skipped; the others move away from its index,
				// earlier ones by minus distance and later ones by plus distance.
				if (element != elementPaste)

					switch (puzzle.getPuzzleManager().getOrientation()) {
						case Horizontal:
							if (puzzle.getPuzzleManager().getIndexInManager(element) < indexElementPaste) {
								element.setPositionOnly(element.getX()
												- distance, element.getY());
							} else {
								element.setPositionOnly(element.getX()
												+ distance, element.getY());
							}
							break;
						case Vertical:
							if (puzzle.getPuzzleManager().getIndexInManager(element) < indexElementPaste) {
								element.setPositionOnly(element.getX(),
										element.getY() - distance);
							} else {
								element.setPositionOnly(element.getX(),
										element.getY() + distance);
							}
							break;
					}
			}
		}
		puzzle.getPuzzleManager().setUpdated(true);

		/*
		 * расставляем все элементы на свои positions, а elementPaste в
		 * модельном порядке
		 */

		/*в середине*/
		if (elementLeft != null && elementRight != null) {
			// The midpoint keeps managerPos between the neighbours, e.g. 10 and 14 give 12.
			elementPaste.managerPos = (elementRight.managerPos + elementLeft.managerPos) / 2;
			switch (puzzle.getPuzzleManager().getOrientation()) {
				case Horizontal:
					puzzle.getPuzzleManager().setPositionElement(elementPaste,
							(elementLeft.getX() + elementRight.getX()) / 2,
							elementPaste.getY());
					break;
				case Vertical:
					puzzle.getPuzzleManager().setPositionElement(elementPaste,
							elementPaste.getX(),
							(elementLeft.getY() + elementRight.getY()) / 2);
					break;
			}
		}

		/*вначале*/
		if (elementLeft == null && elementRight == null) {
			// With no neighbours, managerPos becomes 200.0 and the current position is applied
			// again unchanged.
			elementPaste.managerPos = 200.0;
			switch (puzzle.getPuzzleManager().getOrientation()) {
				case Horizontal:
					puzzle.getPuzzleManager().setPositionElement(elementPaste,
							elementPaste.getX(), elementPaste.getY());
					break;
				case Vertical:
					puzzle.getPuzzleManager().setPositionElement(elementPaste, elementPaste.getX(),
							elementPaste.getY());
					break;
			}
		}

		/*перед первым*/
		if (elementLeft == null && elementRight != null) {
			// Before the first element: managerPos is 2 below it, and the element is placed one
			// getReg() before it.
			elementPaste.managerPos = elementRight.managerPos - 2;
			switch (puzzle.getPuzzleManager().getOrientation()) {
				case Horizontal:
					puzzle.getPuzzleManager().setPositionElement(elementPaste,
							elementRight.getX() - puzzle.getReg(),
							elementPaste.getY());
					break;
				case Vertical:
					puzzle.getPuzzleManager().setPositionElement(elementPaste,
							elementPaste.getX(),
							elementRight.getY() - puzzle.getReg());
					break;
			}
		}

		/*после последнего*/
		if (elementLeft != null && elementRight == null) {
			// After the last element: managerPos is 2 above it, and the element is placed one
			// getReg() after it.
			elementPaste.managerPos = elementLeft.managerPos + 2;
			switch (puzzle.getPuzzleManager().getOrientation()) {
				case Horizontal:
					puzzle.getPuzzleManager().setPositionElement(elementPaste,
							elementLeft.getX() + puzzle.getReg(),
							elementPaste.getY());
					break;
				case Vertical:
					puzzle.getPuzzleManager().setPositionElement(elementPaste,
							elementPaste.getX(),
							elementLeft.getY() + puzzle.getReg());
					break;
			}
		}
	}

}

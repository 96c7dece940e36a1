/*
 * Animates moving an element to a new slot in the manager row. Each tick runs two shifts under the
 * manager's element lock. The first opens a gap at the element's current list index, as pasting
 * does. The second closes the gap at its old managerPos, as cutting does. The element is placed
 * between its neighbours with a managerPos derived from theirs. At the end it is snapped onto the
 * row axis and flingObjects(0) runs.
 */
package org.alrebex.puzzle.anim;

import org.alrebex.puzzle.basis.Puzzle;
import org.alrebex.puzzle.basis.PuzzleElement;

public class AnimMarketRefresh extends Thread {
	private Puzzle puzzle;
	private PuzzleElement elementLeft,elementRight;
	private PuzzleElement elementPaste;
	private double managerPos;
	private float DistanceTotal;
	private int indexElementPaste;
	private volatile boolean on = true;

	public AnimMarketRefresh(final Puzzle puzzle, PuzzleElement elementPaste, float distance) {
		super();
		this.puzzle = puzzle;
		this.elementPaste = elementPaste;
		puzzle.getPuzzleManager().changeGroupToWork(elementPaste);
		// Both calls run on the same element: it leaves the working group and is added again to
		// the manager.
		puzzle.getPuzzleManager().changeGroupToManager(elementPaste);
		// The old position is kept for the close-gap shift; -1.0 stays on the element until
		// refresh() assigns a value from its neighbours.
		this.managerPos = elementPaste.managerPos;
		elementPaste.managerPos = -1.0;
		// Each side covers half of the given distance.
		this.DistanceTotal = distance / 2;
		// Must stay last, since run() reads the fields assigned above.
		start();
	}

	@Override
	public void run() {
		super.run();
		Refresh();
	}

	public void Stoped() {
		on = false;
	}

	private void Refresh() {
		long timeStart = System.currentTimeMillis();
		float distance = 0;
		float distanceCover = 0;
		while (distance < DistanceTotal && on) {

			long timeEnd = System.currentTimeMillis();
			// Step is elapsed milliseconds at 200 units per second.
			distance = (timeEnd - timeStart) / 1000f * 200;
			distanceCover += distance;
			if (distanceCover < DistanceTotal || !on) {
				refresh(distance);
			} else {
				// Last step is the total minus what was already covered, so the row stops exactly
				// at the total.
				refresh(DistanceTotal - (distanceCover - distance));
				break;
			}
			// An interrupt is ignored; the loop continues on the next tick.
			try {sleep(5);}
			catch (InterruptedException e) {}
			timeStart = timeEnd;
		}
		// Snaps the moved element's cross-axis coordinate to the manager's scale offset.
		switch (puzzle.getPuzzleManager().getOrientation()) {
			case Horizontal:
				puzzle.getPuzzleManager().setPositionElement(elementPaste,
						elementPaste.getX(),
						puzzle.getPuzzleManager().getOffsetVScale());
				break;
			case Vertical:
				puzzle.getPuzzleManager().setPositionElement(elementPaste, puzzle.getPuzzleManager().getOffsetHScale(),
						elementPaste.getY());
				break;
		}
		puzzle.getPuzzleManager().flingObjects(0);
		Stoped();
	}

	private void refresh(float distance) {
		/*
		 * Если anim происходит не в потоке aninTread ,то будет
		 * ConcurrentModificationException , поэтому состыковку проводим в
		 * synchronized
		 */
		synchronized (puzzle.getPuzzleManager().getLockElements()) {

			// The index is read again on each tick under the lock, because the list may change
			// between ticks.
			indexElementPaste = puzzle.getPuzzleManager().getIndexInManager(elementPaste);
			if (indexElementPaste > 0) {
				elementLeft = puzzle.getPuzzleManager().getElements().get(indexElementPaste - 1);
			}

			if (indexElementPaste < puzzle.getPuzzleManager().getElements().size() - 1) {
				elementRight = puzzle.getPuzzleManager().getElements().get(indexElementPaste + 1);
			}
			/* расставляем все элементы на свои positions */
			for (PuzzleElement element : puzzle.getPuzzleManager().getElements()) {
				// The moved element is skipped here; refresh() positions it separately below.
				if (element != elementPaste ) {
					// Open-gap shift: elements before the current index move by minus distance,
					// the rest by plus distance.
					switch (puzzle.getPuzzleManager().getOrientation()) {
						case Horizontal:
							if (puzzle.getPuzzleManager().getIndexInManager(element) < indexElementPaste) {
								element.setPositionOnly(element.getX() - distance,element.getY());
							} else {
								element.setPositionOnly(element.getX() + distance, element.getY());
							}
							break;
						case Vertical:
							if (puzzle.getPuzzleManager().getIndexInManager(element) < indexElementPaste ) {
								element.setPositionOnly(element.getX(),element.getY() - distance);
							} else {
								element.setPositionOnly(element.getX(),element.getY() + distance);
							}
							break;
					}
					// Close-gap shift: elements whose managerPos equals the saved one are not
					// moved. If list order follows managerPos, an element before both slots gets
					// -d then +d and ends where it started. An element after both slots gets +d
					// then -d, also 0. An element between the new and the old slot gets both
					// shifts in the same direction, 2d per tick.
					switch (puzzle.getPuzzleManager().getOrientation()) {
						case Horizontal:
							if (element.managerPos < managerPos) {
								element.setPositionOnly(element.getX() + distance, element.getY());
							} else if (element.managerPos > managerPos) {
								element.setPositionOnly(element.getX() - distance, element.getY());
							}
							break;
						case Vertical:
							if (element.managerPos < managerPos) {
								element.setPositionOnly(element.getX(),element.getY()+ distance);
							} else if (element.managerPos > managerPos) {
								element.setPositionOnly(element.getX(),element.getY()- distance);
							}
							break;
					}
				}
			}
		}
		puzzle.getPuzzleManager().setUpdated(true);

		/* в середине */
		if ( elementLeft!=null && elementRight!=null) {
			// The midpoint of the neighbours' managerPos keeps the order, e.g. 3 and 5 give 4.
			elementPaste.managerPos = (elementRight.managerPos + elementLeft.managerPos)/2;
			switch (puzzle.getPuzzleManager().getOrientation()) {
				case Horizontal:
					puzzle.getPuzzleManager().setPositionElement(elementPaste, (elementLeft.getX()+elementRight.getX())/2,
							elementPaste.getY());
					break;
				case Vertical:
					puzzle.getPuzzleManager().setPositionElement(elementPaste,
							elementPaste.getX(),(elementLeft.getY()+elementRight.getY())/2);
					break;
			}
		}

		/* в начале */
		if ( elementLeft == null && elementRight == null ) {
			// With no neighbours, managerPos becomes 200.0 and the position is applied again
			// unchanged.
			elementPaste.managerPos = 200.0;
			switch (puzzle.getPuzzleManager().getOrientation()) {
				case Horizontal:
					puzzle.getPuzzleManager().setPositionElement(elementPaste,
							elementPaste.getX(),elementPaste.getY());
					break;
				case Vertical:
					puzzle.getPuzzleManager().setPositionElement(elementPaste,
							elementPaste.getX(),elementPaste.getY());
					break;
			}
		}

		/* перед первым */
		if (elementLeft == null && elementRight != null ) {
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

		/* после последнего */
		if (elementLeft != null && elementRight == null ) {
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

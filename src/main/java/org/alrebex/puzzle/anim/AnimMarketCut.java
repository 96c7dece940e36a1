/*
 * Animates closing the gap left when an element is cut from the manager row. The constructor
 * records the cut element's managerPos and starts the thread at once. Each tick moves every
 * manager element toward that position at 200 units per second. Elements on both sides move, and
 * each side covers half of the given distance. The loop then calls flingObjects(0); Stoped ends it
 * early from another thread.
 */
package org.alrebex.puzzle.anim;

import org.alrebex.puzzle.basis.Puzzle;
import org.alrebex.puzzle.basis.PuzzleElement;

public class AnimMarketCut extends Thread {
	
	private Puzzle puzzle;
	private PuzzleElement elementCut;
	private volatile boolean on = true;
	private float DistanceTotal;
	private double managerPos;
	
	public AnimMarketCut(Puzzle puzzle, PuzzleElement elementCut,
			float distance) {
		super();
		this.puzzle = puzzle;
		this.elementCut = elementCut;
		puzzle.getPuzzleManager().changeGroupToWork(elementCut);
		// Read before the thread starts, because cut() compares each element against this value on
		// every tick.
		this.managerPos = elementCut.managerPos;
		// Each side moves half, so a 100-unit gap moves each side 50.
		this.DistanceTotal = distance/2;
		// Must stay last, since run() reads every field assigned above.
		start();
	}

	@Override
	public void run() {
		super.run();
		
			Cut();
		
	}
	
	public void Stoped() {
		on =false;	
	}
	
	private void Cut() {
		long timeStart = System.currentTimeMillis();
		float distance = 0;
		float distanceCover = 0;

		while (distance < DistanceTotal && on) {

			long timeEnd = System.currentTimeMillis();

			// Step for this tick is elapsed milliseconds at 200 units per second, so a 10 ms tick
			// gives 2.
			distance = (timeEnd - timeStart) / 1000f * 200;
			distanceCover += distance;

			if (distanceCover < DistanceTotal || !on) {
				cut(distance);
			} else {
				// Last step is the total minus what was covered before this tick, e.g. 50 - 49 =
				// 1, so the row stops exactly at the total.
				cut(DistanceTotal - (distanceCover - distance));
				break;
			}

			try { sleep(5);
			} 
			catch (InterruptedException e) { e.printStackTrace();}

			timeStart = timeEnd;
		}
		puzzle.getPuzzleManager().flingObjects(0);
		Stoped();
	}
	
	private void cut(float distance){
		synchronized (puzzle.getPuzzleManager().getLockElements()){
			for (PuzzleElement element : puzzle.getPuzzleManager().getElements()) {
				switch (puzzle.getPuzzleManager().getOrientation()) {
				case Horizontal:
					// Lower managerPos moves right (or down in the Vertical case) and the rest
					// move left, so both sides close in on the cut position.
					if (element.managerPos < managerPos) {
						element.setPositionOnly(element.getX() + distance,element.getY());
					} else {
						element.setPositionOnly(element.getX() - distance,element.getY());
					}
					break;
				case Vertical:
					if (element.managerPos < managerPos) {
						element.setPositionOnly(element.getX(),element.getY()+ distance);
							
						} else {
						element.setPositionOnly(element.getX(),element.getY()- distance);
					}
					break;
				}
			}
		}
		puzzle.getPuzzleManager().setUpdated(true);
	}

}

/*
 * Names the four sides on which a piece can stick to a neighbour.
 */
package org.alrebex.puzzle.basis;

public enum Stick {
	Top,
	Bottom,
	Left,
	Right
}

/*
 * Selects the axis along which the Polsunok slider is drawn.
 */
package org.alrebex.base.components;

public enum Orientation {
	Horizontal,
	Vertical,
}

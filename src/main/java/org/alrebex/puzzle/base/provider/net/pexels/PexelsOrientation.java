/*
 * Orientation filter values; getPairs sends the lowercase constant name.
 */
package org.alrebex.puzzle.base.provider.net.pexels;

public enum  PexelsOrientation {
	landscape,portrait,square
}

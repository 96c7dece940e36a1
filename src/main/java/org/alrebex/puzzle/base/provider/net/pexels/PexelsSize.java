/*
 * Size filter values; getPairs sends the lowercase constant name.
 */
package org.alrebex.puzzle.base.provider.net.pexels;

public enum PexelsSize {
	large,medium,small
}

/*
 * Orientation filter values; getPairs sends the constant name as orientation.
 */
package org.alrebex.puzzle.base.provider.net.pixabay;

public enum PixabayOrientation {
    all,
    horizontal,
    vertical
}

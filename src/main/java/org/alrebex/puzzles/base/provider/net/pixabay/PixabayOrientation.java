/*
 * Orientation filter values, sent by constant name as orientation.
 */
package org.alrebex.puzzles.base.provider.net.pixabay;

public enum PixabayOrientation {
    all,
    horizontal,
    vertical;
}

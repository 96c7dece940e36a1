/*
 * Orientation filters whose constant names are sent as the orientation parameter.
 */
package org.alrebex.puzzle.store.net;

public enum PixabayOrientation {
    all,
    horizontal,
    vertical
}

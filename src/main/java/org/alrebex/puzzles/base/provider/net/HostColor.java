/*
 * Lists colour filter names: all, grayscale and transparent first, then the named hues.
 */
package org.alrebex.puzzles.base.provider.net;

public enum HostColor {
    all, grayscale, transparent, red, orange, yellow, green, turquoise, blue, lilac, pink, white, gray, black, brown
}

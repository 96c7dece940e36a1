/*
 * Colour filter values; getPairs sends them by constant name in the colors parameter.
 */
package org.alrebex.puzzle.base.provider.net.pixabay;

public enum PixabayColor {
    all,
    grayscale,
    transparent,
    red,
    orange,
    yellow,
    green,
    turquoise,
    blue,
    lilac,
    pink,
    white,
    gray,
    black,
    brown
}

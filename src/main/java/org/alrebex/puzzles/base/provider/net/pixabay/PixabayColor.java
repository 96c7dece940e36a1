/*
 * Color filter values; each constant's name is the text sent in the colors parameter.
 */
package org.alrebex.puzzles.base.provider.net.pixabay;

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

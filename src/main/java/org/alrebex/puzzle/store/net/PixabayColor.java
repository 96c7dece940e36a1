/*
 * Colour filters whose constant names are sent as the colors request parameter.
 */
package org.alrebex.puzzle.store.net;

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
    brown;
}

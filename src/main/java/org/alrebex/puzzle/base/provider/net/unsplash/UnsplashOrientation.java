/*
 * Photo orientations; the lowercase constant name is sent as the orientation value.
 */
package org.alrebex.puzzle.base.provider.net.unsplash;

public enum UnsplashOrientation {
    landscape,
    portrait,
    squarish
}

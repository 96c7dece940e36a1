/*
 * Values sent by name as the orientation parameter; searches always use landscape.
 */
package org.alrebex.puzzles.base.provider.net.unsplash;

public enum UnsplashOrientation {
    landscape, portrait, squarish
}

/*
 * Size filter values; getPairs sends each one by its name.
 */
package org.alrebex.puzzles.base.provider.net.pexels;

public enum PexelsSize {
    large, medium, small;
}

/*
 * Image type filter values; getPairs sends the constant name as image_type.
 */
package org.alrebex.puzzle.base.provider.net.pixabay;

public enum PixabayImageType {
    all,
    photo,
    illustration,
    vector
}

/*
 * Image type filter values, sent by constant name as image_type.
 */
package org.alrebex.puzzles.base.provider.net.pixabay;

public enum PixabayImageType {
    all,
    photo,
    illustration,
    vector
}

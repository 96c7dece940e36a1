/*
 * Image type values; each constant name is sent as image_type.
 */
package org.alrebex.puzzle.store.net;

public enum PixabayImageType {
    all,
    photo,
    illustration,
    vector
}

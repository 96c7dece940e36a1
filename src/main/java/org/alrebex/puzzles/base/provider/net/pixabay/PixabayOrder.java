/*
 * Result orderings, sent by constant name as the order parameter.
 */
package org.alrebex.puzzles.base.provider.net.pixabay;

public enum PixabayOrder {
    popular,
    latest,
    upcoming,
    ec
}

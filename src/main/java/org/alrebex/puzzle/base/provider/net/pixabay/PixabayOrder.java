/*
 * Sort order values; getPairs sends the constant name as order.
 */
package org.alrebex.puzzle.base.provider.net.pixabay;

public enum PixabayOrder {
    popular,
    latest,
    upcoming,
    ec
}

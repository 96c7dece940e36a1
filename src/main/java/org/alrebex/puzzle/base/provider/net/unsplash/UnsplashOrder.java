/*
 * Sort orders; the lowercase constant name is sent as the order_by value.
 */
package org.alrebex.puzzle.base.provider.net.unsplash;

public enum UnsplashOrder {
    popular,
    latest,
    oldest
}

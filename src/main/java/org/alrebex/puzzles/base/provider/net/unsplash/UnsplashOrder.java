/*
 * Values sent by name as the order_by search parameter.
 */
package org.alrebex.puzzles.base.provider.net.unsplash;

public enum UnsplashOrder {
    relevant, latest
}

/*
 * Sort orders whose constant names are sent as the order parameter.
 */
package org.alrebex.puzzle.store.net;

public enum PixabayOrder {
    popular,
    latest
}

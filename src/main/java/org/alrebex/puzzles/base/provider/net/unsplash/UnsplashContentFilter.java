/*
 * Values sent by name as the content_filter search parameter.
 */
package org.alrebex.puzzles.base.provider.net.unsplash;

public enum UnsplashContentFilter {
    low, high
}

/*
 * Content-safety levels; Unsplash.searchImage sends high as the content_filter value.
 */
package org.alrebex.puzzle.base.provider.net.unsplash;

public enum UnsplashContentFilter {
    low,
    high
}

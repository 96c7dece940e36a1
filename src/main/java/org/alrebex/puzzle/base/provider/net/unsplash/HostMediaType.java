/*
 * Lists the two media kinds a host request can target: photo or video.
 */
package org.alrebex.puzzle.base.provider.net.unsplash;

public enum HostMediaType {
    photo,
    video
}

/*
 * Kinds of media a host request can target: photo or video.
 */
package org.alrebex.puzzles.base.provider.net.unsplash;

public enum HostMediaType {
    photo,
    video
}

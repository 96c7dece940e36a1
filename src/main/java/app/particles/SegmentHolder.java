/*
 * Mutable wrapper around a Segment, the element type of PathBuilder.segments.
 */
package app.particles;

public final class SegmentHolder {
    public Segment segment;
}

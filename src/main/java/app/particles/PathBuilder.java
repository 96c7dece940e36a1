/*
 * Builds a closed polygon from points added one by one, keeping their bounding box in minX through
 * maxY. Adding A, B and C yields segments A→B, B→C and C→A, because each new point ends the last
 * segment and opens a closing one back to the first point.
 */
package app.particles;

import java.util.ArrayList;

public final class PathBuilder {
    public final ArrayList segments = new ArrayList();
    /**
     * Bounding box of all added points, set from the first point while segments is empty.
     */
    public float minX;
    public float minY;
    public float maxX;
    public float maxY;

    public final void addPoint(Point point) {
        Segment segment;
        ArrayList arrayList = this.segments;
        if (arrayList.isEmpty()) {
            float x = point.x;
            this.minX = x;
            this.maxX = x;
            float y = point.y;
            this.minY = y;
            this.maxY = y;
        } else {
            float x = point.x;
            if (x < this.minX) {
                this.minX = x;
            }
            if (x > this.maxX) {
                this.maxX = x;
            }
            float y = point.y;
            if (y < this.minY) {
                this.minY = y;
            }
            if (y > this.maxY) {
                this.maxY = y;
            }
        }
        if (arrayList.size() == 0) {
            segment = new Segment();
            // A lone first segment has only start; its other fields stay unset until a second
            // point arrives.
            segment.start = point;
        } else {
            // Close the previous segment at the new point, then add one leading back to the first point
            Segment last = ((SegmentHolder) arrayList.get(arrayList.size() - 1)).segment;
            last.end = point;
            Vector vector = point.vectorFrom(last.start);
            last.delta = vector;
            Vector normalized = vector.normalized();
            last.unit = normalized;
            last.normal = new Vector(normalized.y, -normalized.x);
            last.reverseNormal = new Vector(-last.unit.y, last.unit.x);
            last.length = last.delta.length();
            Vector delta = last.delta;
            last.lengthSquared = delta.dot(delta);
            // The closing segment is fully computed now and rewritten by the next point.
            segment = new Segment(point, ((SegmentHolder) arrayList.get(0)).segment.start);
        }
        SegmentHolder segmentHolder = new SegmentHolder();
        segmentHolder.segment = segment;
        arrayList.add(segmentHolder);
    }
}

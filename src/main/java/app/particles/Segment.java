/*
 * Directed line segment with its delta, unit direction, both normals and both lengths precomputed.
 */
package app.particles;

import com.google.android.gms.internal.play_billing.e0_2;

public final class Segment {
    public Point end;
    public Vector normal;
    public Vector reverseNormal;
    public Point start;
    public Vector delta;
    public Vector unit;
    public float length;
    public float lengthSquared;

    /**
     * From (0,0) to (3,4) this gives delta (3,4), unit (0.6,0.8), normal (0.8,-0.6), reverseNormal
     * (-0.8,0.6), length 5 and lengthSquared 25. A zero-length segment gets a zero unit and zero
     * normals.
     */
    public Segment(Point start, Point end) {
        this.start = start;
        this.end = end;
        Vector vector = end.vectorFrom(start);
        this.delta = vector;
        Vector normalized = vector.normalized();
        this.unit = normalized;
        this.normal = new Vector(normalized.y, -normalized.x);
        this.reverseNormal = new Vector(-this.unit.y, this.unit.x);
        this.length = this.delta.length();
        Vector delta = this.delta;
        this.lengthSquared = delta.dot(delta);
    }

    /**
     * Leaves every field unset; PathBuilder fills them when the next point arrives.
     */
    public Segment() {
    }

    public final String toString() {
        Point start = this.start;
        Point end = this.end;
        return e0_2.s("B", start.toString(), " E", end.toString());
    }
}

/*
 * Mutable pair of float coordinates. equals compares both with ==, so any Point2F subclass with
 * the same x and y counts as equal.
 */
package app.particles;

public class Point2F {
    public float x;
    public float y;

    public Point2F(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Point2F copy() {
        return new Point2F(this.x, this.y);
    }

    public Object clone() {
        return copy();
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof Point2F)) {
            return false;
        }
        Point2F point2F = (Point2F) obj;
        return point2F.x == this.x && point2F.y == this.y;
    }
}

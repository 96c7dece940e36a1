/*
 * Point2F used as a position, with Euclidean distance, translation by a Vector and difference
 * vectors.
 */
package app.particles;

import android.graphics.Canvas;
import android.graphics.Path;

public class Point extends Point2F {
    static {
        Path path = new Path();
        Canvas canvas = new Canvas();
    }

    public Point(float x, float y) {
        super(x, y);
    }

    public final Point2F copy() {
        return new Point(this.x, this.y);
    }

    public final float distanceTo(Point point) {
        // For (0,0) and (3,4) this gives 5.
        return (float) Math.sqrt(Math.pow((double) (this.x - point.x), 2.0d) + Math.pow((double) (this.y - point.y), 2.0d));
    }

    public final Point translate(Vector vector) {
        return new Point(this.x + vector.x, this.y + vector.y);
    }

    /**
     * clone and copy both return a new Point, keeping the subclass type.
     */
    public final Object clone() {
        return new Point(this.x, this.y);
    }

    /**
     * vectorTo is other minus this; vectorFrom below is this minus other, so
     * (1,2).vectorFrom((4,6)) is (-3,-4).
     */
    public final Vector vectorTo(Point point) {
        return new Vector(point.x - this.x, point.y - this.y);
    }

    public final Vector vectorFrom(Point point) {
        return new Vector(this.x - point.x, this.y - point.y);
    }

    public final String toString() {
        float x = this.x;
        float y = this.y;
        return String.format("(%f:%f)", new Object[]{Float.valueOf(x), Float.valueOf(y)});
    }
}

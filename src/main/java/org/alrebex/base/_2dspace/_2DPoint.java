/*
 * Point helpers: distance, the difference vector to another point, a radius test, and a test for
 * lying inside a Path done by turning the path into a Region.
 */
package org.alrebex.base._2dspace;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * A point on the plane.
 */
public class _2DPoint {
    public float X;
    public float Y;

    public _2DPoint(float x, float y) {
        X = x;
        Y = y;
    }

    public float getDistance(_2DPoint point) {
        float dx = point.X - X;
        float dy = point.Y - Y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Vector from p to this point (this - p).
     */
    public _2DVector getVectorEnding(_2DPoint p) {
        return new _2DVector(X - p.X, Y - p.Y);
    }

    /**
     * True when (x, y) lies within distance r of this point.
     */
    public boolean PointNear(float x, float y, float r) {
        float dx = x - X;
        float dy = y - Y;
        // Squared distances are compared, so no square root is needed; a point exactly on the
        // circle counts, e.g. offset (3, 4) with r = 5 gives 25 <= 25.
        return dx * dx + dy * dy <= r * r;
    }

    public boolean isPointInside(Path path) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        // A cheap bounding-box check comes first, so the Region is built only for points inside
        // the box.
        if (!bounds.contains(X, Y)) {
            return false;
        }
        Region clip = new Region(
            (int) Math.floor(bounds.left), (int) Math.floor(bounds.top),
            (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom));
        Region region = new Region();
        region.setPath(path, clip);
        // Region works on whole pixels, so X and Y are cast to int here.
        return region.contains((int) X, (int) Y);
    }
}

/*
 * Point tests that work through Android regions and clipping: each method builds a temporary shape
 * in the shared static Path or Canvas, asks whether the intersection is non-empty, then resets it,
 * so calls must not overlap across threads.
 */
package org.alrebex.puzzle.components;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;

import org.alrebex.base._2dspace._2DPoint;

public class Point extends _2DPoint {

    static Path path = new Path();
    static Canvas canvas = new Canvas();

    public Point(float x, float y) {
        super(x, y);
    }

    public boolean isPointNear(Point point,float r) {
        path.addCircle(point.X, point.Y, r, Path.Direction.CW);
        // True when the circle of radius r around point covers the one-pixel square at this
        // point's floored coordinates.
        boolean res = new Region().setPath(path, new Region((int) Math.floor(X), (int) Math.floor(Y), (int) Math.floor(X) + 1, (int) Math.floor(Y) + 1));
        path.reset();
        return res;
    }

    @Override
    public boolean isPointInside(Path path){
        canvas.save();
        canvas.clipRect(X, Y, X+1, Y+1, Region.Op.REPLACE);
        boolean res = canvas.clipPath(path);
        canvas.restore();
        return res;
    }
    public boolean isPointNearPath(float r,Path path) {
        canvas.save();
        // Tests a square with half-side r, not a circle.
        canvas.clipRect(X-r,Y-r,X+r,Y+r, Region.Op.REPLACE);
        boolean res = canvas.clipPath(path);
        canvas.restore();
        return res;
    }
}

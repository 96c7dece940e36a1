package org.alrebex.base._2dspace;

/**
 * A vector on the plane.
 */
public class _2DVector {
    public float X;
    public float Y;

    public _2DVector(float x, float y) {
        X = x;
        Y = y;
    }

    /**
     * Length of the vector.
     */
    public float thisModul() {
        return (float) Math.sqrt(X * X + Y * Y);
    }

    /**
     * Normalises the vector in place. A zero vector stays zero.
     */
    public void thisNormal() {
        float modul = thisModul();
        if (modul > 0) {
            X /= modul;
            Y /= modul;
        }
    }

    public _2DVector getMultipByScalar(float scalar) {
        return new _2DVector(X * scalar, Y * scalar);
    }

    private float getMultipScalar(_2DVector v) {
        return X * v.X + Y * v.Y;
    }

    /**
     * Pseudo-scalar (cross) product: positive when v is turned clockwise from this on screen
     * (y down), negative when counter-clockwise, 0 when collinear.
     */
    public float getMultipScalarPseudo(_2DVector v) {
        return X * v.Y - Y * v.X;
    }

    /**
     * Unsigned angle between this and v, in [0, PI] radians or [0, 180] degrees. 0 when either
     * vector has zero length.
     */
    public float getAngle(_2DVector v, boolean degrees) {
        float modul = thisModul() * v.thisModul();
        if (modul == 0) {
            return 0;
        }
        double cos = getMultipScalar(v) / modul;
        // rounding can push the cosine just outside [-1, 1]
        if (cos > 1) {
            cos = 1;
        } else if (cos < -1) {
            cos = -1;
        }
        double angle = Math.acos(cos);
        return (float) (degrees ? Math.toDegrees(angle) : angle);
    }
}

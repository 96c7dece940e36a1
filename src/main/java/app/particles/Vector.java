/*
 * 2D vector maths over Point2F: dot product, length, angle, normalisation and scaling, either into
 * a new Vector or in place.
 */
package app.particles;

public final class Vector extends Point2F {
    public Vector(float x, float y) {
        super(x, y);
    }

    public final float dot(Vector vector) {
        return (this.y * vector.y) + (this.x * vector.x);
    }

    public final float angleTo(Vector vector) {
        float dot = dot(vector);
        float lengths = vector.length() * length();
        // The result is in degrees from 0 to 180. (1,0) against (0,2) gives 90, and a zero-length
        // vector also yields 90 because the ratio falls back to 0.
        return (float) Math.toDegrees(Math.acos((double) (lengths != 0.0f ? dot / lengths : 0.0f)));
    }

    public final Vector scale(float factor) {
        return new Vector(this.x * factor, this.y * factor);
    }

    public final Vector normalized() {
        float length = length();
        // A zero vector normalises to (0,0) instead of dividing by zero.
        return length != 0.0f ? new Vector(this.x / length, this.y / length) : new Vector(0.0f, 0.0f);
    }

    public final float length() {
        return (float) Math.sqrt(Math.pow((double) this.x, 2.0d) + Math.pow((double) this.y, 2.0d));
    }

    public final void scaleInPlace(float factor) {
        this.x *= factor;
        this.y *= factor;
    }

    public final String toString() {
        float x = this.x;
        float y = this.y;
        return String.format("(%.3f:%.3f)", new Object[]{Float.valueOf(x), Float.valueOf(y)});
    }
}

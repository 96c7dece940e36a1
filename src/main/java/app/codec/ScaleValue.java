/*
 * Holds one float value, fixed once at construction.
 */
package app.codec;

public final class ScaleValue {
    public final float value;

    public ScaleValue(float value) {
        this.value = value;
    }
}

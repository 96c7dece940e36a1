/*
 * Mutable per-gesture flags and coordinate pairs; UpdateTask reads only its rotated flag.
 */
package puzzle.view;

public final class DragState {
    public boolean resized;
    public boolean rotated;
    public boolean moved;
    public int mode;
    public float lastX;
    public float lastY;
    public float startX;
    public float startY;
}

/*
 * Four integer edges set from a type code, with two getters that subtract opposite edges.
 */
package puzzle.view;

public final class Bounds {

    public int top;
    public int left;
    public int bottom;
    public int right;

    /**
     * Type 1 zeroes every edge and any other code sets each edge to 1, so either way both getters
     * start at 0.
     */
    public Bounds(int type) {
        switch (type) {
            case 1:
                top = 0;
                left = 0;
                bottom = 0;
                right = 0;
                break;
            default:
                top = 1;
                left = 1;
                bottom = 1;
                right = 1;
                break;
        }
    }

    public int getHeight() {
        return right - left;
    }

    public int getWidth() {
        return bottom - top;
    }
}

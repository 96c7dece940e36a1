/*
 * Holds the owning PuzzleView plus offset, zoom, rotation and alpha floats, each zero until set.
 */
package puzzle.view;

public final class RenderState {
    public final PuzzleView owner;
    public float offsetX;
    public float offsetY;
    public float zoom;
    public float rotation;
    public float alpha;

    public RenderState(PuzzleView _owner) {
        owner = _owner;
    }
}

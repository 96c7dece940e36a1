/*
 * Names the four sides that StickerItem.linkSide can mark as linked.
 */
package puzzle.view;

public enum Edge {
    Top,
    Bottom,
    Left,
    Right
}

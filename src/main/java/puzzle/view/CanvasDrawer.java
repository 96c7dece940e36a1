/*
 * Single-method callback that paints one StickerItem onto a given Canvas.
 */
package puzzle.view;

import android.graphics.Canvas;

public interface CanvasDrawer {
    public abstract void draw(StickerItem sticker, Canvas canvas);
}

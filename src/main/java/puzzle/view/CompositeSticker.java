/*
 * Wraps an optional inner BitmapView and a Thumbnail as one Element. Movement reaches the inner
 * view through translate and setBounds, alpha changes go only to it, and hit tests try it before
 * the element's own test. Drawing applies this element's position and scale, then paints the inner
 * view and, when the thumbnail's selected item is flipped, that item's border outline. release
 * frees both parts and nulls them, so later calls skip them.
 */
package puzzle.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.drawing.BitmapView;
import graphics.BitmapUtils;
import render.Element;

public final class CompositeSticker extends Element {

    public Thumbnail thumbnail;
    public BitmapView innerSticker;
    public static final Paint dashPaint;
    public static final Paint hintPaint;

    static {
        new Path();
        new Path();
        dashPaint = new Paint();
        hintPaint = new Paint();
    }

    /**
     * Recycles the thumbnail bitmap and clears its path list before dropping the reference;
     * nulling both fields makes a repeated release a no-op.
     */
    @Override
    public final void release() {
        if (null != thumbnail) {
            Bitmap bitmap = thumbnail.bitmap;
            if (null != bitmap) {
                BitmapUtils.recycle(bitmap);
                thumbnail.bitmap = null;
            }
            thumbnail.paths.clear();
            thumbnail = null;
        }
        if (null != innerSticker) {
            innerSticker.release();
            innerSticker = null;
        }
    }

    @Override
    public final synchronized boolean hitTest(Path source) {
        return (null != innerSticker && innerSticker.hitTest(source)) || super.hitTest(source);
    }

    @Override
    public final void setAlphaLevel(int level) {
        if (null != innerSticker) {
            innerSticker.setAlphaLevel(level);
        }
    }

    /**
     * The old position is read before super overwrites x and y; moving from x 10 to x 25 shifts
     * the inner view by 15.
     */
    @Override
    public final void setBounds(float startX, float startY, float endX, float endY) {
        float oldX = x, oldY = y;
        super.setBounds(startX, startY, endX, endY);
        if (null != innerSticker) {
            // The inner sticker moves by the change of position, in step as in translate.
            innerSticker.translate(x - oldX, y - oldY);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(x, y);
        canvas.scale(scale, scale);
        if (null != innerSticker) {
            innerSticker.onDraw(canvas);
        }
        if (null != thumbnail && null != thumbnail.selected) {
            // selected must be a StickerItem or this cast throws.
            StickerItem item = (StickerItem) thumbnail.selected;
            if (item.flipped) {
                Path tempPath = new Path(item.borderPath);
                tempPath.offset(item.column * item.baseScaleX * 3F - item.baseWidth - originX,
                        item.row * item.baseScaleY * 3F - item.baseHeight - originY);
                canvas.drawPath(tempPath, StickerItem.outlinePaint);
                canvas.drawPath(tempPath, hintPaint);
            }
        }
        canvas.restore();
    }

    @Override
    public final void translate(float offsetX, float offsetY) {
        super.translate(offsetX, offsetY);
        if (null != innerSticker) {
            innerSticker.translate(offsetX, offsetY);
        }
    }
}

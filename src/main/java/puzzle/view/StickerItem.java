/*
 * A puzzle piece element whose pixels live in a Dispatcher surface bitmap. Its visible extent is
 * width plus baseWidth minus cropWidth, and likewise for height, centred on x and y; drawing, hit
 * rectangles, containment and the pairwise overlap test all derive from that extent. The four
 * side-link flags, sync id, flipped flag and enabled state round-trip through JSON under matching
 * keys. Reading state and linking a side both redraw the surface's inner layer through
 * renderContext.
 */
package puzzle.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import java.util.Locale;

import app.core.AppServices;
import app.settings.SettingsHolder;
import app.util.Dispatcher;
import graphics.BitmapUtils;
import json.JsonWriter;
import render.Element;

public final class StickerItem extends Element implements ShadowSource {

    public static final Paint outlinePaint;
    public static final Paint bitmapPaint;

    static {
        outlinePaint = new Paint();
        outlinePaint.setColor(Color.GRAY);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2F);
        outlinePaint.setAlpha(160);
        outlinePaint.setAntiAlias(true);
        // Light comes from the upper left toward the viewer, with ambient 0.8, specular 1 and a
        // blur radius of 2.
        EmbossMaskFilter maskFilter = new EmbossMaskFilter(new float[]{-1F, -1F, 1F}, 0.8F, 1F, 2F);
        outlinePaint.setMaskFilter(maskFilter);
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        Paint paint = new Paint();
        paint.setColor(Color.argb(255, 20, 20, 20));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.75F);
        paint.setAntiAlias(true);
    }

    /**
     * Outline drawn by CompositeSticker when this item is its thumbnail's flipped selection;
     * release resets and nulls it.
     */
    public Path borderPath;
    public Path hitPath;
    public Path leftEdgePath;
    public Path topEdgePath;
    public Path rightEdgePath;
    public Path bottomEdgePath;
    /**
     * Holds the bitmap and canvas read by getBitmap, onDraw and drawLayer; those last two need it
     * non-null.
     */
    public Dispatcher surface;
    /**
     * Supplies drawCallback, innerLayer and outerLayer for drawLayer.
     */
    public ShadowRenderer renderContext;
    public double progress;
    public float baseScaleX;
    public float baseScaleY;
    public int groupId;
    public int syncId;
    public int column;
    public int row;
    public boolean flipped;
    public boolean dirty;
    public Path snapPath;
    public int orderIndex;
    public ShadowSource rightNeighbor;
    public ShadowSource bottomNeighbor;
    public ShadowSource topNeighbor;
    public ShadowSource leftNeighbor;
    public int tileIndex;
    public int pinIndex;
    public int index;
    public Path dragPath;
    public Path rotatePath;
    /**
     * Extents combine as width + baseWidth - cropWidth and height + baseHeight - cropHeight in
     * every geometry method.
     */
    public float baseWidth, baseHeight;
    public float cropWidth, cropHeight;
    public Path clipPathA, clipPathB;
    public boolean drawOnTop;
    /**
     * Each flag counts in hasLinkedNeighbor only when the matching neighbor is non-null; linkSide
     * only sets them.
     */
    public boolean leftLinked, bottomLinked, rightLinked, topLinked;
    public Path maskPath;
    public Path selectionPath;

    public final Bitmap getBitmap() {
        if (null != surface) {
            return (Bitmap) surface.bitmap;
        }
        return null;
    }

    @Override
    public final String toString() {
        // %03f pads to width 3 but keeps six decimals, so progress 0.5 and syncId 7 give
        // MP:0.500000;MN:7; before the element text, and the default locale may print a comma
        // instead of the point.
        String str = String.format(Locale.getDefault(), "MP:%03f;MN:%d;%s", progress, syncId, super.toString());
        return str;
    }

    public final void writeState(AppServices services) {
        try {
            // The inner try lets endObject still run after a failed field, so the writer's object
            // nesting stays balanced.
            services.getRequestBuilder().beginObject();
            try {
                JsonWriter writer = services.getRequestBuilder();
                // Keys must match the cases in readState or restored pieces lose that field.
                writer.name("nSyn");
                writer.value(syncId);
                writer = services.getRequestBuilder();
                writer.name("sL");
                writer.value(leftLinked);
                writer = services.getRequestBuilder();
                writer.name("sT");
                writer.value(topLinked);
                writer = services.getRequestBuilder();
                writer.name("sR");
                writer.value(rightLinked);
                writer = services.getRequestBuilder();
                writer.name("sB");
                writer.value(bottomLinked);
                writer = services.getRequestBuilder();
                writer.name("h");
                writer.value(flipped);
                writer = services.getRequestBuilder();
                writer.name("e");
                writer.value(enabled);
            } catch (Exception e) {
                SettingsHolder.config.log(e);
            }
            services.getRequestBuilder().endObject();
        } catch (Exception e) {
            SettingsHolder.config.log(e);
        }
    }

    public final void drawLayer(boolean onTop) {
        drawOnTop = onTop;
        // Both branches save and restore the surface canvas so transforms set by the callbacks do
        // not leak, and drawCallback always runs before the chosen layer.
        if (onTop) {
            ((Canvas) surface.canvas).save();
            renderContext.drawCallback.draw(this, (Canvas) surface.canvas);
            renderContext.outerLayer.draw(this, (Canvas) surface.canvas);
            ((Canvas) surface.canvas).restore();
            return;
        }
        ((Canvas) surface.canvas).save();
        renderContext.drawCallback.draw(this, (Canvas) surface.canvas);
        renderContext.innerLayer.draw(this, (Canvas) surface.canvas);
        ((Canvas) surface.canvas).restore();
    }

    /**
     * Example: width 100, baseWidth 20 and cropWidth 10 give edgeX 110 and offsetX -55, so with
     * the 1 unit margin the rectangle runs from -56 to 56.
     */
    @Override
    public final synchronized void buildBounds(int maxLen) {
        Path bestPath = new Path();
        float edgeX = width + baseWidth - cropWidth;
        float edgeY = height + baseHeight - cropHeight;
        float offsetX = -edgeX * 0.5F;
        float offsetY = -edgeY * 0.5F;
        float insetLeft = 1F;
        float insetTop = 1F;
        float insetRight = 1F;
        float insetBottom = 1F;
        bestPath.addRect(offsetX - insetLeft, offsetY - insetRight, offsetX + edgeX + insetTop, offsetY + edgeY + insetBottom, Path.Direction.CW);
        appendPath(maxLen, bestPath);
    }

    /**
     * Measured against the unrotated, unscaled extent around x and y with strict comparisons, so a
     * point exactly on an edge is outside; with half-width 55, dx 55 returns false.
     */
    @Override
    public final boolean containsPoint(float x, float y) {
        float dx = x - this.x;
        float dy = y - this.y;
        float baseW = this.width + this.baseWidth;
        float cropW = this.cropWidth;
        if (dx > -(baseW - cropW) * 0.5F && dx < (baseW - cropW) * 0.5F) {
            float baseH = this.height + this.baseHeight;
            float cropH = this.cropHeight;
            return dy > -(baseH - cropH) * 0.5F && dy < (baseH - cropH) * 0.5F;
        }
        return false;
    }

    /**
     * target must be a StickerItem. Each path is shifted so its own piece's extent starts at the
     * origin, then clipped in turn on a scratch RGB_565 bitmap twice this piece's size, with the
     * canvas origin at its centre.
     */
    public final boolean intersects(ShadowSource target, Path sourcePath, Path targetPath) {
        Path maskSource = new Path();
        float widthA = width + baseWidth;
        float heightA = height + baseHeight;
        float offsetXA = -(widthA - cropWidth) * 0.5F;
        float offsetYA = -(heightA - cropHeight) * 0.5F;
        maskSource.addPath(sourcePath, offsetXA, offsetYA);

        Path maskOther = new Path();
        float widthB = ((Element) target).width + ((StickerItem) target).baseWidth;
        float heightB = ((Element) target).height + ((StickerItem) target).baseHeight;
        float offsetXB = -(widthB - ((StickerItem) target).cropWidth) * 0.5F;
        float offsetYB = -(heightB - ((StickerItem) target).cropHeight) * 0.5F;
        maskOther.addPath(targetPath, offsetXB, offsetYB);

        Bitmap rgb565 = BitmapUtils.create((int) width * 2, (int) height * 2, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(rgb565);
        canvas.translate((int) width, (int) height);
        canvas.drawColor(Color.GRAY);
        canvas.scale(scale, scale);
        canvas.rotate(rotation);
        // clipPath reports whether the clip is still non-empty, so the result is true only if both
        // clips leave some area.
        boolean result = canvas.clipPath(maskSource, Region.Op.INTERSECT);
        maskSource.reset();

        // Undoes this piece's rotation and scale (scale must be nonzero), moves to the target's
        // offset from this piece, then applies the target's scale and rotation.
        canvas.rotate(-rotation);
        canvas.scale(1F / scale, 1F / scale);
        canvas.translate(((Element) target).x - x, ((Element) target).y - y);
        canvas.scale(((Element) target).scale, ((Element) target).scale);
        canvas.rotate(((Element) target).rotation);
        result &= canvas.clipPath(maskOther);
        maskOther.reset();
        return result;
    }

    public final boolean hasLinkedNeighbor() {
        // && binds tighter than ||, so a side counts only when its flag is set and its neighbor
        // exists.
        return topLinked && topNeighbor != null
                || bottomLinked && bottomNeighbor != null
                || leftLinked && leftNeighbor != null
                || rightLinked && rightNeighbor != null;
    }

    public final void readState(AppServices services) {
        try {
            services.getResponseBuilder().beginObject();
            // Keys may come in any order; unknown keys are skipped, and e goes through setEnabled
            // rather than the field.
            while (services.getResponseBuilder().hasNext()) {
                switch (services.getResponseBuilder().nextName()) {
                    case "nSyn":
                        syncId = services.getResponseBuilder().nextInt();
                        break;
                    case "sL":
                        leftLinked = services.getResponseBuilder().nextBoolean();
                        break;
                    case "sT":
                        topLinked = services.getResponseBuilder().nextBoolean();
                        break;
                    case "sR":
                        rightLinked = services.getResponseBuilder().nextBoolean();
                        break;
                    case "sB":
                        bottomLinked = services.getResponseBuilder().nextBoolean();
                        break;
                    case "h":
                        flipped = services.getResponseBuilder().nextBoolean();
                        break;
                    case "e":
                        setEnabled(services.getResponseBuilder().nextBoolean());
                        break;
                    default:
                        services.getResponseBuilder().skipValue();
                        break;
                }
            }
            // Redraws the inner layer with the restored flags; if an exception is thrown earlier,
            // fields already read stay applied and no redraw happens.
            drawLayer(false);
            services.getResponseBuilder().endObject();
        } catch (Exception e) {
            SettingsHolder.config.log(e);
        }
    }

    /**
     * Sets one flag and never clears it, then redraws the inner layer so the surface reflects the
     * new link.
     */
    public final void linkSide(Edge edge) {
        switch (edge) {
            case Top:
                topLinked = true;
                break;
            case Bottom:
                bottomLinked = true;
                break;
            case Left:
                leftLinked = true;
                break;
            case Right:
                rightLinked = true;
                break;
        }
        drawLayer(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(rotation);
        canvas.scale(scale, scale);
        // After translate, rotate and scale, shifting by half the extent centres the bitmap on x
        // and y; the -1 offset is the same 1 unit margin that buildBounds adds on each side.
        canvas.translate(-(width + baseWidth - cropWidth) * 0.5F, -(height + baseHeight - cropHeight) * 0.5F);
        canvas.drawBitmap((Bitmap) surface.bitmap, -1F, -1F, bitmapPaint);
        canvas.restore();
    }

    public final float getScaledX() {
        // Example: baseScaleX 10 at scale 1.5 gives 15.
        return baseScaleX * scale;
    }

    public final float getScaledY() {
        return baseScaleY * scale;
    }

    /**
     * Paths are reset without null checks, so a second release throws.
     */
    @Override
    public final void release() {
        if (null != surface) {
            Bitmap bitmap = (Bitmap) surface.bitmap;
            if (null != bitmap) {
                BitmapUtils.recycle(bitmap);
            }
            surface = null;
        }
        borderPath.reset();
        borderPath = null;
        topEdgePath.reset();
        topEdgePath = null;
        leftEdgePath.reset();
        leftEdgePath = null;
        rightEdgePath.reset();
        rightEdgePath = null;
        bottomEdgePath.reset();
        bottomEdgePath = null;
    }
}

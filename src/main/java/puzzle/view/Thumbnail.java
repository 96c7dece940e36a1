/*
 * Holds a source image's dimensions, derived scaled dimensions, and a shared emboss border paint
 * and Random. layout turns the source width and height into a scaled grid whose shorter side is
 * margin + 1. CompositeSticker later recycles its bitmap, clears its path list and reads its
 * selected item.
 */
package puzzle.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Random;

import app.multitype.GridSize;
import download.DownloadListener;

public final class Thumbnail {

    public static final Random random;
    public static final Paint borderPaint;

    static {
        borderPaint = new Paint();
        borderPaint.setColor(Color.GRAY);
        borderPaint.setAlpha(110);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2F);
        borderPaint.setAntiAlias(true);
        borderPaint.setFilterBitmap(true);
        // A 0.5 corner radius softens joins in stroked outlines.
        CornerPathEffect pathEffect = new CornerPathEffect(0.5F);
        borderPaint.setPathEffect(pathEffect);
        EmbossMaskFilter maskFilter = new EmbossMaskFilter(new float[]{-1F, -1F, 1F}, 1F, 1F, 1F);
        borderPaint.setMaskFilter(maskFilter);
        random = new Random();
    }

    public ArrayList paths;
    public int spacing;
    public int margin;
    public int gridColumns;
    public Bitmap bitmap;
    public int sourceWidth;
    public int sourceHeight;
    public int scaledWidth;
    public int scaledHeight;
    public float scaleX;
    public float scaleY;
    public DownloadListener listener;
    public ShadowRenderer renderer;
    public ShadowSource selected;

    /**
     * The shorter side is fixed at padding + 1 and the longer one is scaled by the ratio and
     * truncated: columns 4, rows 3 and padding 9 give 13 by 10. Float division means a zero side
     * yields a huge or zero size instead of throwing.
     */
    public static GridSize computeScaledSize(int columns, int rows, int padding) {
        GridSize size;
        if (rows > columns) {
            float ratio = (float) rows / columns;
            size = new GridSize(padding + 1, (int) (((float) (padding + 1) * ratio)));
        } else {
            float ratio = (float) columns / rows;
            size = new GridSize((int) (((float) (padding + 1) * ratio)), padding + 1);
        }
        return size;
    }

    public final void layout() {
        GridSize size = computeScaledSize(sourceWidth, sourceHeight, margin);
        scaledWidth = size.columns;
        scaledHeight = size.rows;
        int sizeX = spacing / (scaledHeight + 2);
    }
}

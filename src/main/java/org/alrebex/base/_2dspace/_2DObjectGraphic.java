package org.alrebex.base._2dspace;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.HashMap;
import java.util.Map;

import org.alrebex.base.scena.ScenaComponent;
import org.alrebex.base.scena.ScenaParametr;

/**
 * Graphic object holding named sprites. Draws the current frame of the current sprite centred on
 * (x, y) and stretched to width x height.
 */
public class _2DObjectGraphic extends ScenaComponent {
    private Map<String, _2DSprite> sprites = new HashMap<>();
    private volatile _2DSprite spriteCurent = null;
    private boolean perspective = true;

    protected Paint paint = new Paint();

    /**
     * @param parent owner object (null at every caller; not kept)
     * @param centre position of the centre
     */
    public _2DObjectGraphic(Object parent, _2DPoint centre, float width, float height, float scale) {
        paint.setFilterBitmap(true);
        setScaleOnly(scale);
        setParamOnly(centre.X, centre.Y, width, height);
    }

    public void addSprite(String name, _2DSprite sprite) {
        synchronized (sprites) {
            sprites.put(name, sprite);
        }
    }

    /**
     * Makes the named sprite current and returns it, or null if no sprite has that name. A
     * sprite that stops being current also stops playing.
     */
    public _2DSprite setSprite(String name) {
        _2DSprite sprite;
        synchronized (sprites) {
            sprite = sprites.get(name);
        }
        if (spriteCurent != null && spriteCurent != sprite) {
            spriteCurent.play(0);
        }
        spriteCurent = sprite;
        setUpdated(true);
        return sprite;
    }

    public _2DSprite getSpriteCurent() {
        return spriteCurent;
    }

    /**
     * With perspective on, the object is drawn smaller the higher it is on the screen: from half
     * size at the top edge to full size at the bottom edge.
     */
    public void setPerspective(boolean perspective) {
        this.perspective = perspective;
        setUpdated(true);
    }

    private float getPerspectiveScale() {
        if (!perspective || ScenaParametr.P.HT <= 0) {
            return 1.0f;
        }
        float k = y / ScenaParametr.P.HT;
        k = k < 0 ? 0 : (k > 1 ? 1 : k);
        return 0.5f + 0.5f * k;
    }

    @Override
    public void onDraw(Canvas canvas) {
        _2DSprite sprite = spriteCurent;
        if (!visible || sprite == null) {
            return;
        }
        float sc = scale * getPerspectiveScale();

        canvas.save();
        canvas.translate(x, y);
        canvas.scale(sc, sc);
        canvas.rotate(rotate);
        sprite.onDraw(canvas, new RectF(-offsetH, -offsetV, offsetH, offsetV), paint);
        canvas.restore();
    }

    @Override
    public void onRecycle(boolean completly) {
        synchronized (sprites) {
            for (_2DSprite sprite : sprites.values()) {
                if (completly) {
                    sprite.recycle();
                } else {
                    sprite.play(0);
                }
            }
        }
    }
}

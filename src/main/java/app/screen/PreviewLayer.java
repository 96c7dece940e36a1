/*
 * Renders the tag-list cells for ActivityScreen. setupButton gives each cell one BitmapToggle
 * whose click goes through ActionDispatcher action 17. renderCell draws a BitmapUtils.copy of the
 * shared gallery-icon bitmap with the cell's string payload as a centred caption. refreshBitmap
 * has to run before renderCell, because renderCell reads the field's width and height.
 */
package app.screen;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.google.android.gms.internal.play_billing.D_2;

import app.dispatch4.ActionDispatcher;
import app.drawing.BitmapToggle;
import app.drawing.SceneContext;
import app.drawing.TextLabel;

import app.graphics.BitmapUtils;

import app.support.BaseCellRenderer;

public final class PreviewLayer extends BaseCellRenderer {
    public Bitmap bitmap;
    public final ActivityScreen owner;

    public PreviewLayer(ActivityScreen activityScreen) {
        this.owner = activityScreen;
    }

    @Override
    public final void refreshBitmap() {
        // Recycles the previous shared bitmap before replacing it; cells hold results of
        // BitmapUtils.copy rather than this field.
        BitmapUtils.recycle(this.bitmap);
        this.bitmap = D_2.u(this.owner.galleryIcon, 1, 1, false);
    }

    @Override
    public final void renderCell(SceneContext sceneContext) {
        // Expects setupButton to have added the BitmapToggle as the cell's first child.
        BitmapToggle bitmapToggle = (BitmapToggle) sceneContext.children.get(0);
        bitmapToggle.setBitmaps(BitmapUtils.copy(this.bitmap), null, true);
        bitmapToggle.setBounds(0.0f, 0.0f, sceneContext.width, sceneContext.height);
        // The caption is centred at half the bitmap's width and height, and its last value is 0.35
        // of the bitmap height.
        bitmapToggle.paintOverlay(new TextLabel((String) sceneContext.payload, Typeface.create("sans-serif-condensed", 0), -1, Paint.Align.CENTER, this.bitmap.getWidth() * 0.5f, this.bitmap.getHeight() * 0.5f, this.bitmap.getHeight() * 0.35f), true);
    }

    @Override
    public final void setupButton(SceneContext sceneContext) {
        sceneContext.addChild(new BitmapToggle(null, null, false, new ActionDispatcher(this, 17, sceneContext), 0));
    }
}

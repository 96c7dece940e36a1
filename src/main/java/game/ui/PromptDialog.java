/*
 * Lays out a prompt strip along the bottom of the screen: a full-width outlined panel, a label
 * spanning nearly its width, and two square text buttons packed into the bottom-right corner.
 * buildLayout derives every position from ScreenMetrics and requires the public view fields to be
 * assigned first.
 */
package game.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import screen.ScreenMetrics;

import app.drawing.BitmapToggle;
import app.drawing.ShapeView;
import app.drawing.TextLabel;

import imaging.BitmapUtils;

import render.PanelScreen;

public final class PromptDialog extends PanelScreen {

    public ShapeView panel;
    public TextLabel label;
    public BitmapToggle buttonYes;
    public BitmapToggle buttonNo;

    public PromptDialog(Activity activity, int width, int height) {
        super(activity, width, height);
    }

    public final BitmapToggle getButtonNo() {
        return this.buttonNo;
    }

    public final BitmapToggle getButtonYes() {
        return this.buttonYes;
    }

    @Override
    public final void buildLayout() {
        ShapeView panel = this.panel;
        float screenWidth = ScreenMetrics.screenWidth;
        float screenHeight = ScreenMetrics.screenHeight;
        float scale = ScreenMetrics.scale;
        // The panel is as wide as the screen and 200*scale tall, anchored 50*scale above the
        // bottom edge, e.g. y 1030 on a 1080-high screen at scale 1.
        panel.setRect(screenWidth * 0.5F, screenHeight - 50.0F * scale, screenWidth, scale * 200.0F);
        panel.setCornerRadius(20.0F * ScreenMetrics.scale);
        panel.setStroke(6.0F * ScreenMetrics.scale, Color.rgb(0, 228, 255), null);
        float labelMargin = 75.0F * ScreenMetrics.scale;
        this.label.setBounds(ScreenMetrics.screenWidth * 0.5F, ScreenMetrics.screenHeight - labelMargin, ScreenMetrics.screenWidth - labelMargin, 40.0F * ScreenMetrics.scale);
        // The int cast truncates the side to whole pixels before it is widened back to float, so
        // at scale 1.33 a side of 199.5 px becomes 199.
        float yesSize = (int) (150.0F * ScreenMetrics.scale);
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap yesBitmap = BitmapUtils.createBitmap(yesSize, yesSize, config);
        BitmapToggle buttonYes = this.buttonYes;
        buttonYes.setBitmaps(yesBitmap, null, true);
        float yesMargin = 75.0F * ScreenMetrics.scale;
        buttonYes.setRect(ScreenMetrics.screenWidth - yesMargin, ScreenMetrics.screenHeight - yesMargin, yesBitmap.getWidth(), yesBitmap.getHeight());
        Paint.Align align = Paint.Align.CENTER;
        buttonYes.paintOverlay(new TextLabel(this.getActivityCreate().getString(2131689685).toUpperCase(),
                Typeface.create("sans-serif-condensed", 0), -1, align,
                yesBitmap.getWidth() * 0.5F, yesBitmap.getHeight() * 0.5F, yesBitmap.getHeight() * 0.35F), true);
        float noSize = (int) (150.0F * ScreenMetrics.scale);
        Bitmap noBitmap = BitmapUtils.createBitmap(noSize, noSize, config);
        BitmapToggle buttonNo = this.buttonNo;
        buttonNo.setBitmaps(noBitmap, null, true);
        // No sits 225*scale from the right edge and Yes sits 75*scale from it. The 150*scale gap
        // equals a button's side, so the two squares sit edge to edge, e.g. x 1695 and 1845 on a
        // 1920-wide screen at scale 1.
        buttonNo.setRect(ScreenMetrics.screenWidth - 225.0F * ScreenMetrics.scale, ScreenMetrics.screenHeight - 75.0F * ScreenMetrics.scale, noBitmap.getWidth(), noBitmap.getHeight());
        buttonNo.paintOverlay(new TextLabel(this.getActivityCreate().getString(2131689683).toUpperCase(),
                Typeface.create("sans-serif-condensed", 0), -3355444, align,
                noBitmap.getWidth() * 0.5F, noBitmap.getHeight() * 0.5F, noBitmap.getHeight() * 0.35F), true);
    }
}

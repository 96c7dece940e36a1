/*
 * Builds a confirmation dialog: an outlined panel centred on screen, a text label across it, a
 * close icon near its top-right corner, and two generated buttons below it whose faces carry
 * uppercase text from string resources. buildLayout only positions and styles the objects in the
 * public fields. Those fields must be assigned before it runs, because each is dereferenced
 * without a null check.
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

import com.google.android.gms.internal.play_billing.BitmapLoader;

public final class ConfirmDialog extends PanelScreen {

    public ShapeView panel;
    public TextLabel label;
    public BitmapToggle buttonClose;
    public BitmapToggle buttonYes;
    public BitmapToggle buttonNo;

    public ConfirmDialog(Activity activity, int width, int height) {
        super(activity, width, height);
    }

    public final BitmapToggle getButtonClose() {
        return this.buttonClose;
    }

    public final BitmapToggle getButtonNo() {
        return this.buttonNo;
    }

    public final BitmapToggle getButtonYes() {
        return this.buttonYes;
    }

    @Override
    public final void buildLayout() {
        Activity activity = this.getActivityCreate();
        ShapeView panel = this.panel;
        float panelX = 0.5F * ScreenMetrics.screenWidth;
        float panelY = 0.5F * ScreenMetrics.screenHeight;
        float scale = ScreenMetrics.scale;
        // With scale 1 on a 1920x1080 screen the panel is 960x320 at (960, 540). Every pixel
        // constant is multiplied by scale, so the box keeps its proportions across densities.
        panel.setRect(panelX, panelY, scale * 960.0F, scale * 320.0F);
        panel.setCornerRadius(20.0F * ScreenMetrics.scale);
        panel.setStroke(6.0F * ScreenMetrics.scale, Color.rgb(0, 228, 255), null);
        Bitmap closeBitmap = BitmapLoader.scale(BitmapLoader.load(activity, 2131165462), 1, 1, false);
        BitmapToggle buttonClose = this.buttonClose;
        buttonClose.setBitmap(closeBitmap);
        // The close icon sits 420*scale right of and 120*scale above the screen midpoint, e.g.
        // (1380, 420) at scale 1. Its rectangle size is taken from the loaded bitmap.
        buttonClose.setRect(0.5F * ScreenMetrics.screenWidth + ScreenMetrics.scale * 420.0F, 0.5F * ScreenMetrics.screenHeight - 120.0F * ScreenMetrics.scale, closeBitmap.getWidth(), closeBitmap.getHeight());
        float labelOffset = 0.0F * ScreenMetrics.scale;
        this.label.setBounds(0.5F * ScreenMetrics.screenWidth - labelOffset, 0.5F * ScreenMetrics.screenHeight - labelOffset, 960.0F * ScreenMetrics.scale, 30.0F * ScreenMetrics.scale);
        // Button faces are a fifth of the screen wide and a tenth tall, 384x108 on a 1920x1080
        // screen, so they follow the screen size rather than scale.
        float buttonWidth = ScreenMetrics.screenWidth / 5;
        float buttonHeight = ScreenMetrics.screenHeight / 10;
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap yesBitmap = BitmapUtils.createBitmap(buttonWidth, buttonHeight, config);
        BitmapToggle buttonYes = this.buttonYes;
        buttonYes.setBitmaps(yesBitmap, null, true);
        buttonYes.setRect(ScreenMetrics.screenWidth * 0.7F, 0.6F * ScreenMetrics.screenHeight, yesBitmap.getWidth(), yesBitmap.getHeight());
        Paint.Align align = Paint.Align.CENTER;
        // The caption is drawn onto the face centred at half its width and height, with a text
        // size of 35% of its height, about 38 px for a 108 px face.
        buttonYes.paintOverlay(new TextLabel(this.getActivityCreate().getString(2131689685).toUpperCase(),
                Typeface.create("sans-serif-condensed", 0), Color.rgb(110, 110, 110), align,
                yesBitmap.getWidth() * 0.5F, yesBitmap.getHeight() * 0.5F, yesBitmap.getHeight() * 0.35F), true);
        Bitmap noBitmap = BitmapUtils.createBitmap(ScreenMetrics.screenWidth / 5, ScreenMetrics.screenHeight / 10, config);
        BitmapToggle buttonNo = this.buttonNo;
        buttonNo.setBitmaps(noBitmap, null, true);
        // No mirrors Yes at 30% instead of 70% of the screen width, so the pair straddles the
        // centre line at the same height, e.g. x 576 and 1344 on a 1920-wide screen.
        buttonNo.setRect(ScreenMetrics.screenWidth * 0.3F, 0.6F * ScreenMetrics.screenHeight, noBitmap.getWidth(), noBitmap.getHeight());
        buttonNo.paintOverlay(new TextLabel(this.getActivityCreate().getString(2131689683).toUpperCase(),
                Typeface.create("sans-serif-condensed", 0), Color.rgb(110, 110, 110), align,
                noBitmap.getWidth() * 0.5F, noBitmap.getHeight() * 0.5F, noBitmap.getHeight() * 0.35F), true);
    }
}

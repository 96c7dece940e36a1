/*
 * Lays out every gallery sprite in positions relative to ScreenMetrics width and height. There is
 * a title near the top left, a back button, a large preview on the right with a tag button beneath
 * it, and a 3 by 4 tag grid on the left. A 5 by 1 image strip fills the bottom quarter, with an 18
 * by 1 page row just above it. All sprites are added in the constructor, and the getters let
 * GalleryFragment attach listeners and binders.
 */
package app.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.google.android.gms.internal.play_billing.D_2;

import app.display.ScreenMetrics;
import app.drawing.BitmapToggle;
import app.drawing.EditableBitmapView;
import app.drawing.ImageSprite;
import app.drawing.TextLabel;
import app.fonts.FontScale;
import app.screens.BackgroundScreen;

public final class GalleryScreen extends BackgroundScreen {
    public final BitmapToggle buttonBack;
    public final EditableBitmapView backLoad;
    public final BitmapToggle buttonTag;

    public final ImageSprite managerTag;
    public final ImageSprite managerImage;
    public final ImageSprite managerPage;

    public GalleryScreen(Activity activity) {

        super(activity);
        // The title comes from a string resource, upper-cased, placed at 10% of the width and 15%
        // of the height, with text 5.5% of the screen height tall.
        TextLabel title = new TextLabel(this.getActivityCreate().getString(2131689594).toUpperCase(), Typeface.create("sans-serif-condensed", 0), -1, Paint.Align.LEFT, 0.1f * ScreenMetrics.width, ScreenMetrics.height * 0.15f, ScreenMetrics.height * 0.055f);
        float fontScale = FontScale.value;
        title.layoutText(0x7F000000);
        Bitmap backButtonBitmap = D_2.u(D_2.o(activity, 2131165458), 1, 1, false);
        this.buttonBack = new BitmapToggle(backButtonBitmap, null);
        // The button sits half its own width in from the left edge and 6% of the screen height
        // down.
        this.buttonBack.setRect(((float)backButtonBitmap.getWidth()) * 0.5f, ScreenMetrics.height * 0.06f, backButtonBitmap.getWidth(), backButtonBitmap.getHeight());
        this.buttonBack.layoutShadow(0x7F000000);
        // Unlike the other bitmaps, the preview uses the decoded bitmap directly without passing
        // it through D_2.u.
        Bitmap backLoadBitmap = D_2.o(activity, 2131165513);
        this.backLoad = new EditableBitmapView(backLoadBitmap);
        this.backLoad.setRect(ScreenMetrics.width * 0.75f, ScreenMetrics.height * 0.4f, backLoadBitmap.getWidth(), backLoadBitmap.getHeight());
        // The preview is fitted into a box 40% of the screen wide and 40% high, then given a white
        // border ten scaled pixels thick.
        this.backLoad.scaleToFit(ScreenMetrics.width * 0.4f, ScreenMetrics.height * 0.4f);
        this.backLoad.fitBitmap();
        this.backLoad.setStroke(10.0f * ScreenMetrics.scale, -1, null);
        this.backLoad.layoutShadow(0x7F000000);
        Bitmap tagButtonBitmap = D_2.u(D_2.o(activity, 2131165506), 1, 1, false);
        this.buttonTag = new BitmapToggle(tagButtonBitmap, null);
        this.buttonTag.setRect(ScreenMetrics.width * 0.75f, ScreenMetrics.height * 0.55f, tagButtonBitmap.getWidth(), tagButtonBitmap.getHeight());
        this.buttonTag.layoutShadow(0x7F000000);
        // This bitmap is decoded only to measure tag cells for the grid bounds.
        Bitmap tagBitmap = D_2.u(D_2.o(activity, 2131165459), 1, 1, false);
        this.managerTag = new ImageSprite(activity, 2);

        // The bounds hold three columns and four rows of tag bitmaps plus 30 scaled pixels of
        // padding; a 100 by 60 bitmap at scale 1 gives 330 by 270.
        this.managerTag.setBounds(ScreenMetrics.width * 0.25f, ScreenMetrics.height * 0.4f, ((float)(3 * tagBitmap.getWidth())) + 30.0f * ScreenMetrics.scale, ((float)(4 * tagBitmap.getHeight())) + 30.0f * ScreenMetrics.scale);
        this.managerTag.setGrid(3, 4);
        this.managerImage = new ImageSprite(activity, 1);
        // With its centre at half the width and 87.5% of the height, full width and a quarter of
        // the height, the strip covers the bottom quarter of the screen.
        this.managerImage.setBounds(ScreenMetrics.width * 0.5f, ScreenMetrics.height * 0.875f, ScreenMetrics.width, ScreenMetrics.height * 0.25f);
        this.managerImage.setGrid(5, 1);

        Bitmap pageBitmap = D_2.u(D_2.o(activity, 2131165486), 1, 1, false);
        this.managerPage = new ImageSprite(activity, 1);
        // The row is 18 bitmaps wide, and its centre is half a bitmap above 75% of the height, so
        // its bottom edge meets the top of the image strip.
        this.managerPage.setBounds(ScreenMetrics.width * 0.5f, ScreenMetrics.height * 0.75f - ((float)pageBitmap.getHeight()) * 0.5f, (float)(18 * pageBitmap.getWidth()), (float)pageBitmap.getHeight());
        this.managerPage.setGrid(18, 1);

        // Sprites are added in this fixed order, with the title first and the page row last.
        this.addSprite(title);
        this.addSprite(this.buttonBack);
        this.addSprite(this.managerTag);
        this.addSprite(this.backLoad);
        this.addSprite(this.buttonTag);
        this.addSprite(this.managerImage);
        this.addSprite(this.managerPage);
    }

    public BitmapToggle getButtonBack() {
        return this.buttonBack;
    }

    public BitmapToggle getButtonTag() {
        return this.buttonTag;
    }

    public ImageSprite getManagerImage() {
        return this.managerImage;
    }

    public ImageSprite getManagerPage() {
        return this.managerPage;
    }

    public ImageSprite getManagerTag() {
        return this.managerTag;
    }

    public EditableBitmapView getBackLoad() {
        return this.backLoad;
    }

}

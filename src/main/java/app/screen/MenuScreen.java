/*
 * Builds and lays out the main menu: a top bar of six icon buttons with text captions, a size
 * badge with a size label and a hint, an image grid, a page strip and a tag list. The constructor
 * creates the widgets and adds most of them to the screen. onEmptySize loads each icon and
 * positions every widget from ScreenMetrics. Some positions read another widget's size after its
 * setBounds call, so the order of steps inside onEmptySize matters. The getters expose the widgets
 * so ActivityScreen can attach listeners, renderers and the size text.
 */
package app.screen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.google.android.gms.internal.play_billing.D_2;

import app.dimens.DimenConstants;
import app.drawing.BitmapToggle;
import app.drawing.ImageSprite;
import app.drawing.ShapeView;
import app.drawing.TextLabel;
import app.metrics.ScreenMetrics;
import app.screens.BackgroundScreen;

public final class MenuScreen extends BackgroundScreen {
    public final BitmapToggle cacheButton;
    public final BitmapToggle catalogButton;
    public final BitmapToggle exitButton;
    public final BitmapToggle galleryButton;
    public final ImageSprite imageManager;
    public final TextLabel hintLabel;
    public final BitmapToggle optionsButton;
    public final ImageSprite pageManager;
    public final BitmapToggle savedButton;
    /**
     * Rounded outline around the size label; onEmptySize gives it its path and stroke.
     */
    public final ShapeView sizeBadge;
    /**
     * Starts as "0 MB" until ActivityScreen sets the formatSize result.
     */
    public final TextLabel sizeLabel;
    public final ImageSprite tagManager;
    /**
     * Built and laid out, but not added to the screen in the constructor.
     */
    public final TextLabel titleLabel;

    public MenuScreen(Activity activity) {
        super(activity);
        this.titleLabel = new TextLabel(getActivityCreate().getString(2131689733).toUpperCase(), Typeface.create("sans-serif-condensed", 1), -1, Paint.Align.LEFT);
        float scale = DimenConstants.scale;
        this.titleLabel.layoutShadow(2130706432);
        BitmapToggle bitmapToggle = new BitmapToggle();
        this.galleryButton = bitmapToggle;
        bitmapToggle.layoutShadow(2130706432);
        TextLabel textLabel = new TextLabel(activity.getString(2131689732), Typeface.create("sans-serif-condensed", 0), -1, Paint.Align.CENTER);
        textLabel.layoutShadow(2130706432);
        bitmapToggle.overlay = textLabel;
        BitmapToggle bitmapToggle2 = new BitmapToggle();
        this.catalogButton = bitmapToggle2;
        bitmapToggle2.layoutShadow(2130706432);
        TextLabel textLabel2 = new TextLabel(activity.getString(2131689594), Typeface.create("sans-serif-condensed", 0), -1, Paint.Align.CENTER);
        textLabel2.layoutShadow(2130706432);
        bitmapToggle2.overlay = textLabel2;

        BitmapToggle bitmapToggle3 = new BitmapToggle();
        this.cacheButton = bitmapToggle3;
        bitmapToggle3.layoutShadow(2130706432);
        TextLabel textLabel3 = new TextLabel(activity.getString(2131689577), Typeface.create("sans-serif-condensed", 0), -1, Paint.Align.CENTER);
        textLabel3.layoutShadow(2130706432);
        bitmapToggle3.overlay = textLabel3;

        BitmapToggle bitmapToggle4 = new BitmapToggle();
        this.savedButton = bitmapToggle4;
        // The saved button and its caption start inactive and, unlike the other buttons, get no
        // shadow.
        bitmapToggle4.setActive(false);
        TextLabel textLabel4 = new TextLabel(activity.getString(2131689912), Typeface.create("sans-serif-condensed", 0), -1, Paint.Align.CENTER);
        textLabel4.setActive(false);
        bitmapToggle4.overlay = textLabel4;

        BitmapToggle bitmapToggle5 = new BitmapToggle();
        this.exitButton = bitmapToggle5;
        bitmapToggle5.layoutShadow(2130706432);
        TextLabel textLabel5 = new TextLabel(activity.getString(2131689703), Typeface.create("sans-serif-condensed", 0), -1, Paint.Align.CENTER);
        textLabel5.layoutShadow(2130706432);
        bitmapToggle5.overlay = textLabel5;
        BitmapToggle bitmapToggle6 = new BitmapToggle();
        this.optionsButton = bitmapToggle6;
        bitmapToggle6.layoutShadow(2130706432);
        TextLabel textLabel6 = new TextLabel(activity.getString(2131689922), Typeface.create("sans-serif-condensed", 0), -1, Paint.Align.CENTER);
        textLabel6.layoutShadow(2130706432);
        bitmapToggle6.overlay = textLabel6;

        ShapeView shapeView = new ShapeView(0);
        this.sizeBadge = shapeView;
        shapeView.layoutShadow(2130706432);
        this.sizeLabel = new TextLabel("0 MB", Typeface.create("sans-serif-condensed", 1), -1, Paint.Align.RIGHT);
        TextLabel textLabel7 = new TextLabel(activity.getString(2131689947), Typeface.create("sans-serif-condensed", 0), -1, Paint.Align.CENTER);
        this.hintLabel = textLabel7;
        textLabel7.layoutShadow(2130706432);
        this.pageManager = new ImageSprite(activity, 1);
        this.imageManager = new ImageSprite(activity, 2);
        this.tagManager = new ImageSprite(activity, 2);
        // The catalog button is added before the gallery button; titleLabel and tagManager are not
        // added here.
        add(bitmapToggle2);
        add(bitmapToggle);
        add(bitmapToggle3);
        add(bitmapToggle4);
        add(bitmapToggle5);
        add(bitmapToggle6);
        add(this.sizeLabel);
        add(shapeView);
        add(textLabel7);
        add(this.imageManager);
        add(this.pageManager);
    }

    @Override
    public final void onEmptySize() {
        super.onEmptySize();
        Activity activityCreate = getActivityCreate();
        this.titleLabel.setBounds(ScreenMetrics.width * 0.1f, ScreenMetrics.height * 0.15f, 0.0f, ScreenMetrics.height * 0.055f);
        Bitmap galleryBitmap = D_2.u(D_2.o(activityCreate, 2131165339), 1, 1, false);
        // Bar height is the larger of 1.4 times the gallery icon height and 50 density units. A 60
        // px icon at density 2 gives max(84, 100) = 100, and every button is centred vertically at
        // half of that.
        float barHeight = Math.max(galleryBitmap.getHeight() * 1.4f, ScreenMetrics.density * 50.0f);
        this.galleryButton.setBitmap(galleryBitmap);
        // The x value is 1% of the screen width plus (n + 0.5) of the button's icon width, with n
        // from 0 to 3 along the left buttons. With a 1080 px screen and 100 px icons, the gallery
        // gets 60.8 and the saved button 360.8.
        this.galleryButton.setBounds(0.5f * galleryBitmap.getWidth() + (0.01f * ScreenMetrics.width), 0.5f * barHeight, galleryBitmap.getWidth(), galleryBitmap.getHeight());
        // The caption's bounds are relative to its button: it is offset by minus half the icon
        // height and is one fifth of the icon height tall.
        this.galleryButton.overlay.setBounds(0.0f, (-galleryBitmap.getHeight()) * 0.5f, galleryBitmap.getWidth(), galleryBitmap.getHeight() * 0.2f);
        Bitmap catalogBitmap = D_2.u(D_2.o(activityCreate, 2131165299), 1, 1, false);
        this.catalogButton.setBitmap(catalogBitmap);
        this.catalogButton.setBounds((ScreenMetrics.width * 0.01f) + (1.5f * catalogBitmap.getWidth()), barHeight * 0.5f, catalogBitmap.getWidth(), catalogBitmap.getHeight());
        this.catalogButton.overlay.setBounds(0.0f, (-catalogBitmap.getHeight()) * 0.5f, catalogBitmap.getWidth(), catalogBitmap.getHeight() * 0.2f);
        Bitmap cacheBitmap = D_2.u(D_2.o(activityCreate, 2131165298), 1, 1, false);
        this.cacheButton.setBitmap(cacheBitmap);
        this.cacheButton.setBounds((ScreenMetrics.width * 0.01f) + (2.5f * cacheBitmap.getWidth()), barHeight / 2.0f, cacheBitmap.getWidth(), cacheBitmap.getHeight());
        this.cacheButton.overlay.setBounds(0.0f, (-cacheBitmap.getHeight()) * 0.5f, cacheBitmap.getWidth(), cacheBitmap.getHeight() * 0.2f);
        Bitmap savedBitmap = D_2.u(D_2.o(activityCreate, 2131165450), 1, 1, false);
        this.savedButton.setBitmap(savedBitmap);
        this.savedButton.setBounds((ScreenMetrics.width * 0.01f) + (3.5f * savedBitmap.getWidth()), barHeight * 0.5f, savedBitmap.getWidth(), savedBitmap.getHeight());
        this.savedButton.overlay.setBounds(0.0f, (-savedBitmap.getHeight()) * 0.5f, savedBitmap.getWidth(), savedBitmap.getHeight() * 0.2f);
        Bitmap exitBitmap = D_2.u(D_2.o(activityCreate, 2131165338), 1, 1, false);
        this.exitButton.setBitmap(exitBitmap);
        // The right-hand buttons count inward from 99% of the width, with exit at 0.5 and options
        // at 1.5 icon widths.
        this.exitButton.setBounds((ScreenMetrics.width * 0.99f) - (0.5f * exitBitmap.getWidth()), barHeight / 2.0f, exitBitmap.getWidth(), exitBitmap.getHeight());
        this.exitButton.overlay.setBounds(0.0f, (-exitBitmap.getHeight()) * 0.5f, exitBitmap.getWidth(), exitBitmap.getHeight() * 0.2f);
        Bitmap optionsBitmap = D_2.u(D_2.o(activityCreate, 2131165451), 1, 1, false);
        this.optionsButton.setBitmap(optionsBitmap);
        this.optionsButton.setBounds((ScreenMetrics.width * 0.99f) - (1.5f * optionsBitmap.getWidth()), barHeight / 2.0f, optionsBitmap.getWidth(), optionsBitmap.getHeight());
        this.optionsButton.overlay.setBounds(0.0f, (-optionsBitmap.getHeight()) * 0.5f, optionsBitmap.getWidth(), optionsBitmap.getHeight() * 0.2f);

        // The badge sits 3.6 options-icon widths in from 99% of the width, and its size is derived
        // from optionsButton.width and height. Those fields are read after the options button's
        // setBounds call, so that call must come first.
        this.sizeBadge.setBounds((ScreenMetrics.width * 0.99f) - (3.6f * optionsBitmap.getWidth()), barHeight / 2.0f, this.optionsButton.width * 3.0f, this.optionsButton.height * 0.68f);
        float strokeWidth = this.optionsButton.width * 0.08f;
        Path path = new Path();
        // The outline is a rectangle centred on the origin, with a corner radius of 10% of the
        // button height and a stroke of 8% of its width.
        RectF rectF = new RectF((-this.sizeBadge.width) / 2.0f, (-this.sizeBadge.height) / 2.0f, this.sizeBadge.width / 2.0f, this.sizeBadge.height / 2.0f);
        float cornerRadius = 0.1f * this.optionsButton.height;
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
        this.sizeBadge.setStroke(strokeWidth, -1, path);
        this.sizeLabel.setBounds((ScreenMetrics.width * 0.99f) - (3.6f * optionsBitmap.getWidth()), barHeight / 2.0f, this.optionsButton.width * 2.6f, ScreenMetrics.height * 0.06f);
        // The hint shares the badge's x and sits half an icon height above the bar centre.
        this.hintLabel.setBounds((ScreenMetrics.width * 0.99f) - (3.6f * optionsBitmap.getWidth()), (barHeight / 2.0f) - (optionsBitmap.getHeight() * 0.5f), this.optionsButton.width * 2.6f, optionsBitmap.getHeight() * 0.2f);

        Bitmap pageBitmap = D_2.u(D_2.o(activityCreate, 2131165486), 1, 1, false);
        // The grid area is the screen width minus 20 sizeScale units. Its height is what remains
        // below the bar after reserving 1.2 page-icon heights for the page strip.
        float width = ScreenMetrics.width - (ScreenMetrics.sizeScale * 20.0f);
        float height = (ScreenMetrics.height - barHeight) - (pageBitmap.getHeight() * 1.2f);
        // Whole page icons that fit the width, truncated: a 1040 px area with 100 px icons gives
        // 10. An icon wider than the area gives 0 columns and a zero-width strip.
        int pageCount = (int) (width / pageBitmap.getWidth());
        this.pageManager.setBounds(ScreenMetrics.width * 0.5f, ScreenMetrics.height - ((pageBitmap.getHeight() * 1.2f) * 0.5f), pageBitmap.getWidth() * pageCount, pageBitmap.getHeight());
        this.pageManager.setGrid(pageCount, 1);
        this.pageManager.refresh();
        // The image grid is centred in the remaining area as 4 columns by 3 rows.
        this.imageManager.setBounds(ScreenMetrics.width * 0.5f, barHeight + (height * 0.5f), width, height);
        this.imageManager.setGrid(4, 3);
        this.imageManager.refresh();
        // The tag list is one column of 12 rows, centred at 10% of the width and 20% of the screen
        // wide.
        this.tagManager.setBounds(ScreenMetrics.width * 0.1f, ScreenMetrics.height * 0.5f, ScreenMetrics.width * 0.2f, ScreenMetrics.height * 0.8f);
        this.tagManager.setGrid(1, 12);
        this.tagManager.refresh();
    }

    public BitmapToggle getButtonCache() {
        return this.cacheButton;
    }

    public BitmapToggle getButtonCatalog() {
        return this.catalogButton;
    }

    public BitmapToggle getButtonExit() {
        return this.exitButton;
    }

    public BitmapToggle getButtonGallery() {
        return this.galleryButton;
    }

    public BitmapToggle getButtonOptions() {
        return this.optionsButton;
    }

    public BitmapToggle getButtonSaved() {
        return this.savedButton;
    }

    public TextLabel getLabelSize() {
        return this.sizeLabel;
    }

    public ImageSprite getManagerImage() {
        return this.imageManager;
    }

    public ImageSprite getManagerPage() {
        return this.pageManager;
    }

    public ImageSprite getManagerTag() {
        return this.tagManager;
    }
}

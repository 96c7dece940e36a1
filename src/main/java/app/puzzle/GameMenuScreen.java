/*
 * Builds the main menu screen on BackgroundScreen. The constructor creates every widget once and
 * registers it with addElement: top-bar toggles with text overlays, labels, colour swatches, three
 * ImageSprite grids, back and more buttons, and a progress indicator. layout only repositions
 * these widgets from ScreenMetrics and bitmap sizes. It places four buttons from the left and
 * three from the right in one top row, a collection column and an image grid below them, a page
 * strip along the bottom, back and more buttons under the collection column, and a progress bar at
 * the bottom edge. When a screen is attached, layout finishes by calling its onFinish.
 */
package app.puzzle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.google.android.gms.internal.play_billing.D_2;

import app.drawing.BitmapToggle;
import app.drawing.ImageSprite;
import app.drawing.ProgressIndicator;
import app.drawing.ShapeView;
import app.drawing.TextLabel;
import app.screens.BackgroundScreen;
import dimens.DimenConstants;
import display.ScreenMetrics;
import org.alrebex.puzzles.R;

public final class GameMenuScreen extends BackgroundScreen {

    public final BitmapToggle buttonGallery, buttonCatalog, buttonCache, buttonSaved, buttonExit, buttonGameService, buttonBack, buttonMore, buttonOptions;
    public final ShapeView backCurrColor, backHistory;
    public final ImageSprite managerCollection, managerImage, managerPage;
    public final TextLabel labelCurrCat;
    public final ProgressIndicator progress;
    public final TextLabel labelTitle;

    /**
     * Each button gets its text label as its overlay here, with the label text read from the
     * activity's string resources.
     */
    public GameMenuScreen(final Activity a) {
        super(a);

        labelTitle = new TextLabel(getActivityCreate().getString(R.string.label_app_name).toUpperCase(),
                Typeface.create("sans-serif", Typeface.BOLD),
                Color.WHITE, Paint.Align.CENTER);
        final float OFS = DimenConstants.margin;
        // The same 0x7F000000 value is passed to every layoutText and layoutShadow call in this
        // class.
        labelTitle.layoutText(0x7F000000);

        buttonGallery = new BitmapToggle();
        buttonGallery.layoutShadow(0x7F000000);
        TextLabel labelGallery = new TextLabel(a.getString(R.string.title_button_button_gallery),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL),
                Color.WHITE, Paint.Align.CENTER);
        labelGallery.layoutText(0x7F000000);
        buttonGallery.overlay = labelGallery;

        // Unlike the other top-bar buttons, the catalog button and its label start inactive and
        // get no layoutShadow or layoutText call. Its label reuses the app-name string.
        buttonCatalog = new BitmapToggle();
        buttonCatalog.setActive(false);
        TextLabel labelCatalog = new TextLabel(a.getString(R.string.label_app_name),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL),
                Color.WHITE, Paint.Align.CENTER);
        labelCatalog.setActive(false);
        buttonCatalog.overlay = labelCatalog;

        buttonCache = new BitmapToggle();
        buttonCache.layoutShadow(0x7F000000);
        TextLabel labelCache = new TextLabel(a.getString(R.string.hint_button_button_cache),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL),
                Color.WHITE, Paint.Align.CENTER);
        labelCache.layoutText(0x7F000000);
        buttonCache.overlay = labelCache;

        buttonSaved = new BitmapToggle();
        buttonSaved.layoutShadow(0x7F000000);
        TextLabel labelSaved = new TextLabel(a.getString(R.string.title_button_button_saved),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL),
                Color.WHITE, Paint.Align.CENTER);
        labelSaved.layoutText(0x7F000000);
        buttonSaved.overlay = labelSaved;

        buttonExit = new BitmapToggle();
        buttonExit.layoutShadow(0x7F000000);
        TextLabel labelExit = new TextLabel(a.getString(R.string.title_button_exit_app),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL),
                Color.WHITE, Paint.Align.CENTER);
        labelExit.layoutText(0x7F000000);
        buttonExit.overlay = labelExit;

        buttonOptions = new BitmapToggle();
        buttonOptions.layoutShadow(0x7F000000);
        TextLabel labelOptions = new TextLabel(a.getString(R.string.title_button_options),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL),
                Color.WHITE, Paint.Align.CENTER);
        labelOptions.layoutText(0x7F000000);
        buttonOptions.overlay = labelOptions;

        buttonGameService = new BitmapToggle();
        buttonGameService.layoutShadow(0x7F000000);
        TextLabel labelGameService = new TextLabel(a.getString(R.string.hint_button_game_service),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL),
                Color.WHITE, Paint.Align.CENTER);
        labelGameService.layoutText(0x7F000000);
        buttonGameService.overlay = labelGameService;

        // Starts with empty text. Right alignment lets layout end the text at the image grid's
        // centre line.
        labelCurrCat = new TextLabel("",
                Typeface.create("sans-serif", Typeface.BOLD),
                Color.WHITE, Paint.Align.RIGHT);
        labelCurrCat.layoutText(0x7F000000);

        backCurrColor = new ShapeView();
        backCurrColor.layoutShadow(0x7F000000);

        managerPage = new ImageSprite(a, 1);
        managerCollection = new ImageSprite(a, 2);
        managerImage = new ImageSprite(a, 2);

        // buttonMore starts visible, while buttonBack, backHistory and progress below start
        // hidden.
        buttonMore = new BitmapToggle();
        buttonMore.layoutShadow(0x7F000000);

        buttonBack = new BitmapToggle();
        buttonBack.setVisible(false);
        buttonBack.layoutShadow(0x7F000000);

        backHistory = new ShapeView();
        backHistory.setVisible(false);
        backHistory.layoutShadow(0x7F000000);

        progress = new ProgressIndicator(Color.WHITE);
        progress.setVisible(false);
        // Every widget built above is added once here. layout never calls addElement, so it only
        // moves what is registered here.
        addElement(buttonCatalog);
        addElement(buttonCache);
        addElement(buttonGallery);
        addElement(buttonSaved);
        addElement(buttonGameService);
        addElement(buttonOptions);
        addElement(buttonExit);
        addElement(labelTitle);
        addElement(labelCurrCat);
        addElement(backCurrColor);
        addElement(managerCollection);
        addElement(managerImage);
        addElement(managerPage);
        addElement(buttonMore);
        addElement(buttonBack);
        addElement(backHistory);
        addElement(progress);
    }

    @Override
    public final void layout() {
        super.layout();
        final Activity activity = getActivityCreate();

        Bitmap bitBtnGallery = D_2.u(
                D_2.o(activity, R.drawable.titleview),
                1, 1, false);

        // The top bar is max(marHH, toolbarBase*50 + 4*scale) tall, and every top button is
        // centred at half that height, so all seven share one row. For example, with gallery
        // bitmap height 100, toolbarBase*50 = 120 and scale 1: marHH is 140, the bar is max(140,
        // 124) = 140, and the centre y is 70.
        float marHH = bitBtnGallery.getHeight() * 1.4f;
        // Left row: the x centre is 1% of the width plus 0.5, 1.5, 2.5 and 3.5 bitmap widths for
        // gallery, catalog, cache and saved. With a width of 1000 and 100-pixel bitmaps, the
        // centres are 60, 160, 260 and 360, so buttons of equal width touch.
        float butGalWD = ScreenMetrics.width * 0.01f + bitBtnGallery.getWidth() * 0.5f;
        float butGalHH = ScreenMetrics.toolbarBase * 50;
        float butGalXC = butGalWD;
        float butGalYC = Math.max(marHH, butGalHH + 4 * ScreenMetrics.scale) / 2.0f;
        buttonGallery.setBitmap(bitBtnGallery);
        buttonGallery.setBounds(butGalXC, butGalYC, bitBtnGallery.getWidth(), bitBtnGallery.getHeight());
        // The label strip is a fifth of the bitmap height, placed at x 0 and y minus half the
        // bitmap height. The same pattern is repeated for every top-bar button.
        buttonGallery.overlay.setBounds(0, -bitBtnGallery.getHeight() * 0.5f, bitBtnGallery.getWidth(), bitBtnGallery.getHeight() * 0.2f);

        Bitmap bitBtnNewLevels = D_2.u(
                D_2.o(activity, R.drawable.conview),
                1, 1, false);

        float butCtaWD = ScreenMetrics.width * 0.01f + bitBtnNewLevels.getWidth() * 1.5f;
        float butCtaHH = ScreenMetrics.toolbarBase * 50;
        float butCtaXC = butCtaWD;
        float butCtaYC = Math.max(marHH, butCtaHH + 4 * ScreenMetrics.scale) * 0.5f;
        buttonCatalog.setBitmap(bitBtnNewLevels);
        buttonCatalog.setBounds(butCtaXC, butCtaYC, bitBtnNewLevels.getWidth(), bitBtnNewLevels.getHeight());
        buttonCatalog.overlay.setBounds(0, -bitBtnNewLevels.getHeight() * 0.5f, bitBtnNewLevels.getWidth(), bitBtnNewLevels.getHeight() * 0.2f);

        Bitmap bitBtnCache = D_2.u(
                D_2.o(activity, R.drawable.cacview),
                1, 1, false);

        float butCacWD = ScreenMetrics.width * 0.01f + bitBtnCache.getWidth() * 2.5f;
        float butCacHH = ScreenMetrics.toolbarBase * 50;
        float butCacXC = butCacWD;
        float butCacYC = Math.max(marHH, butCacHH + 4 * ScreenMetrics.scale) * 0.5f;
        buttonCache.setBitmap(bitBtnCache);
        buttonCache.setBounds(butCacXC, butCacYC, bitBtnCache.getWidth(), bitBtnCache.getHeight());
        buttonCache.overlay.setBounds(0, -bitBtnCache.getHeight() * 0.5f, bitBtnCache.getWidth(), bitBtnCache.getHeight() * 0.2f);


        final Bitmap bitBtnSaved = D_2.u(
                D_2.o(activity, R.drawable.savedobjects),
                1, 1, false);

        float butSavWD = ScreenMetrics.width * 0.01f + bitBtnSaved.getWidth() * 3.5f;
        float butSavHH = ScreenMetrics.toolbarBase * 50;
        float butSavXC = butSavWD;
        float butSavYC = Math.max(marHH, butSavHH + 4 * ScreenMetrics.scale) * 0.5f;
        buttonSaved.setBitmap(bitBtnSaved);
        buttonSaved.setBounds(butSavXC, butSavYC, bitBtnSaved.getWidth(), bitBtnSaved.getHeight());
        buttonSaved.overlay.setBounds(0, -bitBtnSaved.getHeight() * 0.5f, bitBtnSaved.getWidth(), bitBtnSaved.getHeight() * 0.2f);


        Bitmap bitBtnBack = D_2.u(
                D_2.o(activity, R.drawable.back),
                1, 1, false);

        // The right row mirrors the left: 99% of the width minus 0.5, 1.5 and 2.5 bitmap widths
        // for exit, options and game service. The exit button shows the back drawable.
        float butBacWD = ScreenMetrics.width * 0.99f - bitBtnBack.getWidth() * 0.5f;
        float butBacHH = ScreenMetrics.toolbarBase * 50;
        float butBacXC = butBacWD;
        float butBacYC = Math.max(marHH, butBacHH + 4 * ScreenMetrics.scale) / 2.0f;
        buttonExit.setBitmap(bitBtnBack);
        buttonExit.setBounds(butBacXC, butBacYC, bitBtnBack.getWidth(), bitBtnBack.getHeight());
        buttonExit.overlay.setBounds(0, -bitBtnBack.getHeight() * 0.5f, bitBtnBack.getWidth(), bitBtnBack.getHeight() * 0.2f);


        Bitmap bitBtnOptions = D_2.u(
                D_2.o(activity, R.drawable.silver),
                1, 1, false);

        float butOptWD = ScreenMetrics.width * 0.99f - bitBtnOptions.getWidth() * 1.5f;
        float butOptHH = ScreenMetrics.toolbarBase * 50;
        float butOptXC = butOptWD;
        float butOptYC = Math.max(marHH, butOptHH + 4 * ScreenMetrics.scale) * 0.5f;
        buttonOptions.setBitmap(bitBtnOptions);
        buttonOptions.setBounds(butOptXC, butOptYC, bitBtnOptions.getWidth(), bitBtnOptions.getHeight());
        buttonOptions.overlay.setBounds(0, -bitBtnOptions.getHeight() * 0.5f, bitBtnOptions.getWidth(), bitBtnOptions.getHeight() * 0.2f);


        Bitmap bitBtnLeaderBoard = D_2.u(
                D_2.o(activity, R.drawable.leaderboard),
                1, 1, false);

        float butLeaWD = ScreenMetrics.width * 0.99f - bitBtnLeaderBoard.getWidth() * 2.5f;
        float butLeaHH = ScreenMetrics.toolbarBase * 50;
        float butLeaXC = butLeaWD;
        float butLeaYC = Math.max(marHH, butLeaHH + 4 * ScreenMetrics.scale) * 0.5f;
        buttonGameService.setBitmap(bitBtnLeaderBoard);
        buttonGameService.setBounds(butLeaXC, butLeaYC, bitBtnLeaderBoard.getWidth(), bitBtnLeaderBoard.getHeight());
        buttonGameService.overlay.setBounds(0, -bitBtnLeaderBoard.getHeight() * 0.5f, bitBtnLeaderBoard.getWidth(), bitBtnLeaderBoard.getHeight() * 0.2f);


        Bitmap bitBtnLabel = D_2.u(
                D_2.o(activity, R.drawable.catalog),
                1, 1, false);

        // space between the top bar and the page row
        float topGalGap = ScreenMetrics.height * 0.03f;
        // Grid height is the screen height minus the top bar, minus the page strip (1.2 catalog
        // bitmap heights), minus half the gap. For example, with height 800, bar 140, catalog
        // bitmap 50 and gap 24: 800 - 140 - 60 - 12 = 588.
        float manHH = ScreenMetrics.height - Math.max(marHH, butGalHH + 4 * ScreenMetrics.scale) - (bitBtnLabel.getHeight() * 1.2f) - topGalGap / 2.0f;
        float manWL = 0.25f * ScreenMetrics.width;
        // Centred at 0.135 of the width and 0.25 of the width wide, the collection column spans
        // 0.01 to 0.26 of the width, matching the top row's 1% margin.
        float manXC = 0.135f * ScreenMetrics.width;
        // Both grids start half a gap below the bar. With the numbers above they span 152 to 740,
        // ending exactly where the page strip begins.
        float manYC2 = Math.max(marHH, butGalHH + 4 * ScreenMetrics.scale) + topGalGap * 0.5f + manHH * 0.5f;
        float manYC = manYC2;
        float manHeight = manHH;
        float manWidth = manWL;
        managerCollection.setBounds(manXC, manYC, manWidth, manHeight);
        managerCollection.setGrid(1, 3);
        managerCollection.refresh();

        float labXC = 0.135f * ScreenMetrics.width;
        // manYC2 minus half the grid minus half the gap equals the bar height. The title is
        // therefore centred on the bar's lower edge, and its gap-high box ends where the grids
        // start.
        float labYC = manYC2 - manHH * 0.5f - topGalGap * 0.5f;
        float labHeight = topGalGap;
        float labWidth = ScreenMetrics.width * 0.25f;
        labelTitle.setBounds(labXC, labYC, labWidth, labHeight);

        manWL = 0.7f * ScreenMetrics.width;
        // The image grid spans 0.285 to 0.985 of the width, leaving 0.025 of the width between it
        // and the collection column.
        manXC = 0.635f * ScreenMetrics.width;
        manYC = manYC2;
        manHeight = manHH;
        manWidth = manWL;
        managerImage.setBounds(manXC, manYC, manWidth, manHeight);
        managerImage.setGrid(3, 3);
        managerImage.refresh();

        labYC = manYC2 - manHH * 0.5f - topGalGap * 0.5f;
        // Reads managerImage.width, so this must come after managerImage.setBounds. Centring a
        // third of the grid width half a label-width left of the grid's centre puts the label's
        // right edge, where its right-aligned text ends, on that centre.
        labWidth = managerImage.width / 3.0f;
        labXC = 0.635f * ScreenMetrics.width - labWidth * 0.5f;
        labHeight = topGalGap;
        labelCurrCat.setBounds(labXC, labYC, labWidth, labHeight);

        labYC = manYC2 - manHH * 0.5f - topGalGap * 0.5f - topGalGap * 0.1f;
        labWidth = topGalGap * 0.8f;
        // A square 0.8 gap wide, centred 0.7 gap right of the image grid's centre. Its left edge
        // is 0.3 gap past the end of labelCurrCat, and it sits 0.1 gap higher than the label.
        labXC = 0.635f * ScreenMetrics.width + topGalGap * 0.7f;
        labHeight = topGalGap * 0.8f;
        backCurrColor.setBounds(labXC, labYC, labWidth, labHeight);
        backCurrColor.setCornerRadius(topGalGap * 0.5f);

        manHeight = bitBtnLabel.getHeight();
        // One catalog bitmap tall and centred in the bottom band of 1.2 bitmap heights that manHH
        // left free, spanning the same x range as the image grid.
        manYC = ScreenMetrics.height - (bitBtnLabel.getHeight() * 1.2f) * 0.5f;
        manWidth = 0.7f * ScreenMetrics.width;
        manXC = 0.635f * ScreenMetrics.width;
        // The column count is how many whole catalog bitmaps fit across. For example, 700 wide
        // over 60-pixel bitmaps gives 11.67, which the cast truncates to 11 columns.
        float maxPages = manWidth / bitBtnLabel.getWidth();
        managerPage.setBounds(manXC, manYC, manWidth, manHeight);
        managerPage.setGrid((int) maxPages, 1);
        managerPage.refresh();


        Bitmap bitBtnNewCat = D_2.u(
                D_2.o(activity, R.drawable.border),
                1, 1, false);
        buttonBack.setBitmap(bitBtnNewCat);
        // Back and more are mirrored about the collection column's centre at 0.96 of the height.
        // Each is offset by half a bitmap width plus 10*scale, leaving 20*scale between them.
        buttonBack.setBounds(0.135f * ScreenMetrics.width - bitBtnNewCat.getWidth() * 0.5f - 10 * ScreenMetrics.scale, 0.96f * ScreenMetrics.height,
                bitBtnNewCat.getWidth(), bitBtnNewCat.getHeight());

        // A new TextLabel is built on every layout call and sized from the border bitmap.
        buttonBack.setOverlay(new TextLabel(getActivityCreate().getString(R.string.title_button_label_back).toUpperCase(),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL), Color.WHITE, Paint.Align.CENTER,
                bitBtnNewCat.getWidth() * 0.5f,
                bitBtnNewCat.getHeight() * 0.5f,
                bitBtnNewCat.getHeight() * 0.45f), false);

        // The previous search's colour swatch: on the back button, 15*scale below its centre,
        // half its width and a quarter of its height.
        backHistory.setBounds(0.135f * ScreenMetrics.width - bitBtnNewCat.getWidth() * 0.5f - 10 * ScreenMetrics.scale, 0.96f * ScreenMetrics.height + 15 * ScreenMetrics.scale,
                bitBtnNewCat.getWidth() * 0.5f, bitBtnNewCat.getHeight() * 0.25f);
        backHistory.setCornerRadius(bitBtnNewCat.getHeight() * 0.15f);

        buttonMore.setBitmap(bitBtnNewCat);
        buttonMore.setBounds(0.135f * ScreenMetrics.width + bitBtnNewCat.getWidth() * 0.5f + 10 * ScreenMetrics.scale, 0.96f * ScreenMetrics.height,
                bitBtnNewCat.getWidth(), bitBtnNewCat.getHeight());
        TextLabel label = new TextLabel(getActivityCreate().getString(R.string.label_more).toUpperCase(),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL), Color.WHITE, Paint.Align.CENTER,
                bitBtnNewCat.getWidth() * 0.5f,
                bitBtnNewCat.getHeight() * 0.5f,
                bitBtnNewCat.getHeight() * 0.45f);
        buttonMore.setOverlay(label, false);

        float fpaX = ScreenMetrics.width;
        float fpaY = ScreenMetrics.height;
        // Full width and 10*scale tall, centred 5*scale above the bottom, so the indicator covers
        // the last 10*scale of the screen.
        progress.setBounds(fpaX * 0.5f, fpaY - 5 * ScreenMetrics.scale, fpaX, 10 * ScreenMetrics.scale);

        // Runs only after every widget has been positioned, and only when a screen is attached.
        if (getScreen() != null) {
            getScreen().onFinish();
        }
    }

    public ShapeView getBackCurrColor() {
        return backCurrColor;
    }

    public ShapeView getBackHistory() {
        return backHistory;
    }

    public BitmapToggle getButtonBack() {
        return buttonBack;
    }

    public BitmapToggle getButtonCache() {
        return buttonCache;
    }

    public BitmapToggle getButtonCatalog() {
        return buttonCatalog;
    }

    public BitmapToggle getButtonExit() {
        return buttonExit;
    }

    public BitmapToggle getButtonGallery() {
        return buttonGallery;
    }

    public BitmapToggle getButtonGameService() {
        return buttonGameService;
    }

    public BitmapToggle getButtonMore() {
        return buttonMore;
    }

    public BitmapToggle getButtonOptions() {
        return buttonOptions;
    }

    public BitmapToggle getButtonSaved() {
        return buttonSaved;
    }

    public TextLabel getLabelCurrCat() {
        return labelCurrCat;
    }

    public ImageSprite getManagerCollection() {
        return managerCollection;
    }

    public ImageSprite getManagerImage() {
        return managerImage;
    }

    public ImageSprite getManagerPage() {
        return managerPage;
    }

    public ProgressIndicator getProgress() {
        return progress;
    }

}

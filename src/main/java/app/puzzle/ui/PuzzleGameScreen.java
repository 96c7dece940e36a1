/*
 * Builds a puzzle setup screen and renders a chosen picture with its cut lines on it. The
 * constructor creates and styles back and start buttons, a slider, text labels and toggle pairs
 * for cut style and rotation. layout() places them from ScreenMetrics and works out the free band
 * for the picture. Once backPuzzle has been assigned, layout() calls renderPuzzle(), which scales
 * sourceBitmap into that band, frames it and hands off to buildPuzzle(). buildPuzzle() works out
 * the grid, writes the piece count into label, draws each cell's cut lines over puzzleBitmap's
 * copy, shows the result and returns the count. release() recycles both held bitmaps.
 */
package app.puzzle.ui;

import app.screens.BackgroundScreen;

import app.drawing.BitmapToggle;
import app.drawing.BitmapView;
import app.drawing.ProgressSlider;
import app.drawing.TextLabel;

import app.multitype.GridSize;

import app.settings.SettingsHolder;

import puzzle.view.ShadowRenderer;
import puzzle.view.StickerItem;
import puzzle.view.Thumbnail;

import selection.PageSelection;

import dimens.DimenConstants;

import metrics.ScreenMetrics;

import bitmaps.BitmapUtils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.google.android.gms.internal.play_billing.D_2;

import java.util.Random;
import org.alrebex.puzzles.R;

public final class PuzzleGameScreen extends BackgroundScreen {
    public final BitmapToggle buttonBack, buttonRun, buttonCutChess, buttonCutRandom, buttonRotateOff, buttonRotateOn, buttonScaleKids, buttonScaleAdult;
    public final ProgressSlider seekBar;
    public final TextLabel labelDescription, labelHint, labelMode, label;
    /**
     * Not created here: it must be assigned before layout() will render, and renderPuzzle() and
     * buildPuzzle() both draw into it.
     */
    public BitmapView backPuzzle;
    /**
     * sourceBitmap is the picture to cut and must be set before renderPuzzle(); puzzleBitmap is
     * its scaled version made there and read again by buildPuzzle().
     */
    public Bitmap sourceBitmap = null, puzzleBitmap = null;
    /**
     * Last values passed to buildPuzzle(), kept so renderPuzzle() can rebuild with the same grid
     * and cut style after a relayout; mode 1 means random edges, any other value the alternating
     * pattern.
     */
    public int difficulty = 0, mode = 0;
    /**
     * One renderer shared by every buildPuzzle() call, used to build the template piece.
     */
    public final ShadowRenderer painter = new ShadowRenderer(1);

    public PuzzleGameScreen(Activity context) {
        super(context);
        buttonBack = new BitmapToggle();
        float shadowOffset = DimenConstants.unitSize;
        // Half-transparent black (alpha 0x7F of 0xFF) used for every widget shadow and text shadow
        // below.
        int shadowColor = 0x7F000000;
        buttonBack.layoutShadow(shadowColor);
        // Each button carries a TextLabel overlay whose bounds are set from the button bitmap's
        // size in layout().
        TextLabel overlayLabelBack = new TextLabel(context.getString(R.string.back), Typeface.create("sans-serif-condensed", Typeface.NORMAL), Color.WHITE, Paint.Align.CENTER);
        overlayLabelBack.layoutText(shadowColor);
        buttonBack.overlay = overlayLabelBack;

        buttonRun = new BitmapToggle();
        buttonRun.layoutShadow(shadowColor);
        TextLabel overlayLabelRun = new TextLabel(context.getString(R.string.start), Typeface.create("sans-serif-condensed", Typeface.NORMAL), Color.WHITE, Paint.Align.CENTER);
        overlayLabelRun.layoutText(shadowColor);
        buttonRun.overlay = overlayLabelRun;

        seekBar = new ProgressSlider(4, 18);
        seekBar.layoutShadow(shadowColor);

        labelDescription = new TextLabel("", Typeface.create("sans-serif", Typeface.BOLD), Color.WHITE, Paint.Align.CENTER);
        labelDescription.layoutText(shadowColor);
        label = new TextLabel("", Typeface.create("sans-serif", Typeface.BOLD), Color.WHITE, Paint.Align.CENTER);
        label.layoutText(shadowColor);

        labelHint = new TextLabel(context.getString(R.string.edge), Typeface.create("sans-serif-condensed", Typeface.NORMAL), Color.WHITE, Paint.Align.CENTER);
        labelHint.layoutText(shadowColor);

        // Each toggle pair below joins its own PageSelection, so the two cut choices, the two
        // rotation choices and the two scale choices are each grouped together.
        PageSelection cutGroup = new PageSelection();

        buttonCutChess = new BitmapToggle();
        buttonCutChess.joinGroup(cutGroup);
        buttonCutChess.layoutShadow(shadowColor);

        buttonCutRandom = new BitmapToggle();
        buttonCutRandom.joinGroup(cutGroup);
        buttonCutRandom.layoutShadow(shadowColor);

        labelMode = new TextLabel(context.getString(R.string.cut_mode), Typeface.create("sans-serif-condensed", Typeface.NORMAL), Color.WHITE, Paint.Align.CENTER);
        labelMode.layoutText(shadowColor);

        PageSelection rotateGroup = new PageSelection();

        buttonRotateOff = new BitmapToggle();
        buttonRotateOff.joinGroup(rotateGroup);
        buttonRotateOff.layoutShadow(shadowColor);

        buttonRotateOn = new BitmapToggle();
        buttonRotateOn.joinGroup(rotateGroup);
        buttonRotateOn.layoutShadow(shadowColor);

        PageSelection scaleGroup = new PageSelection();

        buttonScaleKids = new BitmapToggle();
        buttonScaleKids.joinGroup(scaleGroup);
        buttonScaleKids.layoutShadow(shadowColor);

        buttonScaleAdult = new BitmapToggle();
        buttonScaleAdult.joinGroup(scaleGroup);
        buttonScaleAdult.layoutShadow(shadowColor);

        // Registers the widgets with the base screen in this order.
        add(buttonBack);
        add(buttonRun);
        add(seekBar);
        add(label);
        add(labelHint);
        add(buttonCutChess);
        add(buttonCutRandom);
        add(labelMode);
        add(buttonRotateOff);
        add(buttonRotateOn);
    }

    @Override
    public final void release() {
        // Both bitmaps are recycled before the base release; a recycled bitmap cannot be drawn or
        // scaled again, so renderPuzzle() must not run on this screen afterwards.
        BitmapUtils.recycle(sourceBitmap);
        BitmapUtils.recycle(puzzleBitmap);
        super.release();
    }

    /**
     * Height and vertical middle of the band left for the picture; both stay 0 until layout()
     * runs, so renderPuzzle() needs layout() first.
     */
    public float puzzleHeight = 0f;
    public float puzzleTop = 0f;

    @Override
    public final void layout() {
        super.layout();
        Activity context = getActivityCreate();
        float bh, topSpace;
        {
            // The back button's bitmap height sets bh, the top band, with a floor of 50
            // scaled-density units; e.g. a 60 px bitmap gives max(84, 50) = 84 at scaled density
            // 1, and topSpace = 10 + 84 = 94 at density 1.
            Bitmap bitmap = D_2.u(D_2.o(context, R.drawable.button_back), 1, 1, true);
            bh = Math.max(bitmap.getHeight() * 1.4f, 50 * ScreenMetrics.scaledDensity);
            topSpace = 10 * ScreenMetrics.density + bh;
            // The back button goes at 5% of the width and the run button at 95%, both at half the
            // screen height.
            float ox = 0.05f * ScreenMetrics.width;
            float oy = 0.5f * ScreenMetrics.height;
            buttonBack.setBitmaps(bitmap, null, true);
            buttonBack.setRect(ox, oy, bitmap.getWidth(), bitmap.getHeight());
            // The overlay text spans the bitmap width and runs vertically from -0.5 to 0.2 bitmap
            // heights.
            buttonBack.overlay.setBounds(0, -0.5f * bitmap.getHeight(), bitmap.getWidth(), 0.2f * bitmap.getHeight());
        }
        {
            Bitmap bitmap = D_2.u(D_2.o(context, R.drawable.button_run), 1, 1, true);
            float ox = 0.95f * ScreenMetrics.width;
            float oy = 0.5f * ScreenMetrics.height;
            buttonRun.setBitmaps(bitmap, null, true);
            buttonRun.setRect(ox, oy, bitmap.getWidth(), bitmap.getHeight());
            buttonRun.overlay.setBounds(0f, -0.5f * bitmap.getHeight(), bitmap.getWidth(), 0.2f * bitmap.getHeight());
        }
        Bitmap thumb, bitmap;
        thumb = D_2.u(D_2.o(context, R.drawable.slider_button), 1, 1, true);
        // h, 1.2 times the knob height, is the bottom strip kept for the slider.
        float h = 1.2f * thumb.getHeight();
        bitmap = D_2.u(D_2.o(context, R.drawable.slider_bar), 1, 1, true);
        // The bar is stretched to 60% of the screen width and the slider is placed at half the
        // width, h/2 above the bottom edge.
        bitmap = scaling.BitmapUtils.scale(bitmap, 0.6f * ScreenMetrics.width, bitmap.getHeight(), 3, true);
        seekBar.knob.setBitmaps(thumb, null, true);
        seekBar.backdrop.setBitmapInternal(bitmap, true);
        seekBar.setBounds(0.5f * ScreenMetrics.width, ScreenMetrics.height - h / 2f, bitmap.getWidth(), thumb.getHeight());
        float labelHeight = 46 * ScreenMetrics.density;
        float labelWidth = ScreenMetrics.width;
        // The count label sits just above the slider strip and is 0.8 of the screen wide.
        float labelY = ScreenMetrics.height - h - 0.25f * labelHeight;
        label.setBounds(0.5f * labelWidth, labelY, 0.8f * labelWidth, labelHeight);
        // the puzzle fills the space between the top buttons and the slider with its label
        float height = ScreenMetrics.height;
        puzzleHeight = height - topSpace - h - labelHeight;
        // puzzleTop is the band's vertical middle, not its top edge; e.g. height 1000, topSpace
        // 94, h 60 and labelHeight 46 give puzzleHeight 800 and puzzleTop 1000 - 60 - 46 - 400 =
        // 494, the middle of the band from 94 to 894.
        puzzleTop = height - h - labelHeight - puzzleHeight / 2;

        float width = ScreenMetrics.width;
        // The right-hand column stacks, from top to bottom, the hint label at 67.5%, the cut
        // buttons at 75%, the mode label at 85% and the rotation buttons at 92.5% of the height,
        // each pair at 89% and 95% of the width.
        labelHint.setBounds(0.92f * width, 0.675f * height, thumb.getWidth(), 26f * ScreenMetrics.density);
        bitmap = D_2.u(D_2.o(context, R.drawable.button_cut_chess_off), 1, 1, true);
        // Each toggle gets two bitmaps, an off image and an on image; thumb, thumb2 and bitmap are
        // reused as temporaries for every pair.
        Bitmap thumb2 = D_2.u(D_2.o(context, R.drawable.button_cut_chess_on), 1, 1, true);
        buttonCutChess.setBitmaps(bitmap, thumb2, true);
        buttonCutChess.setRect(0.89f * width, 0.75f * height, bitmap.getWidth(), bitmap.getHeight());
        bitmap = D_2.u(D_2.o(context, R.drawable.button_cut_random_off), 1, 1, true);
        thumb2 = D_2.u(D_2.o(context, R.drawable.button_cut_random_on), 1, 1, true);
        buttonCutRandom.setBitmaps(bitmap, thumb2, true);
        buttonCutRandom.setRect(0.95f * width, 0.75f * height, bitmap.getWidth(), bitmap.getHeight());
        labelMode.setBounds(0.92f * width, 0.85f * height, bitmap.getWidth(), 26f * ScreenMetrics.density);
        thumb = D_2.u(D_2.o(context, R.drawable.mode_off), 1, 1, true);
        thumb2 = D_2.u(D_2.o(context, R.drawable.mode_off_on), 1, 1, true);
        buttonRotateOff.setBitmaps(thumb, thumb2, true);
        buttonRotateOff.setRect(0.89f * width, 0.925f * height, thumb.getWidth(), thumb.getHeight());
        float shadowOffset = DimenConstants.unitSize;
        buttonRotateOff.layoutShadow(0x7F000000);
        thumb = D_2.u(D_2.o(context, R.drawable.mode_on), 1, 1, true);
        thumb2 = D_2.u(D_2.o(context, R.drawable.mode_on_on), 1, 1, true);
        buttonRotateOn.setBitmaps(thumb, thumb2, true);
        buttonRotateOn.setRect(0.95f * width, 0.925f * height, thumb.getWidth(), thumb.getHeight());
        // Re-renders the picture for the new band size whenever a picture view is already
        // attached, reusing the stored difficulty and mode.
        if (backPuzzle != null)
            renderPuzzle();
    }

    public final int renderPuzzle() {
        // The source is scaled against a box of 70% of the screen width by puzzleHeight, and a new
        // puzzleBitmap is made on each call.
        puzzleBitmap = scaling.BitmapUtils.scale(sourceBitmap, 0.7f * ScreenMetrics.width, puzzleHeight, 2, false);
        float w = puzzleBitmap.getWidth(), h = puzzleBitmap.getHeight();
        // The frame is a rounded rectangle built around the origin, grown by half the stroke on
        // each side, with a corner radius of half the stroke; e.g. at density 2 the stroke is 20
        // px and the rect runs from -w/2 - 10 to w/2 + 10.
        float stroke = 10 * ScreenMetrics.density;
        Path strokePath = new Path();
        strokePath.addRoundRect(new RectF(-w / 2 - stroke / 2, -h / 2 - stroke / 2, w / 2 + stroke / 2, h / 2 + stroke / 2), stroke / 2, stroke / 2, Path.Direction.CW);
        // The view is placed at half the screen width and at puzzleTop, the middle of the band.
        backPuzzle.setRect(0.5f * ScreenMetrics.width, puzzleTop, puzzleBitmap.getWidth(), puzzleBitmap.getHeight());
        backPuzzle.setStroke(stroke, Color.WHITE, strokePath);
        return buildPuzzle(difficulty, mode);
    }

    /**
     * Requires puzzleBitmap and backPuzzle to be set, which renderPuzzle() ensures; stores its
     * arguments so a later relayout repeats them, and returns the number of pieces.
     */
    public final int buildPuzzle(final int difficulty, final int mode) {
        this.difficulty = difficulty;
        this.mode = mode;
        GridSize[] stat = new GridSize[1];
        // The grid size for this difficulty comes from Thumbnail.computeScaledSize on the scaled
        // picture's width and height.
        stat[0] = Thumbnail.computeScaledSize(puzzleBitmap.getWidth(), puzzleBitmap.getHeight(), difficulty);
        String s;
        // If the string lookup throws, the error is reported and an English fallback is used, so
        // the label reads e.g. DIFFICULTY: 12 for 4 columns by 3 rows.
        try {
            s = getResources().getString(R.string.jigsaw_pieces);
        } catch (Exception ex) {
            SettingsHolder.config.report(ex);
            s = "Difficulty";
        }
        int count = stat[0].columns * stat[0].rows;
        String removed = s + ": " + count;
        getLabel().setText(removed.toUpperCase());
        Bitmap puzzle = BitmapUtils.copy(puzzleBitmap);
        ShadowRenderer renderer = this.painter;
        int pw = puzzle.getWidth(), ph = puzzle.getHeight();
        // The grid used for drawing is computed again, this time from puzzle's own size.
        GridSize r = Thumbnail.computeScaledSize(pw, ph, difficulty);
        float width = pw;
        int columns = r.columns;
        // Each grid cell is three units wide and three high; e.g. a 600 px wide picture with 4
        // columns gives cellWidth 600 / 4 / 3 = 50, a grid column of 150 px, and a template piece
        // 5 units (250 px) wide but one row (3 units) high.
        float cellWidth = width / columns / 3f;
        float height = ph;
        int rows = r.rows;
        float cellHeight = height / rows / 3f;
        float pieceWidth = 5f * cellWidth;
        float pieceHeight = cellHeight * 3f;
        // A single template piece with empty paths and a fixed edge layout goes through the
        // renderer's buildShadow(); the paths it holds afterwards are what the loop below stamps
        // into each cell.
        StickerItem piece = new StickerItem();
        piece.image = null;
        piece.shadow = null;
        piece.mask = null;
        piece.outline = null;
        piece.fillPath = new Path();
        piece.outlinePath = new Path();
        piece.shadowPath = new Path();
        piece.highlightPath = new Path();
        piece.leftPath = new Path();
        piece.topPath = new Path();
        piece.rightPath = new Path();
        piece.bottomPath = new Path();
        piece.clipPathA = new Path();
        piece.clipPathB = new Path();
        piece.maskPath = new Path();
        piece.selectionPath = new Path();
        piece.borderPath = new Path();
        piece.baseWidth = 0f;
        piece.baseHeight = 0f;
        piece.pivotX = 0f;
        piece.pivotY = 0f;
        piece.placed = false;
        piece.dragged = false;
        piece.selected = false;
        piece.column = 0;
        piece.row = 0;
        piece.columnSpan = 1;
        piece.rowSpan = 1;
        piece.leftShape = 3;
        piece.topShape = 2;
        piece.rightShape = 3;
        piece.bottomShape = 2;
        piece.joinedLeft = false;
        piece.joinedTop = false;
        piece.joinedRight = false;
        piece.joinedBottom = false;
        piece.x = 0f;
        piece.y = 0f;
        piece.width = pieceWidth;
        piece.height = pieceHeight;
        piece.updateBounds();
        piece.updateBounds();
        piece.setRotation(0f);
        if (Float.isNaN(0f)) {
            throw new IllegalArgumentException();
        }
        piece.targetRotation = 0f;
        // The cell size is set before buildShadow(), which receives the finished piece.
        piece.cellWidth = cellWidth;
        piece.cellHeight = cellHeight;
        renderer.buildShadow(piece);
        // the cut lines of every grid cell are drawn into an overlay of the puzzle's size
        Bitmap bitmap = BitmapUtils.create(width, height, Bitmap.Config.ARGB_8888);
        // 160 is the baseline density; Canvas.drawBitmap scales a source whose density differs
        // from the target's.
        bitmap.setDensity(160);
        Canvas graphics = new Canvas(bitmap);
        // The labelled break lets one exception end both loops at once; cells already drawn stay
        // on the overlay and are still composited.
        loop:
        for (int rowId = 0; rowId < rows; rowId++)
            for (int columnId = 0; columnId < columns; columnId++) {
                // edge shapes: 1 is flat, 2 and 3 are the two cut shapes
                int hSnap, vSnap;
                try {
                    // Thread.sleep can throw InterruptedException, which the catch below turns
                    // into a stop of the whole grid.
                    Thread.sleep(0L);
                    int cutType = mode;
                    // Mode 1 picks each edge at random from Thumbnail.random; any other mode
                    // alternates like a chessboard, e.g. cell (0,0) gets vSnap 2 and hSnap 3 while
                    // cell (0,1) gets vSnap 3 and hSnap 2.
                    if (cutType == 1) {
                        Random random = Thumbnail.random;
                        hSnap = random.nextBoolean() ? 2 : 3;
                        vSnap = random.nextBoolean() ? 2 : 3;
                    } else if (((rowId + columnId) % 2) == 0) {
                        vSnap = 2;
                        hSnap = 3;
                    } else {
                        vSnap = 3;
                        hSnap = 2;
                    }
                    // The last column's hSnap and the last row's vSnap become 1, which matches no
                    // drawing branch below; e.g. in a 3 by 3 grid, cell (2,2) draws nothing.
                    if (columnId == columns - 1)
                        hSnap = 1;
                    if (rowId == rows - 1)
                        vSnap = 1;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    break loop;
                }
                Paint style = Thumbnail.borderPaint;
                try {
                    // Each case copies a template path before offset(), because Path.offset moves
                    // a path in place and would shift the template for every later cell; the
                    // offset is the cell's grid corner (vSnap 3 uses the next row, hSnap 2 the
                    // next column) minus the piece's baseWidth and baseHeight.
                    if (vSnap == 2) {
                        Path mask = new Path(piece.selectionPath);
                        mask.offset(columnId * cellWidth * 3f - piece.baseWidth, rowId * cellHeight * 3f - piece.baseHeight);
                        graphics.drawPath(mask, style);
                    } else if (vSnap == 3) {
                        Path mask = new Path(piece.clipPathB);
                        mask.offset(columnId * cellWidth * 3f - piece.baseWidth, (rowId + 1) * cellHeight * 3f - piece.baseHeight);
                        graphics.drawPath(mask, style);
                    }
                    if (hSnap == 2) {
                        Path mask = new Path(piece.clipPathA);
                        mask.offset((columnId + 1) * cellWidth * 3f - piece.baseWidth, rowId * cellHeight * 3f - piece.baseHeight);
                        graphics.drawPath(mask, style);
                    } else if (hSnap == 3) {
                        Path mask = new Path(piece.maskPath);
                        mask.offset(columnId * cellWidth * 3f - piece.baseWidth, rowId * cellHeight * 3f - piece.baseHeight);
                        graphics.drawPath(mask, style);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    break loop;
                }
            }
        // The overlay is drawn onto puzzle with filtering and anti-aliasing and then recycled,
        // since its pixels are no longer needed.
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        new Canvas(puzzle).drawBitmap(bitmap, 0f, 0f, paint);
        BitmapUtils.recycle(bitmap);
        // The view takes the finished picture and starts its animation; the returned count is the
        // columns times rows computed at the start.
        backPuzzle.setBitmap(puzzle, true);
        backPuzzle.startAnimation(1);
        return count;
    }

    public BitmapView getBackPuzzle() {
        return backPuzzle;
    }

    public BitmapToggle getButtonBack() {
        return buttonBack;
    }

    public BitmapToggle getButtonCutChess() {
        return buttonCutChess;
    }

    public BitmapToggle getButtonCutRandom() {
        return buttonCutRandom;
    }

    public BitmapToggle getButtonRotateOff() {
        return buttonRotateOff;
    }

    public BitmapToggle getButtonRotateOn() {
        return buttonRotateOn;
    }

    public BitmapToggle getButtonRun() {
        return buttonRun;
    }

    public BitmapToggle getButtonScaleAdult() {
        return buttonScaleAdult;
    }

    public BitmapToggle getButtonScaleKids() {
        return buttonScaleKids;
    }

    public TextLabel getLabel() {
        return label;
    }

    public TextLabel getLabelDescription() {
        return labelDescription;
    }

    public ProgressSlider getSeekBar() {
        return seekBar;
    }
}

/*
 * Lays out a fixed-size dialog whose offsets from the screen centre are multiples of
 * ScreenMetrics.scale. It holds an outlined frame, a title and close button at its top corners, a
 * preview image in the middle, a footer label, and a one-row, three-column image grid at its
 * bottom. The widget fields are assigned outside this class and must be non-null before layout.
 * Each call also refits any preview bitmap already present to the preview's new bounds.
 */
package app.puzzle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.internal.play_billing.D_2;

import app.drawing.BitmapToggle;
import app.drawing.EditableBitmapView;
import app.drawing.ImageSprite;
import app.drawing.ShapeView;
import app.drawing.TextLabel;
import display.ScreenMetrics;
import imaging.BitmapUtils;
import render.SceneView;
import org.alrebex.puzzles.R;

public final class LoadPuzzleScreen extends SceneView {

    public BitmapToggle buttonClose;
    public ImageSprite managerImage;
    public ShapeView frame;
    public TextLabel titleLabel, footerLabel;
    public EditableBitmapView backLoadPuzzleNew;

    public LoadPuzzleScreen(final Activity activity) {
        super(activity);
    }

    @Override
    public final void layout() {
        final Activity activity = getActivityCreate();
        float paStyWd = 960 * ScreenMetrics.scale, paStyHH = 520 * ScreenMetrics.scale;
        // The frame's centre is 100*scale below the screen centre, so the 520*scale frame spans
        // -160*scale to +360*scale around the screen centre.
        float paStyXC = 0.5f * ScreenMetrics.width, paStyYC = 0.5f * ScreenMetrics.height + 100 * ScreenMetrics.scale;
        frame.setBounds(paStyXC, paStyYC, paStyWd, paStyHH);
        frame.setCornerRadius(20 * ScreenMetrics.scale);
        frame.setStroke(6 * ScreenMetrics.scale, Color.rgb(0, 228, 255), null);

        titleLabel.setBounds(0.5f * ScreenMetrics.width - 420 * ScreenMetrics.scale,
                0.5f * ScreenMetrics.height - 120 * ScreenMetrics.scale,
                100 * ScreenMetrics.scale, 40 * ScreenMetrics.scale);

        Bitmap bitBtnClose = D_2.u(
                D_2.o(activity, R.drawable.up),
                1,
                1,
                true);
        buttonClose.setBitmaps(bitBtnClose, null, true);
        // Title and close button sit at -420*scale and +420*scale, 60*scale inside the frame's
        // 480*scale half-width and 40*scale below its top edge.
        float butCloXC = 0.5f * ScreenMetrics.width + 420 * ScreenMetrics.scale, butCloYC = 0.5f * ScreenMetrics.height - 120 * ScreenMetrics.scale;
        buttonClose.setBounds(butCloXC, butCloYC, bitBtnClose.getWidth(), bitBtnClose.getHeight());

        float paNewWd = 320 * ScreenMetrics.scale, paNewHH = 180 * ScreenMetrics.scale;
        float paNewXC = 0.5f * ScreenMetrics.width, paNewYC = 0.5f * ScreenMetrics.height + 0 * ScreenMetrics.scale;
        backLoadPuzzleNew.setBounds(paNewXC, paNewYC, paNewWd, paNewHH);
        Bitmap current = backLoadPuzzleNew.bitmap;
        if (current != null) {
            // fit the preview to the new bounds
            Bitmap bitmap = BitmapUtils.resizeBitmap(current, backLoadPuzzleNew.width, backLoadPuzzleNew.height, 2, true);
            backLoadPuzzleNew.setBitmapInternal(bitmap, false);
            backLoadPuzzleNew.setSize(bitmap.getWidth(), bitmap.getHeight());
        }
        backLoadPuzzleNew.setCornerRadius(6 * ScreenMetrics.scale);
        backLoadPuzzleNew.setStroke(6 * ScreenMetrics.scale, Color.WHITE, null);

        // At +140*scale, below the preview, whose bottom edge is at +90*scale.
        footerLabel.setBounds(0.5f * ScreenMetrics.width - 420 * ScreenMetrics.scale,
                0.5f * ScreenMetrics.height + 140 * ScreenMetrics.scale,
                100 * ScreenMetrics.scale, 40 * ScreenMetrics.scale);

        float manXC = 0.5f * ScreenMetrics.width, manYC = 0.5f * ScreenMetrics.height + 260 * ScreenMetrics.scale;
        float manHeight = 180 * ScreenMetrics.scale;
        float manWidth = 940 * ScreenMetrics.scale;
        // The row spans +170*scale to +350*scale, ending 10*scale above the frame's bottom edge,
        // and is 10*scale narrower than the frame on each side.
        managerImage.setBounds(manXC, manYC, manWidth, manHeight);
        managerImage.setGrid(3, 1);
        managerImage.refresh();
    }

    public EditableBitmapView getBackLoadPuzzleNew() {
        return backLoadPuzzleNew;
    }

    public BitmapToggle getButtonClose() {
        return buttonClose;
    }

    public ImageSprite getManagerImage() {
        return managerImage;
    }
}

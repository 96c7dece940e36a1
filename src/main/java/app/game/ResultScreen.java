/*
 * Holds the result popup's elements as public fields and positions them in onEmptySize around the
 * screen centre, with every offset and size multiplied by ScreenMetrics.scale. ResultActivity
 * creates and assigns each field before calling onEmptySize, which dereferences all of them, so a
 * field left null there throws. The getters expose the same fields to callers that attach
 * listeners or load the thumbnail.
 */
package app.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.internal.play_billing.D_2;

import app.display.ScreenMetrics;
import app.drawing.BitmapToggle;
import app.drawing.BitmapView;
import app.drawing.ItemScrollView;
import app.drawing.ShapeView;
import app.drawing.TextLabel;
import render.SceneView;
import org.alrebex.puzzles.R;

// result screen layout
public final class ResultScreen extends SceneView {
    public ShapeView background;

    public TextLabel labelCaption;

    public BitmapToggle buttonClose;

    public ItemScrollView managerButton;
    public BitmapToggle buttonDownload;
    public BitmapToggle buttonClipboard;
    public BitmapToggle buttonShare;

    public BitmapView thumbsPuzzle;

    public TextLabel getLabelCaption() {
        return labelCaption;
    }

    public BitmapToggle getButtonClose() {
        return buttonClose;
    }

    public ItemScrollView getManagerButton() {
        return managerButton;
    }

    public BitmapToggle getButtonDownload() {
        return buttonDownload;
    }

    public BitmapToggle getButtonClipboard() {
        return buttonClipboard;
    }

    public BitmapToggle getButtonShare() {
        return buttonShare;
    }

    public BitmapView getThumbsPuzzle() {
        return thumbsPuzzle;
    }

    public ResultScreen(Activity activity) {
        super(activity);
    }

    @Override
    public final void onEmptySize() {
        // Example with width 1280, height 720 and scale 1: the card gets (640, 440, 960, 480), the
        // caption (220, 240, 100, 40), and the close button sits at (1060, 240), 840 units right
        // of the caption on the same y.
        Activity context = getActivityCreate();

        // background card
        background.setBounds(
                ScreenMetrics.width * 0.5f,
                ScreenMetrics.height * 0.5f + ScreenMetrics.scale * 80,
                ScreenMetrics.scale * 960,
                ScreenMetrics.scale * 480
        );
        // Corner radius and stroke width scale with ScreenMetrics.scale like the bounds, so the
        // card keeps its proportions across densities.
        background.setCornerRadius(ScreenMetrics.scale * 20);
        background.setStroke(ScreenMetrics.scale * 6, Color.rgb(0, 228, 255),  null);

        // label title
        labelCaption.setBounds(
                ScreenMetrics.width * 0.5f - ScreenMetrics.scale * 420,
                ScreenMetrics.height * 0.5f - ScreenMetrics.scale * 120,
                ScreenMetrics.scale * 100,
                ScreenMetrics.scale * 40);

        // button close (top-right)
        {
            Bitmap b0 = D_2.u(D_2.o(context, R.drawable.ic_action_cancel), 1, 1, true);
            // The close button gets a position through setRect, with its size taken from b0; the
            // three list buttons below get only setSize and leave their placement to
            // managerButton.
            buttonClose.setBitmaps(b0, null, true);
            buttonClose.setRect(
                    ScreenMetrics.width * 0.5f + ScreenMetrics.scale * 420,
                    ScreenMetrics.height * 0.5f - ScreenMetrics.scale * 120,
                    b0.getWidth(),
                    b0.getHeight());
        }

        // button download
        {
            Bitmap b0 = D_2.u(D_2.o(context, R.drawable.ic_content_save), 1, 1, true);
            buttonDownload.setBitmaps(b0, null, true);
            buttonDownload.setSize(b0.getWidth(), b0.getHeight());

            // overlay must already be a TextLabel when this runs; ResultActivity sets it for all
            // three list buttons before onEmptySize. The strip matches OptionsScreen's captions:
            // twice the icon width, a fifth of its height, offset 0.6 heights on the negative y
            // side.
            buttonDownload.overlay.setBounds(0, -b0.getHeight() * 0.6f, b0.getWidth() * 2, b0.getHeight() * 0.2f);
        }

        // button clipboard
        {
            Bitmap b0 = D_2.u(D_2.o(context, R.drawable.ic_content_copy), 1, 1, true);
            buttonClipboard.setBitmaps(b0, null, true);
            buttonClipboard.setSize(b0.getWidth(), b0.getHeight());

            buttonClipboard.overlay.setBounds(0, -b0.getHeight() * 0.6f, b0.getWidth() * 2, b0.getHeight() * 0.2f);
        }

        // button share
        {
            Bitmap b0 = D_2.u(D_2.o(context, R.drawable.ic_social_share), 1, 1, true);
            buttonShare.setBitmaps(b0, null, true);
            buttonShare.setSize(b0.getWidth(), b0.getHeight());

            buttonShare.overlay.setBounds(0, -b0.getHeight() * 0.6f, b0.getWidth() * 2, b0.getHeight() * 0.2f);
        }

        {
            managerButton.setBounds(
                    ScreenMetrics.width * 0.5f,
                    ScreenMetrics.height * 0.5f - ScreenMetrics.scale * 0,
                    ScreenMetrics.scale * 940,
                    ScreenMetrics.scale * 180);

            // Passes 7 columns by 1 row to managerButton; updateGrid then recomputes its grid from
            // those dimensions and the bounds just set.
            managerButton.setGridDimensions(7, 1);
            managerButton.updateGrid();
        }

        // image
        {
            thumbsPuzzle.setBounds(
                    ScreenMetrics.width * 0.5f,
                    ScreenMetrics.height * 0.5f + ScreenMetrics.scale * 180,
                    ScreenMetrics.scale * 900,
                    ScreenMetrics.scale * 200);

            // update bitmap scale
            Bitmap b = thumbsPuzzle.bitmap;
            // A layout pass before any bitmap is set skips this step. With a bitmap present, the
            // result of D_2.n replaces it, and the view is resized to that new image.
            if (b != null) {
                b = D_2.n(b, thumbsPuzzle.targetWidth, thumbsPuzzle.targetHeight, 2, true);
                thumbsPuzzle.setBitmapInternal(b, false);
                thumbsPuzzle.setSize(b.getWidth(), b.getHeight());
            }

            thumbsPuzzle.setCornerRadius(ScreenMetrics.scale * 6);
            thumbsPuzzle.setStroke(ScreenMetrics.scale * 6, Color.WHITE, null);
        }
    }
}

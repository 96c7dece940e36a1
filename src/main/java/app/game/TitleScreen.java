/*
 * Holds the title popup's elements and positions them in layout() around the screen centre, with
 * every offset and size multiplied by ScreenMetrics.scale. StartActivity assigns all six fields
 * before calling layout, which uses each of them. The card, caption and close button use the same
 * numbers as ResultScreen, and the hint, count and play button stack down the centre line below
 * them.
 */
package app.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.internal.play_billing.D_2;

import app.display.ScreenMetrics;
import app.drawing.BitmapToggle;
import app.drawing.ShapeView;
import app.drawing.TextLabel;
import render.PanelScreen;
import org.alrebex.puzzles.R;

// start title/intro screen (background card)
public final class TitleScreen extends PanelScreen {
    public ShapeView background;

    public TextLabel labelTitle;
    public TextLabel labelHint;
    public TextLabel labelCount;

    public BitmapToggle buttonClose;
    public BitmapToggle buttonPlay;

    public BitmapToggle getButtonClose() {
        return buttonClose;
    }

    public BitmapToggle getButtonPlay() {
        return buttonPlay;
    }

    // constructor
    public TitleScreen(Activity activity, int w, int h) {
        super(activity, w, h);
    }

    @Override
    public final void layout() {
        // Example with width 1280, height 720 and scale 1: the card is (640, 440, 960, 480), the
        // hint sits at (640, 360), the count at (640, 400), the play button at (640, 520) and the
        // close button at (1060, 240).
        Activity context = getActivityCreate();

        // background card
        background.setBounds(
                ScreenMetrics.width * 0.5f,
                ScreenMetrics.height * 0.5f + ScreenMetrics.scale * 80,
                ScreenMetrics.scale * 960,
                ScreenMetrics.scale * 480
        );
        // Radius and stroke width scale like the bounds, so the card keeps its shape across
        // densities.
        background.setCornerRadius(ScreenMetrics.scale * 20);
        background.setStroke(ScreenMetrics.scale * 6, Color.rgb(0, 228, 255),  null);

        // label title
        labelTitle.setBounds(
                ScreenMetrics.width * 0.5f - ScreenMetrics.scale * 420,
                ScreenMetrics.height * 0.5f - ScreenMetrics.scale * 120,
                ScreenMetrics.scale * 100,
                ScreenMetrics.scale * 40);

        // button close (top-right)
        {
            Bitmap b0 = D_2.u(D_2.o(context, R.drawable.ic_action_cancel), 1, 1, true);
            buttonClose.setBitmaps(b0, null, true);
            // setRect gives the close button a position plus b0's pixel size, so its size follows
            // the bitmap rather than the scale factor.
            buttonClose.setRect(
                    ScreenMetrics.width * 0.5f + ScreenMetrics.scale * 420,
                    ScreenMetrics.height * 0.5f - ScreenMetrics.scale * 120,
                    b0.getWidth(),
                    b0.getHeight());
        }

        // label hint (centered in card)
        labelHint.setBounds(
                ScreenMetrics.width * 0.5f - ScreenMetrics.scale * 0,
                ScreenMetrics.height * 0.5f - ScreenMetrics.scale * 0,
                ScreenMetrics.scale * 960,
                ScreenMetrics.scale * 30);

        // label count
        labelCount.setBounds(
                ScreenMetrics.width * 0.5f - ScreenMetrics.scale * 0,
                ScreenMetrics.height * 0.5f + ScreenMetrics.scale * 40,
                ScreenMetrics.scale * 960,
                ScreenMetrics.scale * 30);

        // button play
        {
            Bitmap b0 = D_2.u(D_2.o(context, R.drawable.ic_action_play), 1, 1, true);
            buttonPlay.setBitmaps(b0, null, true);
            // The play button sits 160 scaled units below centre, 120 under the count label at
            // +40, and takes its size from b0 like the close button.
            buttonPlay.setRect(
                    ScreenMetrics.width * 0.5f + ScreenMetrics.scale * 0,
                    ScreenMetrics.height * 0.5f + ScreenMetrics.scale * 160,
                    b0.getWidth(),
                    b0.getHeight());
        }
    }
}

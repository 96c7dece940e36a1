/*
 * Shows an overlay holding a PromptDialog with a gray caption and yes and no toggles, wired to
 * UpdateButtonListener actions 0 and 1. A touch release on the screen also finishes it. Yes
 * records state 15 and finishes the screen, while no stores a version code and leaves the screen
 * open.
 */
package game.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;

import app.drawing.BitmapToggle;
import app.drawing.ShapeView;
import app.drawing.TextLabel;
import app.screen2.OverlayScreen;

public class SimpleDialog extends OverlayScreen
{
    @Override
    public final void onTouch(final MotionEvent ev)
    {
        // getAction() is not masked, so pointer-down and pointer-up events of extra fingers carry
        // index bits and fall to default. Only the ACTION_UP of the last finger closes the screen.
        final int action = ev.getAction();

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:

                break;

            case MotionEvent.ACTION_MOVE:

                break;

            case MotionEvent.ACTION_UP:

                finish2();

                break;

            default:

                break;
        }
    }

    @Override
    public final void onCreateScreen(final Bundle data)
    {
        super.onCreateScreen(data);

        final PromptDialog dd = new PromptDialog(hub, 150, 0);
        dd.panel = new ShapeView(Color.rgb(0x0d, 0x11, 0x23));
        dd.label = new TextLabel(
                dd.getActivityCreate().getString(2131689684).toUpperCase(),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL),
                0xff6e6e6e,
                Paint.Align.LEFT
        );
        dd.buttonYes = new BitmapToggle();
        dd.buttonNo = new BitmapToggle();
        dd.add(dd.panel);
        dd.add(dd.label);
        dd.add(dd.buttonYes);
        dd.add(dd.buttonNo);
        dd.layout();

        dd.getButtonYes().listener = new UpdateButtonListener(this, 0);
        dd.getButtonNo().listener = new UpdateButtonListener(this, 1);

        setContentView2(dd);
    }
}

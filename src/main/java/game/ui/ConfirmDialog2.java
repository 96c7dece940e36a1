/*
 * Builds an overlay screen whose content is a ConfirmDialog with a dark panel, an upper-cased
 * caption and three toggles for close, yes and no. The parts are assigned to the dialog's fields
 * and added before layout() runs, and listeners are attached afterwards through the getters. Each
 * toggle gets a DialogButtonListener, which writes a state code into this screen and finishes it.
 */
package game.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;

import app.drawing.BitmapToggle;
import app.drawing.ShapeView;
import app.drawing.TextLabel;
import app.screen2.OverlayScreen;

public class ConfirmDialog2 extends OverlayScreen
{
    @Override
    public final void onCreateScreen(final Bundle data)
    {
        super.onCreateScreen(data);

        final ConfirmDialog ff = new ConfirmDialog(hub, 150, 0);
        ff.panel = new ShapeView(Color.rgb(0x0d, 0x11, 0x23));
        ff.buttonClose = new BitmapToggle();
        ff.label = new TextLabel(
                ff.getActivityCreate().getString(2131689797).toUpperCase(),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL),
                0xffffffff,
                Paint.Align.CENTER
        );
        ff.buttonYes = new BitmapToggle();
        ff.buttonNo = new BitmapToggle();
        ff.add(ff.panel);
        ff.add(ff.buttonClose);
        ff.add(ff.label);
        ff.add(ff.buttonYes);
        ff.add(ff.buttonNo);
        ff.layout();

        // Choices map as no 0, yes 1 and close 2; in DialogButtonListener, no and close both end
        // with state 10 and only yes gives 14.
        ff.getButtonNo().listener = new DialogButtonListener(this, 0);
        ff.getButtonYes().listener = new DialogButtonListener(this, 1);
        ff.getButtonClose().listener = new DialogButtonListener(this, 2);

        setContentView2(ff);
    }
}

/*
 * Shows an overlay with a MainMenu panel holding a caption and toggles for close, leaderboards,
 * achievements and account. Each toggle gets a ServicesButtonListener with an action from 0 to 3.
 * After the content view is set, a sign-in request is made whose action-4 callback switches which
 * buttons are active. The built panel is kept in menu, which the listeners read through their
 * screen reference.
 */
package game.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;

import services.Ads;
import app.drawing.BitmapToggle;
import app.drawing.ShapeView;
import app.drawing.TextLabel;
import app.screen2.OverlayScreen;

public class ServicesScreen extends OverlayScreen
{
    /**
     * Null until onCreateScreen assigns it. ServicesButtonListener.onResult dereferences it, so a
     * sign-in result must not arrive before that.
     */
    public MainMenu menu;

    @Override
    public final void onResult(final int requestCode, final int resultCode, final Intent data)
    {
        // activity results are not handled by this screen
    }

    @Override
    public final void onCreateScreen(final Bundle data)
    {
        super.onCreateScreen(data);

        final MainMenu dlg = new MainMenu(hub, 150, 0);
        dlg.panel = new ShapeView(Color.rgb(0x0d, 0x11, 0x23));
        dlg.label = new TextLabel(dlg.getActivityCreate().getString(2131689499).toUpperCase(),
                Typeface.create("sans-serif", Typeface.BOLD), 0xffffffff, Paint.Align.LEFT);
        dlg.buttonClose = new BitmapToggle();
        dlg.buttonLeaderboards = new BitmapToggle();
        dlg.buttonAchievements = new BitmapToggle();
        dlg.buttonAccount = new BitmapToggle();

        dlg.add(dlg.panel);
        dlg.add(dlg.label);
        dlg.add(dlg.buttonClose);
        dlg.add(dlg.buttonLeaderboards);
        dlg.add(dlg.buttonAchievements);
        dlg.add(dlg.buttonAccount);
        menu = dlg;
        menu.layout();

        // Leaderboards and achievements start inactive, and account keeps its default, until the
        // sign-in result switches them.
        menu.getButtonLeaderboards().setActive(false);
        menu.getButtonLeaderboards().listener = new ServicesButtonListener(this, 0);
        menu.getButtonAchievements().setActive(false);
        menu.getButtonAchievements().listener = new ServicesButtonListener(this, 1);
        menu.getButtonAccount().listener = new ServicesButtonListener(this, 2);
        menu.getButtonClose().listener = new ServicesButtonListener(this, 3);

        setContentView2(menu);

        // Issued last, after menu is assigned and laid out, so the callback finds the buttons it
        // updates.
        Ads.instance.signIn(hub, false, new ServicesButtonListener(this, 4));
    }

    @Override
    public final void onDestroyScreen()
    {
        super.onDestroyScreen();
    }
}

/*
 * Extends the intro screen by setting its caption from a string resource. When the status from
 * ServiceRegistry's status provider is anything but 1, it also adds one extra image toggle whose
 * listener is a StageTask built with 9 and this screen. arrangeButtons() runs in both cases, after
 * the optional add.
 */
package game.ui;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.D_2;

import tasks.StageTask;
import app.drawing.BitmapToggle;
import app.io.ServiceRegistry;
import app.io.StatusInfo;
import app.io.StatusProvider;
import app.screens.IntroScreen;

public class ManagerScreen extends IntroScreen
{
    @Override
    public final void onCreateScreen(final Bundle data)
    {
        super.onCreateScreen(data);

        content.getLabelCaption().setText(
                hub.getString(2131689864).toUpperCase());

        // The chain casts without checks, so the provider and its result have to be a
        // StatusProvider and a StatusInfo.
        if (((StatusInfo) ((StatusProvider) ServiceRegistry.get(hub).statusProvider).get()).getStatus() != 1)
        {
            Bitmap imageOurGames = D_2.o(hub, 2131165473);
            imageOurGames = D_2.u(imageOurGames, 1, 1, false);
            final BitmapToggle buttonOurGames = new BitmapToggle(imageOurGames, null);
            buttonOurGames.setSize(imageOurGames.getWidth(), imageOurGames.getHeight());
            buttonOurGames.listener = new StageTask(9, this);
            content.getManagerButton().addButton(buttonOurGames);
        }

        content.getManagerButton().arrangeButtons();
    }
}

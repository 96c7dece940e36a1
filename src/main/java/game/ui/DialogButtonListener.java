/*
 * Handles a tap on one of ConfirmDialog2's toggles. Each tap logs a click event, writes a result
 * code into the dialog's state and finishes the dialog. Choice 1 yields 14, while choice 0 and
 * every other value yield 10.
 */
package game.ui;

import app.drawing.OnToggleListener;
import sound.Analytics;

public final class DialogButtonListener implements OnToggleListener
{
    public final int choice;

    public final ConfirmDialog2 dialog;

    public DialogButtonListener(final ConfirmDialog2 dialog, final int choice)
    {
        this.choice = choice;

        this.dialog = dialog;
    }

    @Override
    public final void onToggle(final boolean on)
    {
        if (choice == 0)
        {
            Analytics.instance.track("click");
            dialog.state = 10;
            dialog.finish2();
        }
        else if (choice == 1)
        {
            Analytics.instance.track("click");
            dialog.state = 14;
            dialog.finish2();
        }
        else
        {
            // Reached for choice 2 and any unexpected value, which behave exactly like choice 0.
            Analytics.instance.track("click");
            dialog.state = 10;
            dialog.finish2();
        }
    }
}

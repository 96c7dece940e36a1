/*
 * Handles the two toggles of SimpleDialog. Action 0 logs a click, sets state 15 and finishes the
 * screen. Any other action saves a version code through ProductStorage without logging or
 * finishing.
 */
package game.ui;

import app.drawing.OnToggleListener;
import app.io.ProductStorage;
import sound.Analytics;

public final class UpdateButtonListener implements OnToggleListener
{
    public final int action;

    public final SimpleDialog screen;

    public UpdateButtonListener(final SimpleDialog screen, final int action)
    {
        this.action = action;

        this.screen = screen;
    }

    @Override
    public final void onToggle(final boolean active)
    {
        switch (action)
        {
            case 0:

                Analytics.instance.track("click");

                screen.state = 15;

                screen.finish2();

                break;

            default:

                // store the version code passed with the intent
                final int versionCode = screen.intent.getIntExtra("extra_ver_code_no_upd", 1165);

                // If the intent lacks the extra, 1165 is stored. The same string serves as both
                // the intent key and the storage key.
                ProductStorage.putInt(screen.hub.getApplicationContext(), versionCode, "extra_ver_code_no_upd");

                break;
        }
    }
}

/*
 * Serves both as the toggle listener for ServicesScreen's buttons and as the callback that
 * receives sign-in results. Actions 0 to 2 log a click and open leaderboards, achievements or
 * sign-in through Ads.instance, and any other action finishes the screen. Instances with action 4
 * are only handed to signIn, whose result arrives in onResult and switches which buttons are
 * active.
 */
package game.ui;

import app.drawing.OnToggleListener;
import callbacks.ValueCallback;
import sound.Analytics;
import services.Ads;

public final class ServicesButtonListener implements OnToggleListener, ValueCallback
{
    public final int action;

    public final ServicesScreen screen;

    public ServicesButtonListener(final ServicesScreen screen, final int action)
    {
        this.action = action;

        this.screen = screen;
    }

    @Override
    public void onResult(final Object result)
    {
        // The result is unboxed from Boolean, so a null result throws NullPointerException and any
        // other type throws ClassCastException.
        final boolean signedIn = (Boolean) result;

        if (signedIn)
        {
            screen.menu.getButtonLeaderboards().setActive(true);
            screen.menu.getButtonAchievements().setActive(true);
            screen.menu.getButtonAccount().setActive(false);
        }
        else
        {
            screen.menu.getButtonLeaderboards().setActive(false);
            screen.menu.getButtonAchievements().setActive(false);
            screen.menu.getButtonAccount().setActive(true);
        }
    }

    @Override
    public void onToggle(boolean active)
    {
        switch (action)
        {
            case 0:

                Analytics.instance.track("click");
                Ads.instance.showLeaderboards(screen.hub);
                break;

            case 1:

                Analytics.instance.track("click");
                Ads.instance.showAchievements(screen.hub);
                break;

            case 2:

                Analytics.instance.track("click");
                // This call passes true, where ServicesScreen passes false, and its result comes
                // back to a fresh action-4 instance's onResult.
                Ads.instance.signIn(screen.hub, true, new ServicesButtonListener(screen, 4));
                break;

            default:

                Analytics.instance.track("click");
                screen.finish2();
                break;
        }
    }
}

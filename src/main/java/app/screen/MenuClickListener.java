/*
 * One listener class serves every menu button, and action selects the behaviour. As an
 * ActivityCallback (action 0, passed to showScreen), onAttached creates the owner's SaveProvider,
 * which lists "*.pzl" files in the cache path 24 per page on the owner's pool and reports to the
 * owner. As an OnToggleListener, onToggle plays a click sound and then does one of four things:
 * opens the image picker, launches another screen and finishes, opens settings for a result, or
 * schedules an ad state task and finishes. The state argument is not read.
 */
package app.screen;

import android.app.Activity;
import android.content.Intent;

import app.dispatch3.AdSlotsHolder;
import app.dispatch3.AdStateTask;
import app.dispatch3.AudioPlayer;
import app.drawing.OnToggleListener;
import app.screen2.ActivityCallback;
import app.util.Dispatcher;

import org.alrebex.puzzles.App;
import org.alrebex.puzzles.base.provider.save.SaveProvider;

import sound.Analytics;

public final class MenuClickListener implements ActivityCallback, OnToggleListener {
    public final int action;
    public final ActivityScreen owner;

    public MenuClickListener(ActivityScreen activityScreen, int i) {
        this.action = i;
        this.owner = activityScreen;
    }

    @Override
    public void onAttached(Activity activity) {
        ActivityScreen activityScreen = this.owner;
        // The progress stays indeterminate until the provider reports progress or results.
        activityScreen.getProgress().setIndeterminate(true);
        String path = activityScreen.cachePath;
        activityScreen.saveProvider = new SaveProvider();
        // Relies on the owner's executor already existing; onCreateScreen creates it before
        // calling showScreen.
        activityScreen.saveProvider.setPath(path).setQuery("*.pzl").setOnDownloadListener(activityScreen).setPerPage(24).setExecutor(activityScreen.executor);
        activityScreen.saveProvider.request();
    }

    @Override
    public void onToggle(boolean state) {
        switch (this.action) {
            case 1:
                ActivityScreen activityScreen2 = this.owner;
                activityScreen2.getClass();
                Analytics.soundManager.playSound("click");
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                // The picker's result returns under App.appClassHash and is handled by the first
                // branch of onActivityResult.
                activityScreen2.launchActivityForResult(intent, App.appClassHash);
                break;
            case 2:
                ActivityScreen activityScreen3 = this.owner;
                activityScreen3.getClass();
                Analytics.soundManager.playSound("click");
                // Cases 2 and 3 clear the provider before leaving; case 4 leaves it as is.
                activityScreen3.saveProvider.clear();
                activityScreen3.launchActivity((Intent) App.hintIntent.clone());
                activityScreen3.finish2();
                break;
            case 3:
                ActivityScreen activityScreen4 = this.owner;
                activityScreen4.getClass();
                Analytics.soundManager.playSound("click");
                activityScreen4.saveProvider.clear();
                activityScreen4.launchActivity((Intent) App.historyIntent.clone());
                activityScreen4.finish2();
                break;
            case 4:
                ActivityScreen activityScreen5 = this.owner;
                activityScreen5.getClass();
                Analytics.soundManager.playSound("click");
                activityScreen5.launchActivity((Intent) App.scoreIntent.clone());
                activityScreen5.finish2();
                break;
            case 5:
                ActivityScreen activityScreen6 = this.owner;
                activityScreen6.getClass();
                Analytics.soundManager.playSound("click");
                // Request code 1 matches the background-selection branch of onActivityResult.
                activityScreen6.launchActivityForResult((Intent) App.settingsIntent.clone(), 1);
                break;
            // Action 6 and any unknown action end here: an AdStateTask is scheduled with no delay
            // and the screen finishes.
            default:
                ActivityScreen activityScreen = this.owner;
                activityScreen.getClass();
                Analytics.soundManager.playSound("click");
                AudioPlayer audioPlayer = AdSlotsHolder.SLOTS;
                Dispatcher.schedule(new AdStateTask(audioPlayer, 1), 0L);
                activityScreen.finish2();
                break;
        }
    }
}

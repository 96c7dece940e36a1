/*
 * Runs one main-menu action, chosen by a numeric code, for a toggled menu control. Every branch of
 * onToggle first records a "click" analytics event. It then opens an image picker for a result,
 * launches a cloned App intent and finishes the menu, opens settings for a result, or schedules an
 * ad-state task and finishes. onAttached shows the menu's loading view and starts a paged search
 * for jpg files in the menu's current path, reporting back to the menu.
 */
package app.menu;

import android.app.Activity;
import android.content.Intent;

import sound.Analytics;
import app.dispatch3.AdSlotsHolder;
import app.dispatch3.AdStateTask;
import app.drawing.OnToggleListener;
import app.files.FileSearchProvider;
import app.screen2.ActivityCallback;
import app.util.Dispatcher;

import org.alrebex.puzzles.App;

public final class MenuClickListener implements ActivityCallback, OnToggleListener {
	
	/**
	 * Selects the onToggle branch; any value outside 1 to 5 falls to the default branch.
	 */
	public final int action;
	public final MainMenu menu;
	
	public MenuClickListener(MainMenu menu, int action) {
		this.action = action;
		this.menu = menu;
	}
	

	@Override
	public void onAttached(Activity activity) {
		MainMenu mainMenu = menu;
		mainMenu.getLoadingView().setVisible(true);
		mainMenu.searchProvider = new FileSearchProvider();
		// Configures the search before request(): current path, jpg pattern, 24 results per page,
		// the menu as listener and the menu's executor.
		mainMenu.searchProvider.setPath(mainMenu.currentPath).setQuery("*.jpg").setOnDownloadListener(mainMenu).setPerPage(24).setExecutor(mainMenu.executor);
		mainMenu.searchProvider.request();
	}

	@Override
	public void onToggle(boolean toggled) {
		Intent i;
		switch(action) {
		case 1:
			Analytics.instance.track("click");
			i = new Intent(Intent.ACTION_GET_CONTENT);
			i.setType("image/*");
			menu.launchActivityForResult(i, App.appClassHash);
			break;
		case 2:
			Analytics.instance.track("click");
			// Cloning hands each launch its own Intent object instead of the shared App field.
			menu.launchActivity((Intent)App.hintIntent.clone());
			menu.finish2();
			break;
		case 3:
			Analytics.instance.track("click");
			menu.launchActivity((Intent)App.historyIntent.clone());
			menu.finish2();
			break;
		case 4:
			Analytics.instance.track("click");
			menu.launchActivity((Intent)App.scoreIntent.clone());
			menu.finish2();
			break;
		case 5:
			Analytics.instance.track("click");
			menu.launchActivityForResult((Intent)App.settingsIntent.clone(), 1);
			break;
		default:
			Analytics.instance.track("click");
			// A delay of 0 schedules the ad-state task right away, before the menu finishes.
			Dispatcher.schedule(new AdStateTask(AdSlotsHolder.SLOTS, 1), 0);
			menu.finish2();
		}
	}
}

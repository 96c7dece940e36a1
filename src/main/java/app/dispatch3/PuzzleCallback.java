/*
 * Callback whose kind selects the handler. Kind 0 serves ActivityMain's location check: a
 * non-empty result is stored in App.countryCode, and routeIntent runs after success or failure.
 * Other kinds take a SaveResponse, drop folded puzzles and pass the rest to GalleryActivity in a
 * DispatchRunnable with code 14; target must be the activity matching kind.
 */
package app.dispatch3;

import com.google.android.gms.internal.play_billing.D_2;

import java.util.List;

import app.puzzle.GalleryActivity;
import app.settings.SettingsHolder;

import org.alrebex.puzzles.ActivityMain;
import org.alrebex.puzzles.App;
import org.alrebex.puzzles.base.provider.save.SavePuzzle;
import org.alrebex.puzzles.base.provider.save.SaveResponse;

public final class PuzzleCallback extends D_2 {
	public final int kind;
	public final Object target;

    public PuzzleCallback(int kind, Object target) {
    	super(18);
        this.kind = kind;
    	this.target = target;
    }	

	@Override
	public void onError(String error) {
		// Errors for any kind other than 0 are ignored.
		if (kind == 0) {
			SettingsHolder.config.error(
				"ActivityMain", "Check location failed with error: " + error);
			((ActivityMain) target).routeIntent();
		}
	}

	@Override
	public final void onDownload(Object result) {
		if (kind == 0) {
			final String location = (String)result;
			if (location != null && !location.isEmpty()) {
				SettingsHolder.config.info(
					"ActivityMain", "onDownload location: \"" + location + "\"");
				App.countryCode = location;
			}
			((ActivityMain) target).routeIntent();
		} else {
			final List<SavePuzzle> savePuzzles = ((SaveResponse)result).getHits();
			//filter only unfolded puzzles
			for (int i = 0; i < savePuzzles.size(); i++) {
				if (savePuzzles.get(i).getFold()) {
					savePuzzles.remove(i);
					// Stepping i back after remove re-checks the element that shifted into index
					// i; with folds [true, true, false] both true entries go and one puzzle
					// remains.
					i--;
				}
			}
			((GalleryActivity)target).runTask(new DispatchRunnable(
				this, 14, savePuzzles));
		}
	}
}

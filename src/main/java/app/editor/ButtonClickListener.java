/*
 * Handles a toggle from the options screen, branching on the action code fixed at construction: 0
 * flips the melody flag, 1 flips the sound flag, and any other code leaves the screen with its
 * launch intent. Every branch plays a click first. The two audio branches save the new flag to
 * preferences and pass it to cache.resume under an onStateChange event name.
 */
package app.editor;

import android.content.Intent;
import android.media.MediaPlayer;

import app.serial.Defaults;
import app.drawing.OnToggleListener;
import prefs.Preferences;
import app.screen2.ActivityScreenHub;
import sound.Analytics;
import sound.SoundManager;

public final class ButtonClickListener implements OnToggleListener {
	public final int action;
	public final OptionsScreen owner;
	
	@Override
	public final void onToggle(boolean value) {
		OptionsScreen self = this.owner;
		int state = this.action;
		switch (state) {
		
		case 0: {
			SoundManager manager = Analytics.sound;
			manager.playSound("click");
			
			ActivityScreenHub activity = self.hub;
			// The stored flag is the inverse of the toggle, so value true gives melodyOn false.
			manager.melodyOn = (value ^ true);
			try {
				Preferences prefs = Defaults.EMPTY;
				Preferences.putBoolean(activity, manager.melodyOn, "melody_on");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Each step has its own try, so a failed preference write still lets playback be
			// updated.
			try {
				MediaPlayer player = manager.graphicalized;
				if (player != null) {
					// Playback pauses only when the toggle turned melody off while it was playing.
					// It restarts only if audio and melody are on, melodies are queued and nothing
					// is already playing.
					if (value && player.isPlaying()) {
						manager.graphicalized.pause();

						Object[] params = { manager.melodyOn };
						manager.cache.resume("onStateChangeMelody", params);
					} else if (manager.audioOn && manager.melodyOn &&
							!manager.queuedMelodies.isEmpty() && !manager.graphicalized.isPlaying()) {
						manager.graphicalized.start();

						Object[] params = { manager.melodyOn };
						manager.cache.resume("onStateChangeMelody", params);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} return;
		
		case 1: {
			SoundManager manager = Analytics.sound;
			manager.playSound("click");

			ActivityScreenHub activity = self.hub;
			manager.soundOn = (value ^ true);
			try {
				Preferences prefs = Defaults.EMPTY;
				Preferences.putBoolean(activity, manager.soundOn, "sound_on");
				
				Object[] params = { manager.soundOn };
				manager.cache.resume("onStateChangeSound", params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} return;

		default: {
			Analytics.sound.playSound("click");

			Intent intent = self.launchIntent;
			// The state and pending intent are both assigned before finish2() is called.
			self.state = 30;
			self.pendingIntent = intent;
			self.finish2();
		} return;

		}
	}
	
	public ButtonClickListener(OptionsScreen owner, int state) {
		action = state;
		this.owner = owner;
	}
}

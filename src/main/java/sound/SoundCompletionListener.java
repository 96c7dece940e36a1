/*
 * Loops background music: when playback completes, onCompletion calls playMusic with the manager's
 * current musicUri and with forceRestart and loop both set. The manager then builds a fresh player
 * for the same track and attaches its completion listener again.
 */
package sound;

import android.media.MediaPlayer;

import org.alrebex.puzzles.App;

public final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {

   @Override
   public final void onCompletion(MediaPlayer player) {
      this.sound.playMusic(this.app, this.sound.musicUri, true, true);
   }

   public final SoundManager sound;
   public final App                    app;

   public SoundCompletionListener(SoundManager sound, App app) {
      this.sound = sound;
      this.app = app;
   }
}

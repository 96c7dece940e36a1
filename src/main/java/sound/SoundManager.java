/*
 * Manages game audio: a MediaPlayer plays background music and a SoundPool plays short effects,
 * each gated by the audioOn, melodyOn and soundOn flags. The two load methods read their flags
 * from ProductStorage, and setAudioEnabled saves audio_on and pauses or resumes the music.
 * playMusic prepares a player, but music starts only when audio and melody are on and a melody is
 * queued. This makes queueMelody or setAudioEnabled the usual trigger for starting a prepared
 * track.
 */
package sound;

import net.ralmero.spec.SlotCache;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;

import app.io.ProductStorage;

import java.util.ArrayList;
import java.util.HashMap;

import app.serial.Defaults;

public final class SoundManager {

    /**
     * queueMelody holds this monitor while it updates queuedMelodies and starts the player.
     */
    public final    Object               lock           = new Object();
    public final    SlotCache            cache          = new SlotCache(2);
    public          SoundPool            soundPool;
    public          MediaPlayer          mediaPlayer;
    /**
     * Holds the names of requested melodies, with no duplicates; playMusic and setAudioEnabled
     * start music only while this list is non-empty.
     */
    public final    ArrayList<String>    queuedMelodies = new ArrayList();
    public final    Handler              handler        = new Handler();
    public          Uri                  musicUri;
    public          SoundCompletionListener completionListener     = null;
    public final    HashMap<String, Integer> soundIds;
    public final    HashMap<String, Integer> loadedSounds;
    /**
     * Music plays at masterVolume times musicVolume. An effect plays at masterVolume times
     * soundVolume times its scale: for example 1.0 × 1.0 × 0.5 gives 0.5 on both channels.
     */
    public          float                masterVolume         = 1.0f;
    public          float                musicVolume          = 1.0f;
    public final    float                soundVolume          = 1.0f;
    public          boolean              audioOn              = false;
    public          boolean              melodyOn             = false;
    public          boolean              soundOn              = false;

    /**
     * Passes Boolean.TRUE as the default, stores the loaded value in melodyOn and returns it. If
     * an exception occurs it returns true and leaves melodyOn unchanged.
     */
    public final boolean loadMelodySetting(Context context) {
        try {
            ProductStorage storage = Defaults.STORAGE;
            return this.melodyOn = ((boolean) ProductStorage.loadObject(context, Boolean.TRUE,
                                                                        "melody_on"));
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Works like loadMelodySetting, but reads sound_on into soundOn.
     */
    public final boolean loadSoundSetting(Context context) {
        try {
            ProductStorage storage = Defaults.STORAGE;
            return this.soundOn = ((boolean) ProductStorage.loadObject(context, Boolean.TRUE,
                                                                       "sound_on"));
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public final void playMusic(Context context, Uri uri, boolean forceRestart,
                                boolean loop) {
        // Ignores Uri.EMPTY, and ignores the current uri unless forceRestart is set. With
        // forceRestart false, a null musicUri (first call) counts as a different track.
        if (!uri.equals(Uri.EMPTY) && (forceRestart || !uri.equals(this.musicUri))) {
            this.musicUri = uri;
            try {
                // The old player is stopped and released before the new one is created, so only
                // one player holds the music at a time.
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.stop();
                    this.mediaPlayer.release();
                }
                this.mediaPlayer = MediaPlayer
                        .create(context.getApplicationContext(), uri);
                // Only looping tracks get the completion listener, which replays musicUri when
                // playback ends.
                if (loop) {
                    this.mediaPlayer.setOnCompletionListener(this.completionListener);
                }

                MediaPlayer player = this.mediaPlayer;
                float volume = this.masterVolume * this.musicVolume;
                player.setVolume(volume, volume);
                // If these flags fail, the new player stays prepared but silent until queueMelody
                // or setAudioEnabled starts it.
                if (this.audioOn && this.melodyOn && !this.queuedMelodies.isEmpty()) {
                    this.mediaPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public final void playSound(String soundCutId) {
        this.playSoundWithRate(soundCutId, 1.0f, 1.0f);
    }

    /**
     * The effect plays once at priority 1 with normal rate, and the call does nothing when audio
     * or sound is off or the id has no entry in soundIds.
     */
    public final void playSoundScaled(String soundCutId, float volumeScale) {
        if (this.audioOn && this.soundOn) {
            float volume = this.masterVolume * this.soundVolume * volumeScale;
            Integer soundId = this.soundIds.get(soundCutId);
            if (soundId != null) {
                this.soundPool.play(soundId.intValue(), volume, volume, 1, 0, 1.0f);
            }

        }
    }

    /**
     * Works like playSoundScaled, but also passes a playback rate, which SoundPool accepts from
     * 0.5 to 2.0.
     */
    public final void playSoundWithRate(String soundCutId, float volumeScale, float rate) {
        if (this.audioOn && this.soundOn) {
            float volume = this.masterVolume * this.soundVolume * volumeScale;
            Integer soundId = this.soundIds.get(soundCutId);
            if (soundId != null) {
                this.soundPool.play(soundId.intValue(), volume, volume, 1, 0, rate);
            }

        }
    }

    /**
     * Each melody name is added only once, and the player is then started if audio and melody are
     * on; any exception from start is printed and ignored.
     */
    public final void queueMelody(String newSong) {
        synchronized (this.lock) {
            if (!this.queuedMelodies.contains(newSong)) {
                this.queuedMelodies.add(newSong);
            }

            try {
                if (this.audioOn && this.melodyOn) {
                    this.mediaPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * audioOn is set before saving, so the in-memory setting still changes even if the save
     * throws.
     */
    public final void setAudioEnabled(Context context, boolean enabled) {
        SlotCache slotCache = this.cache;

        this.audioOn = enabled;
        try {
            ProductStorage storage = Defaults.STORAGE;
            ProductStorage.saveObject(context, enabled, "audio_on");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Pause or resume the music to match the new setting
        try {
            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                // Turning audio off pauses a track that is playing. Turning it on resumes the
                // track only if melody is on, a melody is queued and nothing is playing yet.
                if (!enabled && player.isPlaying()) {
                    this.mediaPlayer.pause();
                    // Each pause or start records the current audioOn under the "slot" key of the
                    // cache.
                    slotCache.put("slot", this.audioOn);
                } else if (this.audioOn && this.melodyOn && !this.queuedMelodies.isEmpty() && !this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.start();
                    slotCache.put("slot", this.audioOn);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * soundIds starts empty, so effects stay silent until ids are added to it.
     */
    public SoundManager() {
        this.cache.slots = new ArrayList();
        this.completionListener = null;
        this.soundIds = new HashMap();
        this.loadedSounds = new HashMap();
    }
}

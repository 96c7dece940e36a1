/*
 * Keeps one process-wide audio controller. It plays a looping background melody through a
 * MediaPlayer and short effects through a SoundPool, controlled by three persisted switches:
 * overall, melody and sounds. init must run first, since it reads the switches, builds both
 * players and prepares the main melody. The melody plays only while at least one name sits in the
 * sound-user list, and unregistering the last one pauses it about a second later. The broadcast
 * variants just send an Intent built from the ACTION_ and extra constants. Switch changes are
 * saved through Serializ and passed to the registered OnStateChangeListener objects.
 */
package org.alrebex.base.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.alrebex.base.io.Serializ;

public final class Audio {
    /**
     * Callers get the shared instance from getInstance, whose holder class builds it on first
     * access.
     */
    protected Audio() {
    }

    public static Audio getInstance() {
        return AudioHolder.instance;
    }

    /**
     * Notified in insertion order by the changeState helpers.
     */
    private List<Audio.OnStateChangeListener> listeners = new ArrayList();
    /**
     * Names of registered users, usually Activity.toString() values; the melody starts only while
     * this list is non-empty.
     */
    private List<String> soundUser = new ArrayList();
    /**
     * Built in init; it replays uriMelodyCurr with force set, so a repeating melody loops by
     * recreating its player each time it ends.
     */
    private MediaPlayer.OnCompletionListener completionListener = null;
    /**
     * Maps a lookup name to a SoundPool sample id for playSound(String) and playSound(String,
     * float).
     */
    public Map<String, Integer> soundsPair = new HashMap<String, Integer>();
    /**
     * Entries here survive loadSounds: unloadSounds skips their ids, and the List overload copies
     * them back into soundsPair.
     */
    public Map<String, Integer> soundsPairConst = new HashMap<String, Integer>();
    /**
     * Ratio of the current music-stream volume to its maximum, from 0 to 1; for example, 5 of 15
     * gives about 0.33.
     */
    public float volume;

    private MediaPlayer playerMelody;
    private SoundPool playerSound;
    // sound_button_1
    public int Click;
    /**
     * Overall switch; melody and effects play only when this and their own switch are both true.
     */
    private boolean isOn = false;
    private boolean isOnMelody = false;
    private boolean isOnSound = false;

    /**
     * uriMelodyCurr tracks the last requested melody so the completion listener can replay it and
     * playMelody can skip a repeated request.
     */
    private Uri uriMelodyMain, uriMelodyCurr;
    private Context context;

    public void init(Context context) {
        this.init(context, Uri.EMPTY);
    }

    public void init(Context context, Uri uriMelodyMain) {
        this.context = context;
        this.uriMelodyMain = this.uriMelodyCurr = uriMelodyMain;
        // On the first init playerMelody is still null, so getState loads the stored value; on a
        // later init it keeps the in-memory one.
        isOn = getState();
        isOnMelody = getStateMelody();
        isOnSound = getStateSound();
        // Releases the players of an earlier init before building new ones.
        if (playerMelody != null) playerMelody.release();
        // playMelody, called below, replaces this player with one created from the URI.
        playerMelody = new MediaPlayer();
        // playerSound - deprecated;
        if (playerSound != null) playerSound.release();
        // Up to 10 effects can play at once on the music stream.
        playerSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        this.completionListener = (p) -> {
            playMelody(uriMelodyCurr, true, true);
        };
        // Main melody and repeat;
        playMelody(this.uriMelodyCurr, true, true);
        // Set audio volume;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Computed once here and not refreshed when the system volume changes later.
        volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Load sounds;
        this.loadSoundsConst();
    }

    /**
     * Maps the fixed name to the current Click value and exposes it through soundsPair.
     */
    protected void loadSoundsConst() {
        // sound_button_1
        this.soundsPairConst.put("sound_button_1", this.Click);
        this.soundsPair.putAll(this.soundsPairConst);
    }

    /**
     * Keys become lookup names and values are resource names resolved through Serializ; unlike the
     * List overload, the constant entries are not added back.
     */
    public void loadSounds(Map<String, String> sounds) {
        unloadSounds();
        // Load the passed list
        for (Map.Entry<String, String> sound : sounds.entrySet())
            this.soundsPair.put(sound.getKey(), this.playerSound.load(this.context, Serializ.getInstance().getResourceIdByName(sound.getValue()), 1));
    }

    /**
     * Each resource name is also its lookup key; constants are copied in first, so a listed name
     * equal to a constant key replaces that entry.
     */
    public void loadSounds(List<String> sounds) {
        unloadSounds();
        // Loading basic sounds;
        this.soundsPair.putAll(this.soundsPairConst);
        for (String sound : sounds)
            this.soundsPair.put(sound, this.playerSound.load(this.context, Serializ.getInstance().getResourceIdByName(sound), 1));
    }

    /**
     * Unloads every sample except those whose id belongs to a constant entry, then clears the
     * whole map, constant entries included.
     */
    protected void unloadSounds() {
        for (Map.Entry<String, Integer> pair : this.soundsPair.entrySet())
            // Except for the basic
            if (!this.soundsPairConst.containsValue(pair.getValue()))
                playerSound.unload(pair.getValue());
        this.soundsPair.clear();
    }

    /**
     * Plays a raw sample id at full volume, priority 1, no loop and normal rate.
     */
    public void playSound(int idSound) {
        if (isOn && isOnSound)
            this.playerSound.play(idSound, 1, 1, 1, 0, 1);
    }

    static final public String ACTION_SOUND = "org.alrebex.base.media.SOUND";
    static final public String SOUND_NAME = "SOUND_NAME";

    /**
     * Only sends SOUND_NAME in an ACTION_SOUND broadcast; this method plays nothing itself.
     */
    public void playSound(Context context, String sound) {
        Intent intent = new Intent(ACTION_SOUND).putExtra(SOUND_NAME, sound);
        context.sendBroadcast(intent);
    }

    /**
     * A name with no loaded sample is ignored.
     */
    public void playSound(String sound) {
        if (isOn && isOnSound) {
            Integer id = this.soundsPair.get(sound);
            if (id != null) this.playerSound.play(id, 1, 1, 1, 0, 1);
        }
    }

    /**
     * The same volume goes to the left and right channels; SoundPool expects a value from 0 to 1.
     */
    public void playSound(String sound, float volume) {
        if (isOn && isOnSound) {
            Integer id = this.soundsPair.get(sound);
            if (id != null) this.playerSound.play(id, volume, volume, 1, 0, 1);
        }
    }

    static final public String ACTION_REG = "org.alrebex.base.media.REG";
    static final public String REG_ACTIVITY_NAME = "REG_ACTIVITY_NAME";

    public void registerSoundUserBroudcast(Activity activity) {
        Intent intent = new Intent(Audio.ACTION_REG).putExtra(Audio.REG_ACTIVITY_NAME, activity.toString());
        activity.sendBroadcast(intent);
    }

    /**
     * Keys by toString, the same key unregisterSoundUser(Activity) uses, so both calls must pass
     * the same Activity object.
     */
    public void registerSoundUser(Activity activity) {
        this.registerSoundUser(activity.toString());
    }

    /**
     * A duplicate name is not added twice. Each call still tries to start the melody when both
     * switches are on, and an exception from start is only printed.
     */
    public void registerSoundUser(String activityName) {
        synchronized (this.soundUser) {
            if (!soundUser.contains(activityName)) this.soundUser.add(activityName);
            try {
                if (isOn && isOnMelody) playerMelody.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static final public String ACTION_UNREG = "org.alrebex.base.media.UNREG";
    static final public String UNREG_ACTIVITY_NAME = "UNREG_ACTIVITY_NAME";

    public void unregisterSoundUserBroadcast(Activity activity) {
        Intent intent = new Intent(Audio.ACTION_UNREG).putExtra(Audio.UNREG_ACTIVITY_NAME, activity.toString());
        activity.sendBroadcast(intent);
    }

    public void unregisterSoundUser(Activity activity) {
        this.unregisterSoundUser(activity.toString());
    }

    /**
     * Removes the name at once but checks for emptiness one second later on a new thread, so a
     * screen that registers within that second keeps the melody playing; exceptions there are
     * swallowed.
     */
    public void unregisterSoundUser(String activityName) {
        synchronized (this.soundUser) {
            if (soundUser.contains(activityName)) this.soundUser.remove(activityName);
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000);
                    synchronized (Audio.this.soundUser) {
                        // Turn off if there are no listeners;
                        if (Audio.this.soundUser.isEmpty() && Audio.this.playerMelody.isPlaying())
                            Audio.this.playerMelody.pause();
                    }
                } catch (Exception e) {
                }
            }
        }, String.format("Unregister sound user %s", activityName)).start();
    }

    /**
     * Starts the melody only when all switches are on, someone is registered, and it is not
     * already playing.
     */
    public void playMusic() {
        if (isOn && isOnMelody && !this.soundUser.isEmpty() && playerMelody != null && !playerMelody.isPlaying()) playerMelody.start();
    }

    static final public String ACTION_MELODY = "org.alrebex.base.media.MELODY";
    static final public String MELODY_NAME = "MELODY_NAME";
    static final public String MELODY_LIST = "MELODY_LIST";
    static final public String MELODY_REPEAT = "MELODY_REPEAT";

    /**
     * Defaults to list false and repeat true.
     */
    public void playMelodyBroadcast(Context context, Uri uriMusic) {
        playMelodyBroadcast(context, uriMusic, false, true);
    }

    /**
     * repeat is sent as MELODY_REPEAT; MELODY_LIST is always false from this overload.
     */
    public void playMelodyBroadcast(Context context, Uri uriMusic, boolean repeat) {
        playMelodyBroadcast(context, uriMusic, false, repeat);
    }

    /**
     * Sends the URI under MELODY_NAME together with both flags; nothing is played here.
     */
    public void playMelodyBroadcast(Context context, Uri uriMusic, boolean list, boolean repeat) {
        Intent intent = new Intent(Audio.ACTION_MELODY)
                .putExtra(Audio.MELODY_NAME, uriMusic)
                .putExtra(Audio.MELODY_LIST, list)
                .putExtra(Audio.MELODY_REPEAT, repeat);
        context.sendBroadcast(intent);
    }

    /**
     * Unless force is set, asking for the current URI again does nothing. Otherwise the old player
     * is stopped and released, and a new one is created at a fixed volume of 0.4. If
     * MediaPlayer.create returns null, the following call throws, the exception is printed, and
     * playerMelody stays null.
     */
    public void playMelody(Uri uriMusic, boolean force, boolean repeat) {
        // Two identical melody do not turn on;
        if (!force && this.uriMelodyCurr.equals(uriMusic)) return;
        // Updated before creation, so even a failed attempt counts as current and a later
        // non-forced request for it is skipped.
        this.uriMelodyCurr = uriMusic;
        try {
            if (playerMelody != null) {
                playerMelody.stop();
                playerMelody.release();
            }
            playerMelody = MediaPlayer.create(context.getApplicationContext(), uriMusic);
            if (repeat) playerMelody.setOnCompletionListener(this.completionListener);
            playerMelody.setVolume(0.4f, 0.4f);
            if (isOn && isOnMelody && !this.soundUser.isEmpty()) playerMelody.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static final public String ACTION_STATE = "org.alrebex.base.media.STATE";
    static final public String STATE = "STATE";

    /**
     * Only broadcasts STATE false; isOn changes when a receiver calls setState.
     */
    public void off() {
        Intent intent = new Intent(ACTION_STATE).putExtra(STATE, false);
        context.sendBroadcast(intent);
    }

    public void on() {
        Intent intent = new Intent(ACTION_STATE).putExtra(STATE, true);
        context.sendBroadcast(intent);
    }

    /**
     * Saves under "audio_on" before touching the player. Listeners hear only when the player
     * actually pauses or starts, so switching off while already paused saves the value but
     * notifies no one.
     */
    public void setState(boolean b) {
        isOn = b;
        try {
            Serializ.getInstance().saveContext(isOn, "audio_on");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (playerMelody != null) {
                if (!b && playerMelody.isPlaying()) {
                    playerMelody.pause();
                    changeState();
                } else if (isOn && isOnMelody && !this.soundUser.isEmpty() && !playerMelody.isPlaying()) {
                    playerMelody.start();
                    changeState();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as setState, using the "melody_on" key and changeStateMelody.
     */
    public void setStateMelody(boolean b) {
        this.isOnMelody = b;
        try {
            Serializ.getInstance().saveContext(this.isOnMelody, "melody_on");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (playerMelody != null) {
                if (!b && playerMelody.isPlaying()) {
                    playerMelody.pause();
                    changeStateMelody();
                } else if (isOn && isOnMelody && !this.soundUser.isEmpty() && !playerMelody.isPlaying()) {
                    playerMelody.start();
                    changeStateMelody();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Effects have no player to pause; listeners are notified only if saving under "sound_on"
     * succeeded.
     */
    public void setStateSound(boolean b) {
        this.isOnSound = b;
        try {
            Serializ.getInstance().saveContext(this.isOnSound, "sound_on");
            changeStateSound();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Once a player exists, the cached value is returned. Otherwise it is loaded with true as the
     * default; a load failure returns true without updating isOn.
     */
    public boolean getState() {
        if (this.playerMelody != null) return this.isOn;
        try {
            this.isOn = Serializ.<Boolean>getInstance().loadContext("audio_on", true);
            return this.isOn;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Unlike getState, this always reloads from storage and overwrites the in-memory value.
     */
    public boolean getStateMelody() {
        try {
            this.isOnMelody = Serializ.<Boolean>getInstance().loadContext("melody_on", true);
            return this.isOnMelody;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public boolean getStateSound() {
        try {
            this.isOnSound = Serializ.<Boolean>getInstance().loadContext("sound_on", true);
            return this.isOnSound;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    private void changeState() {
        for (Audio.OnStateChangeListener listener : listeners) {
            listener.onStateChange(isOn);
        }
    }

    private void changeStateMelody() {
        for (Audio.OnStateChangeListener listener : listeners) {
            listener.onStateChangeMelody(isOnMelody);
        }
    }

    private void changeStateSound() {
        for (Audio.OnStateChangeListener listener : listeners) {
            listener.onStateChangeSound(isOnSound);
        }
    }

    /**
     * Adding one twice notifies it twice. A screen removes its own with removeListener when it is
     * destroyed.
     */
    public void addListener(Audio.OnStateChangeListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Removes only the first matching occurrence, so a listener added twice needs two calls.
     */
    public void removeListener(Audio.OnStateChangeListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * init must be called again before any further playback, since both players are released here.
     */
    public void release() {
        try {
            if (playerMelody.isPlaying()) playerMelody.stop();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (playerMelody != null) playerMelody.release();
        this.unloadSounds();
        playerSound.release();
    }

    /**
     * Each callback receives the new value of its switch.
     */
    public interface OnStateChangeListener {
        abstract public void onStateChangeMelody(boolean isOn);

        abstract public void onStateChangeSound(boolean isOn);

        abstract public void onStateChange(boolean isOn);
    }

    /**
     * The JVM initializes this class on the first getInstance call, and that initialization runs
     * only once even across threads.
     */
    private static class AudioHolder {
        private final static Audio instance = new Audio();
    }
}

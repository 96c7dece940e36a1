/*
 * Implementations attach to a Looper, build a Holder and a CallbackAdapter from an EventDispatcher
 * and a MediaSource, report an int id per source, and prepare and release. DEFAULT is one shared
 * ProfileCodecHelper instance.
 */
package app.core.events;

import media.MediaSource;

import android.os.Looper;

import app.callback.CallbackAdapter;

import app.media2.ProfileCodecHelper;

import session.SocketAdapterFactory;

public interface PlaybackFactory {
    public static final ProfileCodecHelper DEFAULT = new ProfileCodecHelper(15);

    void attachLooper(Looper looper, SocketAdapterFactory socketAdapterFactory);

    Holder createHolder(EventDispatcher eventDispatcher, MediaSource mediaSource);

    CallbackAdapter createCallback(EventDispatcher eventDispatcher, MediaSource mediaSource);
    
    public int getTypeId(MediaSource source);
    
    void prepare();

    void release();
}

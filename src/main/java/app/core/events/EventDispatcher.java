/*
 * Fans media load events out to registered listeners. Each convenience method packs its loose
 * arguments into a MediaLoadData, passing the times through Util.usToMs, and then calls the
 * matching *Event method. That method walks the shared listener list and, for every
 * ListenerHolder, gives Util.runOn the holder's handler and a task bound to this dispatcher, the
 * listener and the event data. No field changes after construction, so one dispatcher can send any
 * number of events.
 */
package app.core.events;

import media.MediaSource;

import android.os.Handler;

import util.Util;

import app.dispatch5.SocketAdapterFactory;

import playback.LoadErrorEvent;

import source.LoadEventInfo;
import source.ListenerEvent;
import source.ListenerHolder;
import source.MediaEventListener;
import source.MediaEventSink;
import source.MediaLoadData;

import transport.scheduling.DispatchTask;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventDispatcher
{
    /**
     * Holds ListenerHolder entries. The constructor stores the caller's list itself rather than a
     * copy, so later changes the caller makes are seen by every dispatch. Iterating a
     * CopyOnWriteArrayList works on a snapshot, so adding or removing listeners during a dispatch
     * neither throws nor alters that loop.
     */
    public final CopyOnWriteArrayList listeners;
    public final MediaEventSink mediaSource;
    /**
     * This value is fixed for the dispatcher's life. Each task receives the dispatcher itself as
     * its first argument.
     */
    public final int windowIndex;

    public EventDispatcher(CopyOnWriteArrayList listeners, int windowIndex, MediaEventSink mediaSource)
    {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.mediaSource = mediaSource;
    }

    public final void dispatchLoadCanceled(LoadEventInfo loadEventInfo, int dataType, int i, MediaSource mediaSource, int i2, Object obj, long j, long j2)
    {
        dispatchLoadCanceledEvent(loadEventInfo, new MediaLoadData(dataType, i, mediaSource, i2, obj, Util.usToMs(j), Util.usToMs(j2)));
    }

    public final void dispatchLoadCanceledEvent(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData)
    {
        // There is no early exit: each listener gets exactly one task, handed to runOn in list
        // order.
        Iterator it = listeners.iterator();
        while(it.hasNext()){
            ListenerHolder listenerHolder = (ListenerHolder) it.next();
            Object obj = listenerHolder.listener;
            Handler handler = listenerHolder.handler;
            // The trailing 1 is the only thing separating this task from those built by
            // dispatchLoadCompletedEvent (2) and dispatchUploadEvent (0), so these values must
            // stay distinct.
            Util.runOn(handler, new ListenerEvent(this, (MediaEventListener)obj, loadEventInfo, mediaLoadData, 1));
        }
    }

    public final void dispatchLoadCompleted(LoadEventInfo loadEventInfo, int dataType, int i, MediaSource mediaSource, int i2, Object obj, long j, long j2)
    {
        dispatchLoadCompletedEvent(loadEventInfo, new MediaLoadData(dataType, i, mediaSource, i2, obj, Util.usToMs(j), Util.usToMs(j2)));
    }

    public final void dispatchLoadCompletedEvent(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData)
    {
        Iterator it = listeners.iterator();
        while(it.hasNext()){
            ListenerHolder listenerHolder = (ListenerHolder) it.next();
            Object obj = listenerHolder.listener;
            Handler handler = listenerHolder.handler;
            Util.runOn(handler, new ListenerEvent(this, (MediaEventListener)obj, loadEventInfo, mediaLoadData, 2));
        }
    }

    public final void dispatchLoadError(LoadEventInfo loadEventInfo, int dataType, int i, MediaSource mediaSource, int i2, Object obj, long j, long j2, IOException iOException, boolean z)
    {
        dispatchLoadErrorEvent(loadEventInfo, new MediaLoadData(dataType, i, mediaSource, i2, obj, Util.usToMs(j), Util.usToMs(j2)), iOException, z);
    }

    public final void dispatchLoadErrorEvent(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException iOException, boolean z)
    {
        Iterator it = listeners.iterator();
        while (it.hasNext())
        {
            ListenerHolder listenerHolder = (ListenerHolder)it.next();
            Object obj = listenerHolder.listener;
            Handler handler = listenerHolder.handler;
            // The IOException and the flag reach every listener unchanged. LoadErrorEvent takes
            // the listener as a plain Object, not a cast MediaEventListener.
            Util.runOn(handler, new LoadErrorEvent(this, obj, loadEventInfo, mediaLoadData, iOException, z, 2));
        }
    }

    public final void dispatchLoadStarted(int i, MediaSource mediaSource2, int i2, Object obj, long j)
    {
        // The data type is fixed at 1, and the end time is a raw constant that does not pass
        // through Util.usToMs. Only the start time is converted.
        dispatchEvent(new MediaLoadData(1, i, mediaSource2, i2, obj, Util.usToMs(j), -9223372036854775807L));
    }

    public final void dispatchEvent(MediaLoadData mediaLoadData)
    {
        Iterator iterator = listeners.iterator();
        while(iterator.hasNext()){
            ListenerHolder listenerHolder = (ListenerHolder) iterator.next();
            Object obj = listenerHolder.listener;
            Handler handler = listenerHolder.handler;
            Util.runOn(handler, new DispatchTask(this, obj, mediaLoadData, 16));
        }
    }

    public final void dispatchMediaEvent(MediaLoadData mediaLoadData)
    {
        MediaEventSink mediaEventSink = mediaSource;
        // If the sink is null, getClass throws NullPointerException before any listener is
        // visited, so a null sink never reaches a listener.
        mediaEventSink.getClass();
        Iterator iterator = listeners.iterator();
        while(iterator.hasNext()){
            ListenerHolder listenerHolder = (ListenerHolder) iterator.next();
            Object obj = listenerHolder.listener;
            Handler handler = listenerHolder.handler;
            Util.runOn(handler, new SocketAdapterFactory(this, obj, mediaEventSink, mediaLoadData, 4));
        }
    }

    public final void dispatchUpload(LoadEventInfo loadEventInfo, int dataType, int trackType, MediaSource mediaSource, int trackSelectionReason, Object trackSelectionData, long startTimeUs, long endTimeUs)
    {
        dispatchUploadEvent(loadEventInfo, new MediaLoadData(dataType, trackType, mediaSource, trackSelectionReason, trackSelectionData, Util.usToMs(startTimeUs), Util.usToMs(endTimeUs)));
    }

    public final void dispatchUploadEvent(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData)
    {
        Iterator it = listeners.iterator();
        while(it.hasNext()){
            ListenerHolder listenerHolder = (ListenerHolder) it.next();
            Object obj = listenerHolder.listener;
            Handler handler = listenerHolder.handler;
            Util.runOn(handler, new ListenerEvent(this, (MediaEventListener)obj, loadEventInfo, mediaLoadData, 0));
        }
    }
}

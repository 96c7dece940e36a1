/*
 * Routes callbacks from many listener interfaces through one small object that holds a kind code,
 * a target and a payload. Each callback method casts the target and payload to the types its
 * branch expects, and methods serving several uses switch on kind, so the kind chosen at
 * construction must match the objects passed or a ClassCastException follows. The work itself
 * ranges from event-store queries and playback metrics to click handling, review and billing
 * results, and plain delegation. Instances keep only their three final fields; all changing state
 * lives on the targets and the shared singletons they reach.
 */
package app.dispatch4;

import app.multitype.GridSize;
import app.multitype.NetworkEventBuilders;

import app.holder.PendingTrack;

import app.game.GameScreen;
import app.game.TaggedCallback;

import app.media.DrmInitData;
import app.media.DrmSchemes;
import app.media.FlagSet;
import app.media.MediaFormat;
import app.media.ParseException;
import app.media.PlaybackError;
import app.media.Timeline;
import app.media.TrackGroupInfo;
import app.media.TrackSelections;

import app.mediautil.IterationFinishedCallback;
import app.mediautil.ListenerEvent;
import app.mediautil.MediaUtil;
import app.mediautil.NetworkMonitor;

import app.datasource.ContentTypeException;
import app.datasource.FileSourceException;
import app.datasource.HttpSourceException;
import app.datasource.NetworkSourceException;
import app.datasource.ResponseCodeException;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.DeniedByServerException;
import android.media.MediaCodec;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;
import android.media.metrics.PlaybackMetrics;
import android.os.Handler;
import android.os.SystemClock;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.text.TextUtils;
import android.util.SparseArray;

import app.player.ExoPlayer;
import app.player.RendererPlaybackError;

import app.analytics.AnalyticsCollector;
import app.analytics.EventTime;
import app.analytics.MetricsApi;
import app.analytics.MetricsListener;
import app.analytics.SessionDescriptor;
import app.analytics.SessionManager;

import app.audio.AudioInitException;
import app.audio.AudioWriteException;

import app.drm.DrmKeysExpiredFailure;
import app.drm.DrmSessionFailure;
import app.drm.DrmUnsupportedFailure;

import app.codec.DecoderFailure;
import app.codec.DecoderInitException;

import app.source.MediaLoadData;
import app.source.MediaPeriodId;

import app.collect.UnmodifiableIterator;

import app.eventdata.EventBuilder;

import app.sync.EventListener;

import app.persistence.DatabaseFunction;
import app.persistence.EventStore;
import app.persistence.MetadataEntry;
import app.persistence.StoreConfig;
import app.persistence.StoredEvent;

import app.transport.EventRecord;
import app.transport.TransportTarget;
import app.priority.EventPriority;
import app.transportbuilder.TransportTargetBuilder;
import app.metrics.DropReason;

import app.tasks.TaskCompleteListener;
import app.tasks.TaskSource;

import app.widget.LabelCanvas;
import app.widget.ListItem;
import app.drawing.OnToggleListener;
import app.drawing.TextLabel;

import app.callback.ClickAction;
import app.callback.ValueCallback;

import app.billing.AcknowledgeCall;
import app.billing.BillingConnection;
import app.billing.BillingLog;
import app.billing.BillingOutcome;
import app.billing.BillingResponses;
import app.billing.ProductDetailsListener;
import app.billing.ProductInfo;
import app.billing.PurchasesListener;
import app.billingtasks.AcknowledgeTimeout;
import app.params.Logger2;

import app.dispatch3.AudioPlayer;
import app.store.AudioPlayerHolder;
import app.screens.ClickListener;
import app.products.ProductCallback;
import app.settings.SettingsHolder;
import sound.Analytics;
import app.base.TaskResults;

import app.review.ReviewData;
import app.review.ReviewDataImpl;
import app.receiver.ResultDispatcher;
import app.handlers.HandlerHolder;

import app.screens.BaseActivity;
import app.screens.ScreenBase;

import render.Element;
import app.element.ElementBase;
import app.consent.CheckResult;

import app.menu.BitmapLoadCallback;
import app.menu.MainMenu;
import app.menu.PageNumberItem;

import app.gallery.SlideshowThread;
import app.gallery.TileBinder;

import app.filter.FilterState;
import app.filter.TagInfo;

import app.puzzle.ImageGalleryScreen;
import app.puzzle.ItemStyleHandler;

import app.search.ActivityScreen;
import app.screen.PreviewLayer;

import app.requests.RequestCodes;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.yandex.div.core.expression.local.ExpressionsRuntimeProvider;
import com.yandex.div.core.view2.errors.ErrorCollector;
import com.yandex.div.evaluable.StoredValueProvider;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;
import org.alrebex.puzzles.App;
import org.alrebex.puzzles.base.provider.TagCollection;

import yads.af;
import yads.af0;
import yads.d51;
import yads.ek0;
import yads.ff0;
import yads.i73;
import yads.if0;
import yads.jm3;
import yads.kb0;
import yads.nf1;
import yads.u31;
import yads.up2;
import yads.v41;
import yads.ye;

public final class ActionDispatcher implements EventListener, DatabaseFunction, TaskCompleteListener, OnToggleListener, ClickAction, ValueCallback, StoredValueProvider, PurchasesListener, ProductDetailsListener, IterationFinishedCallback, ListenerEvent, u31, up2, ff0, nf1 {
    /**
     * Selects the branch in callbacks that switch on it; for example kind 27 makes a(...) read the
     * payload as a String, and kind 24 makes invoke(...) stage a pending track.
     */
    public final int kind;
    /**
     * Receiver of the callback, cast per branch, such as to EventStore in apply or
     * AnalyticsCollector in onIterationFinished.
     */
    public final Object target;
    /**
     * Extra argument captured at construction and cast per branch; depending on method and kind it
     * is a transport target, a list item, a callback, a map or an id list.
     */
    public final Object payload;

    /**
     * Parameter order is target, kind, payload, which differs from the field order, so callers
     * must pass the kind second.
     */
    public ActionDispatcher(final Object target, final int kind, final Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public List a(final int number, final i73 model, final int[] values) {
        // Both branches hand off to if0.a with the same trailing arguments; kind 27 passes the
        // payload as a String, every other kind as an int array.
        switch (this.kind) {
            case 27:
                return if0.a((af0) this.target, (String) this.payload, number, model, values);
            default:
                return if0.a((af0) this.target, (int[]) this.payload, number, model, values);
        }
    }

    @Override
    public Object apply(final Object o1) {
        // Runs with an open database handle: loads up to batchSize events for the given transport
        // target, tops the batch up from the other priorities, then attaches each event's metadata
        // rows.
        final SQLiteDatabase database = (SQLiteDatabase) o1;
        final EventStore store = (EventStore) this.target;
        final StoreConfig config = store.config;
        final int batchSize = config.batchSize;
        final TransportTarget transportTarget = (TransportTarget) this.payload;
        // Events of the requested priority are loaded first, so the top-up below only fills space
        // they leave free.
        final ArrayList<StoredEvent> list = store.loadEvents(database, transportTarget, batchSize);
        // Fill the remaining batch with events of the other priorities
        for (final EventPriority priority : EventPriority.values()) {
            if (priority != transportTarget.priority) {
                final int size = list.size();
                // With batchSize 10 and 4 events loaded so far, remaining is 6 and the next
                // priority may add up to 6 more; once nothing remains the loop stops early.
                final int remaining = config.batchSize - size;
                if (remaining <= 0) {
                    break;
                }
                final TransportTargetBuilder targetBuilder = TransportTarget.builder();
                targetBuilder.setBackendName(transportTarget.backendName);
                if (priority == null) {
                    throw new NullPointerException("Null priority");
                }
                targetBuilder.priority = priority;
                // The copied target keeps the backend name and extras and only swaps the priority,
                // so the top-up query stays on the same backend.
                targetBuilder.extras = transportTarget.extras;
                list.addAll(store.loadEvents(database, targetBuilder.build(), remaining));
            }
        }
        final HashMap<Long, Set<MetadataEntry>> hashMap = new HashMap<Long, Set<MetadataEntry>>();
        // Builds one IN clause from every loaded id, so ids 3, 7 and 9 give event_id IN (3,7,9)
        // and all metadata comes back in a single query.
        final StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < list.size(); ++i) {
            sb.append(list.get(i).id);
            if (i < list.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        final Cursor query = database.query("event_metadata", new String[] { "event_id", "name", "value" }, sb.toString(), (String[])null, (String)null, (String)null, (String)null);
        // The finally block closes the cursor even when reading a row throws.
        try {
            Cursor cursor = query;
            while (cursor.moveToNext()) {
                final long eventId = cursor.getLong(0);
                Set<MetadataEntry> set;
                // Rows are grouped by event id; the first row seen for an id creates its set.
                if ((set = hashMap.get(eventId)) == null) {
                    set = new HashSet<MetadataEntry>();
                    hashMap.put(eventId, set);
                }
                set.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        }
        finally {
            query.close();
        }
        final ListIterator<StoredEvent> listIterator = list.listIterator();
        while (listIterator.hasNext()) {
            final StoredEvent storedEvent = listIterator.next();
            // Events with no metadata rows stay in the list unchanged.
            if (!hashMap.containsKey(storedEvent.id)) {
                continue;
            }
            final EventBuilder eventBuilder = storedEvent.event.toBuilder();
            final long eventId = storedEvent.id;
            for (final MetadataEntry entry : hashMap.get(eventId)) {
                eventBuilder.addMetadata(entry.name, entry.value);
            }
            final EventRecord event = eventBuilder.build();
            // Replacing through the list iterator keeps each event at its position and keeps its
            // id and context while swapping in the record that now carries the metadata.
            listIterator.set(new StoredEvent(eventId, storedEvent.context, event));
        }
        return list;
    }

    @Override
    public void onClick() {
        // Opens the tapped tag: records a click, derives a string id from the tag path, and starts
        // a copy of the shared open intent carrying the url and that id.
        final BitmapLoadCallback callback = (BitmapLoadCallback) this.target;
        callback.getClass();
        Analytics.instance.track("click");
        final TagInfo tagInfo = (TagInfo) this.payload;
        final String url = tagInfo.url;
        final SlideshowThread slideshowThread = (SlideshowThread) callback.target;
        // For a path such as a/b/cat.jpg the id is cat; a path with no '.' makes the end index -1,
        // and a '.' before the last '/' puts the end before the start, and in both cases substring
        // throws.
        final String path = tagInfo.path;
        // File name between the last '/' and the last '.'
        final String substring = path.substring(path.lastIndexOf(47) + 1, path.lastIndexOf(46));
        final ScreenBase screen = slideshowThread.screen;
        screen.getClass();
        // Extras go on a clone, so App.openIntent itself never collects a url or id from earlier
        // clicks.
        final Intent intent = (Intent) App.openIntent.clone();
        intent.putExtra("url", url);
        intent.putExtra("stringId", substring);
        screen.open(intent);
    }

    @Override
    public void onIterationFinished(final Object o, final FlagSet flagSet) {
        // Handles one batch of player events: updates sessions for each flagged event, then
        // derives DRM type, error, track, network and playback-state metrics from the player and
        // listener, reporting each only when it changed. The collector must hold an EventTime for
        // every flagged event; a missing one throws at the getClass check.
        final AnalyticsCollector collector = (AnalyticsCollector) this.target;
        final ExoPlayer exoPlayer = (ExoPlayer) this.payload;
        final MetricsListener listener = (MetricsListener) o;
        final SparseArray<EventTime> eventTimes = collector.eventTimes;
        // Builds a local map from each flagged event to its EventTime, read from the collector's
        // array, which the later steps use for lookups.
        final SparseArray<EventTime> sparseArray = new SparseArray<EventTime>(flagSet.flags.size());
        for (int i = 0; i < flagSet.flags.size(); ++i) {
            final int event = flagSet.keyAt(i);
            final EventTime eventTime = eventTimes.get(event);
            eventTime.getClass();
            sparseArray.append(event, eventTime);
        }
        listener.getClass();
        // With no flags set the method returns here, so not even network or state changes are
        // reported for an empty batch.
        if (flagSet.flags.size() == 0) {
            return;
        }
        for (int i = 0; i < flagSet.flags.size(); ++i) {
            final int event = flagSet.keyAt(i);
            final EventTime eventTime = sparseArray.get(event);
            eventTime.getClass();
            // Event 0 installs the new timeline on the session manager under its lock and drops
            // every session that cannot be resolved onto it or that has finished at this event
            // time.
            if (event == 0) {
                final SessionManager sessionManager = listener.sessionManager;
                synchronized (sessionManager) {
                    sessionManager.listener.getClass();
                    final Timeline previousTimeline = sessionManager.currentTimeline;
                    sessionManager.currentTimeline = eventTime.timeline;
                    final Iterator iterator = sessionManager.sessions.values().iterator();
                    while (iterator.hasNext()) {
                        final SessionDescriptor session = (SessionDescriptor) iterator.next();
                        if (!session.resolveTimeline(previousTimeline, sessionManager.currentTimeline) || session.isFinishedAt(eventTime)) {
                            iterator.remove();
                            // A dropped session that was never created is removed silently; a
                            // created one is first finished if it is the current session and then
                            // reported as finished to the manager's listener.
                            if (!session.created) {
                                continue;
                            }
                            if (session.sessionId.equals(sessionManager.currentSessionId)) {
                                sessionManager.finishCurrentSession(session);
                            }
                            sessionManager.listener.onSessionFinished(eventTime, session.sessionId);
                        }
                    }
                    // Sessions are refreshed only after pruning, so the refresh sees the new
                    // timeline and the remaining sessions.
                    sessionManager.refreshSessions(eventTime);
                }
            }
            else if (event == 11) {
                // Event 11 passes the listener's stored discontinuity reason; every other flagged
                // event just updates sessions.
                listener.sessionManager.handleDiscontinuity(eventTime, listener.discontinuityReason);
            }
            else {
                listener.sessionManager.updateSessions(eventTime);
            }
        }
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        // Timeline metrics are refreshed only while a metrics builder exists.
        if (flagSet.flags.get(0)) {
            final EventTime eventTime = sparseArray.get(0);
            eventTime.getClass();
            if (listener.metricsBuilder != null) {
                listener.updateTimelineMetrics(eventTime.timeline, eventTime.periodId);
            }
        }
        // DRM type is looked up only when flag 2 is set and a builder exists; the labeled break
        // stops at the first selected format, in any group, that carries DRM data.
        if (flagSet.flags.get(2) && listener.metricsBuilder != null) {
            exoPlayer.verifyThread();
            final UnmodifiableIterator groups = exoPlayer.playbackInfo.trackSelectorResult.tracks.groups.listIterator(0);
            // First DRM data among the selected tracks
            DrmInitData drmInitData = null;
            search:
            while (groups.hasNext()) {
                final TrackGroupInfo groupInfo = (TrackGroupInfo) groups.next();
                for (int i = 0; i < groupInfo.length; ++i) {
                    if (groupInfo.selected[i]) {
                        drmInitData = groupInfo.group.formats[i].drmInitData;
                        if (drmInitData != null) {
                            break search;
                        }
                    }
                }
            }
            if (drmInitData != null) {
                final PlaybackMetrics.Builder metricsBuilder = (PlaybackMetrics.Builder) listener.metricsBuilder;
                // Scheme data is checked in order and the first known scheme wins: Widevine gives
                // 3, PlayReady 2, ClearKey 6; if none match the value stays 1.
                int drmType = 1;
                for (int i = 0; i < drmInitData.schemeDataCount; ++i) {
                    final UUID uuid = drmInitData.schemeData[i].uuid;
                    if (uuid.equals(DrmSchemes.WIDEVINE_UUID)) {
                        drmType = 3;
                        break;
                    }
                    if (uuid.equals(DrmSchemes.PLAYREADY_UUID)) {
                        drmType = 2;
                        break;
                    }
                    if (uuid.equals(DrmSchemes.CLEARKEY_UUID)) {
                        drmType = 6;
                        break;
                    }
                }
                MetricsApi.setDrmType(metricsBuilder, drmType);
            }
        }
        // audioUnderruns grows by one for each batch that carries flag 1011.
        if (flagSet.flags.get(1011)) {
            listener.audioUnderruns++;
        }
        // A pending error is classified into a pair of error code and sub-code, reported once, and
        // then cleared so the next batch does not report it again.
        final PlaybackError error = listener.pendingError;
        if (error != null) {
            final boolean manifestError = listener.errorDataType == 4;
            final int errorCode = error.errorCode;
            GridSize errorInfo;
            // Error code 1001 skips all inspection of the cause and maps straight to (20, 0).
            if (errorCode == 1001) {
                errorInfo = new GridSize(20, 0);
            }
            else {
                boolean rendererError = false;
                int formatSupport = 0;
                // Only renderer errors of type 1 set rendererError, so for every other error the
                // format-support branches below can never match.
                if (error instanceof RendererPlaybackError) {
                    final RendererPlaybackError rendererPlaybackError = (RendererPlaybackError) error;
                    rendererError = rendererPlaybackError.type == 1;
                    formatSupport = rendererPlaybackError.formatSupport;
                }
                final Throwable cause = error.getCause();
                // The cause must be non-null; getClass throws otherwise.
                cause.getClass();
                GridSize gridSize;
                // IO causes are classified first by exception type; for example a
                // ResponseCodeException with response code 404 yields (5, 404), with the response
                // code as the sub-code.
                if (cause instanceof IOException) {
                    if (cause instanceof ResponseCodeException) {
                        gridSize = new GridSize(5, ((ResponseCodeException) cause).responseCode);
                    }
                    else if (cause instanceof ContentTypeException || cause instanceof ParseException) {
                        // Content-type and parse failures split on the listener's stored error
                        // data type: (10, 0) when it is 4, (11, 0) otherwise.
                        gridSize = new GridSize(manifestError ? 10 : 11, 0);
                    }
                    else if (cause instanceof HttpSourceException || cause instanceof NetworkSourceException) {
                        // When the monitor reports network type 1 the pair is (3, 0) whatever the
                        // inner cause; otherwise the nested cause picks unknown host (6), socket
                        // timeout (7), HTTP type 1 (4), or the fallback (8).
                        if (NetworkMonitor.getInstance(listener.context).getNetworkType() == 1) {
                            gridSize = new GridSize(3, 0);
                        }
                        else {
                            final Throwable networkCause = cause.getCause();
                            if (networkCause instanceof UnknownHostException) {
                                gridSize = new GridSize(6, 0);
                            }
                            else if (networkCause instanceof SocketTimeoutException) {
                                gridSize = new GridSize(7, 0);
                            }
                            else if (cause instanceof HttpSourceException && ((HttpSourceException) cause).type == 1) {
                                gridSize = new GridSize(4, 0);
                            }
                            else {
                                gridSize = new GridSize(8, 0);
                            }
                        }
                    }
                    else if (errorCode == 1002) {
                        // Error code 1002 is tested only after the response-code, parse and
                        // network checks, so causes of those earlier types keep their own pair
                        // even under this code.
                        gridSize = new GridSize(21, 0);
                    }
                    else if (cause instanceof DrmSessionFailure) {
                        // DRM session failures split on the wrapped platform exception; a state
                        // exception on SDK 21 or later has its diagnostic info reduced to a code
                        // that both selects the pair's first value and becomes its sub-code.
                        final Throwable drmCause = cause.getCause();
                        drmCause.getClass();
                        final int sdkInt = MediaUtil.SDK_INT;
                        if (sdkInt >= 21 && drmCause instanceof MediaDrm.MediaDrmStateException) {
                            final int diagnosticCode = MediaUtil.errorCodeFromDiagnostics(((MediaDrm.MediaDrmStateException) drmCause).getDiagnosticInfo());
                            // Any errorCodeForDrm result other than 6002 to 6005 leaves the
                            // default 27.
                            int drmErrorCode = 27;
                            switch (MediaUtil.errorCodeForDrm(diagnosticCode)) {
                                case 6002: {
                                    drmErrorCode = 24;
                                    break;
                                }
                                case 6003: {
                                    drmErrorCode = 28;
                                    break;
                                }
                                case 6004: {
                                    drmErrorCode = 25;
                                    break;
                                }
                                case 6005: {
                                    drmErrorCode = 26;
                                    break;
                                }
                            }
                            gridSize = new GridSize(drmErrorCode, diagnosticCode);
                        }
                        else if (sdkInt >= 23 && drmCause instanceof MediaDrmResetException) {
                            gridSize = new GridSize(27, 0);
                        }
                        else if (drmCause instanceof NotProvisionedException) {
                            gridSize = new GridSize(24, 0);
                        }
                        else if (drmCause instanceof DeniedByServerException) {
                            gridSize = new GridSize(29, 0);
                        }
                        else if (drmCause instanceof DrmKeysExpiredFailure) {
                            gridSize = new GridSize(28, 0);
                        }
                        else if (drmCause instanceof DrmUnsupportedFailure) {
                            gridSize = new GridSize(23, 0);
                        }
                        else {
                            gridSize = new GridSize(30, 0);
                        }
                    }
                    else if (cause instanceof FileSourceException && cause.getCause() instanceof FileNotFoundException) {
                        // Only a file-not-found inside a file source failure reaches here; an
                        // EACCES errno beneath it on SDK 21 or later gives (32, 0), anything else
                        // (31, 0).
                        final Throwable fileCause = cause.getCause();
                        fileCause.getClass();
                        final Throwable rootCause = fileCause.getCause();
                        if (MediaUtil.SDK_INT >= 21 && rootCause instanceof ErrnoException && ((ErrnoException) rootCause).errno == OsConstants.EACCES) {
                            gridSize = new GridSize(32, 0);
                        }
                        else {
                            gridSize = new GridSize(31, 0);
                        }
                    }
                    else {
                        // Any other IO cause falls back to (9, 0).
                        gridSize = new GridSize(9, 0);
                    }
                }
                else if (rendererError && (formatSupport == 0 || formatSupport == 1)) {
                    // Renderer errors are tested by format support: 0 or 1 give (35, 0), 3 gives
                    // (15, 0), 2 gives (23, 0); other values fall through to the decoder and audio
                    // checks.
                    gridSize = new GridSize(35, 0);
                }
                else if (rendererError && formatSupport == 3) {
                    gridSize = new GridSize(15, 0);
                }
                else if (rendererError && formatSupport == 2) {
                    gridSize = new GridSize(23, 0);
                }
                else if (cause instanceof DecoderInitException) {
                    gridSize = new GridSize(13, MediaUtil.errorCodeFromDiagnostics(((DecoderInitException) cause).diagnosticInfo));
                }
                else if (cause instanceof DecoderFailure) {
                    gridSize = new GridSize(14, ((DecoderFailure) cause).errorCode);
                }
                else if (cause instanceof OutOfMemoryError) {
                    // An out-of-memory cause shares first value 14 with decoder failures but
                    // carries no sub-code.
                    gridSize = new GridSize(14, 0);
                }
                else if (cause instanceof AudioInitException) {
                    gridSize = new GridSize(17, ((AudioInitException) cause).errorCode);
                }
                else if (cause instanceof AudioWriteException) {
                    gridSize = new GridSize(18, ((AudioWriteException) cause).errorCode);
                }
                else if (cause instanceof MediaCodec.CryptoException) {
                    // Crypto errors use the same table as DRM state exceptions, with the crypto
                    // error code as the sub-code.
                    final int cryptoErrorCode = ((MediaCodec.CryptoException) cause).getErrorCode();
                    int drmErrorCode = 27;
                    switch (MediaUtil.errorCodeForDrm(cryptoErrorCode)) {
                        case 6002: {
                            drmErrorCode = 24;
                            break;
                        }
                        case 6003: {
                            drmErrorCode = 28;
                            break;
                        }
                        case 6004: {
                            drmErrorCode = 25;
                            break;
                        }
                        case 6005: {
                            drmErrorCode = 26;
                            break;
                        }
                    }
                    gridSize = new GridSize(drmErrorCode, cryptoErrorCode);
                }
                else {
                    // A cause matching none of the checks above gives (22, 0).
                    gridSize = new GridSize(22, 0);
                }
                errorInfo = gridSize;
            }
            // Times in every report are measured from the listener's start time using the single
            // elapsedRealtime reading taken for the whole batch.
            listener.playbackSession.reportPlaybackErrorEvent(MetricsApi.errorEventBuilder().setTimeSinceCreatedMillis(elapsedRealtime - listener.startTimeMs).setErrorCode(errorInfo.first).setSubErrorCode(errorInfo.second).setException(error).build());
            listener.eventsReported = true;
            listener.pendingError = null;
        }
        // When tracks change, each of video, audio and text that is no longer present has its
        // stored format cleared, and a change with a null format is reported for it.
        if (flagSet.flags.get(2)) {
            exoPlayer.verifyThread();
            final TrackSelections tracks = exoPlayer.playbackInfo.trackSelectorResult.tracks;
            final boolean hasVideo = tracks.hasType(2);
            final boolean hasAudio = tracks.hasType(1);
            final boolean hasText = tracks.hasType(3);
            if (hasVideo || hasAudio || hasText) {
                if (!hasVideo && !MediaUtil.areEqual(listener.videoFormat, null)) {
                    final int reason = listener.videoFormat == null ? 1 : 0;
                    listener.videoFormat = null;
                    listener.reportTrackChange(1, elapsedRealtime, null, reason);
                }
                if (!hasAudio && !MediaUtil.areEqual(listener.audioFormat, null)) {
                    final int reason = listener.audioFormat == null ? 1 : 0;
                    listener.audioFormat = null;
                    listener.reportTrackChange(0, elapsedRealtime, null, reason);
                }
                if (!hasText && !MediaUtil.areEqual(listener.textFormat, null)) {
                    final int reason = listener.textFormat == null ? 1 : 0;
                    listener.textFormat = null;
                    listener.reportTrackChange(2, elapsedRealtime, null, reason);
                }
            }
        }
        // Pending formats are applied only when canReport accepts them; a pending video format
        // with height -1 stays pending and is tried again on a later batch.
        if (listener.canReport(listener.pendingVideo)) {
            final PendingTrack pendingVideo = listener.pendingVideo;
            final MediaFormat format = (MediaFormat) pendingVideo.value;
            if (format.height != -1) {
                final int code = pendingVideo.code;
                if (!MediaUtil.areEqual(listener.videoFormat, format)) {
                    // The reason is the pending code, except that a first format with code 0 is
                    // reported with reason 1.
                    final int reason = listener.videoFormat == null && code == 0 ? 1 : code;
                    listener.videoFormat = format;
                    listener.reportTrackChange(1, elapsedRealtime, format, reason);
                }
                // Clearing the pending slot after use stops the same format being applied again.
                listener.pendingVideo = null;
            }
        }
        if (listener.canReport(listener.pendingAudio)) {
            final PendingTrack pendingAudio = listener.pendingAudio;
            final MediaFormat format = (MediaFormat) pendingAudio.value;
            final int code = pendingAudio.code;
            if (!MediaUtil.areEqual(listener.audioFormat, format)) {
                final int reason = listener.audioFormat == null && code == 0 ? 1 : code;
                listener.audioFormat = format;
                listener.reportTrackChange(0, elapsedRealtime, format, reason);
            }
            listener.pendingAudio = null;
        }
        if (listener.canReport(listener.pendingText)) {
            final PendingTrack pendingText = listener.pendingText;
            final MediaFormat format = (MediaFormat) pendingText.value;
            final int code = pendingText.code;
            if (!MediaUtil.areEqual(listener.textFormat, format)) {
                final int reason = listener.textFormat == null && code == 0 ? 1 : code;
                listener.textFormat = format;
                listener.reportTrackChange(2, elapsedRealtime, format, reason);
            }
            listener.pendingText = null;
        }
        // Map the device network type to the metrics network type
        int networkType;
        // For example device type 1 maps to 9 and 7 maps to 3; any type not listed, such as 6 or
        // 8, maps to 1.
        switch (NetworkMonitor.getInstance(listener.context).getNetworkType()) {
            case 0:
                networkType = 0;
                break;
            case 1:
                networkType = 9;
                break;
            case 2:
                networkType = 2;
                break;
            case 3:
                networkType = 4;
                break;
            case 4:
                networkType = 5;
                break;
            case 5:
                networkType = 6;
                break;
            case 7:
                networkType = 3;
                break;
            case 9:
                networkType = 8;
                break;
            case 10:
                networkType = 7;
                break;
            default:
                networkType = 1;
                break;
        }
        // A network event is sent only when the mapped type differs from the last one stored on
        // the listener.
        if (networkType != listener.networkType) {
            listener.networkType = networkType;
            listener.playbackSession.reportNetworkEvent(NetworkEventBuilders.create().setNetworkType(networkType).setTimeSinceCreatedMillis(elapsedRealtime - listener.startTimeMs).build());
        }
        exoPlayer.verifyThread();
        // The seeking flag survives only while the player's state is 2; any other state clears it.
        if (exoPlayer.playbackInfo.playbackState != 2) {
            listener.seeking = false;
        }
        exoPlayer.verifyThread();
        // fatalError is cleared as soon as the player has no error and set only when an error is
        // present and flag 10 arrived in this batch; otherwise it keeps its previous value.
        if (exoPlayer.playbackInfo.playbackError == null) {
            listener.fatalError = false;
        }
        else if (flagSet.flags.get(10)) {
            listener.fatalError = true;
        }
        exoPlayer.verifyThread();
        final int playerState = exoPlayer.playbackInfo.playbackState;
        int state;
        // The state is chosen by precedence: seeking gives 5, then a fatal error 13, then player
        // state 4 gives 11; otherwise it is worked out from the player state, play-when-ready and
        // suppression.
        if (listener.seeking) {
            state = 5;
        }
        else if (listener.fatalError) {
            state = 13;
        }
        else if (playerState == 4) {
            state = 11;
        }
        else {
            state = 12;
            if (playerState == 2) {
                final int currentState = listener.playbackState;
                // In player state 2, a previous state of 0, 2 or 12 gives 2; otherwise not playing
                // gives 7, suppressed 10, playing 6.
                if (currentState == 0 || currentState == 2 || currentState == 12) {
                    state = 2;
                }
                else if (!exoPlayer.getPlayWhenReady()) {
                    state = 7;
                }
                else {
                    exoPlayer.verifyThread();
                    if (exoPlayer.playbackInfo.suppressionReason != 0) {
                        state = 10;
                    }
                    else {
                        state = 6;
                    }
                }
            }
            else if (playerState == 3) {
                // Player state 3 gives 4 when not set to play, 9 when playback is suppressed, and
                // 3 otherwise.
                if (!exoPlayer.getPlayWhenReady()) {
                    state = 4;
                }
                else {
                    exoPlayer.verifyThread();
                    if (exoPlayer.playbackInfo.suppressionReason != 0) {
                        state = 9;
                    }
                    else {
                        state = 3;
                    }
                }
            }
            else if (playerState != 1 || listener.playbackState == 0) {
                // Any other player state keeps the previous state, except player state 1 after a
                // nonzero state, which leaves 12.
                state = listener.playbackState;
            }
        }
        // A state event is reported and eventsReported set only when the state actually changes.
        if (listener.playbackState != state) {
            listener.playbackState = state;
            listener.eventsReported = true;
            listener.playbackSession.reportPlaybackStateEvent(MetricsApi.stateEventBuilder().setState(listener.playbackState).setTimeSinceCreatedMillis(elapsedRealtime - listener.startTimeMs).build());
        }
        // Flag 1028 finishes every session, after all other metrics for the batch have been
        // handled.
        if (flagSet.flags.get(1028)) {
            final SessionManager sessionManager = listener.sessionManager;
            final EventTime eventTime = sparseArray.get(1028);
            eventTime.getClass();
            sessionManager.finishAllSessions(eventTime);
        }
    }

    @Override
    public void onValue(final Object o) {
        // Draws the received text upper-cased and centred on the preview in the platform's
        // sans-serif-condensed normal typeface.
        final String s = (String) o;
        switch (this.kind) {
            // Kind 12 draws in white (colour -1) with a text size of 45% of the preview height;
            // the default branch draws in black (-16777216) at 50%.
            case 12: {
                final ItemStyleHandler handler = (ItemStyleHandler) this.target;
                handler.getClass();
                final TextLabel label = new TextLabel(s.toUpperCase(), Typeface.create("sans-serif-condensed", 0), -1, Paint.Align.CENTER, handler.preview.getWidth() * 0.5f, handler.preview.getHeight() * 0.5f, handler.preview.getHeight() * 0.45f);
                ((LabelCanvas) this.payload).draw(label, true);
                return;
            }
            default: {
                final ImageGalleryScreen gallery = (ImageGalleryScreen) this.target;
                gallery.getClass();
                final TextLabel label = new TextLabel(s.toUpperCase(), Typeface.create("sans-serif-condensed", 0), -16777216, Paint.Align.CENTER, gallery.preview.getWidth() * 0.5f, gallery.preview.getHeight() * 0.5f, gallery.preview.getHeight() * 0.5f);
                ((LabelCanvas) this.payload).draw(label, true);
                return;
            }
        }
    }

    @Override
    public void onToggle(final boolean checked) {
        // Every branch records a click event first and then acts on its target; the payload is
        // usually a list item whose data field holds the value to apply.
        switch (this.kind) {
            case 4: {
                final MainMenu menu = (MainMenu) this.target;
                menu.getClass();
                Analytics.instance.track("click");
                // The tapped item is stored on the menu before the picker starts from a clone of
                // the shared pick intent.
                menu.selectedItem = (ListItem) this.payload;
                menu.startForResult((Intent) App.pickIntent.clone(), RequestCodes.select);
                return;
            }
            case 5: {
                final PageNumberItem pageItem = (PageNumberItem) this.target;
                pageItem.getClass();
                Analytics.instance.track("click");
                final AudioPlayer player = AudioPlayerHolder.instance;
                final MainMenu menu = (MainMenu) pageItem.owner;
                // The audio player is notified of the navigation before the list is emptied and
                // the requested page is loaded.
                player.onNavigate(menu.activity);
                menu.adapter.clear();
                menu.loader.setPage((Integer) ((ListItem) this.payload).data).request();
                return;
            }
            case 6: {
                final TileBinder binder = (TileBinder) this.target;
                final ListItem item = (ListItem) this.payload;
                binder.getClass();
                Analytics.instance.track("click");
                // Cases 6, 7 and 8 mark the screen state inactive and change one filter field
                // before applying it; here the query comes from the item data.
                binder.screen.state.active = false;
                final FilterState filter = binder.screen.filter;
                filter.query = (String) item.data;
                filter.apply();
                return;
            }
            case 7: {
                final TileBinder binder = (TileBinder) this.target;
                final ListItem item = (ListItem) this.payload;
                binder.getClass();
                Analytics.instance.track("click");
                binder.screen.state.active = false;
                final FilterState filter = binder.screen.filter;
                final Integer page = (Integer) item.data;
                // A null page throws here before it reaches the filter.
                page.getClass();
                filter.page = page;
                filter.apply();
                return;
            }
            case 8: {
                final TileBinder binder = (TileBinder) this.target;
                final String query = (String) this.payload;
                binder.getClass();
                Analytics.instance.track("click");
                binder.screen.state.active = false;
                final FilterState filter = binder.screen.filter;
                filter.query = query;
                filter.apply();
                return;
            }
            case 10: {
                final BitmapLoadCallback callback = (BitmapLoadCallback) this.target;
                final String query = (String) this.payload;
                callback.getClass();
                Analytics.instance.track("click");
                ((SlideshowThread) callback.target).screen.state.active = false;
                final FilterState filter = ((SlideshowThread) callback.target).screen.filter;
                filter.query = query;
                // Unlike case 8, a new query here also resets the page to 1, so results start from
                // the first page.
                filter.page = 1;
                filter.apply();
                return;
            }
            case 11: {
                final ItemStyleHandler handler = (ItemStyleHandler) this.target;
                handler.getClass();
                Analytics.instance.track("click");
                final Intent intent = new Intent();
                intent.putExtra("extra_category_select", (String) ((ListItem) this.payload).data);
                final ScreenBase screen = handler.screen;
                // The chosen category goes back to the caller through result code 30 and an intent
                // extra before the screen closes; case 13 does the same for a colour.
                screen.resultCode = 30;
                screen.resultData = intent;
                screen.close();
                return;
            }
            case 13: {
                final ItemStyleHandler handler = (ItemStyleHandler) this.target;
                handler.getClass();
                Analytics.instance.track("click");
                final Intent intent = new Intent();
                intent.putExtra("extra_color_select", (String) ((ListItem) this.payload).data);
                final ScreenBase screen = handler.screen;
                screen.resultCode = 30;
                screen.resultData = intent;
                screen.close();
                return;
            }
            case 15: {
                final ImageGalleryScreen gallery = (ImageGalleryScreen) this.target;
                gallery.getClass();
                Analytics.instance.track("click");
                // The selection and both lists are reset before tags built from the palette colour
                // and the payload string are applied.
                gallery.selection.clear();
                gallery.firstList.reset();
                gallery.secondList.reset();
                gallery.applyTags(new TagCollection(gallery.palette.getColor(), (String) this.payload), 1);
                return;
            }
            case 16: {
                final ActivityScreen screen = (ActivityScreen) this.target;
                screen.getClass();
                Analytics.instance.track("click");
                screen.selectedItem = (ListItem) this.payload;
                screen.startForResult((Intent) App.pickIntent.clone(), RequestCodes.select);
                return;
            }
            case 17: {
                final PreviewLayer layer = (PreviewLayer) this.target;
                layer.getClass();
                Analytics.instance.track("click");
                final ActivityScreen screen = layer.screen;
                screen.adapter.clear();
                screen.loader.setQuery((String) ((ListItem) this.payload).data).request();
                return;
            }
            // Any kind not listed, such as 9 or 14, pages an activity screen the same way case 5
            // pages the main menu.
            default: {
                final PageNumberItem pageItem = (PageNumberItem) this.target;
                pageItem.getClass();
                Analytics.instance.track("click");
                final AudioPlayer player = AudioPlayerHolder.instance;
                final ActivityScreen screen = (ActivityScreen) pageItem.owner;
                player.onNavigate(screen.activity);
                screen.adapter.clear();
                screen.loader.setPage((Integer) ((ListItem) this.payload).data).request();
                return;
            }
        }
    }

    public Object e(final String s) {
        // Delegates to ExpressionsRuntimeProvider.a with the captured provider and error
        // collector, passing the name through.
        return ExpressionsRuntimeProvider.a((ExpressionsRuntimeProvider) this.target, (ErrorCollector) this.payload, s);
    }

    @Override
    public Object execute() {
        // Runs as a unit of database work; the default branch records the payload map's entries as
        // dropped events, and kind 0 deletes events by id.
        switch (this.kind) {
            default: {
                final EventUploader uploader = (EventUploader) this.target;
                uploader.getClass();
                final Iterator it = ((HashMap) this.payload).entrySet().iterator();
                while (it.hasNext()) {
                    final Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) it.next();
                    // Each key is passed with its count, so an entry mapping a key to 3 records 3
                    // drops under that key.
                    final Integer count = entry.getValue();
                    ((EventStore) uploader.metricsCounter).recordDroppedEvent(count.intValue(), DropReason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
            }
            case 0: {
                final EventUploader uploader = (EventUploader) this.target;
                final EventStore store = (EventStore) uploader.eventStore;
                store.getClass();
                final Iterable<Long> iterable = (Iterable<Long>) this.payload;
                // An empty id list skips the statement, so no DELETE with an empty id set is ever
                // compiled.
                if (iterable.iterator().hasNext()) {
                    final String str = "DELETE FROM events WHERE _id in " + EventStore.toIdList(iterable);
                    store.getDatabase().compileStatement(str).execute();
                }
                return null;
            }
        }
    }

    @Override
    public void invoke(final Object o) {
        // Kind 24 stages a pending track on the metrics listener; any other kind hands the event
        // to kb0.a with the captured target and list.
        switch (this.kind) {
            case 24: {
                final MetricsListener listener = (MetricsListener) o;
                listener.getClass();
                final EventTime eventTime = (EventTime) this.target;
                final MediaPeriodId periodId = eventTime.periodId;
                // Events without a media period are ignored.
                if (periodId == null) {
                    return;
                }
                final MediaLoadData loadData = (MediaLoadData) this.payload;
                final MediaFormat format = loadData.format;
                format.getClass();
                periodId.getClass();
                final String sessionId = listener.sessionManager.getSessionId(eventTime.timeline, periodId);
                // The pending track keeps the format, the selection reason and the session id
                // resolved for this period and timeline.
                final PendingTrack pendingTrack = new PendingTrack(format, loadData.selectionReason, sessionId, 5);
                final int trackType = loadData.trackType;
                // Track type 1 fills the audio slot, 0 or 2 the video slot, 3 the text slot, and
                // any other type is dropped; a newer load replaces an earlier pending track in the
                // same slot.
                if (trackType == 1) {
                    listener.pendingAudio = pendingTrack;
                    return;
                }
                if (trackType == 0 || trackType == 2) {
                    listener.pendingVideo = pendingTrack;
                    return;
                }
                if (trackType != 3) {
                    return;
                }
                listener.pendingText = pendingTrack;
                return;
            }
            default: {
                final ye listenerTarget = (ye) this.target;
                final List list = (List) this.payload;
                final af event = (af) o;
                kb0.a(listenerTarget, list, event);
                return;
            }
        }
    }

    @Override
    public void onComplete(final Task task) {
        // Kind 3 handles a review request result; any other kind handles a consent check result.
        switch (this.kind) {
            case 3: {
                final ScreenBase screen = (GameScreen) this.target;
                screen.getClass();
                if (task.e()) {
                    final ReviewData reviewData = (ReviewData) task.getResult();
                    final BaseActivity activity = screen.activity;
                    final HandlerHolder handlerHolder = (HandlerHolder) this.payload;
                    final ReviewDataImpl review = (ReviewDataImpl) reviewData;
                    // A skipped review launches nothing; otherwise the wrapper activity gets the
                    // confirmation intent, the current system UI visibility flags and a result
                    // receiver built on the holder's handler.
                    if (review.skipped) {
                        TaskResults.of(null);
                    }
                    else {
                        final Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                        intent.putExtra("confirmation_intent", review.confirmationIntent);
                        intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                        final TaskSource taskSource = new TaskSource();
                        final Handler handler = (Handler) handlerHolder.handler;
                        intent.putExtra("result_receiver", new ResultDispatcher(handler, taskSource));
                        activity.launch(intent, null);
                    }
                }
                else if (task.getException() != null) {
                    // A failed task with an exception only logs its message; a failed task without
                    // one is ignored.
                    SettingsHolder.instance.log("ScreenGame", "rateApp exc: " + task.getException().getMessage());
                }
                return;
            }
            default: {
                final ElementBase element = (Element) this.target;
                element.getClass();
                // available is true only when the task succeeded and its result says so; the same
                // value is stored on the element and sent to the payload callback.
                final boolean available = task.e() && ((CheckResult) task.getResult()).available;
                element.available = available;
                final Boolean result = available;
                ((ValueCallback) this.payload).onValue(result);
                return;
            }
        }
    }

    @Override
    public void onProductDetailsResponse(final BillingOutcome outcome, final List list) {
        final AudioPlayer manager = (AudioPlayer) this.target;
        manager.getClass();
        // Only a successful response with at least one product updates anything; otherwise the
        // callback is never called.
        if (outcome.responseCode != 0) {
            return;
        }
        final ArrayList products = (ArrayList) list;
        if (products.isEmpty()) {
            return;
        }
        // Only the first product is kept, under the key sku_ads_off, and the callback receives it
        // as read back from the map.
        final ProductInfo product = (ProductInfo) products.get(0);
        final HashMap hashMap = (HashMap) manager.productDetails;
        hashMap.put("sku_ads_off", product);
        SettingsHolder.instance.log("BillingGoogle", "Product details sku_ads_off response now");
        final ProductInfo stored = (ProductInfo) hashMap.get("sku_ads_off");
        ((ProductCallback) this.payload).onProduct(stored);
    }

    @Override
    public void onPurchasesUpdated(final BillingOutcome outcome, final List list) {
        // Finds the first purchase whose first product id is sku_ads_off, stores the ad-free flag
        // and notifies the button of success or failure, requesting acknowledgement of an
        // unacknowledged purchase on success.
        final AudioPlayer manager = (AudioPlayer) this.target;
        manager.getClass();
        Purchase purchase = null;
        // A non-zero response, a null list or an empty list leaves purchase null and goes straight
        // to the failure path.
        if (outcome.responseCode == 0 && list != null && !list.isEmpty()) {
            for (final Object item : list) {
                final Purchase candidate = (Purchase) item;
                if (((String) candidate.a().get(0)).equals("sku_ads_off")) {
                    purchase = candidate;
                    break;
                }
            }
        }
        final HashMap hashMap = (HashMap) manager.purchaseStates;
        final ClickListener clckButtonAdsOff = (ClickListener) this.payload;
        if (purchase != null) {
            final JSONObject json = purchase.c;
            // A purchaseState of 4 gives state 2, which falls through to the failure path; any
            // other value, including a missing one that defaults to 1, counts as success.
            int state = 2;
            if (json.optInt("purchaseState", 1) != 4) {
                state = 1;
            }
            if (state == 1) {
                SettingsHolder.instance.log("BillingGoogle", "Billing sku_ads_off success");
                hashMap.put("sku_ads_off", true);
                clckButtonAdsOff.onResult(true);
                // Acknowledgement is requested only when the JSON says acknowledged is false; a
                // missing flag is taken as already acknowledged.
                if (json.optInt("purchaseState", 1) != 4 && !json.optBoolean("acknowledged", true)) {
                    final String token = purchase.b();
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    final Logger2 params = new Logger2(10);
                    params.token = token;
                    final BillingConnection connection = (BillingConnection) manager.billingClient;
                    final TaggedCallback callback = new TaggedCallback(17);
                    // Checks run in order: a client that is not ready, an empty token, or no
                    // acknowledge support each log an event and dispatch the matching outcome
                    // without starting the call.
                    if (!connection.isReady()) {
                        final BillingOutcome disconnected = BillingResponses.DISCONNECTED;
                        connection.logEvent(BillingLog.create(2, 3, disconnected));
                        TaggedCallback.dispatch(disconnected);
                    }
                    else if (TextUtils.isEmpty(params.token)) {
                        com.google.android.gms.internal.play_billing.o_2.f("BillingClient", "Please provide a valid purchase token.");
                        final BillingOutcome invalidToken = BillingResponses.INVALID_TOKEN;
                        connection.logEvent(BillingLog.create(26, 3, invalidToken));
                        TaggedCallback.dispatch(invalidToken);
                    }
                    else if (!connection.acknowledgeSupported) {
                        final BillingOutcome unsupported = BillingResponses.UNSUPPORTED;
                        connection.logEvent(BillingLog.create(27, 3, unsupported));
                        TaggedCallback.dispatch(unsupported);
                    }
                    else if (connection.runAsync(new AcknowledgeCall(connection, params, callback), 30000L, new AcknowledgeTimeout(connection, callback), connection.getHandler()) == null) {
                        // When runAsync returns null the acknowledge call did not start, so the
                        // client's current result is logged and dispatched; otherwise the call
                        // runs with a 30000 ms timeout handled by AcknowledgeTimeout.
                        final BillingOutcome current = connection.currentResult();
                        connection.logEvent(BillingLog.create(25, 3, current));
                        TaggedCallback.dispatch(current);
                    }
                }
                // The purchase flow is cleared on both the success and the failure path.
                manager.purchaseFlow = null;
                return;
            }
        }
        // Reached when no matching purchase exists or its state was 2; the stored flag becomes
        // false and the button receives false.
        SettingsHolder.instance.log("BillingGoogle", "Billing sku_ads_off failure witch error: " + outcome.debugMessage);
        hashMap.put("sku_ads_off", false);
        clckButtonAdsOff.onResult(false);
        manager.purchaseFlow = null;
    }

    @Override
    public void a(final Drawable drawable) {
        // Passes the drawable to d51.a together with the captured target and payload.
        d51.a((d51) this.target, (v41) this.payload, drawable);
    }

    @Override
    public void a(final jm3 result) {
        // Passes the result to ek0.a together with the captured target and string payload.
        ek0.a((ek0) this.target, (String) this.payload, result);
    }
}

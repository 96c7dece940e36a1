/*
 * Runs one of nineteen deferred actions, chosen by kind when run() executes. The target, payload
 * and extra objects are cast to whatever that kind expects, so a mismatch surfaces only later as
 * ClassCastException. Kind 0 looks up the event's backend in a TransportRuntime, decorates the
 * event and hands a GuardedEventTask to the runtime's dispatcher. Other kinds start or preview
 * screens, configure emoji font loading, refresh a media queue tracker, or forward their two
 * arguments to the target. Any kind outside 0–17 rebuilds the screen stack of an ActivityScreenHub
 * from a list of intents.
 */
package transport.scheduling;

import eventstore.EventStoreImpl;

import category.CategoryScreen;

import timeline.Period;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.emoji2.text.n_2;
import androidx.emoji2.text.o_2;

import player.Player;
import player.PlayerCallback;

import analytics.PlayerAnalytics;

import com.google.android.gms.internal.play_billing.D_2;
import com.google.android.gms.internal.play_billing.e0_2;

import compare.ComparatorFactory;

import download.DownloadListener;

import emoji.EmojiLoader;

import emojiconfig.DefaultConfigFactory;

import app.core.events.EventDispatcher;

import filter.PuzzleFilter;

import io.appmetrica.analytics.AppMetricaConfig;
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig;
import io.appmetrica.analytics.impl.L0_2;
import io.appmetrica.analytics.impl.b0_2;
import io.appmetrica.analytics.impl.u1_2;
import io.appmetrica.analytics.plugins.PluginErrorDetails;

import files.PathUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import app.menu.BitmapLoadCallback;

import media.EventListener;
import media.LoadEvent;
import media.MediaId;

import storage.StorageDirs;

import org.alrebex.puzzles.ActivityMain;
import org.alrebex.puzzles.App;
import org.alrebex.puzzles.base.provider.ProviderItem;
import org.alrebex.puzzles.base.provider.net.pexels.Pexels;

import report.ErrorReporter;

import tracker.MediaQueueTracker;

import backend.Backend;

import upload.UploadBackend;

import runtime.TransportContext;
import runtime.TransportEvent;

import collect.ImmutableSeq;
import collect.ItemList;
import collect.ListBuilder;

import app.screen2.ActivityScreen;
import app.screen2.ActivityScreenHub;

import yads.bt1;
import yads.cl;
import yads.cl3;
import yads.cn1;
import yads.co1;
import yads.dj3;
import yads.dn1;
import yads.gl3;
import yads.im1;
import yads.l00;
import yads.m51;
import yads.nx0;
import yads.pk0;
import yads.qk0;
import yads.um1;
import yads.va0;
import yads.vt1;
import yads.zm1;

public final class DispatchTask implements Runnable {

    // Selects which deferred action run() performs.
    public final int kind;
    /**
     * The object acted on; its type depends on kind.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;

    public DispatchTask(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Fixes kind to 0, so run() schedules this event through the runtime's registered backend.
     */
    public DispatchTask(TransportRuntime transportRuntime, TransportContext transportContext, ComparatorFactory comparatorFactory, TransportEvent event) {
        kind = 0;
        target = transportRuntime;
        payload = transportContext;
        extra = event;
    }

    @Override
    public final void run() {
        switch (kind) {
            // transport
            case 0: {
                TransportContext transportContext = (TransportContext) payload;
                String s = transportContext.backendName;
                TransportEvent event = (TransportEvent) extra;
                TransportRuntime transportRuntime = (TransportRuntime) target;

                // The result is discarded: getClass() only forces a NullPointerException when
                // target is null. The later getClass() calls serve the same purpose.
                transportRuntime.getClass();

                Logger logger = TransportRuntime.LOGGER;
                try {
                    // The backend is found by the context's backendName; null means no backend is
                    // registered under that name.
                    Backend transportBackend = (Backend) transportRuntime.backends.get(s);
                    if (transportBackend == null) {
                        // For an unregistered name, a warning is logged and nothing is scheduled.
                        String msg = "Transport backend '" + s + "' is not registered";
                        logger.warning(msg);
                        new IllegalArgumentException(msg);
                    } else {
                        // Only the decorated event, not the original, is passed on to
                        // GuardedEventTask.
                        TransportEvent event2 = ((UploadBackend) transportBackend).decorate(event);

                        EventStoreImpl eventStore = (EventStoreImpl)transportRuntime.dispatcher;
                        // The task is handed to the dispatcher's runCritical rather than being run
                        // on this thread.
                        GuardedEventTask task = new GuardedEventTask(transportRuntime, transportContext, event2, 0);
                        eventStore.runCritical(task);
                    }
                } catch (Exception e) {
                    // Exceptions from the lookup, decoration or runCritical are logged here and
                    // not rethrown. Errors are not caught.
                    logger.warning("Error scheduling event " + e.getMessage());
                }
                return;
            }

            case 1: {
                ActivityMain activityMain = (ActivityMain) target;
                activityMain.getClass();

                // The shared template intent is cloned, so the extras added here never leak into
                // App.rewardIntent or into later calls.
                Intent requestPixabayDownloadIntent = (Intent) App.rewardIntent.clone();
                // The payload is the image URL and extra is the media id; both must be Strings.
                requestPixabayDownloadIntent.putExtra("extra_url_image_net", (String) payload);
                requestPixabayDownloadIntent.putExtra("extra_media_id", (String) extra);
                activityMain.routeIntent(requestPixabayDownloadIntent, null);

                return;
            }

            case 2: {
                BitmapLoadCallback bitmapLoadCallback = (BitmapLoadCallback) target;
                bitmapLoadCallback.getClass();

                PuzzleFilter filter = (PuzzleFilter) extra;

                // An empty list opens the plain selection screen with the filter attached. A
                // non-empty list opens the preview screen for a result, with request code 1.
                if (((List) payload).isEmpty()) {
                    ActivityScreen screen = (CategoryScreen) bitmapLoadCallback.target;
                    screen.getClass();

                    Intent puzzleSelectIntent = (Intent) App.purchaseIntent.clone();
                    CategoryScreen.putFilter(filter, puzzleSelectIntent);
                    screen.startScreen(puzzleSelectIntent);
                } else {
                    ActivityScreen screen = (CategoryScreen) bitmapLoadCallback.target;
                    screen.getClass();

                    // The file mask and the preview path both come from the provider item's string
                    // id. The path joins the storage root, "preview" and "<id>.jpg".
                    String fileMask = e0_2.l("*_", ((ProviderItem) filter.provider).getStringId(), "_*.pzl");

                    String bitmapPath = PathUtil.join(new String[]{StorageDirs.current.root, "preview", ((ProviderItem) filter.provider).getStringId() + ".jpg"});

                    Intent puzzleSelectIntent = (Intent) App.previewIntent.clone();
                    puzzleSelectIntent.putExtra("extra_url_preview", bitmapPath);
                    puzzleSelectIntent.putExtra("extra_filemask", fileMask);
                    CategoryScreen.putFilter(filter, puzzleSelectIntent);
                    screen.startScreenForResult(puzzleSelectIntent, 1);
                }

                return;
            }

            case 3: {
                EmojiLoader fetchConfigTask = (EmojiLoader) target;
                D_2 initMetadata = (D_2) payload;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) extra;

                fetchConfigTask.getClass();

                // Every Throwable here is caught, including the missing-provider RuntimeException.
                // The failure is passed to initMetadata and the executor is shut down, so a failed
                // start does not leave the executor's threads alive.
                try {
                    o_2 config = DefaultConfigFactory.create(fetchConfigTask.context);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    // The executor is stored on the loader while holding the lock on loader.e,
                    // before loading is started with the same executor.
                    n_2 loader = (n_2) config.a;
                    synchronized (loader.e) {
                        loader.g = threadPoolExecutor;
                    }
                    config.a.a(new androidx.emoji2.text.i_2(initMetadata, threadPoolExecutor));
                } catch (Throwable e) {
                    initMetadata.A(e);
                    threadPoolExecutor.shutdown();
                }

                return;
            }

            case 4: {
                PlayerCallback playerCallback = (PlayerCallback) target;
                playerCallback.getClass();

                ListBuilder listBuilder = (ListBuilder) payload;
                // The builder is built once here. The resulting list replaces the tracker's queue
                // as an immutable copy.
                ItemList mediaItemList = listBuilder.build();

                PlayerAnalytics playerAnalytics = playerCallback.analytics;
                Player exoPlayer = playerAnalytics.player;
                exoPlayer.getClass();
                MediaQueueTracker queueTracker = playerAnalytics.queueTracker;
                queueTracker.getClass();
                queueTracker.queue = ImmutableSeq.copyOf(mediaItemList);
                // With a non-empty list, firstId becomes its first item and selectedId becomes
                // extra, which must be non-null. For example, [m1, m2] with extra m2 gives firstId
                // m1 and selectedId m2. With an empty list, both keep their previous values.
                if (!mediaItemList.isEmpty()) {
                    queueTracker.firstId = (MediaId) mediaItemList.get(0);
                    MediaId mediaItem = (MediaId) extra;
                    mediaItem.getClass();
                    queueTracker.selectedId = mediaItem;
                }
                // The current id is resolved from the player only when it is unset, so an existing
                // currentId survives a queue change.
                if (queueTracker.currentId == null) {
                    queueTracker.currentId = MediaQueueTracker.resolveCurrent(exoPlayer, (ImmutableSeq) queueTracker.queue, (MediaId) queueTracker.firstId, (Period) queueTracker.period);
                }

                // The tracker is always refreshed against the player's current timeline, whether
                // the list was empty or not.
                queueTracker.update(exoPlayer.getTimeline());

                return;
            }

            // Kinds 5 through 15 only cast payload and extra and pass them, in that order, to a
            // method of the target.
            case 5: {
                String msg = (String) payload;
                Throwable th = (Throwable) extra;
                bt1.a((bt1) target, msg, th);
                return;
            }

            case 6: {
                nx0 data = (nx0) payload;
                va0 monitor = (va0) extra;
                ((cl) target).b(data, monitor);
                return;
            }

            case 7: {
                dn1 data = (dn1) payload;
                im1 monitor = (im1) extra;
                cn1 handler = (cn1) target;
                handler.a(data, monitor);
                return;
            }

            case 8: {
                gl3 data = (gl3) payload;
                cl3 monitor = (cl3) extra;
                co1.a((co1) target, data, monitor);
                return;
            }

            case 9: {
                nx0 data = (nx0) payload;
                va0 monitor = (va0) extra;
                ((dj3) target).b(data, monitor);
                return;
            }

            case 10: {
                qk0 metadata = (qk0) payload;
                Exception exc = (Exception) extra;
                ((pk0) target).a(metadata, exc);
                return;
            }

            case 11: {
                m51 data = (m51) payload;
                zm1 monitor = (zm1) extra;
                um1 handler = (um1) target;
                handler.a(data, monitor);
                return;
            }

            case 12: {
                Context context = (Context) payload;
                l00 appMetricaConfig = (l00) extra;

                vt1.a((vt1) target, context, appMetricaConfig);
                return;
            }

            case 13: {
                PluginErrorDetails pluginErrorDetails = (PluginErrorDetails) payload;
                String str = (String) extra;
                L0_2.a((L0_2) target, pluginErrorDetails, str);
                return;
            }

            case 14: {
                Context context = (Context) payload;
                AppMetricaLibraryAdapterConfig config = (AppMetricaLibraryAdapterConfig) extra;
                b0_2.a((b0_2) target, context, config);
                return;
            }

            case 15: {
                Context context = (Context) payload;
                AppMetricaConfig appMetricaConfig = (AppMetricaConfig) extra;
                ((u1_2) target).b(context, appMetricaConfig);
                return;
            }

            case 16: {
                EventDispatcher eventDispatcher = (EventDispatcher) target;
                // The window index and period id are read from the dispatcher when run() executes,
                // not when the task is created.
                int windowIndex = eventDispatcher.windowIndex;
                EventListener currentPosition = (EventListener) payload;
                LoadEvent loadEvent = (LoadEvent) extra;
                ((EventListener) currentPosition).onEvent(windowIndex, eventDispatcher.periodId, loadEvent);
                return;
            }

            case 17: {
                String s = (String) extra;
                // The download listener comes from payload and the string from extra, passed in
                // that order to the target's static notifyListener.
                Pexels.notifyListener((Pexels) target, (DownloadListener) payload, s);
                return;
            }

            default: {
                // The same saved-state bundle is given to every screen created in this loop.
                Bundle bundle = (Bundle) extra;
                ActivityScreenHub hub = (ActivityScreenHub) target;
                ArrayList<Intent> intents = (ArrayList) payload;

                // Null intents and intents without a component are skipped, as are classes that do
                // not construct to an ActivityScreen.
                for (Intent currentIntent : intents) {
                    if (currentIntent == null || currentIntent.getComponent() == null) {
                        continue;
                    }
                    try {
                        // The screen class is loaded by the name stored in the intent's component
                        // and needs a public no-argument constructor.
                        Class<?> clazz = Class.forName(currentIntent.getComponent().getClassName());
                        Object clazzObj = clazz.getConstructor().newInstance();
                        if (!(clazzObj instanceof ActivityScreen)) {
                            continue;
                        }

                        ActivityScreen newScreen = (ActivityScreen) clazzObj;
                        // A screen is pushed only when the hub has no current screen, or its
                        // current screen is of a different class. A missing "extra_request_code"
                        // gives request code 0.
                        if (hub.getCurrentScreen() == null || hub.getCurrentScreen().getClass() != newScreen.getClass()) {
                            hub.screens.add(newScreen);
                            newScreen.hub = hub;
                            newScreen.intent = currentIntent;
                            newScreen.requestCode = currentIntent.getIntExtra("extra_request_code", 0);
                            newScreen.savedState = bundle;
                            continue;
                        }
                    } catch (Exception e) {
                        // After a reflection failure is reported, control falls through to the
                        // return below. The same return is reached when the new screen matches the
                        // current screen's class. In both cases the remaining intents are skipped
                        // and no screen is started.
                        ErrorReporter.INSTANCE.report(e);
                    }
                    return;
                }

                ActivityScreen currentScreen = hub.getCurrentScreen();
                // The resulting current screen is driven through onCreate, onStart and onResume
                // with its own saved state, unless it is already finished.
                if (currentScreen != null && !currentScreen.finished) {
                    currentScreen.onCreate(currentScreen.savedState);
                    currentScreen.onStart();
                    currentScreen.onResume();
                }
                return;
            }
        }
    }
}

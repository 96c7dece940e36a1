/*
 * Runs one of many actions on a stored target, picked by the mode given at construction; the
 * target is cast to the type that mode expects, so a mismatched pair fails with ClassCastException
 * when run. Most modes forward to a method of the target or a static helper. A few do their work
 * inline: a play-time check, a reference-count decrement, a gate countdown and removing an overlay
 * panel. Mode 19 and any unlisted mode turn the calling thread into a worker that loops taking
 * queued jobs from a shared pool until the pool stops or the thread is trimmed.
 */
package app.dispatch5;

import android.app.Activity;
import android.view.ViewGroup;

import app.concurrent.Gate;
import app.download.ExecutorThreadPool;
import app.download.HttpDownloader;
import app.download.RequestEntry;
import app.game.GameState;
import app.game.PlayTimer;
import app.json.JsonParser;
import app.overlay.PanelHolder;
import app.refs.RefCounter;
import app.screen2.ScreenLayout;
import app.serial.Downloader;
import app.serial.UrlDownloader;
import app.settings.SettingsHolder;

import com.yandex.div.core.view2.Div2View;
import com.yandex.div.core.view2.DivVisibilityActionTracker;
import com.yandex.div.core.view2.animations.DivTransitionHandler;
import com.yandex.div.core.view2.errors.VariableMonitorView;

import io.appmetrica.analytics.impl.e2_2;
import io.appmetrica.analytics.impl.u1_2;

import org.alrebex.puzzles.base.provider.save.SaveProvider;

import render.PanelScreen;
import render.SceneSurfaceView;
import render.SceneView;

import yads.l00;
import yads.uj;
import yads.vg;
import yads.vt1;
import yads.wg;
import yads.xc2;
import yads.y92;

public final class DispatchRunnable implements Runnable
{
    public final Object target;
    /**
     * Selects the action in run; values 0 to 24 each have their own case, and any other value runs
     * the task-list worker.
     */
    public final int mode;

    public DispatchRunnable(final int mode, final Object target)
    {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
            case 0:
                ((uj) target).b();
                break;
            case 1:
                vt1.a((l00)target);
                break;
            case 2:
                vt1.a((vt1)target);
                break;
            case 3:
                wg.a((vg) target);
                break;
            case 4:
                xc2.a((xc2) target);
                break;
            case 5:
                y92.a((y92) target);
                break;
            case 6:
            {
                // Once accumulated play time reaches the threshold, the owning game state is
                // flagged and the count restarts from zero, so the flag is raised again only after
                // another full interval; for example 300200 ms sets timeReached and resets to 0,
                // while 299999 ms leaves both untouched.
                final PlayTimer timer = (PlayTimer) target;
                // 300000 ms = 5 minutes
                if (timer.playedMillis >= 300000L)
                {
                    ((GameState) timer.session.owner).timeReached = true;
                    timer.playedMillis = 0L;
                }
                break;
            }
            case 7:
                countDown();
                break;
            case 8:
                Div2View.a((Div2View) target);
                break;
            case 9:
                DivVisibilityActionTracker.a((DivVisibilityActionTracker) target);
                break;
            case 10:
                ((io.appmetrica.analytics.impl.e_2) target).a();
                break;
            case 11:
                e2_2.a((e2_2) target);
                break;
            case 12:
                ((u1_2) target).e();
                break;
            case 13:
                // Here the target is an object array rather than a single object.
                u1_2.a((Object[]) target);
                break;
            case 14:
                ((io.appmetrica.analytics.impl.y0_2) target).o();
                break;
            case 15:
                DivTransitionHandler.a((DivTransitionHandler) target);
                break;
            case 16:
            {
                // Opens the connection, downloads, then closes, in that order on this thread.
                Downloader down = (Downloader) target;
                down.openConnection2();
                down.download();
                down.closeConnection();
                break;
            }
            case 17:
                VariableMonitorView.a((VariableMonitorView) target);
                break;
            case 18:
                SaveProvider.runClear((SaveProvider) target);
                break;
            case 19:
                runPoolWorker();
                break;
            case 20:
            {
                final RefCounter counter = (RefCounter) target;
                // The decremented count is stored before any check, so a count of 1 becomes 0 and
                // notifies the listener once, while a count of 0 becomes -1 and throws with
                // message -1, leaving the stored value negative.
                final int count = counter.count - 1;
                counter.count = count;
                if (count <= 0)
                {
                    if (count < 0)
                    {
                        throw new IllegalStateException(String.valueOf(counter.count));
                    }
                    counter.listener.onZero();
                }
                break;
            }
            case 21:
                // nothing to do
                break;
            case 22:
                ((SceneView) target).onEmptySize();
                break;
            case 23:
                ((SceneSurfaceView) target).onEmptySize();
                break;
            case 24:
            {
                final PanelHolder holder = (PanelHolder) target;
                // Looks the layout up by its id in the activity's window; it is null when that
                // layout is not in the window, and then nothing is removed.
                final ViewGroup group = (ScreenLayout) ((Activity) holder.activity).getWindow().findViewById(ScreenLayout.LAYOUT_ID);
                if (group != null)
                {
                    group.removeView((PanelScreen) holder.panel);
                }
                break;
            }
            default:
                runJsonWorker();
                break;
        }
    }

    private void countDown()
    {
        final Gate gate = (Gate) target;

        // Every read and write of the gate's count and completed state happens under its lock, so
        // concurrent count-downs each take exactly one step; a gate already completed is left
        // unchanged.
        synchronized (gate.lock)
        {
            if (gate.completed)
            {
                return;
            }

            // With count 2, the first call leaves 1 and does nothing more, and the second reaches
            // 0 and completes the gate; a call that takes the count below zero fails the gate with
            // IllegalStateException instead.
            gate.count--;
            if (gate.count == 0)
            {
                gate.complete();
            }
            else if (gate.count < 0)
            {
                gate.fail(new IllegalStateException());
            }
        }
    }

    private void runPoolWorker()
    {
        ExecutorThreadPool pool = (ExecutorThreadPool) target;
        RequestEntry cont = null;
        boolean keep = false;

        // One file downloader and one HTTP downloader are built per worker thread and reused for
        // every entry it takes; both share the pool's handler, and the HTTP one also takes the
        // pool's timeouts and watchdog.
        final UrlDownloader file = new UrlDownloader("", 0);
        file.request = null;
        file.response = null;
        file.cache = pool.handler;
        final HttpDownloader http = new HttpDownloader();
        http.handler = pool.handler;
        http.idleTimeout = pool.idleTimeout;
        http.waitTimeout = pool.waitTimeout;
        http.watchdog = pool.watchdog;

        synchronized (pool.lock)
        {
            SettingsHolder.config.log("ExecutorThreadPool", String.format("Begin \"%s\" threads: %d", Thread.currentThread().getName(), pool.threads.size()));
        }

        while (pool.running)
        {
            try
            {
                cont = null;

                synchronized (pool.lock)
                {
                    keep = true;
                    final long time = System.currentTimeMillis();
                    // Waits while the queue is empty: a negative timeout blocks until notified, a
                    // positive one wakes every 200 ms and gives up once that much time has passed
                    // since this wait began, and zero gives up at once; giving up sets keep to
                    // false. With timeout 1000 and no work, about five 200 ms waits pass before
                    // keep turns false.
                    while (pool.running && keep && pool.finished.isEmpty())
                    {
                        if (pool.timeout < 0)
                        {
                            pool.lock.wait();
                        }
                        else if (pool.timeout > 0)
                        {
                            pool.lock.wait(200);
                            if (pool.timeout > System.currentTimeMillis() - time)
                            {
                                continue;
                            }
                            keep = false;
                        }
                        else
                        {
                            keep = false;
                        }
                    }

                    // && binds tighter than ||, so the thread leaves when it went idle while more
                    // than minThreads are registered, or whenever more than maxThreads are
                    // registered even with work pending; with minThreads 2 and 3 threads an idle
                    // one exits, with 2 it waits again.
                    if (!keep && pool.threads.size() > pool.minThreads || pool.threads.size() > pool.maxThreads)
                    {
                        pool.threads.remove(Thread.currentThread());
                        SettingsHolder.config.log("ExecutorThreadPool", String.format("Remove \"%s\" threads: %d", Thread.currentThread().getName(), pool.threads.size()));
                        return;
                    }

                    if (pool.running)
                    {
                        if (!pool.finished.isEmpty())
                        {
                            // Takes the oldest entry from the front of the list and records it in
                            // active against this thread while it is processed.
                            cont = (RequestEntry) pool.finished.remove(0);
                            pool.active.put(cont, Thread.currentThread());
                        }
                    }
                }

                if (pool.running && cont != null)
                {
                    // URLs beginning with file go to the local downloader; all others go over
                    // HTTP.
                    if (cont.url.startsWith("file"))
                    {
                        file.url = cont.url;
                        file.listener = cont.body;
                        file.execute();
                    }
                    else
                    {
                        http.url = cont.url;
                        http.listener = cont.body;
                        http.execute();
                    }
                }
            }
            catch (final InterruptedException ignore)
            {
                // An interrupted wait or a failing job is only logged, and the loop carries on
                // while the pool is running.
                SettingsHolder.config.log("ExecutorThreadPool", "Interrupted \"" + Thread.currentThread().getName() + "\" cont:" + pool.running + ", keep:" + keep);
            }
            catch (Exception ignore)
            {
                SettingsHolder.config.log("ExecutorThreadPool", "Exception on \"" + Thread.currentThread().getName() + "\" cont:" + pool.running + ", keep:" + keep);
            }

            // Runs after a normal finish and after a caught exception alike, so the entry leaves
            // active once this thread is done with it.
            if (cont != null)
            {
                synchronized (pool.lock)
                {
                    pool.active.remove(cont);
                }
            }
        }

        synchronized (pool.lock)
        {
            // Reached when running turns false; deregisters this thread and logs how many remain.
            pool.threads.remove(Thread.currentThread());
            SettingsHolder.config.log("ExecutorThreadPool", String.format("End \"%s\" threads: %d", Thread.currentThread().getName(), pool.threads.size()));
        }
    }

    private void runJsonWorker()
    {
        // Same loop as runPoolWorker, but the queue holds Runnables that are run directly on this
        // thread instead of download entries; waiting, trimming, logging and active tracking
        // follow the same rules.
        final JsonParser pool = (JsonParser) target;
        Runnable run = null;
        boolean keep = false;

        synchronized (pool.lock)
        {
            SettingsHolder.config.log("ExecutorThreadPool", String.format("Begin \"%s\" threads: %d", Thread.currentThread().getName(), pool.threads.size()));
        }

        while (pool.running)
        {
            try
            {
                run = null;

                synchronized (pool.lock)
                {
                    keep = true;
                    final long time = System.currentTimeMillis();
                    while (pool.running && keep && pool.tasks.isEmpty())
                    {
                        if (pool.timeout < 0)
                        {
                            pool.lock.wait();
                        }
                        else if (pool.timeout > 0)
                        {
                            pool.lock.wait(200);
                            if (pool.timeout > System.currentTimeMillis() - time)
                            {
                                continue;
                            }
                            keep = false;
                        }
                        else
                        {
                            keep = false;
                        }
                    }

                    if (!keep && pool.threads.size() > pool.minThreads || pool.threads.size() > pool.maxThreads)
                    {
                        pool.threads.remove(Thread.currentThread());
                        SettingsHolder.config.log("ExecutorThreadPool", String.format("Remove \"%s\" threads: %d", Thread.currentThread().getName(), pool.threads.size()));
                        return;
                    }

                    if (pool.running)
                    {
                        if (!pool.tasks.isEmpty())
                        {
                            run = (Runnable) pool.tasks.remove(0);
                            pool.active.put(run, Thread.currentThread());
                        }
                    }
                }

                if (pool.running && run != null)
                {
                    // A task that throws an Exception is logged by the catch below, and the worker
                    // moves on to the next task.
                    run.run();
                }
            }
            catch (final InterruptedException ignore)
            {
                SettingsHolder.config.log("ExecutorThreadPool", "Interrupted \"" + Thread.currentThread().getName() + "\" cont:" + pool.running + ", keep:" + keep);
            }
            catch (Exception ignore)
            {
                SettingsHolder.config.log("ExecutorThreadPool", "Exception on \"" + Thread.currentThread().getName() + "\" cont:" + pool.running + ", keep:" + keep);
            }

            if (run != null)
            {
                synchronized (pool.lock)
                {
                    pool.active.remove(run);
                }
            }
        }

        synchronized (pool.lock)
        {
            pool.threads.remove(Thread.currentThread());
            SettingsHolder.config.log("ExecutorThreadPool", String.format("End \"%s\" threads: %d", Thread.currentThread().getName(), pool.threads.size()));
        }
    }
}

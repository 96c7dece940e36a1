/*
 * Runs tasks one at a time on a single pool thread that exits after 30 idle seconds.
 * NamedThreadFactory recreates the thread on demand and records it in workerThread, and
 * threadCounter numbers the threads from 1. Tasks submitted from that thread itself run at once
 * instead of queueing behind the current task.
 */
package app.io;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class WorkerExecutor implements Executor {

  public final ThreadPoolExecutor pool;
  public WeakReference<Thread> workerThread;
  public final AtomicInteger threadCounter = new AtomicInteger(1);

  public WorkerExecutor() {
    ThreadFactory factory = new NamedThreadFactory(this);
    LinkedBlockingQueue workQueue = new LinkedBlockingQueue();
    pool = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, workQueue, factory);
    workerThread = new WeakReference<>(null);
    // Lets the single core thread time out, so no thread lingers while there is no work.
    pool.allowCoreThreadTimeOut(true);
  }

  @Override
  public final void execute(Runnable runnable) {
    // Run inline when already on the worker thread
    if (Thread.currentThread() == workerThread.get()) {
      runnable.run();
    } else {
      pool.execute(runnable);
    }
  }
}

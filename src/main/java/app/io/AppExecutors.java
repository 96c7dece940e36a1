/*
 * Holds two shared executors: a handler that posts to the main thread and one background worker
 * executor.
 */
package app.io;

import android.os.Handler;
import android.os.Looper;

public abstract class AppExecutors {
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());
  public static final WorkerExecutor backgroundExecutor = new WorkerExecutor();
}

/*
 * Builds threads in one of two modes, chosen by the constructor used. The WorkerExecutor
 * constructor numbers its threads from that executor's counter and records the newest thread in
 * the executor. The no-argument constructor names threads arch_disk_io_ followed by its own
 * counter, which starts at 0.
 */
package app.io;

import com.google.android.gms.internal.play_billing.e0_2;

import java.lang.ref.WeakReference;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
  /**
   * Selects the branch in newThread: 0 means target is a WorkerExecutor, 1 means target is an
   * AtomicInteger.
   */
  public final int variant;
  public final Object target;

  public NamedThreadFactory(WorkerExecutor executor) {
    this.variant = 0;
    this.target = executor;
  }
  
  public NamedThreadFactory() {
    this.variant = 1;
    this.target = new AtomicInteger(0);
  }

  @Override
  public final Thread newThread(Runnable r) {
        switch (this.variant) {
            case 0: {
                final WorkerExecutor s = (WorkerExecutor) this.target;
                final Thread thread = new Thread(r, e0_2.h(s.threadCounter.getAndIncrement(), "Google consent worker #"));
                // The executor keeps only a weak reference to the thread, so its execute method
                // can tell when it is called from this thread.
                s.workerThread = new WeakReference<>(thread);
                return thread;
            }
            default: {
                Thread t = new Thread(r);
                t.setName("arch_disk_io_" + ((AtomicInteger) this.target).getAndIncrement());
                return t;
            }
        }
    }

}

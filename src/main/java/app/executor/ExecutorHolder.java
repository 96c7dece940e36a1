/*
 * Lazily creates one shared ExecutorHolder with double-checked locking on the volatile instance
 * field. The shared holder is built with kind 0, so its lock holds a nested kind-1 holder. A
 * kind-1 holder gets a plain Object as lock and starts a four-thread fixed pool with w_2 as thread
 * factory.
 */
package app.executor;

import com.google.android.gms.internal.play_billing.D_2;

import app.io.w_2;

import java.util.concurrent.Executors;

public final class ExecutorHolder extends D_2 {
    /**
     * Volatile so the unlocked read in getInstance sees a fully constructed holder.
     */
    public static volatile ExecutorHolder instance;
    // Kind 1 holds a plain lock object; any other kind holds a delegate of kind 1.
    public final Object lock;

    public ExecutorHolder(int kind) {
        super(19);
        switch (kind) {
            case 1:
                this.lock = new Object();
                Executors.newFixedThreadPool(4, new w_2());
                return;
            default:
                this.lock = new ExecutorHolder(1);
                return;
        }
    }

    public static ExecutorHolder getInstance() {
        var result = instance;
        if (result != null) {
            return result;
        }
        synchronized (ExecutorHolder.class) {
            if (instance == null) {
                instance = new ExecutorHolder(0);
            }
            return instance;
        }
    }
}

/*
 * Dispatcher base that submits each block to its own scheduler, tagged with the pool context, so
 * scheduler must be assigned before h is called.
 */
package app.dispatch;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import t4.V_2;

public abstract class PoolDispatcher extends V_2 {
    public ShadowDrawable scheduler;

    @Override
    public final void h(Z3.i_2 ctx, Runnable block) {
        ShadowDrawable scheduler = this.scheduler;
        AtomicLongFieldUpdater updater = ShadowDrawable.stateUpdater;
        scheduler.submit(block, SocketAdapterFactory.poolContext);
    }
}

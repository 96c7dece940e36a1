/*
 * Singleton dispatcher that hands each block to the shared pool's scheduler, tagged with the main
 * context.
 */
package app.dispatch;

import t4.x;

public final class MainDispatcher extends x {
    public static final MainDispatcher instance = new MainDispatcher();

    @Override
    public final void h(Z3.i_2 ctx, Runnable block) {
        PoolDispatcher pool = Range.pool;
        BitmapDecoder tags = SocketAdapterFactory.mainContext;
        pool.scheduler.submit(block, tags);
    }
}

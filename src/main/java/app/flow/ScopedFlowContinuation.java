/*
 * Resumption state for the static ChannelFlowKt.emitAll, keeping channel, collector, iterator,
 * consume flag and label between suspensions. It has no owner object.
 */
package app.flow;

import v4.r_2;

public final class ScopedFlowContinuation extends b4.c_2 {
    public Object result;
    public r_2 channel;
    public FlowCollector collector;
    public v4.b_2 iterator;
    public boolean consume;
    public int label;

    public ScopedFlowContinuation(Z3.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Re-enters emitAll with a null collector, a null channel and false, passing this
        // continuation after the sign bit is set.
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return ChannelFlowKt.emitAll(null, null, false, this);
    }
}

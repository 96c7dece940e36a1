/*
 * Resumption state for SocketPlatform.collectWith, keeping collector, handle, slot, value, flow
 * and label across suspensions.
 */
package app.flow;

import t4.d0_2;

public final class SharedFlowContinuation extends b4.c_2 {
    public Object result;
    public FlowCollector collector;
    public d0_2 handle;
    public AtomicSlot slot;
    public Object value;
    public SocketPlatform flow;
    public int label;
    public final SocketPlatform owner;

    public SharedFlowContinuation(SocketPlatform owner, b4.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        this.owner.collectWith(null, this);
        return a4.a_2.COROUTINE_SUSPENDED;
    }
}

/*
 * A flow stage built over an existing channel. When the inherited c equals -3, it streams that
 * channel's elements straight to a collector through ChannelFlowKt.emitAll, and i hands out the
 * channel itself. Otherwise both collectWith and i defer to the superclass. In both paths a
 * COROUTINE_SUSPENDED result is passed up unchanged, and any other result becomes w_2.a.
 */
package app.flow;

import V3.w_2;
import adapters.ForwardingCollector;
import t4.A_2;
import v4.q_2;
import v4.r_2;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ChannelFlow extends N0.c_2 {
    private volatile int consumed$volatile;
    public final v4.c_2 channel;

    static {
        AtomicIntegerFieldUpdater.newUpdater(ChannelFlow.class, "consumed$volatile");
    }

    public ChannelFlow(v4.c_2 channel) {
        super(-3, 2);
        this.channel = channel;
        this.consumed$volatile = 0;
    }

    @Override
    public final String b() {
        // Gives text such as channel=X, where X is the channel's own string form.
        return "channel=" + this.channel;
    }

    @Override
    public final Object c(q_2 scope, Z3.d_2 continuation) {
        w_2 unit = w_2.a;
        // Wraps the scope in ForwardingCollector(2, scope) so each channel element is emitted into
        // that scope, with false as emitAll's flag.
        Object result = ChannelFlowKt.emitAll(new ForwardingCollector(2, scope), this.channel, false, (b4.c_2) continuation);
        return result == a4.a_2.COROUTINE_SUSPENDED ? result : unit;
    }

    @Override
    public final Object collectWith(FlowCollector collector, b4.c_2 continuation) {
        w_2 unit;
        if (this.c == -3) {
            unit = w_2.a;
            Object result = ChannelFlowKt.emitAll(collector, this.channel, false, continuation);
            if (result == a4.a_2.COROUTINE_SUSPENDED) {
                return result;
            }
        } else {
            unit = w_2.a;
            Object result = super.collectWith(collector, continuation);
            if (result == a4.a_2.COROUTINE_SUSPENDED) {
                return result;
            }
        }

        return unit;
    }

    @Override
    public final r_2 i(A_2 scope) {
        // With c at -3 the wrapped channel is returned as is, with no new one built from scope.
        return this.c == -3 ? this.channel : super.i(scope);
    }
}

/*
 * Resumption state for Logger2.collectWith, keeping result, collector and label across
 * suspensions.
 */
package app.flow;

import app.io.Logger2;
import collectors.Collector;

public final class CollectContinuation extends b4.c_2 {
    public Object result;
    public Collector collector;
    public int label;
    public final Logger2 owner;

    public CollectContinuation(Logger2 owner, b4.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Records the resumed value and sets label's sign bit, keeping its lower bits, then
        // re-enters owner.collectWith with a null collector and this object.
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return this.owner.collectWith(null, this);
    }
}

/*
 * Resumption state for Flow.c, keeping result, scope and label across suspensions.
 */
package app.flow;

import v4.q_2;

public final class EmitContinuation extends b4.c_2 {
    public Object result;
    public q_2 scope;
    public int label;
    public final Flow owner;

    public EmitContinuation(Flow owner, b4.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stores the value and sets label's sign bit, then re-enters owner.c with a null scope and
        // this object, returning its result.
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return this.owner.c(null, this);
    }
}

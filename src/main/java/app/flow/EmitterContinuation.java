/*
 * Resumption state for Emitter.emit, keeping result, emitter, value and label across suspensions.
 */
package app.flow;

public final class EmitterContinuation extends b4.c_2 {
    public Object result;
    public Emitter emitter;
    public Object value;
    public int label;
    public final Emitter owner;

    public EmitterContinuation(Emitter owner, Z3.d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stores the value and sets label's sign bit, lower bits intact, then re-enters owner.emit
        // with a null value and returns what it gives.
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}

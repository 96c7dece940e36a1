/*
 * Pins the context to j_2.b: the constructor rejects a non-null continuation with any other
 * context, and getContext returns j_2.b.
 */
package b4;

import Z3.j_2;

public abstract class g extends a_2 {
    public g(Z3.d_2 continuation) {
        super(continuation);
        if (continuation != null && continuation.getContext() != j_2.b) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    public final Z3.i_2 getContext() {
        return j_2.b;
    }
}

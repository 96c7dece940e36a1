package app.dispatch5;

import yads.dc0;
import yads.n82;

// Forwards the received int to the captured target.
public final class ForwardingSink implements n82 {
    public final dc0 target;

    public ForwardingSink(dc0 target) {
        this.target = target;
    }

    /**
     * Passes the value to target.b unchanged, with no range check.
     */
    public final void a(int value) {
        target.b(value);
    }
}

package app.dispatch5;

import yads.dw1;
import yads.ew1;
import yads.jm3;
import yads.up2;
import yads.vp2;

// Forwards received strings and jm3 values to the captured target.
public final class StringSink implements vp2, up2 {
    public final dw1 target;

    public StringSink(dw1 target) {
        this.target = target;
    }

    /**
     * The value must be a String, or the cast throws ClassCastException before ew1 is reached.
     */
    @Override
    public void a(Object value) {
        ew1.a(target, (String) value);
    }

    @Override
    public void a(jm3 value) {
        ew1.a(target, value);
    }
}

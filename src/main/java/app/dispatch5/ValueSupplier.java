package app.dispatch5;

import yads.pj;
import yads.z43;

// Supplier that passes a captured int to one of two factories, chosen by kind.
public final class ValueSupplier implements z43 {
    public final int kind;
    public final int value;

    public ValueSupplier(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object get() {
        // Only kind 0 uses pj.a; every other kind, negatives included, goes to pj.b.
        switch (kind) {
            case 0:
                return pj.a(value);
            default:
                return pj.b(value);
        }
    }
}

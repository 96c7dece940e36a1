/*
 * Wraps one AtomicReference, starting at null, exposed through a public final field so holders can
 * share and update it.
 */
package app.flow;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicSlot {
    public final AtomicReference reference;

    public AtomicSlot() {
        AtomicReference initial = new AtomicReference<>(null);
        this.reference = initial;
    }
}

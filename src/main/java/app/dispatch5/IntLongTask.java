/*
 * Defers one call on a dj3 owner with an int and a long. The constructor's parameter order fixes
 * the kind: (owner, int, long) gives kind 0, which calls b(count, offset), and (owner, long, int)
 * gives kind 1, which calls a(offset, count).
 */
package app.dispatch5;

import yads.dj3;

// Runnable that passes a captured int and long to the owner; the constructor used picks the call.
public final class IntLongTask implements Runnable {
    public final int kind;
    public final int count;
    public final long offset;
    public final dj3 owner;

    public IntLongTask(dj3 owner, int count, long offset) {
        this.kind = 0;
        this.owner = owner;
        this.count = count;
        this.offset = offset;
    }

    @Override
    public final void run() {
        // The kind is final and set only by the constructors, so each instance makes the same call
        // every time it runs.
        switch (kind) {
            case 0: {
                int count = this.count;
                long offset = this.offset;
                owner.b(count, offset);
                break;
            }
            default: {
                long offset = this.offset;
                int count = this.count;
                owner.a(offset, count);
                break;
            }
        }
    }

    public IntLongTask(dj3 owner, long offset, int count) {
        this.kind = 1;
        this.owner = owner;
        this.offset = offset;
        this.count = count;
    }
}

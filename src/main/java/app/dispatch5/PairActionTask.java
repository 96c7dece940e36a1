package app.dispatch5;

import yads.dj3;
import yads.pa0;

// Runnable that calls one of two methods of the owner with a captured argument, chosen by kind.
public final class PairActionTask implements Runnable {
    public final int kind;
    public final dj3 owner;
    public final pa0 argument;

    public PairActionTask(dj3 owner, pa0 argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Kind 0 calls owner.c; every other kind calls owner.d with the same argument.
        switch (kind) {
            case 0:
                owner.c(argument);
                break;
            default:
                owner.d(argument);
                break;
        }
    }
}

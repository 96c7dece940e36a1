package app.dispatch5;

import yads.pk0;
import yads.qk0;

// Runnable that calls one of four methods of the owner with a captured argument, chosen by kind.
public final class CallbackTask implements Runnable {
    public final int kind;
    public final pk0 owner;
    public final qk0 argument;

    public CallbackTask(pk0 owner, qk0 argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Kinds 0, 1 and 2 map to d, c and a; any other value calls b, always with the same
        // argument.
        switch (kind) {
            case 0:
                owner.d(argument);
                break;
            case 1:
                owner.c(argument);
                break;
            case 2:
                owner.a(argument);
                break;
            default:
                owner.b(argument);
                break;
        }
    }
}

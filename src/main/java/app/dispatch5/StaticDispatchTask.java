package app.dispatch5;

import yads.g9;
import yads.ps;

// Runnable that calls one of two static methods with the captured owner and argument, chosen by kind.
public final class StaticDispatchTask implements Runnable {
    public final int kind;
    public final ps owner;
    public final g9 argument;

    public StaticDispatchTask(ps owner, g9 argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Kind 0 calls ps.a and every other kind ps.b, both static and given the same owner and
        // argument.
        switch (kind) {
            case 0:
                ps.a(owner, argument);
                break;
            default:
                ps.b(owner, argument);
                break;
        }
    }
}

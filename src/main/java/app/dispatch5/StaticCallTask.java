package app.dispatch5;

import yads.pv2;
import yads.rv2;

// Runnable that calls one of two static methods with the captured owner, chosen by kind.
public final class StaticCallTask implements Runnable {
    public final int kind;
    public final rv2 owner;

    public StaticCallTask(rv2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Kind 0 goes through pv2.a; any other kind calls rv2.b on the same owner.
        switch (kind) {
            case 0:
                pv2.a(owner);
                break;
            default:
                rv2.b(owner);
                break;
        }
    }
}

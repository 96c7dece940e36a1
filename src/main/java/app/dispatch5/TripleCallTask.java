/*
 * Defers one call on a cn1 owner with three captured arguments. Kind 0 calls b, kind 1 calls a and
 * every other kind calls c, always passing the arguments in the order first, second, third.
 */
package app.dispatch5;

import yads.cn1;
import yads.dn1;
import yads.im1;
import yads.wf1;

// Runnable that calls one of three methods of the owner with three captured arguments, chosen by kind.
public final class TripleCallTask implements Runnable {
    public final int kind;
    public final cn1 owner;
    public final dn1 first;
    public final wf1 second;
    public final im1 third;

    public TripleCallTask(cn1 owner, dn1 first, wf1 second, im1 third, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        // The kind is fixed at construction, so a given task makes the same call however often it
        // runs.
        switch (kind) {
            case 0: {
                wf1 second = this.second;
                im1 third = this.third;
                owner.b(first, second, third);
                break;
            }
            case 1: {
                wf1 second = this.second;
                im1 third = this.third;
                owner.a(first, second, third);
                break;
            }
            default: {
                wf1 second = this.second;
                im1 third = this.third;
                owner.c(first, second, third);
                break;
            }
        }
    }
}

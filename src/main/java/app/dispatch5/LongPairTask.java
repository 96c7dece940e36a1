/*
 * Defers one call that passes a key and two longs. Kind 0 sends them to the b method of a cl
 * target, and every other kind sends them to the b method of a dj3 target, with the cast done in
 * run(). A target whose type does not match the kind throws ClassCastException when the task runs.
 */
package app.dispatch5;

import yads.cl;
import yads.dj3;

// Runnable that hands a captured key and two longs to one of two targets, chosen by kind.
public final class LongPairTask implements Runnable {
    public final int kind;
    public final String key;
    public final long first;
    public final long second;
    public final Object target;

    public LongPairTask(Object target, String key, long first, long second, int kind) {
        this.kind = kind;
        this.target = target;
        this.key = key;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                long first = this.first;
                long second = this.second;
                ((cl) target).b(key, first, second);
                break;
            default:
                long firstValue = this.first;
                long secondValue = this.second;
                ((dj3) target).b(key, firstValue, secondValue);
                break;
        }
    }
}

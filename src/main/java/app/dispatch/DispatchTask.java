/*
 * Scheduled task that runs its wrapped Runnable with an owning decoder and a runAt time, and
 * describes itself by the block's class, identity, time and owner.
 */
package app.dispatch;

import t4.C_2;

public final class DispatchTask extends ScheduledTask {
    public final Runnable block;

    public DispatchTask(Runnable block, long runAt, BitmapDecoder owner) {
        super(runAt, owner);
        this.block = block;
    }

    @Override
    public final void run() {
        try {
            this.block.run();
        } finally {
            this.owner.getClass();
        }
    }

    @Override
    public final String toString() {
        return "Task[" + this.block.getClass().getSimpleName() + '@' + C_2.i(this.block) + ", " + this.runAt + ", " + this.owner + ']';
    }
}

/*
 * Runnable that passes its xz1 object to one of three static xz1 methods when run: a for mode 0, b
 * for mode 1, c otherwise.
 */
package app.dispatch5;

import yads.xz1;

public final class ShutdownRunnable implements Runnable
{
    public final xz1 target;
    public final int mode;

    public ShutdownRunnable(final xz1 sd, final int mode)
    {
        this.target = sd;
        this.mode = mode;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
            case 0:
                xz1.a(target);
                break;
            case 1:
                xz1.b(target);
                break;
            default:
                xz1.c(target);
                break;
        }
    }
}

/*
 * Runnable that hands its wk2 object to one of three static wk2 methods on run: mode 0 to c, mode
 * 1 to a, and any other mode to b.
 */
package app.dispatch5;

import yads.wk2;

public final class ReleaseRunnable implements Runnable
{
    public final wk2 target;
    public final int mode;

    public ReleaseRunnable(final wk2 rl, final int mode)
    {
        this.target = rl;
        this.mode = mode;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
            case 0:
                wk2.c(target);
                break;
            case 1:
                wk2.a(target);
                break;
            default:
                wk2.b(target);
                break;
        }
    }
}

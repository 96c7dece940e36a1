/*
 * Runnable that holds a uk2 object and, when run, passes it to uk2.a for mode 0, uk2.c for mode 1
 * and uk2.b for any other mode.
 */
package app.dispatch5;

import yads.uk2;

public final class ActionRunnable implements Runnable
{
    public final uk2 target;
    public final int mode;

    public ActionRunnable(final uk2 ac, final int mode)
    {
        this.target = ac;
        this.mode = mode;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
            case 0:
                uk2.a(target);
                break;
            case 1:
                uk2.c(target);
                break;
            default:
                uk2.b(target);
                break;
        }
    }
}

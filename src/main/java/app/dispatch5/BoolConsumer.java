/*
 * nf1 callback that holds a ye target, a boolean and a mode; each invoke casts its argument to af
 * and hands all three to kb0.b for mode 0 or kb0.a for mode 1.
 */
package app.dispatch5;

import yads.af;
import yads.kb0;
import yads.nf1;
import yads.ye;

public final class BoolConsumer implements nf1
{
    public final ye target;
    public final boolean flag;
    public final int mode;

    public BoolConsumer(final int mode, final ye target, final boolean flag)
    {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void invoke(final Object t)
    {
        switch (mode)
        {
            case 0:
                kb0.b(target, flag, (af) t);
                break;
            case 1:
                kb0.a(target, flag, (af) t);
                break;
            // Every mode other than 0 and 1 goes to kb0.c.
            default:
                kb0.c(target, flag, (af) t);
                break;
        }
    }
}

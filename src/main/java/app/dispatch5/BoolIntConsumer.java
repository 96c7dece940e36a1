/*
 * nf1 callback that carries a ye target, a boolean and an int to one of three kb0 overloads chosen
 * by mode, with the invoke argument cast to af.
 */
package app.dispatch5;

import yads.af;
import yads.kb0;
import yads.nf1;
import yads.ye;

public final class BoolIntConsumer implements nf1
{
    public final ye target;
    public final boolean flag;
    public final int count;
    public final int mode;

    public BoolIntConsumer(final ye target, final boolean flag, final int count, final int mode)
    {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
        this.count = count;
    }

    /**
     * Shorter form that fixes mode 0, so invoke always uses the overload that takes the count
     * before the flag.
     */
    public BoolIntConsumer(final int count, final ye target, final boolean flag)
    {
        this.mode = 0;
        this.target = target;
        this.count = count;
        this.flag = flag;
    }

    @Override
    public void invoke(final Object t)
    {
        switch (mode)
        {
            case 0:
                kb0.a(target, count, flag, (af)t);
                break;
            case 1:
                kb0.a(target, flag, count, (af)t);
                break;
            default:
                kb0.b(target, flag, count, (af)t);
                break;
        }
    }
}

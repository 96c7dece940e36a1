/*
 * nf1 callback that holds a ye target, an nx0 source and a va0 value, and on invoke passes them
 * with the argument cast to af to kb0.b for mode 0 or kb0.a for any other mode.
 */
package app.dispatch5;

import yads.af;
import yads.kb0;
import yads.nf1;
import yads.nx0;
import yads.va0;
import yads.ye;

public final class ConsumerWithVa implements nf1
{
    public final ye target;
    public final nx0 source;
    public final va0 extra;
    public final int mode;

    public ConsumerWithVa(final ye target, final nx0 source, final va0 extra, final int mode)
    {
        this.mode = mode;
        this.target = target;
        this.source = source;
        this.extra = extra;
    }

    @Override
    public void invoke(final Object t)
    {
        switch (mode)
        {
            case 0:
                kb0.b(target, source, extra, (af) t);
                break;
            default:
                kb0.a(target, source, extra, (af) t);
                break;
        }
    }
}

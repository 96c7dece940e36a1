/*
 * nf1 callback holding a ye target and a qn0 source; invoke casts its argument to af and calls
 * kb0.a for mode 0 or kb0.b for every other mode.
 */
package app.dispatch5;

import yads.af;
import yads.kb0;
import yads.nf1;
import yads.qn0;
import yads.ye;

public final class ProcessConsumer implements nf1
{
    public final ye target;
    public final qn0 source;
    public final int mode;

    public ProcessConsumer(final ye target, final qn0 source, final int mode)
    {
        this.mode = mode;
        this.target = target;
        this.source = source;
    }

    @Override
    public void invoke(final Object t)
    {
        switch (mode)
        {
            case 0:
                kb0.a(target, source, (af) t);
                break;
            default:
                kb0.b(target, source, (af) t);
                break;
        }
    }
}

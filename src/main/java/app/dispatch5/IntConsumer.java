/*
 * nf1 callback that forwards a ye target, an int value and the invoke argument cast to af to one
 * of four kb0 methods, selected by mode.
 */
package app.dispatch5;

import yads.af;
import yads.kb0;
import yads.nf1;
import yads.ye;

public final class IntConsumer implements nf1
{
    public final ye target;
    public final int value;
    public final int modes;

    public IntConsumer(final ye target, final int value, final int modes)
    {
        this.modes = modes;
        this.target = target;
        this.value = value;
    }

    @Override
    public void invoke(final Object t)
    {
        switch (modes)
        {
            case 0:
                kb0.d(target, value, (af) t);
                break;
            case 1:
                kb0.b(target, value, (af) t);
                break;
            case 2:
                kb0.a(target, value, (af) t);
                break;
            // Mode 3 and every mode outside 0 to 2.
            default:
                kb0.c(target, value, (af) t);
                break;
        }
    }
}

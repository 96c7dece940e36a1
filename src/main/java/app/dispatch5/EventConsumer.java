/*
 * nf1 callback that passes its ye target and the invoke argument, cast to af, to one of five kb0
 * methods chosen by the mode.
 */
package app.dispatch5;

import yads.af;
import yads.kb0;
import yads.nf1;
import yads.ye;

public final class EventConsumer implements nf1
{
    public final ye target;
    public final int modes;

    public EventConsumer(final ye target, final int modes)
    {
        this.modes = modes;
        this.target = target;
    }

    @Override
    public void invoke(final Object t)
    {
        switch (modes)
        {
            case 0:
                kb0.d(target, (af) t);
                break;
            case 1:
                kb0.b(target, (af) t);
                break;
            case 2:
                kb0.c(target, (af) t);
                break;
            case 3:
                kb0.e(target, (af) t);
                break;
            // Any mode outside 0 to 3, including negative values.
            default:
                kb0.a(target, (af) t);
                break;
        }
    }
}

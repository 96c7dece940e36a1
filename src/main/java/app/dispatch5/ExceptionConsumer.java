/*
 * nf1 callback that carries a ye target and an Exception into one of four kb0 methods picked by
 * mode, together with the invoke argument cast to af.
 */
package app.dispatch5;

import yads.af;
import yads.kb0;
import yads.nf1;
import yads.ye;

public final class ExceptionConsumer implements nf1
{
    public final ye target;
    public final Exception error;
    public final int modes;

    public ExceptionConsumer(final ye target, final Exception error, final int modes)
    {
        this.modes = modes;
        this.target = target;
        this.error = error;
    }

    @Override
    public void invoke(final Object t)
    {
        switch (modes)
        {
            case 0:
                kb0.d(target, error, (af) t);
                break;
            case 1:
                kb0.a(target, error, (af) t);
                break;
            case 2:
                kb0.c(target, error, (af) t);
                break;
            // Mode 3 and any value outside 0 to 2 end here.
            default:
                kb0.b(target, error, (af) t);
                break;
        }
    }
}

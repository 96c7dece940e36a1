/*
 * nf1 callback that bundles a ye target, a wf1 source and an im1 value and, on invoke, passes them
 * with the argument cast to af to kb0.b for mode 0 or kb0.a for mode 1.
 */
package app.dispatch5;

import yads.af;
import yads.im1;
import yads.kb0;
import yads.nf1;
import yads.wf1;
import yads.ye;

public final class TripleConsumer implements nf1
{
    public final ye target;
    public final wf1 source;
    public final im1 image;
    public final int mode;

    public TripleConsumer(final ye target, final wf1 source, final im1 image, final int mode)
    {
        this.mode = mode;
        this.target = target;
        this.source = source;
        this.image = image;
    }

    @Override
    public void invoke(final Object t)
    {
        switch (mode)
        {
            case 0:
                kb0.b(target, source, image, (af)t);
                break;
            case 1:
                kb0.a(target, source, image, (af)t);
                break;
            // Modes other than 0 and 1 go to kb0.c.
            default:
                kb0.c(target, source, image, (af)t);
                break;
        }
    }
}

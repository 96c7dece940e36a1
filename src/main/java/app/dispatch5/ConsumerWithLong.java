/*
 * nf1 callback that forwards a ye target, a long and an int, plus the invoke argument cast to af,
 * to kb0.a in one of two argument orders.
 */
package app.dispatch5;

import yads.af;
import yads.kb0;
import yads.nf1;
import yads.ye;

public final class ConsumerWithLong implements nf1
{
    public final ye target;
    public final long time;
    public final int count;
    public final int kind;

    public ConsumerWithLong(final ye target, final long time, final int count)
    {
        this.kind = 0;
        this.target = target;
        this.time = time;
        this.count = count;
    }

    /**
     * Passing the int before the long selects kind 1, so the constructor's own argument order
     * decides which kb0.a overload invoke calls.
     */
    public ConsumerWithLong(final ye target, final int count, final long time)
    {
        this.kind = 1;
        this.target = target;
        this.count = count;
        this.time = time;
    }

    @Override
    public void invoke(final Object t)
    {
        switch (kind)
        {
            case 0:
                kb0.a(target, time, count, (af) t);
                break;
            default:
                kb0.a(target, count, time, (af) t);
                break;
        }
    }
}

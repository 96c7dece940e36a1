/*
 * et implementation that, when a() is called, passes the stored j41 owner to z70.a.
 */
package app.dispatch5;

import yads.et;
import yads.j41;
import yads.z70;

public final class ClosableHolder implements et
{
    public final j41 owner;

    public ClosableHolder(final j41 owner)
    {
        this.owner = owner;
    }

    @Override
    public void a()
    {
        z70.a(owner);
    }
}

/*
 * Abstract base whose only behaviour is passing 0 to its superclass constructor.
 */
package list.slice;

import com.google.android.gms.internal.play_billing.D_2;

public abstract class BaseLite extends D_2
{

    protected BaseLite()
    {
        super(0);
    }
}

/*
 * Callable whose mode decides how the stored target is cast and queried; call returns that result,
 * so the target's type must match the mode or the cast throws ClassCastException.
 */
package app.dispatch5;

import android.view.WindowManager;

import java.util.concurrent.Callable;

import yads.us2;

public final class CallableDispatch implements Callable
{
    public final Object target;
    public final int modes;

    public CallableDispatch(final int modes, final Object target)
    {
        this.modes = modes;
        this.target = target;
    }

    @Override
    public Object call()
    {
        switch (modes)
        {
            case 0:
                return us2.a((WindowManager) target);
            case 1:
                return io.appmetrica.analytics.impl.U_2.e((io.appmetrica.analytics.impl.U_2) target);
            // Every mode except 0 and 1.
            default:
                return ((io.appmetrica.analytics.impl.y0_2) target).p();
        }
    }
}

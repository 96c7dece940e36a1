// Stand-in for the Checkout billing library's Checkout (org.solovyev.android.checkout), written
// for this project. Only the factory for an activity-bound checkout and the ready listener the app
// subclasses; see Billing for what the stand-in does.
package org.solovyev.android.checkout;

import android.app.Activity;

public final class Checkout {
    private Checkout() {}

    /** Creates a checkout bound to {@code activity}; it does nothing until start() is called. */
    public static ActivityCheckout forActivity(Activity activity, Billing billing) {
        return new ActivityCheckout(activity, billing);
    }

    /** Told when billing is ready; the default does nothing. */
    public abstract static class EmptyListener {
        public void onReady(BillingRequests requests) {}
    }
}

// Stand-in for the Checkout billing library's ActivityCheckout (org.solovyev.android.checkout),
// written for this project. "Ready" means started: whenReady answers at once after start() (or on
// start() if asked earlier). Inventory and purchase answers are posted to the main looper and are
// dropped if the checkout has been stopped by then. Nothing is launched, so no activity result is
// ever the stand-in's.
package org.solovyev.android.checkout;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class ActivityCheckout {
    private final Activity activity;
    private final Billing billing;
    private final List<Checkout.EmptyListener> waiting = new ArrayList<>();
    private boolean started;
    private PurchaseFlow purchaseFlow;

    ActivityCheckout(Activity activity, Billing billing) {
        this.activity = activity;
        this.billing = billing;
    }

    public void start() {
        started = true;
        List<Checkout.EmptyListener> ready = new ArrayList<>(waiting);
        waiting.clear();
        for (Checkout.EmptyListener listener : ready) {
            listener.onReady(new BillingRequests(this));
        }
    }

    /** Drops waiting listeners; answers not yet delivered are not delivered any more. */
    public void stop() {
        started = false;
        waiting.clear();
    }

    public void whenReady(Checkout.EmptyListener listener) {
        if (started) {
            listener.onReady(new BillingRequests(this));
        } else {
            waiting.add(listener);
        }
    }

    /** Creates (or replaces) this checkout's purchase flow, which answers {@code listener}. */
    public PurchaseFlow createPurchaseFlow(RequestListener<Purchase> listener) {
        purchaseFlow = new PurchaseFlow(listener);
        return purchaseFlow;
    }

    public PurchaseFlow getPurchaseFlow() {
        if (purchaseFlow == null) {
            throw new IllegalStateException("createPurchaseFlow was not called");
        }
        return purchaseFlow;
    }

    public Inventory makeInventory() {
        return new Inventory(this);
    }

    /** Always false: the stand-in starts no activity whose result it would handle. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    Billing billing() {
        return billing;
    }

    /** Runs {@code task} later on the main thread, unless this checkout is stopped by then. */
    void postIfStarted(final Runnable task) {
        billing.postToMain(() -> {
            if (started) {
                task.run();
            }
        });
    }
}

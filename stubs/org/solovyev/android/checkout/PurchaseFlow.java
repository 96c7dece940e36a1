// Stand-in for the Checkout billing library's PurchaseFlow (org.solovyev.android.checkout),
// written for this project. It only holds the listener BillingRequests.purchase answers; it
// launches no billing screen.
package org.solovyev.android.checkout;

public final class PurchaseFlow {
    private final RequestListener<Purchase> listener;

    PurchaseFlow(RequestListener<Purchase> listener) {
        this.listener = listener;
    }

    RequestListener<Purchase> listener() {
        return listener;
    }
}

// Stand-in for the Checkout billing library's BillingRequests (org.solovyev.android.checkout),
// written for this project. Only purchase, and it never buys anything: the flow's listener is
// answered with onError(ResponseCodes.USER_CANCELED, ...), never onSuccess.
package org.solovyev.android.checkout;

public final class BillingRequests {
    private final ActivityCheckout checkout;

    BillingRequests(ActivityCheckout checkout) {
        this.checkout = checkout;
    }

    /** Posts onError(USER_CANCELED) to the flow's listener on the main thread. */
    public void purchase(String product, String sku, String payload, final PurchaseFlow flow) {
        final Exception error = new Exception(
                "stand-in billing: nothing can be bought (" + product + "/" + sku + ")");
        checkout.postIfStarted(() -> flow.listener().onError(ResponseCodes.USER_CANCELED, error));
    }
}

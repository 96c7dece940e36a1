// Stand-in for the Checkout billing library's Inventory (org.solovyev.android.checkout), written
// for this project. load answers on the main thread with what the Billing holds at load time:
// an in-app sku is purchased only if a test marked it with Billing.setPurchased; every other
// sku, and every sku of any other product type, is not. The request's contents are not used.
package org.solovyev.android.checkout;

import java.util.Collections;
import java.util.Set;

public final class Inventory {
    private final ActivityCheckout checkout;

    Inventory(ActivityCheckout checkout) {
        this.checkout = checkout;
    }

    public void load(Request request, final Callback callback) {
        final Products products = new Products(checkout.billing().copyOwnedSkus());
        checkout.postIfStarted(() -> callback.onLoaded(products));
    }

    public interface Callback {
        void onLoaded(Products products);
    }

    public static final class Request {
        private Request() {}

        public static Request create() {
            return new Request();
        }

        public Request loadAllPurchases() {
            return this;
        }

        public Request loadSkus(String product, String... skus) {
            return this;
        }
    }

    public static final class Products {
        private final Set<String> ownedInApp;

        Products(Set<String> ownedInApp) {
            this.ownedInApp = ownedInApp;
        }

        public Product get(String product) {
            return new Product(ProductTypes.IN_APP.equals(product)
                    ? ownedInApp : Collections.<String>emptySet());
        }
    }

    public static final class Product {
        private final Set<String> owned;

        Product(Set<String> owned) {
            this.owned = owned;
        }

        public boolean isPurchased(String sku) {
            return owned.contains(sku);
        }
    }
}

// Stand-in for the Checkout billing library's ProductTypes (org.solovyev.android.checkout),
// written for this project. Only the in-app product type the app uses.
package org.solovyev.android.checkout;

public final class ProductTypes {
    public static final String IN_APP = "inapp";

    private ProductTypes() {}
}

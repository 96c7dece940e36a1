// Stand-in for the Checkout billing library's ResponseCodes (org.solovyev.android.checkout),
// written for this project. Only the code the stand-in answers every purchase with.
package org.solovyev.android.checkout;

public final class ResponseCodes {
    public static final int USER_CANCELED = 1;

    private ResponseCodes() {}
}

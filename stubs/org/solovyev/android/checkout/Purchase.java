// Stand-in for the Checkout billing library's Purchase (org.solovyev.android.checkout), written
// for this project. Only the type the app's listeners are declared with; the stand-in never makes
// one, since no purchase ever succeeds.
package org.solovyev.android.checkout;

public final class Purchase {
    private Purchase() {}
}

// Stand-in for the Checkout billing library's RequestListener (org.solovyev.android.checkout),
// written for this project. A plain interface; the stand-in only ever calls onError.
package org.solovyev.android.checkout;

public interface RequestListener<R> {
    void onSuccess(R result);

    void onError(int response, Exception e);
}

// Stand-in for the Checkout billing library's EmptyRequestListener
// (org.solovyev.android.checkout), written for this project. Both callbacks do nothing; the app
// subclasses it and overrides them.
package org.solovyev.android.checkout;

public class EmptyRequestListener<R> implements RequestListener<R> {
    @Override
    public void onSuccess(R result) {}

    @Override
    public void onError(int response, Exception e) {}
}

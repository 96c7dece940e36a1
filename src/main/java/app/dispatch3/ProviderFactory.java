/*
 * ScreenViewFactory that hands kind to its superclass and answers every createView call with a new
 * ScreenProgressView for the given hub.
 */
package app.dispatch3;

import app.dispatch2.ProgressView;
import app.provider.ScreenViewFactory;
import app.screen2.ActivityScreenHub;

public final class ProviderFactory extends ScreenViewFactory {

	@Override
	public final ProgressView createView(ActivityScreenHub context) {
		return new ScreenProgressView(context);
	}

	public ProviderFactory(int kind) {
		super(kind);
	}
}

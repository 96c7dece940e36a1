/*
 * BaseCellRenderer subclass with an empty initialize, so initialization has no effect.
 */
package app.dispatch3;

import app.render.BaseCellRenderer;

public final class NoOpInitializer extends BaseCellRenderer {
	@Override public final void initialize() {}

}

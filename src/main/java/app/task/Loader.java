/*
 * Contract for a cancellable loader that opens a stream and reports content length per request,
 * fetches a handle, and exposes a listener and settings.
 */
package app.task;

import app.config.Settings;
import app.media2.Stream;

import net.ralmero.spec.Handle;
import net.ralmero.spec.Listener;
import net.ralmero.spec.Request;

public interface Loader {
	
	public Stream open(Request request);
	
	public long contentLength(Request request);

	public void reset();
	
	public void cancel();

	public Handle fetch(boolean flag);

	public void release();

	public void setListener(Listener listener);
	
	public Settings getSettings();
	
}

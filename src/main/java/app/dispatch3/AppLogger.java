/*
 * Logger that prints to the Android log. In a debuggable build every priority is printed;
 * otherwise only priorities above DEBUG, so VERBOSE and DEBUG messages are dropped. Exceptions go
 * to printStackTrace regardless of build.
 */
package app.dispatch3;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import app.media2.ProfileCodecHelper;

import org.alrebex.puzzles.App;

public final class AppLogger extends ProfileCodecHelper {

	public final App app;

    public AppLogger(App app) {
    	super(29);
        this.app = app;
    }

	@Override
	public final void logPrintln(int priority, String tag, String message) {
        if ((app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
        		|| priority > Log.DEBUG) Log.println(priority, tag, message);
    }

	@Override
	public final void logStackTrace(Exception exception) {
		exception.printStackTrace();
    }
}

/*
 * Static stream hooks with no effect: onStreamRead always returns false, and the other three
 * ignore their arguments.
 */
package app.dispatch5;

import java.util.List;

import yads.cu;
import yads.pp0;

// Empty stream callbacks.
public abstract class StreamCallbacks {
    public static void onStreamState(pp0 stream, boolean enabled) {
    }

    public static boolean onStreamRead(pp0 stream, long position, cu reader, List list) {
        return false;
    }

    public static void onStreamStart(pp0 stream) {
    }

    public static void onStreamStop(pp0 stream) {
    }
}

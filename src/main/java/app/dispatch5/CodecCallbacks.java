/*
 * Holds a static codec-config hook whose body does nothing with its arguments.
 */
package app.dispatch5;

import yads.pn0;
import yads.ze2;

public abstract class CodecCallbacks {
    public static void onCodecConfig(pn0 source, byte[] data, ze2 info) {
    }
}

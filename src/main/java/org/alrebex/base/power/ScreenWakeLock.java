/*
 * Keeps the screen on at full brightness between register and unregister, using a PowerManager
 * wake lock.
 */
package org.alrebex.base.power;

import android.content.Context;
import android.os.PowerManager;

public class ScreenWakeLock {
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;


    public ScreenWakeLock(Context context) {
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "");
    }

    public void register() {
        wakeLock.acquire();
    }

    public void unregister() {
        try {
            // release throws when the lock is not held, and the exception is ignored here.
            wakeLock.release();
        } catch (Exception e) {
        }
    }
}

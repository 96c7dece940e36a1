/*
 * Static wrapper over PowerManager wake locks. init must run before lock or unlock. Each of lock
 * and unlock creates and acquires a new lock, and release releases only the most recently created
 * one.
 */
package org.alrebex.base.media;

import android.content.Context;
import android.os.PowerManager;

public class Power {
    private static PowerManager powerManager;
    private static PowerManager.WakeLock wakeLock;

    public static void init(Context context) {
        powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
    }

    public static void lock() {
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "");
        wakeLock.acquire();
    }

    public static void unlock() {
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "");
        wakeLock.acquire(); // включаем подсветку
    }

    public static void release() {
        wakeLock.release();
    }
}

package org.alrebex.base.account;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Data bound to this device.
 */
public final class DeviceData {
    private DeviceData() {
    }

    /**
     * A 24-byte key (the length DESede takes) made from this device's id and the package name.
     */
    public static byte[] getHach(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((id + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(hash, 24);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

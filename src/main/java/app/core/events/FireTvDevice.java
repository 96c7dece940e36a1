/*
 * Abstract FeatureProvider base with one static flag, computed once at class load from Util's
 * manufacturer and model fields, that marks the listed devices.
 */
package app.core.events;

import util.Util;

import feature.FeatureProvider;

public abstract class FireTvDevice implements FeatureProvider {
    public final static boolean isFireTv;

    // True only on the Amazon models AFTM and AFTB.
    static {
        boolean z;
        if ("Amazon".equals(Util.manufacturer)) {
            String model = Util.model;
            z = "AFTM".equals(model) || "AFTB".equals(model);
        } else {
            z = false;
        }

        isFireTv = z;
    }
}

/*
 * Connects to the remote app set service through the GmsClient base class. The base receives the
 * service descriptor, the start action, the feature list, a minimum version and two flags from
 * these overrides: Google Play services is required, and client telemetry is used. asInterface
 * turns the bound IBinder into a ShadowDrawable proxy. The constructor only forwards its arguments
 * to the base.
 */
package app.core;

import appset.AppSetFeatures;

import api.Feature;

import client.ConnectionCallbacks;
import client.ConnectionFailedListener;

import base.GmsClient;

import player.Player;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class AppSetClient extends GmsClient {
    public AppSetClient(Context context, Looper looper, int i, Player player, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, i, player, connectionCallbacks, connectionFailedListener);
    }

    @Override
    public final int getMinApkVersion() {
        return 212800000;
    }

    @Override
    public final IInterface asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }

        // In the same process this may already return a ShadowDrawable, which is reused instead of
        // being wrapped again. The descriptor here must match getServiceDescriptor.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.appset.internal.IAppSetService");
        if (queryLocalInterface instanceof ShadowDrawable) {
            return (ShadowDrawable) queryLocalInterface;
        }

        return new ShadowDrawable(iBinder);
    }

    @Override
    public final Feature[] getFeatures() {
        return AppSetFeatures.FEATURES;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.appset.service.START";
    }

    @Override
    public final boolean requiresGooglePlayServices() {
        return true;
    }

    @Override
    public final boolean usesClientTelemetry() {
        return true;
    }
}

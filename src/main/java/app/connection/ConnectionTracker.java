/*
 * Wraps Context.bindService and unbindService in a process-wide singleton that records the plain
 * ServiceConnection objects it binds, so a later unbind can be matched to a recorded binding.
 * bindService first refuses a target package whose application flags mark it stopped. It then
 * either binds a GuardedServiceConnection directly, or stores the connection in a concurrent map
 * before binding and removes it again if the bind does not succeed. unbindService uses the map to
 * choose which connection to pass on and clears the entry in a finally block. Argument and state
 * exceptions from unbinding are swallowed, and on API 29 or later with an executor the executor
 * overload of bindService is used.
 */
package app.connection;

import app.common.EqualityHelper;
import app.common.GuardedServiceConnection;

import app.support.PackageContextHolder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ConnectionTracker {
    public static final Object lock = new Object();
    public static volatile ConnectionTracker instance;
    public final ConcurrentHashMap connections = new ConcurrentHashMap();

    /**
     * Double-checked locking: the volatile field plus the lock make concurrent first calls
     * construct only one instance.
     */
    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        ConnectionTracker connectionTracker = instance;
        EqualityHelper.checkNotNull(connectionTracker);
        return connectionTracker;
    }

    /**
     * Returns false without binding when the target package is stopped. An unknown package
     * (NameNotFoundException) falls through to a normal bind attempt, and i is passed on unchanged
     * as the bind flags.
     */
    public final boolean bindService(Context context, String callerTag, Intent intent, ServiceConnection serviceConnection, int i, Executor executor) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // 2097152 is ApplicationInfo.FLAG_STOPPED
                if ((PackageContextHolder.of(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        boolean guardedBound = true;
        // Guarded connections bypass the map, so they are never reported as duplicates and never
        // tracked for unbinding.
        if (serviceConnection instanceof GuardedServiceConnection) {
            if (executor == null) {
                executor = null;
            }
            if (Build.VERSION.SDK_INT < 29 || executor == null) {
                return context.bindService(intent, serviceConnection, i);
            }
            guardedBound = context.bindService(intent, i, executor, serviceConnection);
            return guardedBound;
        }
        ConcurrentHashMap concurrentHashMap = this.connections;
        // The connection is its own key and value. A warning is logged when an equal entry that is
        // not the same object is already stored.
        ServiceConnection existing = (ServiceConnection) concurrentHashMap.putIfAbsent(serviceConnection, serviceConnection);
        if (existing != null && serviceConnection != existing) {
            Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, callerTag, intent.getAction()));
        }
        boolean bound = false;
        try {
            if (executor == null) {
                executor = null;
            }
            if (Build.VERSION.SDK_INT < 29 || executor == null) {
                bound = context.bindService(intent, serviceConnection, i);
            } else {
                bound = context.bindService(intent, i, executor, serviceConnection);
            }
            return bound;
        } finally {
            if (!bound) {
                concurrentHashMap.remove(serviceConnection, serviceConnection);
            }
        }
    }

    public final void unbindService(Context context, ServiceConnection serviceConnection) {
        // A tracked connection is unbound through its stored value and removed even if the unbind
        // throws something uncaught; any other connection goes straight to Context.unbindService.
        if (!(serviceConnection instanceof GuardedServiceConnection) && this.connections.containsKey(serviceConnection)) {
            try {
                try {
                    context.unbindService((ServiceConnection) this.connections.get(serviceConnection));
                } catch (IllegalArgumentException ignored) {
                } catch (IllegalStateException ignored) {
                } catch (NoSuchElementException ignored) {
                }
            } finally {
                this.connections.remove(serviceConnection);
            }
        } else {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalStateException ignored) {
            } catch (NoSuchElementException ignored) {
            }
        }
    }
}

/*
 * Binds a remote IBinder to an interface descriptor and a transaction code by passing all three to
 * its base proxy, with no behaviour of its own.
 */
package parcel;

import android.os.IBinder;

public final class RemoteBinderProxy extends ipc.ProxyBase {

    public RemoteBinderProxy(
            IBinder remote, String interfaceDescriptor, int transactionCode) {
        super(remote, interfaceDescriptor, transactionCode);
    }
}

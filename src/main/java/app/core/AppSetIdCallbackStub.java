/*
 * Receives the app set ID result over Binder and hands it to a ResultSink. The constructor
 * registers this object under the callback descriptor. onTransact accepts only transaction code 1,
 * reads a Status and then an optional info parcel in that order, and calls onSuccess or onError
 * once per transaction.
 */
package app.core;

import appset.AppSetIdInfo;
import appset.AppSetIdInfoParcel;

import base.EqualityHelper;

import tasks.ResultSink;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class AppSetIdCallbackStub extends Binder implements IInterface {
    public final ResultSink callback;

    public AppSetIdCallbackStub(ResultSink resultSink) {
        super();

        this.callback = resultSink;
        // Registering this object as the local interface lets a queryLocalInterface call in the
        // same process get this object back directly.
        attachInterface(this, "com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel parcel2, int i) throws RemoteException {
        // Codes above 16777215 are system transactions and go to Binder's own handling first. User
        // codes must carry the matching interface token, or enforceInterface throws.
        if (code > 16777215) {
            if (super.onTransact(code, parcel, parcel2, i)) {
                return true;
            }
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
        }

        if (code != 1) {
            return false;
        }

        // Each parcelable is preceded by a non-zero marker when present.
        Status status = (Status) (parcel.readInt() == 0 ? null : Status.CREATOR.createFromParcel(parcel));
        AppSetIdInfoParcel appSetIdInfoParcel = (AppSetIdInfoParcel) (parcel.readInt() == 0 ? null : AppSetIdInfoParcel.CREATOR.createFromParcel(parcel));

        AppSetIdInfo appSetIdInfo = null;

        if (appSetIdInfoParcel != null) {
            appSetIdInfo = new AppSetIdInfo(appSetIdInfoParcel.id, appSetIdInfoParcel.scope);
        }

        // A status.b of zero or below takes the success path. An absent info parcel reaches
        // onSuccess as null.
        if (status.b <= 0) {
            this.callback.onSuccess(appSetIdInfo);
        } else {
            this.callback.onError(EqualityHelper.fromStatus(status));
        }

        return true;
    }
}

/*
 * Parcelable that carries no data: writeToParcel writes nothing, describeContents reports no
 * special contents, and CREATOR is an IndexedCreator built with 6.
 */
package app.parcel;

import creators.IndexedCreator;

import android.os.Parcel;
import android.os.Parcelable;

public final class EmptyParcelable implements Parcelable {
    public static final android.os.Parcelable.Creator<EmptyParcelable> CREATOR = new IndexedCreator(6);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
    }
}

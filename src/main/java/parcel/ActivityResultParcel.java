/*
 * Holds an activity result (result code, request code and an optional Intent) and writes it as a
 * parcel with tagged fields. writeToParcel opens an object header, writes each value under field
 * ids 1 to 3 and closes the header at the saved start offset. CREATOR is the static creator that
 * Android needs to read the object back.
 */
package parcel;

import creators.IntProgression;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResultParcel extends safeparcel.ParcelableBase {

    public static final Parcelable.Creator<ActivityResultParcel> CREATOR = new IntProgression(20);
    public final int     resultCode;
    public final int     requestCode;
    public final Intent data;

    public ActivityResultParcel(int resultCode, int requestCode, Intent data) {
        this.resultCode = resultCode;
        this.requestCode = requestCode;
        this.data = data;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = writer.ScreenMetrics.beginHeader(dest, 20293);
        // Each int field is preceded by a header that gives its id and its size of 4 bytes.
        writer.ScreenMetrics.writeIntHeader(dest, 1, 4);
        dest.writeInt(resultCode);
        writer.ScreenMetrics.writeIntHeader(dest, 2, 4);
        dest.writeInt(requestCode);
        writer.ScreenMetrics.writeParcelable(dest, 3, data, flags);
        // finishHeader needs the offset returned by beginHeader to close the object.
        writer.ScreenMetrics.finishHeader(dest, start);
    }
}

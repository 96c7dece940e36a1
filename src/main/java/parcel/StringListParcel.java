/*
 * Pairs a name with a list of strings and writes them as a parcel with tagged fields: the list
 * under id 1 and the name under id 2, between a header opened at the start and closed at the saved
 * offset.
 */
package parcel;

import creators.IntProgression;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class StringListParcel extends safeparcel.ParcelableBase {

    public static final Parcelable.Creator<StringListParcel> CREATOR = new IntProgression(21);
    public final ArrayList strings;
    public final          String    name;

    /**
     * The constructor takes the name first, though the name is written second as field 2.
     */
    public StringListParcel(String name, ArrayList strings) {
        this.strings = strings;
        this.name = name;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = writer.ScreenMetrics.beginHeader(dest, 20293);
        writer.ScreenMetrics.writeStringList(dest, 1, strings);
        writer.ScreenMetrics.writeString(dest, 2, name);
        writer.ScreenMetrics.finishHeader(dest, start);
    }
}

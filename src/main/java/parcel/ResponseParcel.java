/*
 * Carries a response code with a product and its details, and writes them as a parcel with tagged
 * fields. The int goes under id 1 with a 4-byte header, and the two objects are nested under ids 2
 * and 3 between the opening and closing header calls.
 */
package parcel;

import response.ResponseDetails;

import creators.IntProgression;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResponseParcel extends safeparcel.ParcelableBase {

    public static final Parcelable.Creator<ResponseParcel> CREATOR = new IntProgression(22);
    public final int             responseCode;
    public final catalog.ProductInfo product;
    public final ResponseDetails details;

    public ResponseParcel(int responseCode, catalog.ProductInfo product,
                          ResponseDetails details) {
        this.responseCode = responseCode;
        this.product = product;
        this.details = details;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = writer.ScreenMetrics.beginHeader(dest, 20293);
        writer.ScreenMetrics.writeIntHeader(dest, 1, 4);
        dest.writeInt(responseCode);
        // Both nested objects receive the caller's flags for their own writes, and the field ids
        // must match what CREATOR reads.
        writer.ScreenMetrics.writeParcelable(dest, 2, product, flags);
        writer.ScreenMetrics.writeParcelable(dest, 3, details, flags);
        writer.ScreenMetrics.finishHeader(dest, start);
    }
}

/*
 * Holds a pager's current position and adapter state across a Parcel round trip. writeToParcel
 * writes the superclass state, then position, then adapterState. The Parcel constructor reads them
 * in that same order, so both methods must change together.
 */
package pager;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState extends J.c_2 {
    public int position;
    public Parcelable adapterState;
    public ClassLoader loader;

    public SavedState(Parcelable superState) {
        super(superState);
    }

    public SavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // A null loader falls back to this class's own loader for reading adapterState.
        if (loader == null) {
            loader = getClass().getClassLoader();
        }
        position = in.readInt();
        adapterState = in.readParcelable(loader);
        this.loader = loader;
    }

    @Override
    public String toString() {
        return "FragmentPager.SavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " position=" + position + "}";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(position);
        out.writeParcelable(adapterState, flags);
    }

    public static final Parcelable.Creator<SavedState> CREATOR
            = new J.b_2(3);
}

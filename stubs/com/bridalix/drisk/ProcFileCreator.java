// Stand-in for the app protection SDK's ProcFile parcel creator (com.bridalix.drisk.ProcFileCreator).
package com.bridalix.drisk;

import android.os.Parcel;
import android.os.Parcelable;

final class ProcFileCreator implements Parcelable.Creator {

    ProcFileCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new ProcFile(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new ProcFile[size];
    }
}

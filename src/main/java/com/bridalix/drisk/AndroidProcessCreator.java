/*
 * Parcelable creator for AndroidProcess that rebuilds instances from a Parcel through the
 * protected constructor and allocates typed arrays of them.
 */
package com.bridalix.drisk;

import android.os.Parcel;
import android.os.Parcelable;

final class AndroidProcessCreator
        implements Parcelable.Creator
{

    AndroidProcessCreator()
    {
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return new AndroidProcess(parcel);
    }

    @Override
    public Object[] newArray(int i)
    {
        return (new AndroidProcess[i]);
    }
}

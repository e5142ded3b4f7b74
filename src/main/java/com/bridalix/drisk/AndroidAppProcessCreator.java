/*
 * Parcelable creator that rebuilds AndroidAppProcess objects from a Parcel and allocates typed
 * arrays of them, so instances can be carried in Intents and Bundles.
 */
package com.bridalix.drisk;

import android.os.Parcel;
import android.os.Parcelable;

final class AndroidAppProcessCreator
        implements Parcelable.Creator
{

    AndroidAppProcessCreator()
    {
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return new AndroidAppProcess(parcel);
    }

    @Override
    public Object[] newArray(int i)
    {
        return (new AndroidAppProcess[i]);
    }
}

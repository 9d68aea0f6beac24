/*
 * Parcelable creator that rebuilds an Entry through its Parcel constructor and makes typed Entry
 * arrays, so parcelled child lists can restore Entry nodes.
 */
package com.quatadex.android.common;

import android.os.Parcel;
import android.os.Parcelable;

final class EntryCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel par)
    {
        return createEntry(par);
    }

    public Entry createEntry(Parcel data)
    {
        return new Entry(data);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createEntryArray(size);
    }

    public Entry[] createEntryArray(int size)
    {
        return new Entry[size];
    }
}

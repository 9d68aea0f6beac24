/*
 * Rebuilds Branch objects from a Parcel by calling Branch's Parcel constructor, and returns Branch
 * arrays of the requested size whose slots all start null.
 */
package com.quatadex.android.common;

import android.os.Parcel;
import android.os.Parcelable;

final class BParcelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createInstance(parcel);
    }

    public Branch createInstance(Parcel parcel) {
        return new Branch(parcel);
    }

    public Branch[] newInstanceArray(int i) {
        return new Branch[i];
    }

    @Override
    public Object[] newArray(int i) {
        return this.newInstanceArray(i);
    }
}

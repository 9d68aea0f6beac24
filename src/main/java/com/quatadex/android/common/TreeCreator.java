/*
 * Rebuilds Tree objects from a Parcel by calling Tree's Parcel constructor, and returns Tree
 * arrays of the requested size with every slot null until filled.
 */
package com.quatadex.android.common;

import android.os.Parcel;
import android.os.Parcelable;

final class TreeCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createTree(parcel);
    }

    public Tree createTree(Parcel parcel) {
        return new Tree(parcel);
    }

    public Tree[] newTreeArray(int i) {
        return new Tree[i];
    }

    @Override
    public Object[] newArray(int i) {
        return this.newTreeArray(i);
    }
}

/*
 * Abstract base for Tree children that holds the key shared by Branch and Entry and requires both
 * JSON-like string forms.
 */
package com.quatadex.android.common;

import android.os.Parcelable;

abstract class Node implements Parcelable {
    protected String key = null;

    protected Node() { }

    public Node(String key)
    {
        this.key = key;
    }

    public abstract String toCompactString();
    public abstract String toPrettyString();

    @Override
    public boolean equals(Object obj)
    {
        boolean equals = true;
        if (this != obj) {
            if (!(obj instanceof Node)) {
                return false;
            }
            Node other = (Node) obj;
            // Keys match when both are null or when String.equals holds; subclasses add their own
            // checks after this one.
            equals = key == other.key || key != null && key.equals(other.key);
        }
        return equals;
    }

    public String getKey()
    {
        return key;
    }
}

/*
 * Leaf node of a Tree that pairs a key with one arbitrary value. Both string forms print the
 * quoted key and then hand the value to formatValue. formatValue turns strings, arrays,
 * collections, nested trees and other objects into JSON-like text, recursing into elements. Tree
 * finds entries by key and changes the value directly through the package-visible field. In a
 * parcel the value is written after the key with Parcel's generic value encoding.
 */
package com.quatadex.android.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

final class Entry extends Node {
    public static final Parcelable.Creator CREATOR = new EntryCreator();

    /**
     * Package-visible so Tree.setValue can replace the value in place without making a new entry.
     */
    Object value;

    {
        value = null;
    }

    public Entry(Parcel par)
    {
        readFromParcel(par);
    }

    public Entry(String key, Object value)
    {
        super(key);
        this.value = value;
    }

    private String formatValue(Object object, boolean compact)
    {
        if (object == null) {
            return "null";
        }
        else if (object instanceof String) {
            String text = object.toString();
            // Backslashes are escaped first so the ones added for quotes and line breaks are not
            // doubled again; a"b becomes "a\"b".
            return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\"";
        }
        else if (object.getClass().isArray() || object instanceof Collection) {
            Collection collection;
            // Arrays, including primitive ones, are copied into a list through reflection, which
            // boxes each element, so both kinds print alike. For int[]{1, 2}, compact output is
            // [1,2]; otherwise [, 1, with its comma, 2 and ] each sit on their own line.
            if (object.getClass().isArray()) {
                collection = new ArrayList();
                for (int i = 0; i < Array.getLength(object); i++) {
                    collection.add(Array.get(object, i));
                }
            }
            else {
                collection = (Collection) object;
            }
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append("[");
            if (!compact) {
                stringBuilder.append("\n");
            }
            Iterator iterator = collection.iterator();
            // The size drives the loop and the iterator supplies each element in turn, so only the
            // last element has no trailing comma.
            for (int i = 0; i < collection.size(); i++) {
                Object obj = iterator.next();
                stringBuilder.append(formatValue(obj, compact));
                if ((i + 1) < collection.size()) {
                    stringBuilder.append(",");
                }
                if (!compact) {
                    stringBuilder.append("\n");
                }
            }
            stringBuilder.append("]");
            return stringBuilder.toString();
        }
        else {
            if (object instanceof Tree) {
                return compact ? ((Tree) object).toCompactString() : ((Tree) object).toFormattedString();
            }
            else {
                // Compact output trims surrounding whitespace from the object's text, while pretty
                // output keeps it.
                String str = object.toString();
                return compact ? str.trim() : str;
            }
        }
    }

    @Override
    public String toPrettyString()
    {
        String str = "\"" + key + "\": ";
        str += formatValue(value, false);
        return str;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Keys must first match through Node.equals. The values must then be the same reference or
        // equal, and two null values match by the reference test.
        return super.equals(obj) && obj instanceof Entry && (value == ((Entry) obj).value ||
                (value == null ? ((Entry) obj).value.equals(value) : value.equals(((Entry) obj).value)));
    }

    public Object getValue()
    {
        return value;
    }

    public void readFromParcel(Parcel src)
    {
        key = src.readString();
        value = src.readValue(null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(key);
        dest.writeValue(value);
    }

    @Override
    public String toCompactString()
    {
        String str = "\"" + key + "\":";
        str += formatValue(value, true);
        return str;
    }
}

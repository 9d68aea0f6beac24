/*
 * Keyed inner node of a Tree that holds an ordered list of child nodes, each either an Entry value
 * or a further Branch. Tree builds and walks these lists through getChildren, which hands out the
 * live list, so callers change the branch in place. Both string forms render the key and its
 * children as JSON-like object text. The parcel methods write the key before the child list and
 * read them back in that same order.
 */
package com.quatadex.android.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

class Branch extends Node {
    public static final Parcelable.Creator CREATOR = new BParcelCreator();


    /**
     * Both string methods and Tree's lookups cast each element to Node, so only Node objects may
     * be added here.
     */
    private final List children = new ArrayList();

    public Branch()
    { }

    public Branch(Parcel par)
    {
        readFromParcel(par);
    }

    public Branch(String key)
    {
        super(key);
    }

    @Override
    public String toPrettyString()
    {
        StringBuilder strb = new StringBuilder();
        strb.append("\"" + key + "\": ");
        strb.append("{\n");
        // A comma follows every child but the last, and each child ends its own line without
        // indentation. Key a holding entry b = 1 gives "a": {, then "b": 1, then } on three lines.
        for (int i = 0; i < children.size(); i++) {
            Node node = (Node) children.get(i);
            strb.append(node.toPrettyString());
            if ((i + 1) < children.size()) {
                strb.append(",");
            }
            strb.append("\n");
        }
        strb.append("}");
        return strb.toString();
    }

    @Override
    public int describeContents()
    { return 0; }

    @Override
    public boolean equals(Object obj)
    {
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof Branch)) {
            return false;
        }
        Branch other = (Branch) obj;
        // if not same size, they're not the same
        if (children.size() != other.children.size()) {
            return false;
        }
        // check each one
        for (Object aChildren : children) {
            // Matching uses the children's own equals and ignores position, so children a then b
            // equal children b then a.
            if (!other.children.contains(aChildren)) {
                return false;
            }
        }
        return true;
    }

    public List getChildren()
    {
        return children;
    }

    /**
     * Final because the Parcel constructor calls it. Reads must follow the write order, key first
     * and then the list, and readList appends to the current children.
     */
    public final void readFromParcel(Parcel src)
    {
        key = src.readString();
        src.readList(children, Branch.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(key);
        dest.writeList(children);
    }

    @Override
    public String toCompactString()
    {
        StringBuilder outputString = new StringBuilder();
        outputString.append("\"" + key + "\":");
        outputString.append("{");
        for (int i = 0; i < children.size(); i++) {
            outputString.append(((Node) children.get(i)).toCompactString());
            if ((i + 1) < children.size()) {
                outputString.append(",");
            }
        }
        outputString.append("}");
        return outputString.toString();
    }
}

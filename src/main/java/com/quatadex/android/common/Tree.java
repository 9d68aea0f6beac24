/*
 * Mutable tree of keyed values addressed by slash-separated paths, with Branch nodes as inner
 * levels and Entry nodes as leaves. setValue and mergeBranch create missing branches on the way
 * through getOrCreateBranch, while getValue only walks existing ones and yields null on any miss.
 * Trees can be built from JSON, where nested objects become branches. They can be flattened into a
 * path-keyed map, printed as compact or multi-line JSON-like text, and parcelled as their child
 * list. getChildren returns the live root list, so changes through it alter the tree.
 */
package com.quatadex.android.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tree implements Parcelable {
    private static final String PATH_SEPARATOR = "/";

    public static final Parcelable.Creator CREATOR = new TreeCreator();

    private final List children = new ArrayList();

    public Tree()
    { }

    public Tree(Parcel par)
    {
        readFromParcel(par);
    }

    public static Tree fromJsonString(String data)
    {
        Tree result = null;
        try {
            result = fromJsonObject(new JSONObject(data));
        }
        catch (JSONException e) {
            //invalid json, return null
        }
        return result;
    }

    public static Tree fromJsonObject(JSONObject data)
    {
        if (data == null) {
            return null;
        }
        Tree result = new Tree();
        try {
            JSONArray names = data.names();
            if (names != null) {
                for (int i = 0; i < names.length(); i++) {
                    String key = names.getString(i);
                    Object value = data.get(key);
                    if (value instanceof JSONObject) {
                        // A nested object becomes a branch under its key that holds the object's
                        // converted children: {"a":{"b":1}} yields branch a with entry b = 1.
                        result.mergeBranch(key, fromJsonObject((JSONObject) value));
                    }
                    else { //arrays and other types are treated as atomic values
                        // The key passes through setValue, so a key containing / is split into
                        // branches: key x/y with 1 becomes branch x holding entry y.
                        result.setValue(key, value);
                    }
                }
            }
        }
        catch (JSONException e) {
            return null;
        }
        return result;
    }

    private Branch getOrCreateBranch(String[] path)
    {
        Branch node = null;
        List children = getChildren();
        // Walks one level per path name, reusing the first child with that key when it is a Branch
        // and otherwise appending a new Branch. An empty path array returns null, which callers
        // treat as the root.
        for (int i = 0; i < path.length && children != null; ++i) {
            Node child = findChild(children, path[i]);
            if (child instanceof Branch) {
                node = (Branch) child;
            }
            else {
                node = new Branch(path[i]);
                children.add(node);
            }
            children = node.getChildren();
        }
        return node;
    }

    private Node findChild(List children, String label)
    {
        if (children == null) {
            throw new IllegalArgumentException();
        }
        for (Object aChildren : children) {
            Node node = (Node) aChildren;
            if (node.getKey().equals(label)) {
                return node;
            }
        }
        return null;
    }

    private Branch getBranch(String path)
    {
        // String.split drops trailing empty strings, so / splits to no names and yields null, the
        // root. An empty path instead splits to one empty name and creates a branch keyed by an
        // empty string.
        return getOrCreateBranch(path.split(PATH_SEPARATOR));
    }

    public Object getValue(String path)
    {
        if (path.length() == 0) {
            return null;
        }
        String[] names = path.split(PATH_SEPARATOR);
        if (names.length == 0) {
            return null;
        }
        Object result = null;
        List children = getChildren();
        Node node;
        // Every name but the last must lead to a Branch; a missing node or an Entry on the way
        // sets children to null and the result stays null. For a/b/c, a and b are walked and c is
        // looked up last, where a Branch also yields null.
        for (int i = 0; i + 1 < names.length && children != null && !children.isEmpty(); ++i) {
            node = findChild(children, names[i]);
            children = (node != null && node instanceof Branch) ? ((Branch)node).getChildren() : null;
        }
        if (children != null) {
            node = findChild(children, names[names.length - 1]);
            if (node instanceof Entry) {
                result = ((Entry) node).getValue();
            }
        }
        return result;
    }

    // flattens the tree into a map keyed by slash-separated paths
    public Map toMap()
    {
        Map map = new HashMap();
        Stack stack = new Stack();
        for (Object child : children) {
            // Each stack item pairs the path built so far with its node, so the depth-first walk
            // needs no recursion.
            stack.push(Pair.create(((Node) child).getKey(), child));
        }
        while (!stack.empty()) {
            Pair pair = (Pair) stack.pop();
            if (pair.second instanceof Entry) {
                map.put(pair.first, ((Entry) pair.second).getValue());
            }
            else {
                for (Object grandChild : ((Branch) pair.second).getChildren()) {
                    // Child paths extend the parent's with /, so branch a holding entry b = 1
                    // flattens to a/b mapped to 1. Branches with no children add no key, and when
                    // two nodes flatten to the same path, the one popped later wins.
                    stack.push(Pair.create(pair.first + PATH_SEPARATOR + ((Node) grandChild).getKey(), grandChild));
                }
            }
        }
        return map;
    }

    public void setBranch(String branchPath, Tree source)
    {
        Branch branch = getBranch(branchPath);
        List children = (branch == null) ? getChildren() : branch.getChildren();
        // Unlike mergeBranch, the target's existing children are dropped first. The source's node
        // objects are then added themselves, so both trees share them.
        children.clear();
        children.addAll(source.getChildren());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(Object obj)
    {
        //same instance
        if (this == obj) {
            return true;
        }
        //not the same class
        if (!(obj instanceof Tree)) {
            return false;
        }

        Tree tree = (Tree) obj;
        // Sizes are compared first, then each child is looked up in the other list by Node
        // equality regardless of position.
        if (children.size() != tree.children.size()) {
            return false;
        }
        for (Object object : children) {
            if (!tree.children.contains(object)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Equal trees have the same number of children, whatever their order.
     */
    @Override
    public int hashCode()
    {
        return children.size();
    }

    public List getChildren()
    {
        return children;
    }

    public void readFromParcel(Parcel src)
    {
        // readList appends the decoded children using the Tree class loader. The Parcel
        // constructor calls this on an empty list, which matches the single list written by
        // writeToParcel.
        src.readList(children, Tree.class.getClassLoader());
    }

    public void mergeBranch(String branchPath, Tree source)
    {
        Branch branch = getBranch(branchPath);
        List children = (branch == null) ? getChildren() : branch.getChildren();
        // Appends the source's nodes after the existing ones without comparing keys.
        children.addAll(source.getChildren());
    }

    public void setValue(String valuePath, Object value)
    {
        if (valuePath.length() == 0) {
            throw new IllegalArgumentException("Empty path.");
        }
        String[] components = valuePath.split(PATH_SEPARATOR);
        if (components.length == 0) {
            throw new IllegalArgumentException("Invalid path.");
        }
        List children;
        if (components.length > 1) {
            String[] branchPath = new String[components.length - 1];
            System.arraycopy(components, 0, branchPath, 0, branchPath.length);
            // All components but the last name the branch, found or created as needed: for a/b/c,
            // branches a and b are reached and c is the entry key.
            children = getOrCreateBranch(branchPath).getChildren();
        }
        else {
            children = getChildren();
        }
        if (children != null) {
            String key = components[components.length - 1];
            Node foundNode = null;
            try {
                foundNode = findChild(children, key);
            }
            catch (Exception ex) {}
            // An existing entry keeps its position and only gets the new value; otherwise a new
            // entry is appended at the end.
            if (foundNode != null) {
                if (foundNode instanceof Entry) {
                    ((Entry) foundNode).value = value;
                }
                else {
                    throw new IllegalArgumentException("Path leads to branch instead of value.");
                }
            }
            else {
                children.add(new Entry(key, value));
            }
        }
    }

    public String toCompactString()
    {
        StringBuilder outputString = new StringBuilder();
        outputString.append("{");
        // Children are joined with commas inside braces with no spaces: root entry a = 1 and
        // branch b holding c = "x" give {"a":1,"b":{"c":"x"}}.
        for (int i = 0; i < children.size(); i++) {
            outputString.append(((Node) children.get(i)).toCompactString());
            if ((i + 1) < children.size()) {
                outputString.append(",");
            }
        }
        outputString.append("}");
        return outputString.toString();
    }

    @Override
    public String toString()
    {
        return toFormattedString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeList(children);
    }

    public String toFormattedString()
    {
        StringBuilder outputString = new StringBuilder();
        outputString.append("{");
        for (int i = 0; i < children.size(); i++) {
            // Each child uses its multi-line form and is followed by a line break, with a comma
            // after every child but the last.
            outputString.append(((Node) children.get(i)).toPrettyString());
            if ((i + 1) < children.size()) {
                outputString.append(",");
            }
            outputString.append("\n");
        }
        outputString.append("}");
        return outputString.toString();
    }
}

/*
 * Pairs a name and a description with a LabelProvider, and builds a display name from the name
 * plus the provider's label.
 */
package com.quatadex.android.common;

public class NamedProvider {
    private String name;
    private com.quatadex.android.auth.provider.LabelProvider provider;
    private String description;

    public NamedProvider(String name, com.quatadex.android.auth.provider.LabelProvider provider,
            String description)
    {
        this.name = name;
        this.provider = provider;
        this.description = description;
    }

    public com.quatadex.android.auth.provider.LabelProvider getProvider()
    {
        return this.provider;
    }

    public String getName()
    {
        return this.name;
    }

    public String getDisplayName()
    {
        String str = this.name;
        // The label is appended after a space only when it is non-empty: name Foo with label beta
        // gives Foo beta, and an empty label leaves Foo.
        if (this.provider.getLabel().length() > 0) {
            str = str + " " + this.provider.getLabel();
        }
        return str;
    }

    public String getDescription()
    {
        return this.description;
    }
}

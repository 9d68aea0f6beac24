package com.quatadex.android.auth.provider;

/**
 * A short label with a count, shown after a name (NamedProvider) and in the cycles summary.
 */
public interface LabelProvider {

    String getLabel();

    int getCount();
}

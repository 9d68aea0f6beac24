/*
 * StringProvider that returns the string given at construction and ignores the Context passed to
 * getValue.
 */
package com.quatadex.android.report;

import android.content.Context;

public class StaticStringProvider
        implements com.quatadex.android.auth.StringProvider
{
    String value;

    public StaticStringProvider(String value)
    {
        this.value = value;
    }

    @Override
    public String getValue(Context context)
    {
        return this.value;
    }
}

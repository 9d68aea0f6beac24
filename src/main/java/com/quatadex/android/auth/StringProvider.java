/*
 * Supplies a string value that is read through an Android Context.
 */
package com.quatadex.android.auth;

import android.content.Context;

public interface StringProvider {

    String getValue(Context context);
}

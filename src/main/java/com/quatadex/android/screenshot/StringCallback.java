/*
 * Callback interface that delivers a single String result through onResult.
 */
package com.quatadex.android.screenshot;

public interface StringCallback {

	abstract void onResult(String string);

}

package com.quatadex.android.auth;

/**
 * The same helpers as util.JsonHelper, under the name the auth, common and conditions code uses.
 */
public class JsonHelper extends com.quatadex.android.util.JsonHelper {
}

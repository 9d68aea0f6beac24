/*
 * Empty subclass that takes all its behavior from WXCallbackActivity unchanged.
 */
package com.app;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {}

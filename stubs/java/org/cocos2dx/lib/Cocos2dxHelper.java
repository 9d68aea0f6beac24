// Stands in for cocos2d-x's Cocos2dxHelper: it holds the engine's activity.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {

	private static Activity sActivity;

	static void init(final Activity activity) {
		Cocos2dxHelper.sActivity = activity;
	}

	public static Activity getActivity() {
		return Cocos2dxHelper.sActivity;
	}
}

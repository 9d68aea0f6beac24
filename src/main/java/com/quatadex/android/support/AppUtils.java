package com.quatadex.android.support;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quatadex.android.auth.Version.VersionInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Application utilities
 */
public final class AppUtils {
	/**
	 * Returns intent for top application activity (exclusive).
	 *  
	 * @param context - parent activity
	 * @param topPackage - package name of the topmost activity
	 * @return the top activity intent
	 */
	public static Intent findTopActivityIntent(Context context, String topPackage) {
		if (context == null) {
			throw new IllegalArgumentException("Context must not be null or empty"); 
		}

		if (topPackage == null || topPackage.length() == 0) {
			throw new IllegalArgumentException("Package name must not be null or empty"); 
		}

		ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the five most recent tasks are examined. This call is deprecated since API 21 and
		// may then return only the caller's own tasks.
		List/*RunningTaskInfo*/ tasks = manager.getRunningTasks(5);
		ComponentName top = null;
		if (tasks != null) {
			for(Iterator i = tasks.iterator(); i.hasNext();){
				ActivityManager.RunningTaskInfo task = (ActivityManager.RunningTaskInfo)i.next();
				ComponentName baseActivity = task.baseActivity;
				// The first task whose base activity belongs to topPackage wins, and its top
				// activity is the one brought forward.
				if (baseActivity.getPackageName().equals(topPackage)) {
					top = task.topActivity;
				    break;
				}
			}
		}
		// Returns null when no matching task is among those returned.
		if (top == null) {
			return null;
		}
					
		Intent appIntent = new Intent();
		appIntent.setComponent(top);

		// Brings an existing instance of the activity to the front instead of starting a new one.
		appIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		return appIntent;
	}
	
	/**
	 * Returns current version info of the application from Android Manifest. 
	 *  
	 * @param context - parent activity
	 * @return the version info
	 */
    public static VersionInfo getVersionInfo(Context context) {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// The name is built from versionCode, not versionName: code 42 gives "v42".
			return new VersionInfo(pInfo.versionCode, "v" + Integer.toString(pInfo.versionCode));
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package yields code 0 and the "(Unknown)" label instead of an exception.
			return new VersionInfo(0, "(Unknown)");
		}    	
    }
    
	/**
	 * Returns current application icon. 
	 *  
	 * @return the icon resource identifier
	 */
    public static int getAppIcon(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            return info.icon;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is never a valid resource id, so it signals that no icon was found.
            return 0;
        }
    }
    
	/**
	 * Returns application label from the Android Manifest. 
	 *  
	 * @param context - parent activity
	 * @param topPackage - the application package name
	 * @return the label or on empty parameter <u>topPackage</u> value
	 */
    public static String getAppLabel(Context context, String topPackage) {
		// A null or empty name is returned as it was passed, without a lookup.
		if (topPackage == null || topPackage.length() == 0) {
			return topPackage;
		}
    	
		PackageManager pm = context.getPackageManager();
		ApplicationInfo info = null;
		try {
			info = pm.getApplicationInfo(topPackage, 0);
		} catch (PackageManager.NameNotFoundException e) {}
		
		// Falls back to the package name when that package is not installed.
		return (info != null) ? (String)pm.getApplicationLabel(info) : topPackage;
    }

	/**
	 * Finds all views by particular view class inside the given container. 
	 *  
	 * @param view - the parent container
	 * @param viewClass - class of interested views 
	 * @return the list of found views by their class 
	 */
	public static List/*View*/ findViewsByClass(View view, Class viewClass) { 
		if (view == null) {
			throw new IllegalArgumentException("View must not be null"); 
		}
		if (viewClass == null) {
			throw new IllegalArgumentException("View class must not be null"); 
		}
		List/*View*/ views = new ArrayList();
		// Only leaf views are tested against viewClass; a ViewGroup is only descended into and is
		// never added itself.
		if (view instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup)view;
			for (int i = 0; i < parent.getChildCount(); i++) {
				View child = parent.getChildAt(i);
				views.addAll(findViewsByClass(child, viewClass));
			}
		} else if (viewClass.isInstance(view)) {
			views.add(view);
		}
		return views;
	}

	public static void unregisterReceiverSafely(Context context,
			BroadcastReceiver receiver) {
		if (context == null) {
			throw new IllegalArgumentException("Context must not be null"); 
		}
		if (receiver == null) {
			throw new IllegalArgumentException("Receiver must not be null"); 
		}
		// Unregistering a receiver that is not registered throws IllegalArgumentException; all
		// exceptions are ignored here.
		try {
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}
	
	public static void setListViewHeightToContent(ListView lv) {
		ListAdapter adapter = lv.getAdapter();
		if (adapter == null) {
			return;
		}

		// calculate height of all items of the ListView 
		int totalHeight = 0;
        // Uses the list's current width in UNSPECIFIED mode, and heights are measured without a
        // limit, so each item reports its full height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.UNSPECIFIED);
		for(int i = 0; i < adapter.getCount(); i++) {
	        // A null convertView makes the adapter build a new view for every item, so the cost
	        // grows with the item count.
	        View item = adapter.getView(i, null, lv);
	        if (item != null) {
		        item.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
		        totalHeight += item.getMeasuredHeight();
	        }
		}
	    
		// update the LayoutParams
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		// n items have n - 1 dividers: 4 items with 2 px dividers add 6 px.
		int dividers = Math.max(0, adapter.getCount() - 1) * lv.getDividerHeight();
		params.height = totalHeight + dividers;
		lv.setLayoutParams(params);
		lv.requestLayout();
	}
}

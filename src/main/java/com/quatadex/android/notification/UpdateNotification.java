/*
 * Shows an update-available notification; tapping it opens the release URI in a viewing activity.
 * show(release, uri) builds the notification from the version code and name, keeps it, then posts
 * it and registers with the popup controller. show() alone re-posts the kept notification and does
 * nothing before one has been built. onHide and onShow cancel and re-post the kept notification,
 * while hide cancels it and stops listening.
 */
package com.quatadex.android.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quatadex.android.ResourceIds.StringIds;
import com.quatadex.android.SdkComponents;
import com.quatadex.android.auth.Update.Release;
import com.quatadex.android.support.AppUtils;
import com.quatadex.android.support.UriUtils;
import com.quatadex.android.support.popup.PopupController;
import com.quatadex.android.support.popup.PopupStatus;

public class UpdateNotification extends BaseNotification {

    static final int NOTIFICATION_ID = 674151;

    /**
     * Null until show(release, uri) runs; each later call replaces it.
     */
    Notification notification;

    Context context;

    NotificationManager notificationManager;

    PopupController popupController;

    public UpdateNotification(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        popupController = new PopupController(context, new PopupStatus(context));
    }

    /**
     * Unlike hide, this leaves the popup listener in place, so onShow can post the notification
     * again.
     */
    @Override
    public void onHide() {
        notificationManager.cancel(NOTIFICATION_ID);
    }

    @Override
    public void onShow() {
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    Notification createNotification(Release release, String uri) {

        final String title = context.getString(StringIds.update_title, SdkComponents.appEntry.getName());
        // For example, version code 42 with name "2.1" fills the update_text_format placeholders
        // with 42 and 2.1.
        final String message = context.getString(StringIds.update_text_format, Integer.valueOf(release.getVersionCode()),
                release.getVersionName());

        final int icon = AppUtils.getAppIcon(context);
        final long when = System.currentTimeMillis();

        final Notification notification = new Notification(icon, null, when);

        notification.tickerText = context.getString(StringIds.update_ticker);
        // FLAG_AUTO_CANCEL removes the notification from the bar once the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, title, message, createIntent(uri));

        return notification;
    }

    public void hide() {
        notificationManager.cancel(NOTIFICATION_ID);
        popupController.removeListener(this);
    }

    public PendingIntent createIntent(String uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, UriUtils.parse(uri));
        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    public void show() {
        if (notification != null) {
            notificationManager.notify(NOTIFICATION_ID, notification);
            popupController.addListener(this);
        }
    }

    public void show(Release release, String uri) {
        notification = createNotification(release, uri);
        show();
    }
}

/*
 * Posts the report status-bar notification and activates the dialog manager when it is tapped.
 * enable posts the notification, registers this receiver for ACTION_REPORT in the app's package
 * category, turns on shake detection and listens for popup events; disable reverses each step.
 * onHide and onShow cancel or re-post the notification as popups come and go. Each post rebuilds
 * the notification and registers the receiver again.
 */
package com.quatadex.android.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quatadex.android.ResourceIds.StringIds;
import com.quatadex.android.SdkComponents;
import com.quatadex.android.dialog.DialogManager;
import com.quatadex.android.support.AppUtils;
import com.quatadex.android.support.ShakeDetector;
import com.quatadex.android.support.popup.PopupController;
import com.quatadex.android.support.popup.PopupStatus;

/**
 * This class shows the report Notification.
 *
 */
public class ReportNotification extends BaseNotification {

    public static final int REPORT_NOTIFICATION_ID = 411567;

    private static final String TAG = ReportNotification.class.getSimpleName();

    /**
     * Resolves to "ReportNotification/REPORT". Both the pending intent and the receiver's filter
     * add the package name as category, so the broadcast and the filter match each other.
     */
    public static final String ACTION_REPORT = TAG + "/REPORT";

    private Context context;

    PopupController popupController;

    DialogManager dialogManager;

    NotificationManager notificationManager;

    public ReportNotification(Context context) {
        this.context = context;
        popupController = new PopupController(this.context, new PopupStatus(this.context));
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Shake detection starts switched off, and only enable turns it on.
        ShakeDetector.getInstance(this.context).disable();
        dialogManager = new DialogManager(this.context);
    }

    private PendingIntent createIntent() {
        final Intent intent = new Intent(ACTION_REPORT);
        intent.addCategory(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    private void hide() {
        notificationManager.cancel(REPORT_NOTIFICATION_ID);
        AppUtils.unregisterReceiverSafely(context, this);
    }

    @Override
    public void onHide() {
        hide();
    }

    @Override
    public void onShow() {
        showNotification();
    }

    public void disable() {
        hide();
        ShakeDetector.getInstance(context).disable();
        popupController.removeListener(this);
    }

    public void enable() {
        // The notification is posted before shake detection and the popup listener are switched
        // on.
        showNotification();
        ShakeDetector.getInstance(context).enable();
        popupController.addListener(this);
    }

    void showNotification() {
        final IntentFilter filter = new IntentFilter(ACTION_REPORT);
        filter.addCategory(context.getPackageName());
        context.registerReceiver(this, filter);

        final Notification notification = createNotificationObject();
        notificationManager.notify(REPORT_NOTIFICATION_ID, notification);
    }

    Notification createNotificationObject() {
        final String title = SdkComponents.appEntry.getDisplayName();
        final int icon = AppUtils.getAppIcon(context);
        // The ticker text depends on the config flag: report_text when reporting is enabled,
        // report_text_alt otherwise.
        final int tickerTextId = SdkComponents.config.reportEnabled ? StringIds.report_text : StringIds.report_text_alt;
        final String tickerText = context.getString(tickerTextId);

        final Notification notification = new Notification();
        notification.icon = icon;
        notification.contentIntent = createIntent();
        notification.tickerText = tickerText;
        // The same pending intent serves as contentIntent and as the click target passed to
        // setLatestEventInfo.
        notification.setLatestEventInfo(context, title, tickerText, notification.contentIntent);

        return notification;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast that reaches this receiver activates the dialog manager; the intent itself
        // is not inspected.
        dialogManager.setActive(true);
    }
}

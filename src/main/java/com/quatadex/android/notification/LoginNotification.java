/*
 * Posts the login status-bar notification under one fixed id and handles taps on it.
 * showNotification posts a generic login ticker. Once setIdentity has supplied an identity,
 * showMessage posts a welcome ticker for a name, registers this receiver for ACTION_LOGIN and
 * keeps the name so showPending can post it again. A received broadcast opens a dialog for the
 * stored identity. Both show paths register with the popup controller, whose onHide and onShow
 * callbacks cancel and re-post the current notification. hide undoes the notification, the
 * receiver and the listener.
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
import com.quatadex.android.auth.Identify.Identity;
import com.quatadex.android.common.FileAttachment;
import com.quatadex.android.dialog.DialogLauncher;
import com.quatadex.android.Logging.QaLog;
import com.quatadex.android.support.AppUtils;
import com.quatadex.android.support.popup.PopupController;
import com.quatadex.android.support.popup.PopupStatus;


/**
 * This class shows login Notification.
 *
 */
public class LoginNotification extends BaseNotification {

    /**
     * Both login notifications share this id, so each notify replaces the previous one and a
     * single cancel removes whichever is showing.
     */
    static final int NOTIFICATION_ID = 352538;

    private static final String TAG = LoginNotification.class.getSimpleName();

    private FileAttachment appEntry;

    /**
     * The Identity Notification Intent.
     */
    static final String ACTION_LOGIN = TAG + "/LOGIN";

    /**
     * Extra for login notification action. Contains the full Identity json.
     */
    static final String EXTRA_IDENTITY = TAG + "/LOGIN_EXTRA";

    /**
     * Set only through setIdentity. While it is null, showMessage does nothing and onReceive only
     * logs.
     */
    Identity identity;

    /**
     * The last name passed to showMessage while an identity was set. showPending reuses it.
     */
    String pendingMessage;

    /**
     * The most recent notification built by either show method; onShow re-posts this object.
     */
    Notification notification;

    /**
     * Null until showMessage runs, so onShow re-registers the receiver only after a welcome
     * message has been shown.
     */
    IntentFilter filter;

    private Context context;

    NotificationManager notificationManager;

    PopupController popupController;

    public LoginNotification(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        appEntry = SdkComponents.appEntry;
        popupController = new PopupController(context, new PopupStatus(context));
    }

    @Override
    public void onHide() {
        notificationManager.cancel(NOTIFICATION_ID);
        AppUtils.unregisterReceiverSafely(context, this);
    }

    @Override
    public void onShow() {
        notificationManager.notify(NOTIFICATION_ID, notification);
        if (filter != null) {
            context.registerReceiver(this, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the identity field, not the EXTRA_IDENTITY extra of the incoming intent.
        final Identity identity = this.identity;
        if (identity != null) {
            new DialogLauncher().show(context, identity);
        } else {
            QaLog.debug("QuataDex", "No identity available for login notification");
        }
    }

    PendingIntent createDismissIntent() {
        final Intent intent = new Intent();
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * Serialises the identity to JSON under EXTRA_IDENTITY and limits the intent to this app's
     * package. FLAG_UPDATE_CURRENT replaces the extras of an existing matching pending intent, so
     * the newer identity wins.
     */
    PendingIntent createPendingIntent(Identity identity) {

        final Intent intent = new Intent(ACTION_LOGIN);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_IDENTITY, identity.toJson());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    IntentFilter createFilter() {

        final String categoryName = context.getPackageName();

        final IntentFilter filter = new IntentFilter(ACTION_LOGIN);
        filter.addCategory(categoryName);

        return filter;
    }

    /**
     * Unlike onHide, this also detaches from the popup controller, so later popup events no longer
     * re-post the notification.
     */
    public void hide() {
        notificationManager.cancel(NOTIFICATION_ID);
        AppUtils.unregisterReceiverSafely(context, this);
        popupController.removeListener(this);
    }

    public void showMessage(String name) {
        // Both checks are needed. createPendingIntent calls identity.toJson, and showPending
        // passes null when no message has been shown before.
        if (identity != null && name != null) {
            final String title = appEntry.getDisplayName();
            final String ticker = context.getString(StringIds.login_welcome, name);

            final int icon = AppUtils.getAppIcon(context);
            final long when = System.currentTimeMillis();

            final Notification notification = new Notification(icon, null, when);
            notification.tickerText = ticker;
            notification.setLatestEventInfo(context, title, ticker, createPendingIntent(identity));
            this.notification = notification;

            notificationManager.notify(NOTIFICATION_ID, this.notification);

            filter = createFilter();
            context.registerReceiver(this, filter);

            popupController.addListener(this);
            pendingMessage = name;

        }
    }

    public void showNotification() {
        final String title = appEntry.getDisplayName();
        final String ticker = context.getString(StringIds.login_message);

        final int icon = AppUtils.getAppIcon(context);
        final long when = System.currentTimeMillis();

        final Notification notification = new Notification(icon, null, when);

        notification.tickerText = ticker;
        notification.setLatestEventInfo(context, title, ticker, createDismissIntent());

        this.notification = notification;
        notificationManager.notify(NOTIFICATION_ID, notification);

        popupController.addListener(this);
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public void showPending() {
        showMessage(pendingMessage);
    }
}

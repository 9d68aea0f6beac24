package com.quatadex.android.notification;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quatadex.android.AppConfig.Constants;
import com.quatadex.android.auth.Identify.Identity;
import com.quatadex.android.auth.Update.UpdateInfo;
import com.quatadex.android.Logging.QaLog;
import com.quatadex.android.credentials.CredentialStore;
import com.quatadex.android.dialog.DialogManager;
import com.quatadex.android.support.ApiConstants.ServerKeys;

import org.json.JSONObject;

/**
 * The Class NotificationCenter.
 *
 *         <p>
 *         Controls application notification events routing via {@link LoginNotification},
 *         {@link UpdateNotification} and {@link ReportNotification} behaviors.
 *         <p>
 *         Shows notification bar messages according to event type.
 */
public class NotificationCenter {

    private static NotificationCenter instance;

    private static final String TAG = NotificationCenter.class.getSimpleName();

    LoginNotification loginNotification;

    UpdateNotification updateNotification;

    ReportNotification reportNotification;

    /**
     * Building ReportNotification also turns off the shake detector.
     */
    private NotificationCenter(Context context) {
        loginNotification = new LoginNotification(context);
        updateNotification = new UpdateNotification(context);
        reportNotification = new ReportNotification(context);
    }

    /**
     * Created once with the application context so the singleton holds no Activity; later context
     * arguments are ignored.
     */
    public static NotificationCenter getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationCenter(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Disables the report notification.
     */
    public void hideReport() {
        reportNotification.disable();
    }

    /**
     * Shows the login notification.
     */
    public void showLogin() {
        loginNotification.showNotification();
    }

    /**
     * Removes all status bar notifications and unregisters their listeners.
     */
    public void hideAll() {
        QaLog.info(TAG, "Removing status bar notification");
        loginNotification.hide();
        updateNotification.hide();
        reportNotification.disable();
    }

    /**
     * Called by the Manager, from any thread, once the QA server has identified the app: posts the
     * login notification, the update notification when the reply offers a newer release, and
     * fetches the server's message (DialogManager.setActive).
     */
    public static void onIdentified(final Context context, final JSONObject reply) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NotificationCenter center = getInstance(context);
                center.setIdentity(new Identity(reply));
                String email = CredentialStore.getInstance(context).getEmail();
                center.showLogin(TextUtils.isEmpty(email) ? Constants.ANONYMOUS_EMAIL : email);
                UpdateInfo update = UpdateInfo.fromJson(reply.optJSONObject(ServerKeys.UPDATE));
                if (update != null) {
                    center.showUpdate(update);
                }
                DialogManager.getInstance(context).setActive(true);
            }
        });
    }

    public void setIdentity(Identity identity) {
        loginNotification.setIdentity(identity);
    }

    /**
     * info must be non-null; its release and url build a new notification.
     */
    public void showUpdate(UpdateInfo info) {
        updateNotification.show(info.release, info.url);
    }

    /**
     * Has no visible effect until an identity has been set.
     */
    public void showLogin(String string) {
        loginNotification.showMessage(string);
    }

    public void showUpdate() {
        updateNotification.show();

    }

    public void hideUpdate() {
        updateNotification.hide();
    }

    public void hideLogin() {
        loginNotification.hide();
    }

    /**
     * Enables report notifications and shake detection.
     */
    public void showReportNotification() {
        reportNotification.enable();
    }

    /**
     * Reposts the pending login message.
     */
    public void showPendingLogin() {
        loginNotification.showPending();
    }
}

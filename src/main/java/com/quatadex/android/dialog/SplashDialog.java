/*
 * Splash overlay that, when displayed, hides all NotificationCenter notifications, wires its
 * buttons and reads an optional message from private shared preferences. A click decides how it
 * closes. The more button passes the stored message to a WelcomeDialog, the close button just
 * dismisses, and the action button dismisses and then hands off to the SplashPresenter. On
 * dismissal, report, pending-login and update notifications are shown again only while
 * notifyOnDismiss is still true.
 */
package com.quatadex.android.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.quatadex.android.ResourceIds;
import com.quatadex.android.notification.NotificationCenter;
import com.quatadex.android.splash.SplashPresenter;

@SuppressLint("ViewConstructor")
public class SplashDialog extends OverlayDialog implements View.OnClickListener {
    SplashPresenter presenter;
    WelcomeDialog welcomeDialog;
    /**
     * The close and action buttons clear this before dismissing, so notifications come back only
     * after the more button, the back key or another dismissal path.
     */
    boolean notifyOnDismiss = true;
    private SharedPreferences prefs;
    private String splashMessage;

    public SplashDialog(Context context) {
        super(context, ResourceIds.Layout.splashDialog);
        presenter = new SplashPresenter(context);
        welcomeDialog = new WelcomeDialog(context);
    }

    @Override
    public void display() {
        super.display();
        NotificationCenter.getInstance(getContext()).hideAll();
        findViewById(ResourceIds.Id.splashCloseButton).setOnClickListener(this);
        findViewById(ResourceIds.Id.splashActionButton).setOnClickListener(this);
        prefs = getContext().getSharedPreferences("QuataDexSplash", Context.MODE_PRIVATE);
        splashMessage = prefs.getString("QuataDexSplashMessage", "");
        // An empty or missing message hides the more button, so its click branch runs only when
        // splashMessage is non-empty.
        if (!TextUtils.isEmpty(splashMessage)) {
            findViewById(ResourceIds.Id.splashMoreButton).setOnClickListener(this);
        } else {
            findViewById(ResourceIds.Id.splashMoreButton).setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (notifyOnDismiss) {
            NotificationCenter.getInstance(getContext()).showReportNotification();
            NotificationCenter.getInstance(getContext()).showPendingLogin();
            NotificationCenter.getInstance(getContext()).showUpdate();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.Id.splashMoreButton) {
            welcomeDialog.setMessage(splashMessage);
            dismiss();
        } else if (id == ResourceIds.Id.splashCloseButton) {
            notifyOnDismiss = false;
            dismiss();
        } else if (id == ResourceIds.Id.splashActionButton) {
            notifyOnDismiss = false;
            dismiss();
            presenter.proceed();
        }
    }
}

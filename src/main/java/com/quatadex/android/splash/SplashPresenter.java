package com.quatadex.android.splash;

import android.content.Context;

import com.quatadex.android.AppConfig.Constants;
import com.quatadex.android.auth.message.SplashMessage;
import com.quatadex.android.dialog.WelcomeDialog;
import com.quatadex.android.manager.Manager;
import com.quatadex.android.server.ServerCall;

import org.json.JSONObject;

/**
 * Fetches the QA server's message and shows it in the welcome dialog when it is new (by hash).
 * After stop, a reply still on its way is dropped.
 */
public class SplashPresenter {

    private final Context context;
    private boolean stopped;

    public SplashPresenter(Context context) {
        this.context = context;
    }

    public void start() {
        stopped = false;
        ServerCall.post(Constants.MESSAGES_PATH, new JSONObject(), new ServerCall.Callback() {
            @Override
            public void onReply(JSONObject reply) {
                SplashMessage message = Manager.isOk(reply) ? SplashMessage.fromJson(reply) : null;
                if (!stopped && message != null) {
                    new WelcomeDialog(context).showSplashMessage(message);
                }
            }
        });
    }

    public void stop() {
        stopped = true;
    }

    /**
     * The splash's action: go on to the server's message.
     */
    public void proceed() {
        start();
    }
}

package com.quatadex.android.auth.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.quatadex.android.AppConfig.Constants;
import com.quatadex.android.manager.Manager;
import com.quatadex.android.server.ServerCall;
import com.quatadex.android.support.ApiConstants.AuthKeys;
import com.quatadex.android.util.JsonHelper;

import org.json.JSONObject;

/**
 * Asks the QA server to reset the tester's password and tells the view how it went.
 */
public class ResetPresenter {

    public interface View {
        void onSubmitResult(ResetResult result);
    }

    private View view;

    public ResetPresenter(Context context) {
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Resets the password of the email typed in the form, else of the signed-in tester's email.
     */
    public void submit(String forgotInput, String email) {
        JSONObject params = new JSONObject();
        JsonHelper.put(params, AuthKeys.EMAIL, TextUtils.isEmpty(forgotInput) ? email : forgotInput);
        ServerCall.post(Constants.RESET_PATH, params, new ServerCall.Callback() {
            @Override
            public void onReply(JSONObject reply) {
                view.onSubmitResult(new ResetResult(Manager.isOk(reply)));
            }
        });
    }
}

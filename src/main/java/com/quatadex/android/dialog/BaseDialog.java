/*
 * Sign-in overlay logic. onLoginRequested posts the typed email and password and passes the reply
 * to onAuthResult. On OK, onAuthResult saves the credentials, closes the overlay, greets the
 * tester and fetches the test cycles; otherwise it calls setup with itself and shows the server's
 * message. The email and password fields carry the typed values from the request to its result, so
 * onAuthResult depends on onLoginRequested having run first.
 */
package com.quatadex.android.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.quatadex.android.AppConfig.Constants;
import com.quatadex.android.ResourceIds;
import com.quatadex.android.util.JsonHelper;
import com.quatadex.android.auth.model.Flow;
import com.quatadex.android.credentials.CredentialStore;
import com.quatadex.android.manager.Manager;
import com.quatadex.android.notification.NotificationCenter;
import com.quatadex.android.server.ServerCall;
import com.quatadex.android.server.login.callback.AuthListener;
import com.quatadex.android.support.ApiConstants.AuthKeys;
import com.quatadex.android.support.ApiConstants.Params;
import com.quatadex.android.support.ApiConstants.Response.Status;
import com.quatadex.android.support.ApiConstants.ServerKeys;
import com.quatadex.android.testcycle.TestCycle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay of the tester sign-in: it keeps the flow the QA server gave and signs the tester in
 * through the Manager. Accepted: the credentials are kept, the welcome notification is posted and
 * the test cycles are offered. Refused: setup shows the refusal.
 */
public class BaseDialog extends OverlayDialog implements LoginListener, AuthListener {

    /**
     * Package-visible so that subclasses such as ListDialog can read its pages; it stays null
     * until setFlow is called.
     */
    Flow flow;
    private String email;
    private String password;

    public BaseDialog(Context context, int layoutId) {
        super(context, layoutId);
    }

    public void setFlow(Flow flow) {
        this.flow = flow;
    }

    /**
     * Called with the listener whose sign-in the server refused.
     */
    public void setup(Context context, AuthListener listener) {
    }

    public void onBack() {
        super.handleBackPress();
    }

    /**
     * Back presses go through onBack, so a subclass that overrides onBack changes back handling;
     * onBack calls super.handleBackPress rather than this method, so there is no loop.
     */
    @Override
    public void handleBackPress() {
        onBack();
    }

    @Override
    public void onLoginRequested(CharSequence email, CharSequence password) {
        // String.valueOf turns a null email into the text "null"; a null password stays null and
        // is left out of the request, which signs in an anonymous tester.
        this.email = String.valueOf(email);
        this.password = password == null ? null : password.toString();
        JSONObject params = new JSONObject();
        JsonHelper.put(params, AuthKeys.EMAIL, this.email);
        if (this.password != null) {
            JsonHelper.put(params, AuthKeys.PASSWORD, this.password);
        }
        ServerCall.post(Constants.LOGIN_PATH, params, new ServerCall.Callback() {
            @Override
            public void onReply(JSONObject reply) {
                // A missing reply counts as INTERNAL_ERROR; otherwise the status text in the reply
                // is parsed.
                onAuthResult(reply == null ? Status.INTERNAL_ERROR : Status.parse(reply.optString(Params.STATUS)), reply);
            }
        });
    }

    @Override
    public void onAuthResult(Status status, JSONObject response) {
        Context context = getContext();
        if (status == Status.OK) {
            // The credentials are saved only after the server accepts them, which also updates the
            // email in AccountSettings.
            CredentialStore.getInstance(context).save(email, password);
            dismiss();
            JSONObject user = response.optJSONObject("user");
            String name = user == null ? "" : user.optString(ServerKeys.NAME);
            // The greeting uses the server's user name and falls back to the typed email when the
            // reply has no user or the name is empty.
            NotificationCenter.getInstance(context).showLogin(TextUtils.isEmpty(name) ? email : name);
            showCycles(context);
        } else {
            setup(context, this);
            // The error text is set only when the layout has this view and the reply carries a
            // message.
            TextView message = findViewById(ResourceIds.Id.errorMessage);
            if (response != null && response.has(ServerKeys.MESSAGE) && message != null) {
                message.setText(response.optString(ServerKeys.MESSAGE));
            }
        }
    }

    /**
     * Offers the server's test cycles for the signed-in tester to choose from.
     */
    static void showCycles(final Context context) {
        ServerCall.post(Constants.CYCLES_PATH, new JSONObject(), new ServerCall.Callback() {
            @Override
            public void onReply(JSONObject reply) {
                // A refused or missing reply shows nothing; on OK, each ut_test_cycles entry
                // becomes a TestCycle in server order and the list opens in a CyclesDialog.
                if (Manager.isOk(reply)) {
                    List<TestCycle> cycles = new ArrayList<TestCycle>();
                    JSONArray array = reply.optJSONArray(AuthKeys.UT_TEST_CYCLES);
                    for (int i = 0; array != null && i < array.length(); i++) {
                        cycles.add(TestCycle.fromJson(array.optJSONObject(i)));
                    }
                    new CyclesDialog(context, cycles).display();
                }
            }
        });
    }
}

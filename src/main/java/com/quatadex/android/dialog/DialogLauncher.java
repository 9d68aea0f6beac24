/*
 * Picks the dialog for an auth flow, a LoginDialog when it has no pages and a ListDialog
 * otherwise, then hands it the flow and shows it.
 */
package com.quatadex.android.dialog;

import android.content.Context;

import com.quatadex.android.auth.model.Flow;

public class DialogLauncher {

    public void show(Context context, Flow flow) {
        BaseDialog dialog;
        if (flow.getPages().isEmpty()) {
            dialog = new LoginDialog(context);
        } else {
            dialog = new ListDialog(context);
        }
        dialog.setFlow(flow);
        dialog.display();
    }
}

/*
 * Lists the email of each tester page in the flow; a tap on one closes this list and opens a
 * LoginDialog with the same flow and that email filled in.
 */
package com.quatadex.android.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.quatadex.android.ResourceIds;
import com.quatadex.android.support.ApiConstants.ServerKeys;
import com.quatadex.android.ui.ItemsAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The testers a flow's pages list (ServerKeys.USERS); a pick opens the login form with that
 * tester's email.
 */
@SuppressLint("ViewConstructor")
public class ListDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    public ListDialog(Context context) {
        super(context, ResourceIds.Layout.list_dialog);
    }

    @Override
    public void display() {
        super.display();
        List<String> emails = new ArrayList<String>();
        // Each page must be a JSONObject, as Identity supplies; a page with no email shows as an
        // empty string.
        for (Object page : flow.getPages()) {
            emails.add(((JSONObject) page).optString(ServerKeys.EMAIL));
        }
        ListView list = findViewById(ResourceIds.Id.list_items);
        // Rows follow page order, so the item at a clicked position is that tester's email.
        list.setAdapter(new ItemsAdapter(getContext(), emails));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        LoginDialog login = new LoginDialog(getContext());
        login.setFlow(flow);
        // After display, the chosen row's email is written into the email field of the new form,
        // and the password is left for the tester to type.
        login.display();
        ((EditText) login.findViewById(ResourceIds.Id.emailField)).setText((String) parent.getItemAtPosition(position));
    }
}

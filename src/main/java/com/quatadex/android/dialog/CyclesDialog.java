/*
 * Shows an overlay that lists test cycles from the list passed in, or a second panel when that
 * list is null or empty, above a summary line built from the app entry's provider. display looks
 * up the views, fills the summary, binds the confirm button and, when there are items, attaches an
 * ItemsAdapter and an item click listener. A back key clears the stored session's test cycle and
 * saves it before normal key handling runs. createDialog maps integer ids to spinner progress
 * dialogs for loading and sync.
 */
package com.quatadex.android.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quatadex.android.ResourceIds;
import com.quatadex.android.SdkComponents;
import com.quatadex.android.common.FileAttachment;
import com.quatadex.android.common.SessionInfo;
import com.quatadex.android.cycles.CycleStore;
import com.quatadex.android.testcycle.TestCycle;
import com.quatadex.android.ui.ItemsAdapter;

import java.util.List;

@SuppressLint("ViewConstructor")
public class CyclesDialog extends OverlayDialog {

    static final String TAG = CyclesDialog.class.getSimpleName();

    private static final int DIALOG_NONE = 0;
    private static final int DIALOG_SYNC_ALT = 1;

    /**
     * DIALOG_SYNC shares the value 1 with DIALOG_SYNC_ALT, so createDialog(1) yields the sync
     * spinner.
     */
    private static final int DIALOG_SYNC = DIALOG_SYNC_ALT;
    private static final int DIALOG_LOADING = 2;
    private static final int DIALOG_RESET = 3;
    private static final String stateCyclesKey = "state_cycles";
    /**
     * The list reference is kept as passed, so changes the caller makes to it are seen at the next
     * display.
     */
    private final List items;
    /**
     * Read from SdkComponents once, at construction; updateSummary calls getProvider on it twice
     * per refresh.
     */
    FileAttachment appEntry;
    EditText inputField;
    private TextView summaryText;
    private Button confirmButton;
    private ListView listView;

    private boolean hasItems;
    private ViewFlipper flipper;
    private final View.OnClickListener confirmListener = new ConfirmClickListener(this);
    private final AdapterView.OnItemClickListener itemListener = new ItemClickListener(this);

    public CyclesDialog(Context context, List items) {
        super(context, ResourceIds.Layout.cycles_dialog);
        this.items = items;
        appEntry = SdkComponents.appEntry;
    }

    private void updateSummary() {
        Context ctx = getContext();
        // appEntry must be set before display(), because refreshSummary runs from there. The format
        // takes the provider label, then its count.
        String text = ctx.getString(ResourceIds.StringIds.cycles_summary_format, appEntry.getProvider().getLabel(), appEntry.getProvider().getCount());
        summaryText.setText(text);
    }

    private Dialog createResetDialog() {
        return null;
    }

    private void refreshSummary() {
        updateSummary();
    }

    private Dialog createLoadingDialog() {
        return buildProgressDialog(getContext().getString(ResourceIds.StringIds.loading_message));
    }

    private Dialog createSyncDialog() {
        return buildProgressDialog(getContext().getString(ResourceIds.StringIds.sync_message));
    }

    /**
     * Loading and sync spinners both come from here and differ only in their message string.
     */
    private Dialog buildProgressDialog(String message) {
        ProgressDialog progressDialog = new OwnedProgressDialog(this, getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        return progressDialog;
    }

    private void bindConfirmListener() {
        confirmButton.setOnClickListener(confirmListener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key code is checked, so this runs for each back event that reaches the dialog,
        // both the press and the release, and super still handles the key afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Leaving with back clears the selected test cycle
            CycleStore store = SdkComponents.manager.getCycleStore();
            SessionInfo session = store.getSession();
            // An id of -1 with an empty name replaces the current cycle, and the session is
            // written back through the store's save.
            session.setTestCycle(new TestCycle(-1, ""));
            store.getStore().save(session);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Ids without a case, such as DIALOG_NONE (0), leave result null.
     */
    protected Dialog createDialog(int id) {
        Dialog result = null;
        switch (id) {
            case DIALOG_RESET:
                result = createResetDialog();
                break;
            case DIALOG_LOADING:
                result = createLoadingDialog();
                break;
            case DIALOG_SYNC:
                result = createSyncDialog();
                break;
        }
        return result;
    }

    @Override
    public void display() {
        super.display();
        // True only for a non-null list with at least one element; null and empty both select the
        // second panel.
        hasItems = items != null && items.size() != 0;
        // The view fields stay null until display has run; refreshSummary and bindConfirmListener
        // use them, which is why those calls come after the lookups.
        flipper = findViewById(ResourceIds.Id.cycles_flipper);
        listView = findViewById(ResourceIds.Id.cycles_list);
        summaryText = findViewById(ResourceIds.Id.cycles_summary);
        inputField = findViewById(ResourceIds.Id.cycles_input);
        confirmButton = findViewById(ResourceIds.Id.cycles_confirm);
        refreshSummary();
        bindConfirmListener();
        if (hasItems) {
            ItemsAdapter adapter = new ItemsAdapter(this.getContext(), items);

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemListener);
            // Child 0 is shown when there are items and child 1 otherwise, so the layout's child
            // order must match this.
            flipper.setDisplayedChild(0);
        } else {
            flipper.setDisplayedChild(1);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}

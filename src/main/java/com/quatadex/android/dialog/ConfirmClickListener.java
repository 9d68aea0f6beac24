package com.quatadex.android.dialog;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quatadex.android.ResourceIds;
import com.quatadex.android.SdkComponents;
import com.quatadex.android.common.SessionInfo;
import com.quatadex.android.cycles.CycleStore;
import com.quatadex.android.testcycle.TestCycle;

/**
 * Confirm chooses the listed test cycle whose name is in the input field.
 */
class ConfirmClickListener implements View.OnClickListener {

    final CyclesDialog owner;

    ConfirmClickListener(CyclesDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String name = owner.inputField.getText().toString().trim();
        ListAdapter adapter = ((ListView) owner.findViewById(ResourceIds.Id.cycles_list)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TestCycle cycle = (TestCycle) adapter.getItem(i);
            if (cycle.getName().equalsIgnoreCase(name)) {
                choose(owner, cycle);
                return;
            }
        }
    }

    /**
     * Stores the cycle in the session, as the back key stores the empty one, and closes.
     */
    static void choose(CyclesDialog owner, TestCycle cycle) {
        CycleStore store = SdkComponents.manager.getCycleStore();
        SessionInfo session = store.getSession();
        session.setTestCycle(cycle);
        store.getStore().save(session);
        owner.dismiss();
    }
}

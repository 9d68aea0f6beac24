/*
 * Checks CyclesDialog, the overlay where a tester picks a test cycle. The chosen cycle ends up in
 * the session held by the manager's cycle store. UiTesting's setup starts the SDK before each
 * test. Picking from the list, typing a name and backing out of an empty list each store a cycle
 * and close the dialog.
 */
package com.quatadex.android.dialog;

import static com.quatadex.android.dialog.UiTesting.context;
import static com.quatadex.android.dialog.UiTesting.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quatadex.android.ResourceIds;
import com.quatadex.android.SdkComponents;
import com.quatadex.android.support.AppUtils;
import com.quatadex.android.testcycle.TestCycle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CyclesDialogTest extends UiTesting {

    /**
     * Builds and displays the dialog with the given cycles, so shown() can find it among the
     * window manager's views.
     */
    private static CyclesDialog open(List<TestCycle> cycles) {
        CyclesDialog dialog = new CyclesDialog(context(), cycles);
        dialog.display();
        return dialog;
    }

    /**
     * Reads the stored choice back through SdkComponents.manager, which is set once the SDK has
     * started.
     */
    private static TestCycle chosen() {
        return SdkComponents.manager.getCycleStore().getSession().getTestCycle();
    }

    /**
     * Two cycles, with ids 1 and 2. List position 1 is Regression.
     */
    private final List<TestCycle> cycles = Arrays.asList(new TestCycle(1, "Smoke"), new TestCycle(2, "Regression"));

    @Test
    public void pickingACycleStoresItInTheSession() {
        CyclesDialog dialog = open(cycles);
        String label = SdkComponents.appEntry.getProvider().getLabel();
        // The expected summary is the provider label and count joined by ", ".
        assertEquals(label + ", " + SdkComponents.appEntry.getProvider().getCount(),
                ((TextView) dialog.findViewById(ResourceIds.Id.cycles_summary)).getText().toString());
        // With a non-empty list, the flipper shows child 0, the list page.
        assertEquals(0, ((ViewFlipper) dialog.findViewById(ResourceIds.Id.cycles_flipper)).getDisplayedChild());
        ListView list = dialog.findViewById(ResourceIds.Id.cycles_list);
        // Clicking position 1 stores the second cycle and closes the dialog.
        list.performItemClick(null, 1, 1);
        assertEquals(new TestCycle(2, "Regression"), chosen());
        assertNull(shown(CyclesDialog.class));
    }

    @Test
    public void anEmptyListIsSizedToNoHeight() {
        ListView list = new ListView(context());
        list.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        list.setAdapter(new ArrayAdapter<>(context(), android.R.layout.simple_list_item_1));
        // With an empty adapter, the helper sets the height to 0, replacing the 100 set above.
        AppUtils.setListViewHeightToContent(list);
        assertEquals(0, list.getLayoutParams().height);
    }

    @Test
    public void confirmTakesTheTypedCycleAndBackClearsIt() {
        CyclesDialog dialog = open(cycles);
        ((EditText) dialog.findViewById(ResourceIds.Id.cycles_input)).setText("Unknown");
        // "Unknown" matches no cycle, so confirm leaves the dialog open.
        dialog.findViewById(ResourceIds.Id.cycles_confirm).performClick();
        assertNotNull(shown(CyclesDialog.class));
        ((EditText) dialog.findViewById(ResourceIds.Id.cycles_input)).setText("smoke");
        // Lowercase "smoke" selects "Smoke", so the typed name is matched without regard to case.
        dialog.findViewById(ResourceIds.Id.cycles_confirm).performClick();
        assertEquals(new TestCycle(1, "Smoke"), chosen());
        assertNull(shown(CyclesDialog.class));

        dialog = open(new ArrayList<TestCycle>());
        // An empty list makes the flipper show child 1 instead of the list.
        assertEquals(1, ((ViewFlipper) dialog.findViewById(ResourceIds.Id.cycles_flipper)).getDisplayedChild());
        UiTesting.pressBack(dialog);
        // Backing out with no cycles stores TestCycle.createDefault().
        assertEquals(TestCycle.createDefault(), chosen());
        assertNull(shown(CyclesDialog.class));
    }
}

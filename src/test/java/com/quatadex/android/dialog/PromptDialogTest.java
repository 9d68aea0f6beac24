/*
 * Checks that PromptDialog shows what was set on it and reports button presses. It also checks
 * that the shared font singletons load their typefaces and apply them to views.
 */
package com.quatadex.android.dialog;

import static com.quatadex.android.dialog.UiTesting.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import com.quatadex.android.ResourceIds;
import com.quatadex.android.ui.font.PrimaryFont;
import com.quatadex.android.ui.font.SecondaryFont;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromptDialogTest extends UiTesting {

    @Test
    public void promptShowsWhatIsSetAndReportsTheButton() {
        final List<String> pressed = new ArrayList<String>();
        PromptDialog dialog = new PromptDialog(context());
        // These string ids serve only as texts to show, not for their meaning.
        dialog.setMessage(ResourceIds.StringIds.update_ticker);
        dialog.setPrimaryButton(ResourceIds.StringIds.username_hint, v -> pressed.add("primary"));
        dialog.setSecondaryButton(ResourceIds.StringIds.sync_message, v -> pressed.add("secondary"));
        dialog.display();
        assertSame(dialog, UiTesting.shown(PromptDialog.class));
        // No title was set, so the title view is hidden.
        assertEquals(View.GONE, dialog.titleView.getVisibility());
        assertEquals(context().getString(ResourceIds.StringIds.update_ticker), dialog.messageView.getText().toString());
        dialog.secondaryButton.performClick();
        dialog.primaryButton.performClick();
        // The list records the presses in click order, secondary first.
        assertEquals(List.of("secondary", "primary"), pressed);
    }

    @Test
    public void fontsComeFromTheBundledFiles() {
        TextView text = new TextView(context());
        PrimaryFont.getInstance(context()).applyTo(text);
        assertNotNull(text.getTypeface());
        // assertSame shows that the view receives the singleton's own Typeface object.
        assertSame(PrimaryFont.getInstance(context()).typeface, text.getTypeface());
        // SecondaryFont loads a typeface of its own, and applying it replaces the primary one on
        // the same view.
        SecondaryFont secondary = SecondaryFont.getInstance(context());
        assertNotNull(secondary.typeface);
        secondary.applyTo(text);
        assertSame(secondary.typeface, text.getTypeface());
    }
}

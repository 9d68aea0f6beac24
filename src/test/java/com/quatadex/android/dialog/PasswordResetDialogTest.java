/*
 * Checks PasswordResetDialog, whose ViewAnimator holds a first page at index 0 and a reset page at
 * index 1. Next is visible only when an email is stored. Submit sends a reset request, whose
 * outcome the tests read from a toast. Back returns to page 0 before it closes the dialog.
 */
package com.quatadex.android.dialog;

import static com.quatadex.android.dialog.UiTesting.await;
import static com.quatadex.android.dialog.UiTesting.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ViewAnimator;

import com.quatadex.android.ResourceIds;
import com.quatadex.android.credentials.CredentialStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetDialogTest extends UiTesting {

    /**
     * Builds and displays a fresh dialog for each test.
     */
    private PasswordResetDialog open() {
        PasswordResetDialog dialog = new PasswordResetDialog(context());
        dialog.display();
        return dialog;
    }

    /** The field the tester sees on the shown page, asking for the email. */
    private static EditText emailFieldShown(ViewAnimator flipper) {
        // A page can hold several EditTexts. The loop picks the visible one whose hint is
        // username_hint, and fails with an AssertionError if there is none.
        ViewGroup page = (ViewGroup) flipper.getCurrentView();
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child instanceof EditText && child.getVisibility() == View.VISIBLE
                    && context().getString(ResourceIds.StringIds.username_hint).equals(String.valueOf(((EditText) child).getHint()))) {
                return (EditText) child;
            }
        }
        throw new AssertionError("no email field on the page");
    }

    @Test
    public void resetThroughTheServer() throws Exception {
        // An email is stored so that the Next button is available.
        CredentialStore.getInstance(context()).save("tester@mail.example", "old");
        PasswordResetDialog dialog = open();
        ViewAnimator flipper = dialog.findViewById(ResourceIds.Id.reset_flipper);
        dialog.findViewById(ResourceIds.Id.reset_next).performClick();
        assertEquals(1, flipper.getDisplayedChild());

        // Submitting with the stored email succeeds, and the dialog stays on page 1.
        dialog.findViewById(ResourceIds.Id.reset_submit).performClick();
        // The reply arrives asynchronously, so the test waits for the toast count to reach 1.
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(context().getString(ResourceIds.StringIds.reset_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, flipper.getDisplayedChild());

        // An unknown address fails, and the animator flips back to page 0.
        emailFieldShown(flipper).setText("nobody@mail.example");
        dialog.findViewById(ResourceIds.Id.reset_submit).performClick();
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(context().getString(ResourceIds.StringIds.reset_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void backStepsToTheLoginPageThenCloses() {
        CredentialStore.getInstance(context()).save("tester@mail.example", "old");
        PasswordResetDialog dialog = open();
        ViewAnimator flipper = dialog.findViewById(ResourceIds.Id.reset_flipper);
        dialog.findViewById(ResourceIds.Id.reset_next).performClick();
        // The back button on the reset page returns to page 0.
        dialog.findViewById(ResourceIds.Id.reset_back).performClick();
        assertEquals(0, flipper.getDisplayedChild());

        dialog.findViewById(ResourceIds.Id.reset_next).performClick();
        // The back key on page 1 steps to page 0 and keeps the dialog open. A second back closes
        // it.
        UiTesting.pressBack(dialog);
        assertEquals(0, flipper.getDisplayedChild());
        assertNotNull(UiTesting.shown(PasswordResetDialog.class));
        UiTesting.pressBack(dialog);
        assertNull(UiTesting.shown(PasswordResetDialog.class));
    }

    @Test
    public void nextNeedsAStoredEmail() {
        // Without a stored email, Next is GONE.
        assertEquals(View.GONE, open().findViewById(ResourceIds.Id.reset_next).getVisibility());
    }
}

/*
 * Shows a splash message in an overlay whose links open through an ACTION_VIEW intent.
 * showSplashMessage compares the message hash with the last one kept in private SharedPreferences,
 * and only a non-empty message with a new hash is shown and recorded. setMessage stores the text
 * and calls display, which sets it on the message view and swaps each URLSpan for a
 * BrowserLinkSpan. The shown text is saved under "welcome_text" and linked again on restore.
 */
package com.quatadex.android.dialog;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.quatadex.android.ResourceIds;
import com.quatadex.android.auth.message.SplashMessage;
import com.quatadex.android.ui.WelcomeScreenView;

public class WelcomeDialog extends OverlayDialog implements View.OnClickListener {

    private static final String messageKey = "QuataDexSplashMessage";
    private static final String welcomeTextKey = "welcome_text";
    private static final String hashKey = "QuataDexSplashHash";
    private static final String prefsName = "QuataDexSplash";
    final SharedPreferences prefs;
    TextView messageView;
    private String pendingMessage;

    public WelcomeDialog(Context context) {
        super(context, ResourceIds.Layout.welcome_dialog);
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Returns true only when the view's current text is a SpannableString; otherwise nothing is
     * changed and false is returned.
     */
    static boolean linkifyUrls(TextView messageTextView) {
        boolean result = false;
        if (messageTextView.getText() instanceof SpannableString) {
            result = true;
            SpannableString s = (SpannableString) messageTextView.getText();
            URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
            for (URLSpan span : spans) {
                // Start and end are read before removal so the replacement covers the same range;
                // a link over characters 6 to 20 becomes a BrowserLinkSpan over 6 to 20 with the
                // same URL.
                int start = s.getSpanStart(span);
                int end = s.getSpanEnd(span);
                s.removeSpan(span);
                span = new BrowserLinkSpan(span.getURL());
                s.setSpan(span, start, end, 0);
            }
        }
        return result;
    }

    @Override
    public void display() {
        super.display();
        WelcomeScreenView welcomeScreenView = findViewById(ResourceIds.Id.welcome_screen);
        welcomeScreenView.getButton().setOnClickListener(this);
        messageView = findViewById(ResourceIds.Id.welcome_message);
        messageView.setText(new SpannableStringBuilder(pendingMessage));
        linkifyUrls(messageView);
    }

    @Override
    protected void onRestoreState(Bundle bundle) {
        messageView.setText(bundle.getString(welcomeTextKey));
        linkifyUrls(messageView);
        super.onRestoreState(bundle);
    }

    @SuppressLint("NewApi")
    public void showSplashMessage(SplashMessage splashMessage) {
        String oldHash = prefs.getString(hashKey, null);
        // A null stored hash, as on first use, counts as new; an empty or null message is skipped
        // without recording its hash, so a later message with the same hash and real text still
        // shows.
        if (!splashMessage.hash.equals(oldHash) && !TextUtils.isEmpty(splashMessage.message)) {
            setMessage(splashMessage.message);
            // The hash is stored after the message is shown, so the same hash passed again is not
            // shown a second time.
            prefs.edit().putString(hashKey, splashMessage.hash).apply();
            prefs.edit().putString(messageKey, splashMessage.message).apply();
        }
    }

    public void setMessage(String message) {
        pendingMessage = message;
        display();
    }

    @Override
    public void onClick(View v) {
        // Dismisses whichever view was clicked; display registers only the welcome screen's button
        // with this listener.
        dismiss();
    }

    @Override
    protected Bundle saveState() {
        Bundle bundle = super.saveState();
        // toString drops any spans, so only the plain text is saved and onRestoreState calls
        // linkifyUrls again.
        bundle.putString(welcomeTextKey, messageView.getText().toString());
        return bundle;
    }

    static class BrowserLinkSpan extends URLSpan {

        public BrowserLinkSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            try {
                Uri uri = Uri.parse(getURL());
                Context context = widget.getContext();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the widget's context is not
                // an Activity, and EXTRA_APPLICATION_ID lets a browser reuse one window for links
                // from this app.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}

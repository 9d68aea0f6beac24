/*
 * A prompt with an optional title, message and up to two buttons, all hidden in initViews and
 * shown only once set. Each setter stores its resource id and listener as well as applying them,
 * so display can reapply every value whose id is positive after the views are rebuilt, for example
 * by ShowDialogTask.
 */
package com.quatadex.android.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatadex.android.ResourceIds;

public class PromptDialog extends OverlayDialog {
    private int titleRes;
    private int messageRes;
    private int primaryTextRes;
    private int secondaryTextRes;
    private View.OnClickListener primaryListener;
    private View.OnClickListener secondaryListener;
    public TextView titleView;
    public TextView messageView;
    public Button primaryButton;
    public Button secondaryButton;

    public PromptDialog(Context context) {
        super(context, ResourceIds.Layout.prompt_dialog);
    }

    @Override
    void initViews() {
        super.initViews();
        titleView = findViewById(ResourceIds.Id.prompt_title);
        titleView.setVisibility(View.GONE);
        messageView = findViewById(ResourceIds.Id.prompt_message);
        messageView.setVisibility(View.GONE);
        primaryButton = findViewById(ResourceIds.Id.prompt_primary_button);
        primaryButton.setVisibility(View.GONE);
        secondaryButton = findViewById(ResourceIds.Id.prompt_secondary_button);
        secondaryButton.setVisibility(View.GONE);
    }

    /**
     * The setters write to the views directly, so they require initViews to have run; before that
     * the view fields are null.
     */
    public void setTitle(int textRes) {
        this.titleRes = textRes;
        this.titleView.setText(textRes);
        this.titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(int textRes) {
        this.messageRes = textRes;
        this.messageView.setText(textRes);
        this.messageView.setVisibility(View.VISIBLE);
    }

    public void setPrimaryButton(int textRes, View.OnClickListener l) {
        this.primaryTextRes = textRes;
        this.primaryListener = l;
        // A null listener throws IllegalArgumentException before the button's text, visibility or
        // listener change.
        if (l == null) {
            throw new IllegalArgumentException("Button onClickListener can't be null");
        }
        this.primaryButton.setText(textRes);
        this.primaryButton.setVisibility(View.VISIBLE);
        this.primaryButton.setOnClickListener(l);
    }

    public void setSecondaryButton(int textRes, View.OnClickListener l) {
        this.secondaryTextRes = textRes;
        this.secondaryListener = l;
        if (l == null) {
            throw new IllegalArgumentException("Button onClickListener can't be null");
        }
        this.secondaryButton.setText(textRes);
        this.secondaryButton.setVisibility(View.VISIBLE);
        this.secondaryButton.setOnClickListener(l);
    }

    @Override
    public void display() {
        super.display();
        // Zero means never set, as int fields start at 0; for example, after setTitle(R) and a
        // rebuild, this calls setTitle(R) again on the new titleView.
        if (titleRes > 0) setTitle(titleRes);
        if (messageRes > 0) setMessage(messageRes);
        if (primaryTextRes > 0) setPrimaryButton(primaryTextRes, primaryListener);
        if (secondaryTextRes > 0) setSecondaryButton(secondaryTextRes, secondaryListener);
    }
}

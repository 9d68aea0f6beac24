package com.quatadex.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quatadex.android.ResourceIds;

/**
 * The welcome screen of a server message, with the button that closes it.
 */
public class WelcomeScreenView extends LinearLayout {

    public WelcomeScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getButton() {
        return findViewById(ResourceIds.Id.welcome_button);
    }
}

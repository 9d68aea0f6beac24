/*
 * Holds the sound state as a flag and swaps the button's drawable to match it.
 */
package com.mintegral.msdk.offerwall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mintegral.msdk.base.utils.ResourceUtil;

/**
 * The sound button: shows whether sound is on (true) or off.
 */
public class SoundImageView extends ImageView {
    private boolean status = true;

    public SoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSoundStatus(boolean on) {
        // The flag changes even when the drawable is not found, so getStatus can report a state
        // the image does not show.
        status = on;
        int res = ResourceUtil.getResId(getContext(),
                on ? "mintegral_reward_sound_open" : "mintegral_reward_sound_close", "drawable");
        // getResId returns -1 when the drawable is missing, and the current image is then kept.
        if (res != -1) {
            setImageResource(res);
        }
    }

    public boolean getStatus() {
        return status;
    }
}

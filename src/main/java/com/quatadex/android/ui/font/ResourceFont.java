/*
 * Loads a font packaged as a raw resource by copying its bytes into a cache file and building a
 * Typeface from that file, which applyTo then sets on text views; subclasses only choose the
 * resource id.
 */
package com.quatadex.android.ui.font;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base abstract class for font on resource.
 *
 */
public abstract class ResourceFont {
    public Typeface typeface;

    public ResourceFont(Context context) {
        // getResourceId is called here from the superclass constructor, before any subclass fields
        // are set, so implementations must return a constant.
        final InputStream inputStream = context.getResources().openRawResource(getResourceId());
        final File outFile = new File(context.getCacheDir(), "font" + getResourceId());

        // Any IOException is swallowed, leaving typeface null.
        try {
            final byte buf[] = new byte[inputStream.available()];
            final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(outFile));
            int c;
            while ((c = inputStream.read(buf)) > 0) {
                bufferedOutputStream.write(buf, 0, c);
            }

            bufferedOutputStream.close();
            inputStream.close();

            typeface = Typeface.createFromFile(outFile);
        } catch (IOException ignored) {
        }
    }

    /**
     * @return resource id of the font
     */
    abstract int getResourceId();

    /**
     * Apply font to text view
     *
     * @param textView - text view to apply font on
     */
    public void applyTo(TextView textView) {
        textView.setTypeface(typeface);
    }
}

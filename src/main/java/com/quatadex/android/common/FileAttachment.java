package com.quatadex.android.common;

import com.quatadex.android.auth.provider.LabelProvider;

import java.io.File;

/**
 * A named provider that can carry files: the app's own entry (name, version, package), or a
 * report's attachment, a file with its overlay (the annotated copy, may be null).
 */
public class FileAttachment extends NamedProvider {

    private File file;
    private File overlay;

    public FileAttachment(String name, LabelProvider provider, String description) {
        super(name, provider, description);
    }

    public FileAttachment(File file, File overlay) {
        super(file.getName(), null, file.getPath());
        this.file = file;
        this.overlay = overlay;
    }

    public File getFile() {
        return file;
    }

    public File getOverlay() {
        return overlay;
    }
}

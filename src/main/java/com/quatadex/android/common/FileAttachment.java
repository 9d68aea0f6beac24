package com.quatadex.android.common;

import com.quatadex.android.auth.provider.LabelProvider;

import java.io.File;

/**
 * A named provider: the app's own entry (name, version, package), or a report's attachment, a
 * file named and described by its path (its overlay, the annotated copy, is uploaded beside it).
 */
public class FileAttachment extends NamedProvider {

    public FileAttachment(String name, LabelProvider provider, String description) {
        super(name, provider, description);
    }

    public FileAttachment(File file, File overlay) {
        super(file.getName(), null, file.getPath());
    }
}

package com.quatadex.android.auth.model;

import java.util.List;

/**
 * What the QA server hands the sign-in: the pages to choose from first (none for a plain login).
 */
public interface Flow {
    List<?> getPages();
}

/*
 * Report that carries an issue id generated at construction, an index, lists of original and
 * modified keys, and file attachments. addKey's flag decides which of the two JSON arrays receives
 * each key. toJson extends Report's JSON with both arrays under keys and adds the issue id only
 * when at least one attachment exists.
 */
package com.quatadex.android.report;

import com.quatadex.android.util.JsonHelper;
import com.quatadex.android.support.ApiConstants;
import com.quatadex.android.support.IdGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IssueReport
        extends Report {
    private int index;
    private String issueId;
    private JSONArray modifiedKeys;
    private JSONArray originalKeys;
    private List attachments;

    public IssueReport(ApiConstants.ReportKeys.ReportType reportType) {
        super(reportType);
        this.index = 0;
        this.issueId = IdGenerator.generate();
        this.originalKeys = new JSONArray();
        this.modifiedKeys = new JSONArray();
        this.attachments = new ArrayList();
    }

    public String getIssueId() {
        return this.issueId;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean hasKeyCount(int count)
    {
        // Counts both lists together: after two original keys and one modified key, only
        // hasKeyCount(3) is true.
        return count == this.originalKeys.length() + this.modifiedKeys.length();
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void addAttachment(File firstFile, File secondFile)
    {
        // Each attachment wraps a pair of files in a FileAttachment; getAttachmentCount and toJson
        // both check this list's size.
        this.attachments.add(new com.quatadex.android.common.FileAttachment(firstFile, secondFile));
    }

    public void addKey(String key, boolean modified)
    {
        if (modified) {
            JsonHelper.add(this.modifiedKeys, key);
        } else {
            JsonHelper.add(this.originalKeys, key);
        }
    }

    @Override
    public boolean supportsAttachments()
    {
        return true;
    }

    public int getAttachmentCount()
    {
        return this.attachments.size();
    }

    @Override
    public JSONObject toJson()
    {
        JSONObject json = super.toJson();
        if (getAttachmentCount() > 0) {
            JsonHelper.put(json, "issueid", this.issueId);
        }
        JSONObject keys = new JSONObject();
        JsonHelper.put(keys, "original", this.originalKeys);
        JsonHelper.put(keys, "modified", this.modifiedKeys);

        JsonHelper.put(json, "keys", keys);

        return json;
    }

    public List getAttachments()
    {
        // Read-only view, so callers can't change the list, but attachments added later still show
        // through it.
        return Collections.unmodifiableList(this.attachments);
    }

    @Override
    public ApiConstants.ReportKeys.ReportCategory getType()
    {
        return ApiConstants.ReportKeys.ReportCategory.ISSUE;
    }
}

package com.quatadex.android.report;

import com.quatadex.android.support.ApiConstants;
import com.quatadex.android.util.JsonHelper;

import org.json.JSONObject;

/**
 * A report for the QA server: its type (crash, problem, ...), a message and the category the
 * subclass belongs to.
 */
public abstract class Report {

    private final ApiConstants.ReportKeys.ReportType reportType;
    private String message = "";

    protected Report(ApiConstants.ReportKeys.ReportType reportType) {
        this.reportType = reportType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public abstract ApiConstants.ReportKeys.ReportCategory getType();

    public boolean supportsAttachments() {
        return false;
    }

    /**
     * {"group": category, "type": report type, "message": text}; the type's name is its label.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonHelper.put(json, ApiConstants.ReportKeys.GROUP, getType().label);
        JsonHelper.put(json, ApiConstants.ReportKeys.TYPE, reportType.name());
        JsonHelper.put(json, ApiConstants.ReportKeys.MESSAGE, message);
        return json;
    }
}

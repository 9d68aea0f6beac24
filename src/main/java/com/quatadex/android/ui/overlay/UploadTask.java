/*
 * Runs on its own thread. It builds a problem issue report, writes the panel's screenshot and
 * drawing as PNG files in the cache's quatadex folder, and uploads each one. It then sends the
 * report with both returned URLs. Progress and the outcome are posted through the panel's handler,
 * so the view changes run on that handler's thread.
 */
package com.quatadex.android.ui.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.quatadex.android.Logging.QaLog;
import com.quatadex.android.ResourceIds;
import com.quatadex.android.SdkComponents;
import com.quatadex.android.manager.Manager;
import com.quatadex.android.report.IssueReport;
import com.quatadex.android.support.ApiConstants.ReportKeys;
import com.quatadex.android.util.JsonHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the panel's screenshot and the drawing on it as files, uploads both to the QA file server
 * and sends the issue report naming them, showing progress and then the outcome on the panel.
 */
public class UploadTask extends Thread {

    private final OverlayPanel panel;
    private final String projectId;
    private final String token;

    public UploadTask(OverlayPanel panel, String projectId, String token) {
        this.panel = panel;
        this.projectId = projectId;
        this.token = token;
    }

    @Override
    public void run() {
        // Shows the progress view before any work starts. The last show call swaps it for the sent
        // or failed message.
        show(true, 0);
        int message = ResourceIds.StringIds.overlay_sent;
        try {
            send();
        } catch (IOException e) {
            QaLog.error("QuataDex", "Could not upload the report: " + e.getMessage());
            message = ResourceIds.StringIds.overlay_failed;
        }
        show(false, message);
    }

    private void send() throws IOException {
        IssueReport report = new IssueReport(ReportKeys.ReportType.PROBLEM);
        // Both files are named after the report's issue id, so one report's two files share a
        // prefix.
        File screenshot = new File(directory(), report.getIssueId() + "-screenshot.png");
        File overlay = new File(directory(), report.getIssueId() + "-overlay.png");
        // The screenshot is uploaded before the drawing. If the first upload fails, the second
        // isn't tried and no report is sent.
        String screenshotUrl = upload(panel.screenshot, screenshot);
        String overlayUrl = upload(panel.getBitmap(), overlay);
        report.addAttachment(screenshot, overlay);
        JSONObject json = report.toJson();
        // Each URL goes into its own one-element array under its own key, next to the attachment
        // count.
        JsonHelper.put(json, ReportKeys.UPLOAD_URLS, new JSONArray().put(screenshotUrl));
        JsonHelper.put(json, ReportKeys.OVERLAY_URLS, new JSONArray().put(overlayUrl));
        JsonHelper.put(json, ReportKeys.NUM_ATTACHMENTS, report.getAttachmentCount());
        SdkComponents.manager.send(json);
    }

    private File directory() {
        File directory = new File(panel.getRootView().getContext().getCacheDir(), "quatadex");
        // The result of mkdirs is ignored. If the folder can't be made, the FileOutputStream in
        // upload throws an IOException, and run reports that as a failure.
        directory.mkdirs();
        return directory;
    }

    /**
     * Writes the bitmap as PNG to the file and uploads it; returns its URL on the server.
     */
    private String upload(Bitmap bitmap, File file) throws IOException {
        // The PNG is encoded once into memory, then written to the file and sent as the upload
        // body, so the stored and uploaded bytes are the same.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (FileOutputStream out = new FileOutputStream(file)) {
            png.writeTo(out);
        }
        JSONObject reply = SdkComponents.manager.upload(file.getName(), projectId, token, png.toByteArray());
        // A reply that isn't ok becomes an IOException carrying the server's message, so run shows
        // the failed text.
        if (!Manager.isOk(reply)) {
            throw new IOException(reply.optString(ReportKeys.MESSAGE));
        }
        return reply.optString("url");
    }

    private void show(final boolean busy, final int message) {
        panel.handler.post(new Runnable() {
            @Override
            public void run() {
                // While busy, only the progress view shows. When done, the progress view is hidden
                // and the message view shows the chosen string resource.
                panel.progressView.setVisibility(busy ? View.VISIBLE : View.GONE);
                panel.messageView.setVisibility(busy ? View.GONE : View.VISIBLE);
                if (!busy) {
                    ((TextView) panel.messageView).setText(message);
                }
            }
        });
    }
}

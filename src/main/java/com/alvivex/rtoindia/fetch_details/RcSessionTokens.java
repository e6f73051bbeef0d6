package com.alvivex.rtoindia.fetch_details;

import android.os.AsyncTask;

import java.util.Map;

import app.config.BitmapCallback;
import app.config.RtoConfig;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Loads the portal's search page and keeps the tokens of that one page load (the form's ViewState,
 * its submit button id and the session cookies) for RcFetchTask and DlFetchTask; the callback gets
 * the HTTP status, or 408 on any failure.
 */
public class RcSessionTokens extends AsyncTask<String, Void, String> {

    /**
     * These are static, so they outlive the task and are overwritten by the next successful load.
     * Read them only after the callback reports 200.
     */
    public static String viewState;
    public static String submitButtonId;
    public static Map<String, String> cookies;
    private BitmapCallback callback = null;
    private int statusCode;

    public RcSessionTokens(BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // ignoreHttpErrors makes an error status come back as a response instead of throwing,
            // so the callback sees the real code. The timeout is 60 000 ms.
            Connection.Response response = Jsoup.connect(RtoConfig.portalUrl + "/rcdlstatus/vahan/rcDlHome.xhtml")
                    .userAgent("Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.101 Safari/537.36")
                    .method(Connection.Method.GET)
                    .ignoreHttpErrors(true)
                    .ignoreContentType(true)
                    .timeout(60 * 1000)
                    .execute();
            statusCode = response.statusCode();
            // Only a page that loaded is read; a missing form or token throws and reports 408.
            if (statusCode == 200) {
                cookies = response.cookies();
                Document page = response.parse();
                // The form is matched by id or by name. If neither matches, form is null and the
                // next line throws, which reports 408.
                Element form = page.select("form#form_rcdl, form[name=form_rcdl]").first();
                viewState = form.getElementsByAttributeValue("name", "javax.faces.ViewState").first().val();
                // The id of the first submit input inside the form is kept for the fetch tasks.
                submitButtonId = form.getElementsByAttributeValue("type", "submit").first().id();
            }
        } catch (Exception ex) {
            statusCode = 408;
        }
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        // Delivered on the UI thread; there is no image, only the status.
        callback.onBitmapReady(null, statusCode);
    }
}

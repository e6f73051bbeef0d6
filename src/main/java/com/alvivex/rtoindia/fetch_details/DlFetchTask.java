/*
 * Posts a licence number and date of birth to the portal's status page as a JSF partial-ajax form
 * submit, and turns the tables in the reply into a flat list of strings. It reuses the source id,
 * ViewState and cookies held in RcSessionTokens. doInBackground runs off the main thread and fills
 * results and statusCode; onPostExecute then hands both to the ListCallback. The list starts with
 * the licence number, then the value cells of the first table, then every cell of the second,
 * third and fourth tables. statusCode is the HTTP status, 999 when the reply carries an error
 * message element, or 408 when any exception is thrown.
 */
package com.alvivex.rtoindia.fetch_details;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import app.config.ListCallback;
import app.config.RtoConfig;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DlFetchTask extends AsyncTask<String, Void, String> {

    /**
     * Receives the list and status once the task finishes.
     */
    private ListCallback callback = null;
    /**
     * Sent as the form's licence-number and date-of-birth fields; dlNumber must also appear in the
     * reply text for the tables to be read.
     */
    String dlNumber,dob;
    /**
     * Filled only in doInBackground and read in onPostExecute, which runs after it.
     */
    ArrayList<String> results;
    /**
     * Stays 0 if the post never returns.
     */
    private int statusCode;

    /**
     * Only stores its inputs; nothing is sent until the task is executed.
     */
    public DlFetchTask(ListCallback callback, String dlNumber,  String dob) {
        this.callback = callback;
        this.dlNumber = dlNumber;
        this.dob = dob;
        results = new ArrayList<String>();
    }

    /**
     * Joins the configured portal base with a path that starts with a slash.
     */
    private String buildUrl(String path) {
        return RtoConfig.portalUrl + path;
    }

    @Override
    protected String doInBackground(String... params) {

        // The start log line is followed by the submit button id taken from RcSessionTokens, which
        // must already hold the current page's tokens.
        Log.d("DL_STRAT","START");
        Log.d("DL_STRATNO",RcSessionTokens.submitButtonId+"");

        try{
               // The JSF source id, the ViewState and the cookies all come from RcSessionTokens
               // and must belong to the same earlier page load; the server matches them against
               // its session.
               Connection connection = Jsoup.connect(buildUrl("/rcdlstatus/vahan/rcDlHome.xhtml"))
                       .header("Accept", "application/xml, text/xml, */*; q=0.01")
                       .userAgent("Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.101 Safari/537.36")
                       .data("javax.faces.partial.ajax", "true")
                       .data("javax.faces.source", RcSessionTokens.submitButtonId)
                       .data("javax.faces.partial.execute", "@all")
                       .data("javax.faces.partial.render", "form_rcdl:pnl_show form_rcdl:pg_show form_rcdl:rcdl_pnl")
                       .data(RcSessionTokens.submitButtonId, RcSessionTokens.submitButtonId)
                       .data("form_rcdl", "form_rcdl")
                       .data("form_rcdl:tf_dlNO",this.dlNumber)
                       .data("form_rcdl:tf_dob_input", this.dob)
                       .data("javax.faces.ViewState",RcSessionTokens.viewState)
                       .timeout(60 * 1000)
                       .cookies(RcSessionTokens.cookies);


               // post() blocks for up to the 60-second timeout and parses the reply; the status
               // code is read from the same connection afterwards.
               Element responseBody = connection.post();
               statusCode = connection.response().statusCode();
               // The reply text is parsed again as HTML before each lookup, so tables and divs are
               // found in the markup that text carries; a reply counts as a hit only if it has a
               // table and mentions the licence number.
               if(Jsoup.parse(responseBody.text()).body().getElementsByTag("table").size()!=0
                       && responseBody.text().toString().contains(this.dlNumber)){
                   Jsoup.parse(responseBody.text()).body().getElementsByTag("div").get(4).text();
                   // Put first so that index 0 of the list is always the licence number on a hit.
                   results.add(this.dlNumber);
                   Elements rows = Jsoup.parse(responseBody.text()).body().getElementsByTag("table").get(0).getElementsByTag("tr");
                   // For a row of cells label, value, label, value, the loop below adds the cells
                   // at indices 1 and 3.
                   for (Element row : rows) {
                       Elements cols = row.getElementsByTag("td");
                       // only the value cells, every second column
                       for (int i = 1; i < cols.size(); i=i+2) {
                           results.add(cols.get(i).text());

                       }
                   }
                   // The later tables are copied whole, labels included; if the reply has fewer
                   // than four tables, get throws and the catch sets 408, while any rows already
                   // added stay in results.
                   Elements rows1 = Jsoup.parse(responseBody.text()).body().getElementsByTag("table").get(1).getElementsByTag("tr");
                   for (Element row : rows1) {
                       Elements cols = row.getElementsByTag("td");
                       for (int i = 0; i < cols.size(); i++) {
                           results.add(cols.get(i).text());

                       }
                   }
                   Elements rows2 = Jsoup.parse(responseBody.text()).body().getElementsByTag("table").get(2).getElementsByTag("tr");
                   for (Element row : rows2) {
                       Elements cols = row.getElementsByTag("td");
                       for (int i = 0; i < cols.size(); i++) {
                           results.add(cols.get(i).text());

                       }
                   }
                   Elements rows3 = Jsoup.parse(responseBody.text()).body().getElementsByTag("table").get(3).getElementsByTag("tr");
                   for (Element row : rows3) {
                       Elements cols = row.getElementsByTag("td");
                       for (int i = 0; i < cols.size(); i++) {
                           results.add(cols.get(i).text());

                       }
                   }
               }else if (Jsoup.parse(responseBody.text()).body().getElementsByClass("ui-messages-error-detail").size()!=0){
                   // Marks a message the server reported in the page, such as a rejected input;
                   // results stay empty.
                   statusCode=999;

               }





        }catch (Exception ex){
            // Covers timeouts, network errors and a reply whose layout does not match the indexes
            // above.
            statusCode=408;

        }




        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the main thread, so the callback may update views directly.
        callback.onListReady(results,statusCode);


    }
}

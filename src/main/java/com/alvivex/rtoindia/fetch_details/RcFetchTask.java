/*
 * Posts a registration number, split across two form fields, to the same JSF status page the
 * licence lookup uses, with the session tokens held in RcSessionTokens, and collects the reply
 * into a list of strings. doInBackground fills results and statusCode off the main thread, and
 * onPostExecute hands them to the ListCallback. The list first holds one entry for each
 * "Registering Authority:" match in the reply text, then the value cells of the first table.
 * statusCode is the HTTP status, 999 when the reply shows an error message element, or 408 when
 * any exception is thrown.
 */
package com.alvivex.rtoindia.fetch_details;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.ListCallback;
import app.config.RtoConfig;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RcFetchTask extends AsyncTask<String, Void, String> {

    private ListCallback callback = null;
    /**
     * The two parts of the registration number, each sent with dots removed and ends trimmed.
     */
    String regNo,regNo2;
    ArrayList<String> results;
    private int statusCode;

    /**
     * Only stores its inputs; nothing is sent until the task is executed.
     */
    public RcFetchTask(ListCallback callback, String regNo, String regNo2) {
        this.callback = callback;
        this.regNo = regNo;
        this.regNo2 = regNo2;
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
        try{
               Connection connection = Jsoup.connect(buildUrl("/rcdlstatus/vahan/rcDlHome.xhtml"))
                       .header("Accept", "application/xml, text/xml, */*; q=0.01")
                       .userAgent("Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.101 Safari/537.36")
                       .data("javax.faces.partial.ajax", "true")
                       .data("javax.faces.source", RcSessionTokens.submitButtonId)
                       .data("javax.faces.partial.execute", "@all")
                       .data("javax.faces.partial.render", "form_rcdl:pnl_show form_rcdl:pg_show form_rcdl:rcdl_pnl")
                       .data(RcSessionTokens.submitButtonId, RcSessionTokens.submitButtonId)
                       .data("form_rcdl", "form_rcdl")
                       .data("form_rcdl:tf_reg_no1",regNo.replace(".","").trim())
                       .data("form_rcdl:tf_reg_no2",regNo2.replace(".","").trim())
                       .data("javax.faces.ViewState", RcSessionTokens.viewState)
                       .timeout(60 * 1000)
                       .cookies(RcSessionTokens.cookies);


               // Blocks for up to the 60-second timeout; the status code is read from the same
               // connection afterwards.
               Element responseBody = connection.post();
               statusCode = connection.response().statusCode();


               String text = responseBody.text();
               // Runs on the reply text, capturing lazily from each label to the next closing div,
               // so each occurrence adds one entry ahead of the table values.
               String patternString = "Registering Authority:(.*?)</div>";

               Pattern pattern = Pattern.compile(patternString);
               Matcher matcher = pattern.matcher(text);
               while(matcher.find()){
                   results.add(matcher.group(1)) ;
               }
               // Table lookups parse the reply text again as HTML; when no table is present, only
               // the authority matches, if any, remain in results.
               if(Jsoup.parse(responseBody.text()).body().getElementsByTag("table").size()!=0){
                   String p = Jsoup.parse(responseBody.text()).body().getElementsByTag("div").get(4).text();
                   String fN = "";
                   for(int e = 1; e<p.split(",").length; e++){
                       fN+= p.split(",")[e]+((e==1)?",":"");
                   }
                   System.out.println("GGGGGSSS "+fN);
                   Elements rows = Jsoup.parse(responseBody.text()).body().getElementsByTag("table").get(0).getElementsByTag("tr");
                   // For a row of cells label, value, label, value, indices 1 and 3 are added.
                   for (Element row : rows) {
                       Elements cols = row.getElementsByTag("td");
                       for (int i = 1; i < cols.size(); i=i+2) {
                           results.add(cols.get(i).text());
                           System.out.println("AAAAA  "+cols.get(i));
                       }
                   }



               }else if (Jsoup.parse(responseBody.text()).body().getElementsByClass("ui-messages-error-detail").size()!=0){
                   // Marks a message the server reported in the page; any authority matches
                   // already added stay in results.
                   statusCode=999;

               }


        }catch (Exception ex){
            // Covers timeouts, network errors and replies whose layout does not fit the lookups
            // above.
            statusCode=408;

        }




        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the main thread with whatever results were gathered before any exception.
        callback.onListReady(results,statusCode);


    }
}

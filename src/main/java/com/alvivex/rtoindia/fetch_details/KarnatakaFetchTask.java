/*
 * Submits a registration number to the state portal's search page as an ASP.NET postback and picks
 * out the text of a link from the results grid. The __VIEWSTATE, __VIEWSTATEGENERATOR,
 * __EVENTVALIDATION values and the cookies come from CaptchaFetchTask's static fields, so that
 * task's page load must have filled them first. doInBackground sets linkText and statusCode, and
 * onPostExecute passes both to the StringCallback. linkText stays null when no grid cell holds an
 * .aspx link, and the last matching cell wins when several do. statusCode is 408 on any exception,
 * including a reply with no GridView1 element.
 */
package com.alvivex.rtoindia.fetch_details;

import android.os.AsyncTask;
import android.util.Log;

import app.config.RtoConfig;
import app.config.StringCallback;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class KarnatakaFetchTask extends AsyncTask<String, Void, String> {

    private StringCallback callback = null;
    /**
     * linkText is set only inside doInBackground and read after it in onPostExecute.
     */
    String regNo,linkText;
    private int statusCode;

    /**
     * Only stores its inputs; nothing is sent until the task is executed.
     */
    public KarnatakaFetchTask(StringCallback callback, String regNo) {
        this.callback = callback;
        this.regNo = regNo;
    }

    /**
     * Joins the configured state-portal base with a path that starts with a slash.
     */
    private String buildUrl(String path) {
        return RtoConfig.karnatakaUrl + path;
    }

    @Override
    protected String doInBackground(String... params) {
        Document responseBody;
        Log.d("LOGGER","START1");
        try{
            Log.d("LOGGER","START2");
            Connection connection =


                    Jsoup.connect(buildUrl("/ReportingUser/Scgr1.aspx"))
                            .header("Accept", "application/xml, text/xml, */*; q=0.8")
                            .data("__EVENTTARGET", "")
                            .data("__EVENTARGUMENT", "")
                            .data("__VIEWSTATE", CaptchaFetchTask.viewState)
                            .data("__VIEWSTATEGENERATOR", CaptchaFetchTask.viewStateGenerator)
                            .data("__EVENTVALIDATION", CaptchaFetchTask.eventValidation)
                            .data("Sreg",this.regNo.replace(".","").trim())
                            .data("Veh_Type", "P")
                    .data("Button1", "Search")
                    .timeout(60 * 1000)
                    .userAgent("Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.101 Safari/537.36")
                    .cookies(CaptchaFetchTask.cookies);

            // Blocks for up to the 60-second timeout before the status code is read from the same
            // connection.
            responseBody = connection.post();
            statusCode = connection.response().statusCode();

            // getElementById returns null when the grid is absent, and the following call then
            // throws into the catch.
            Elements elements = Jsoup.parse(responseBody.html()).body().getElementById("GridView1").getElementsByTag("tr");
for (Element element : elements){
    Log.d("LOGGER","DATA  ROW");
    Elements cols = element.getElementsByTag("td");
    for (int e = 0; e<cols.size(); e++){
        if(cols.get(e).toString().contains(".aspx")){
            // link text sits between the second '>' and the following '<'
            String m = cols.get(e).toString().split(">")[2].toString();
            // For a cell written as td, then an anchor to an .aspx page, then the text KA01,
            // splitting on '>' gives the anchor text followed by its closing tag at index 2, and
            // splitting that on '<' leaves KA01.
            String l = m.split("<")[0];
            Log.d("LOGGER","DATA  " + l);
            linkText = l;
        }

    }
}






        }catch (Exception ex){
            // Covers timeouts, network errors and replies without the grid or link shape assumed
            // above.
            statusCode=408;

        }


        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the main thread; linkText may still be null here.
        callback.onStringReady(linkText,statusCode);


    }
}

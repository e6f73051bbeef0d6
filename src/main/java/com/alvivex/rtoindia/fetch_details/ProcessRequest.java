/*
 * Runs the search screen for a vehicle registration (mode "RC") or a licence (mode "DL"). It reads
 * the request from the Intent extras, fetches data over the network and hands the gathered strings
 * to a details screen or to an error screen. For RC it first tries a cached lookup, then a live
 * lookup after a token step, with a separate Karnataka path of captcha, reference number and
 * details fetch. Each success fills the shared details list and calls startProgressAnimation,
 * whose countdown of about eight seconds ends in an optional interstitial ad and then
 * proceedToDetails. Async tasks, Volley listeners, a worker thread and a delayed handler all share
 * the fields, and an error screen opens only while errorPending is true.
 */
package com.alvivex.rtoindia.fetch_details;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.config.BitmapCallback;
import app.config.ContentFetcher;
import app.config.ListCallback;
import app.config.PrefsStore;
import app.config.RtoConfig;
import app.config.StringCallback;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.android.gms.ads.InterstitialAd;
import com.belsatia.drivinglicence.R;
import com.alvivex.rtoindia.app.LocaleHelper;
import com.alvivex.rtoindia.app.MyApplication;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is driven entirely by its launching Intent: MODE picks the flow, s1 and s2 are the
 * two search inputs, s3 is the registration number, and back and AS are passed on to the next
 * screen.
 */
public class ProcessRequest extends  androidx.appcompat.app.AppCompatActivity {

    LinearLayout loaderLayout;
    WaveLoadingView progressWave;
    /**
     * regionCode and serialNumber hold extras s1 and s2. In RC mode they are the two parts passed
     * to searchVehicle; in DL mode they are the licence number and date of birth passed to
     * searchLicence. referenceNo stays null until the Karnataka lookup returns a value.
     */
    String  searchMode,serialNumber,regionCode,registrationNumber,title,waitMessage,doneMessage,referenceNo;
    ContentFetcher apiClient;
    /**
     * Shared result list. storeVehicleDetails appends 19 strings per entry, with index 1 the
     * registration number, 2 the registration date and 8 the maker/model. searchCarByName appends
     * 6 strings per car, and the fetch callbacks may replace the list outright. It is set to null
     * once handed to a details screen.
     */
    ArrayList<String> details;
    TextView waitText;
    /**
     * Countdown value, written only by the worker thread in startProgressAnimation as it goes from
     * 80 down to 0.
     */
    int progress;
    /**
     * Created with the activity, so it posts to the main thread; every countdown step runs through
     * it.
     */
    private Handler handler = new Handler();
    /**
     * Forwarded to VehicleDetails as the back extra. It stays "0" unless the launching Intent
     * carries a back value.
     */
    String backTarget="0";
    /**
     * Starts true so the first failure can open the error screen. openErrorScreen clears it, and a
     * successful Karnataka details fetch also clears it, so later failure calls do nothing.
     */
    boolean errorPending=true;
    /**
     * Set by storeVehicleDetails only after a whole entry is stored. It decides the Karnataka
     * success path and skips the car search at step 70.
     */
    boolean dataLoaded=false;
    /**
     * Set by the 5000 ms timer in startKarnatakaFlow when the reference number has not arrived
     * yet. It tells the lookup callback to start the details fetch itself.
     */
    boolean detailsDue=false;

    InterstitialAd mInterstitialAd;
    /**
     * Counts live-search retries: 0 allows one more attempt, and 1 means the next failure is
     * final. A 200 token status resets it to 0.
     */
    int retryCount =0;

    /**
     * The ad is shown only when the stored full-ad flag is "1" and the interstitial has loaded; in
     * every other case this goes straight to the details. When the ad does show, navigation comes
     * from its listener in loadInterstitialAd instead.
     */
    private void showAdThenProceed() {
        if (prefs.getFull().equalsIgnoreCase("1")) {
            if (mInterstitialAd != null) {
                if (mInterstitialAd.isLoaded()) {
                    System.out.println("ADS SHOWING FULL");
                    mInterstitialAd.show();

                } else {
                    System.out.println("ADS NOTLODED");

                    proceedToDetails();
                }
            } else {
                System.out.println("ADS NULL");

                proceedToDetails();
            }
        } else {
            System.out.println("ADS NO ENABLE");

            proceedToDetails();
        }
    }
    /**
     * Adds a medium-rectangle banner to rel_lay2, using the banner unit id from prefs, and
     * registers the demo_phone string as a test device. The listener only logs.
     */
    public void loadBannerAd(){
        RelativeLayout ll= findViewById(R.id.rel_lay2);
        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId(prefs.getBannerAdId());
        ll.addView(mAdView);
        com.google.android.gms.ads.AdRequest.Builder adBuilder = new com.google.android.gms.ads.AdRequest.Builder();
        adBuilder.addTestDevice(getResources().getString(R.string.demo_phone));
        com.google.android.gms.ads.AdRequest adRequest = adBuilder.build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                System.out.println("FAiled" +i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("ADSENSE : DONE");
            }
        });
    }
    /**
     * Must run before showAdThenProceed is reached, since that method reads mInterstitialAd. The
     * opened, clicked and closed callbacks each call proceedToDetails. Only the first of these
     * navigates: the open methods null details after use, and their size check then skips any
     * later call.
     */
    public void loadInterstitialAd(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(prefs.getFullscreenAdId());
        com.google.android.gms.ads.AdRequest.Builder adBuilder = new com.google.android.gms.ads.AdRequest.Builder();
        adBuilder.addTestDevice(getResources().getString(R.string.demo_phone));
        com.google.android.gms.ads.AdRequest request=adBuilder.build();
        mInterstitialAd.loadAd(request);
        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                System.out.println("ADS ADclosed");
                proceedToDetails();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                System.out.println("ADS Full Screen" +i);
            }

            @Override
            public void onAdOpened() {
                proceedToDetails();
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("ADS Full Screen LOADED");

            }

            @Override
            public void onAdClicked() {
                proceedToDetails();
                System.out.println("ADS Clicked");
                super.onAdClicked();
            }

        });
    }

    /**
     * A registration counts as Karnataka when the trimmed number starts with the state code "KA".
     */
    private boolean isKarnatakaNumber() {
        return registrationNumber.trim().startsWith("KA");
    }

    /**
     * Counts only WIFI and MOBILE networks. It returns true when at least one network of either
     * type reports connected, so any other network type gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cmg=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] nw=cmg.getAllNetworkInfo();
        boolean wifi=false,mobile=false;
        for(NetworkInfo ni:nw){
            if(ni.getTypeName().equalsIgnoreCase("WIFI")){
                if(ni.isConnected())
                    wifi=true;
            }
            if(ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if(ni.isConnected())
                    mobile=true;
        }
        return (wifi || mobile);

    }

    /**
     * Queues a Volley POST for cars matching carName and appends each returned car's six fields to
     * details. The method returns as soon as the request is queued, and the listeners below run
     * when Volley delivers the result. It reads details indices 1 and 2, so details must already
     * hold at least three strings.
     */
    public void searchCarByName(String carName){

        // Each detail adds a "~" prefix. For example, ["KA01", "X&Y"] gives "~KA01~XandY".
        String joinedDetails="";
        for (String s: details ) {
            // "&" becomes "and" and the value is URL-encoded, so it cannot split the query string.
            joinedDetails+="~"+Uri.encode(s.replace("&","and"));
        }

        // Every parameter value is encoded. carname gets the same "&"-to-"and" swap, and regdate
        // and vnumber come from indices 2 and 1 of details.
        String url =RtoConfig.apiBaseUrl+"/api/rtoindia8.cshtml?task=car_byname&carname="+Uri.encode(carName.replace("&","and"))+"&regdate="+Uri.encode(details.get(2).trim())+"&cardata="+joinedDetails+"&vnumber="+Uri.encode(details.get(1).trim());
        Log.d("URL", url);
        StringRequest jsonObjRequest = new StringRequest(com.android.volley.Request.Method.POST,
                url, new com.android.volley.Response.Listener<String>(){
            @Override
            public void onResponse(String response) {

                    JSONArray carData=null;

                try {
                    JSONObject jsonObject=new JSONObject(response.toString());
                    boolean status=false;
                    try {
                        // A missing status key leaves status false, which takes the toast branch
                        // below.
                        status = Boolean.parseBoolean(jsonObject.getString("status"));
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    if(status){

                        carData =jsonObject.getJSONArray("data");

                    }else{
                        // A false status shows the same connection toast as a network error, and
                        // nothing is added to details.
                        ProcessRequest.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),"Please Check Internet Connection", Toast.LENGTH_LONG).show();
                            }
                        });
                        return;
                    }
                    if(carData==null)
                        return;
                    try {
                        // Each car adds id, name, pricestart, carimg, vage and searchcount, in
                        // that order. A missing key ends the loop and keeps whatever strings were
                        // added up to that point.
                        for (int k = 0; k < carData.length(); k++) {
                            JSONObject jObject = carData.getJSONObject(k);
                            details.add(jObject.getString("id"));
                            details.add(jObject.getString("name"));
                            details.add(jObject.getString("pricestart"));
                            details.add(jObject.getString("carimg"));
                            details.add(jObject.getString("vage"));
                            details.add(jObject.getString("searchcount"));
                        }
                    }catch(Exception e){


                    }
                } catch (JSONException e) {
                        e.printStackTrace();
                    }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProcessRequest.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),"Please Check Internet Connection", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }){


        };
        // Sets a timeout of 120000 ms (60000 × 2), one retry and a backoff multiplier of 1.0.
        jsonObjRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000 * 2, 1, 1.0F));
        // "Login" is the tag the request is queued under through MyApplication.
        MyApplication.getInstance().addToRequestQueue(jsonObjRequest, "Login");

    }

    /**
     * A single dialog, built in bindViews and reused for every message. Each use resets its title,
     * message and button before showing it.
     */
    androidx.appcompat.app.AlertDialog dialog;

    /**
     * DL search: checks connectivity, runs the token step, then runs DlFetchTask with the trimmed
     * licence number and the date of birth. A non-empty result becomes details and starts the
     * countdown; an empty one opens the error screen.
     */
    public void searchLicence(String dlNumber,String dob){
            // Sets the wave to 80 while the request runs, the same value the countdown later
            // starts from.
            progressWave.setProgressValue(80);

            Log.d("PROGRESS", "S1");

        try {

if(!isNetworkAvailable()){

    Log.d("PROGRESS", "S8");

    // With no connection, the dialog is configured and shown here. Its ok button only dismisses
    // it, so the activity stays open.
    dialog.setTitle("Internet Is Not Available");
    dialog.setCancelable(false);
    dialog.setMessage("Please Check your Internet Connection");
    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "ok", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
            dismissDialog();
        }
    });
    try {
        if (dialog!=null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }catch (Exception e){
        Log.d("PROGRESS", "S9");

    }

}else {
    Log.d("PROGRESS", "S2");

    // RcSessionTokens reports through the bitmap callback. Only the status is read here, and 200
    // lets the search go on.
    new RcSessionTokens(new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap, int status) {

                    System.out.println("Status Captcha " + status );
                    Log.d("PROGRESS", ""+status);

                    if (status == 200) {

                        try {
                            Log.d("PROGRESS", "S3");
                            retryCount=0;
                            new DlFetchTask (new ListCallback() {
                                @Override
                                public void onListReady(ArrayList<String> data1, int status) {
                                    if (data1.size() > 0 ) {
                                        details =data1;
                                        Log.d("PROGRESS", "S4");
                                        startProgressAnimation();
                                    } else {
                                        Log.d("PROGRESS", "S5");

                                        openErrorScreen();
                                    }
                                }
                            }, dlNumber.toString().trim(), dob.toString()).execute();
                        } catch (Exception e) {
                            Log.d("PROGRESS", "S6");

                            openErrorScreen();
                        }

                    } else {
                        Log.d("PROGRESS", "S7");

                        // The first failure starts one retry; the error screen waits for the
                        // retry's failure.
                        if(retryCount==0) {
                            searchLicence(dlNumber,dob);
                            retryCount++;
                        }

                        else if(retryCount==1) {
                            openErrorScreen();
                        }

                    }
                }
            }).execute();

}
}
catch (Exception e1){
            e1.printStackTrace();
    Log.d("PROGRESS", "S10");

            // Any exception from the setup above ends in this dialog. Its button handler is empty,
            // so tapping it only closes the dialog.
            dialog.setTitle("Try Again");
            dialog.setCancelable(false);
            dialog.setMessage("App Not Connected to Server");
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Reset Search", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {


                }
            });
            if (dialog!=null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
            }

    }

    /**
     * Appends 19 strings for each entry of vdata, in the fixed order below, and sets dataLoaded
     * after each complete entry. A null array leaves both details and dataLoaded unchanged.
     */
    void storeVehicleDetails(JSONArray vdata ){
        if(vdata==null)
        return;
        Log.d("LOGGER", "DAA PASS1");
        JSONObject vehicleObject =null;

        for(int k=0;k<vdata.length();k++){

            try {
                vehicleObject = vdata.getJSONObject(k);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Any missing key stops this entry partway. The strings it already added are removed
            // again, so no later index shifts.
            int entryStart = details.size();
            try {
                    // The order fixes each entry's indices: Authority 0, RegistrationNo 1,
                    // RegistrationDate 2, MakerModel 8, RoadTaxPaidUpto 12, id 13, through
                    // searchcount 18. A second entry therefore starts at index 19.
                    details.add(vehicleObject.getString("Authority"));
                    details.add(vehicleObject.getString("RegistrationNo"));
                    details.add(vehicleObject.getString("RegistrationDate"));
                    details.add(vehicleObject.getString("ChassisNo"));
                    details.add(vehicleObject.getString("EngineNo"));
                    details.add(vehicleObject.getString("OwnerName"));
                    details.add(vehicleObject.getString("VehicleClass"));
                    details.add(vehicleObject.getString("FuelType"));
                    details.add(vehicleObject.getString("MakerModel"));
                    details.add(vehicleObject.getString("FitnessUpto"));
                    details.add(vehicleObject.getString("InsuranceUpto"));
                    details.add(vehicleObject.getString("FuelNorms"));
                    details.add(vehicleObject.getString("RoadTaxPaidUpto"));
                    details.add(vehicleObject.getString("id"));
                    details.add(vehicleObject.getString("name"));
                    details.add(vehicleObject.getString("pricestart"));
                    details.add(vehicleObject.getString("carimg"));
                    details.add(vehicleObject.getString("vage"));
                    details.add(vehicleObject.getString("searchcount"));
                dataLoaded=true;
                        Log.d("LOGGER", "DAA DONE");
            } catch (JSONException e) {
                e.printStackTrace();
                details.subList(entryStart, details.size()).clear();
                Log.d("LOGGER", "DAA FAIL");

            }

        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved locale before the activity resolves any resources.
        super.attachBaseContext(LocaleHelper.wrapWithSavedLocale(newBase));

    }

    /**
     * The mode picks the target screen. A mode that is neither RC nor DL does nothing.
     */
    public void proceedToDetails() {
        if(searchMode.equalsIgnoreCase("RC")) {
            openVehicleDetails();
        }
        if(searchMode.equalsIgnoreCase("DL")) {
            openDlDetails();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * RC live search: runs the token step, then RcFetchTask with the trimmed first part and the
     * second part. Status 200 runs the fetch. Status 408 goes to the Karnataka flow for KA numbers
     * and to the error screen otherwise. Any other status retries once before making the same
     * choice.
     */
    public void searchVehicle(String req,String veh){
         progressWave.setProgressValue(80);
        Log.d("LOGGER", "VAHANSERACH");
            try {
                if(isNetworkAvailable()){
                    Log.d("LOGGER", "VAHANSERACH_con ok");
                    new RcSessionTokens(new BitmapCallback() {
                        @Override
                        public void onBitmapReady(Bitmap bitmap, int status) {
                            System.out.println("Status Captcha " + status );
                            if (status == 200) {
                                try {
                                    retryCount = 0;
                                    new RcFetchTask (new ListCallback() {
                                        @Override
                                        public void onListReady(ArrayList<String> data1, int status) {
                                            // An empty list is treated as not found, and Karnataka
                                            // numbers get their own lookup.
                                            if (data1.size() > 0 ) {
                                                details =data1;
                                                startProgressAnimation();

                                            } else {
                                                Log.d("LOGGER", "KA START 1");
                                                Log.d("LOGGER", registrationNumber.trim());
                                                if(isKarnatakaNumber()){
                                                    startKarnatakaFlow();


                                                }else {
                                                    openErrorScreen();

                                                }
                                            }
                                        }
                                    }, req.toString().trim(), veh.toString()).execute();
                                } catch (Exception e) {
                                    // A failure while starting RcFetchTask takes the same route as
                                    // an empty result.
                                    if(isKarnatakaNumber()){
                                        startKarnatakaFlow();


                                    }else {
                                        openErrorScreen();
                                        return;
                                    }


                                }

                            } else if (status == 408) {
                                if(isKarnatakaNumber()){
                                    startKarnatakaFlow();
                                    return;
                                }
                                openErrorScreen();


                            } else {

                                if(retryCount==0) {
                                    searchVehicle(req,veh);
                                    retryCount++;
                                }

                                else if(retryCount==1) {

                                    if(isKarnatakaNumber()){
                                        startKarnatakaFlow();
                                        return;
                                    }else{
                                        openErrorScreen();
                                    }

                                }

                            }
                        }
                    }).execute();
                    // Returning here means the dialog-showing block at the end of the method runs
                    // only in the no-internet case.
                    return;
                }else{
                    // Only configures the dialog; the block after the try shows it. Here the ok
                    // button also finishes the activity.
                    dialog.setTitle("Internet Is Not Available");
                    dialog.setCancelable(false);
                    dialog.setMessage("Please Check your Internet Connection");
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton){

                            dismissDialog();
                            finish();

                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
                // Unlike the DL version, the Reset Search button here closes the activity.
                dialog.setTitle("Try Again");
                dialog.setCancelable(false);
                dialog.setMessage("App Not Connected to Server");
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Reset Search", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        finish();
                    }
                });
                if (dialog!=null) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
                return;
            }
        try {
            if (dialog!=null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }catch (Exception e){


        }

    }

    /**
     * Created in onCreate before the ad loaders run, since both read their unit ids and flags from
     * it.
     */
    PrefsStore prefs;

    /**
     * Order matters here. bindViews creates the dialog and views that the searches use, and prefs
     * must exist before the ad loaders run. The RC and DL checks are separate ifs, so a mode
     * matching neither starts no search and the loader just stays on screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bindViews();
        getSupportActionBar().hide();
        // permitAll lets network calls run on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        searchMode =  getIntent().getStringExtra("MODE");
        regionCode =  getIntent().getStringExtra("s1");
        serialNumber =  getIntent().getStringExtra("s2");

        prefs=new PrefsStore(getApplicationContext());
        loadInterstitialAd();
        if(!prefs.getBanner().equalsIgnoreCase("0")) {
            loadBannerAd();
        }
        apiClient=new ContentFetcher(this);
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            // The back extra replaces the default "0" only when it is present.
            String s = (String) bundle.get("back");
            if(s!= null)
            backTarget = (String) bundle.get("back");

        }

        Log.d("LOGGER", regionCode+serialNumber );
        if(searchMode.equalsIgnoreCase("RC")) {
            title = "Searching RTOs";
            waitMessage = "Searching RTOs Please Wait..";
            doneMessage = "Downloading Vehicle Data Securely";
            waitText.setText("Searching RTOs");
// The RC flow appends into this list, so it is created before the cached task starts. The DL flow
// leaves it null until DlFetchTask returns a list.
details =new ArrayList<>();
            registrationNumber=getIntent().getStringExtra("s3");
            // Starts with the cached lookup by the full registration number. Its onPostExecute
            // falls back to searchVehicle when nothing was stored.
            new CachedRcFetchTask ().execute(registrationNumber);
        }  if(searchMode.equalsIgnoreCase("DL")) {
            title = "Searching..";
            waitMessage = "Searching MINISTRY OF ROAD TRANSPORT & HIGHWAYS";
            doneMessage = "Searching Done";
            waitText.setText("Searching..");
            searchLicence(regionCode,serialNumber);
        }
    }




    /**
     * Fetches a cached record for one registration number through ContentFetcher on a background
     * thread. A true status sends the data array to storeVehicleDetails, which runs on that same
     * worker thread. Parse and IO errors are only logged, and details is left as it was.
     */
    class CachedRcFetchTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... values) {
            try {
                JSONArray vdata =null;
                String url = null;
                String regNumber = null;
                String response = null;

                    regNumber = values[0];
                    // The number is trimmed but not encoded before it goes into the query.
                    url="/api/rtoindia8.cshtml?task=getrc&regno="+regNumber.trim();
                    response = apiClient.fetchCached(url,false);

                    JSONObject jsonObject =null;
                    try {
                        jsonObject = new JSONObject(response.toString());
                        boolean status=false;
                        try {
                             status = Boolean.parseBoolean(jsonObject.getString("status"));
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        if(status){

                        vdata=jsonObject.getJSONArray("data");

                        storeVehicleDetails(vdata);

                        }

                    }catch (JSONException e){
                        e.printStackTrace();
                    }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressWave.setProgressValue(80);
            }catch (Exception e){

            }
        }

        @Override
        protected void onPostExecute(String s) {
        Log.d("LOGGER", "" + details.size());

            // Runs on the main thread after the fetch. An empty list means the cache gave nothing
            // usable, so the live search starts with the s1 and s2 parts.
            if (details.size() == 0) {
                searchVehicle(regionCode, serialNumber);
            } else {

                startProgressAnimation();
            }

        }


    }
    /**
     * Runs on its own thread, started once the reference number is known, so the network call
     * does not block the main thread. The screen changes are posted to the UI thread.
     */
    void fetchKarnatakaDetails(){
        String url = null;
        String response = null;
        ContentFetcher apiClient=new ContentFetcher(this);
        try {
            // Both callers start this only once referenceNo is set, and it goes into the query
            // without encoding.
            url="/api/rtoindia8.cshtml?task=getKA&refno="+referenceNo;
            // After an IOException there is nothing to parse: the error screen opens and the
            // method returns.
            response = apiClient.fetchCached(url,false);
        } catch (IOException e) {
            e.printStackTrace();
            errorPending=true;
            runOnUiThread(this::openErrorScreen);
            return;
        }

        Log.d("LOGGER", "DAA no"+response);
        JSONObject jsonObject =null;
        boolean status = false;
        try {
            jsonObject = new JSONObject(response.toString());
             try {
                // A missing status key leaves status false and errorPending true, so the error
                // screen below can still open.
                status = Boolean.parseBoolean(jsonObject.getString("status"));
            }catch (JSONException e){
                e.printStackTrace();
                 errorPending=true;
            }
            if(status){
                Log.d("LOGGER", "DAA PASS");

                JSONArray vdata;
                vdata=jsonObject.getJSONArray("data");
                storeVehicleDetails(vdata);
                Log.d("LOGGER", "DAA PASS SIZE"+details.size());
            }
            // Only a fully stored entry goes on to the details. A missing or false status, or data
            // without a full entry, opens the error screen.
            if(dataLoaded){
                errorPending=false;
                runOnUiThread(this::startProgressAnimation);
            }else{
                runOnUiThread(this::openErrorScreen);
            }

        }catch (JSONException e){
            e.printStackTrace();
            errorPending=true;
            runOnUiThread(this::openErrorScreen);
        }
        Log.d("LOGGER refno", ""+referenceNo.toString());

    }

    /**
     * Karnataka path: a captcha step, then a reference number lookup, then a details fetch. The
     * details fetch is scheduled on its own timer, or starts from the lookup callback when that
     * ends later; it runs on its own thread.
     */
    void startKarnatakaFlow(){

        // The captcha task must report 200 before the registration number is sent to
        // KarnatakaFetchTask; any other status opens the error screen.
        new CaptchaFetchTask(new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap, int status) {
                System.out.println("Status Captcha " + status );
                Log.d("LOGGER", "START"+status);

                if (status == 200) {
                    try {
                        new KarnatakaFetchTask (new StringCallback() {
                            @Override
                            public void onStringReady(String data, int status) {

                                // A null result means there is no reference number, which ends the
                                // flow at the error screen.
                                if (data!= null ) {
                                    Log.d("LOGGER", "START yes >>"+data);
                                    Log.d("LOGGER", "START CODE >>"+status);
                                    referenceNo=data;
                                    // A lookup that outlasts the timer below fetches the details
                                    // itself.
                                    if(detailsDue){
                                        new Thread(ProcessRequest.this::fetchKarnatakaDetails).start();
                                    }

                                } else {
                                    errorPending=true;

                                    Log.d("LOGGER", "START no"+status);
                                    openErrorScreen();

                                }
                            }
                        }, registrationNumber.trim()).execute();
                    } catch (Exception e) {
                        errorPending=true;

                        Log.d("LOGGER KA err", ""+e.toString());
                        openErrorScreen();

                    }
                } else {
                    openErrorScreen();
                }
            }
        }).execute();

        // Runs 5000 ms after the start. If referenceNo is still null then, the lookup's callback
        // fetches the details once it has the number.
        Handler handler = new Handler(Looper.getMainLooper());

        // give the reference lookup time to finish before fetching the details
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                    // For example, a lookup that finishes at 3 s is picked up here at 5 s. One
                    // that finishes at 7 s finds detailsDue already set and starts the fetch
                    // itself.
                    if(referenceNo!=null){
                        new Thread(ProcessRequest.this::fetchKarnatakaDetails).start();
                    }else{
                        Log.d("LOGGER refno", "NULL");
                        detailsDue=true;
                    }
                }
        }, 5000);

    }

    /**
     * Must run before any search, since searchLicence, searchVehicle and the countdown all use
     * these views and the dialog. The wave animation duration is set to 800.
     */
    public void bindViews(){
        dialog = new androidx.appcompat.app.AlertDialog.Builder(this).create();

        waitText=(TextView) findViewById(R.id.txt_wait);
        loaderLayout = (LinearLayout) findViewById(R.id.loader_show);
        progressWave = (WaveLoadingView) findViewById(R.id.waveLoadingView);
        progressWave.setAnimDuration(800);
      }
    /**
     * Does nothing unless the dialog exists and is showing, so it can be called before any message
     * was shown.
     */
    void dismissDialog(){
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
    //open vehicle detail page
    void openVehicleDetails(){
        dismissDialog();

        if(details!=null&&details.size()>1) {
            Intent intent = new Intent(getApplicationContext(), VehicleDetails.class);
            Bundle args = new Bundle();
            args.putStringArrayList("ARRAY", details);
            intent.putExtra("back", backTarget);
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().getString("AS") != null) {
                    intent.putExtra("AS", "1");
                }
            }
            intent.putExtras(args);
            startActivity(intent);
            finish();
            details = null;
        }
    }
    /**
     * Uses the same size rule as openVehicleDetails. It sends s1 and s2 on to the licence details
     * screen, with back fixed to "1".
     */
    void openDlDetails(){

        dismissDialog();

        if(details!=null&&details.size()>1) {
            Intent intent = new Intent(getApplicationContext(), dlDetails.class);

            Bundle args = new Bundle();
            args.putStringArrayList("ARRAY", details);
            intent.putExtra("s1", regionCode);
            intent.putExtra("s2", serialNumber);
            intent.putExtra("back", "1");
            intent.putExtras(args);
            startActivity(intent);
            finish();
            details = null;
}
    }
    /**
     * Opens the error screen only while errorPending is true, and clears it first, so several
     * failing callbacks produce one error screen. It passes the mode and the s3 extra on, then
     * finishes this activity.
     */
    void openErrorScreen(){

        if(errorPending==true) {
            errorPending = false;
            Log.d("PROGRESS", "NOT");

            Intent intent = new Intent(getApplicationContext(), error_act.class);
            intent.putExtra("MODE", searchMode);
            registrationNumber = getIntent().getStringExtra("s3");
            intent.putExtra("s3",registrationNumber);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Shows the loader and counts from 80 to 0 on a worker thread, one step per 100 ms, posting
     * each value to the main thread. Step 70 (about 1 s in) shows waitMessage and, in RC mode
     * without a stored entry, starts the car search. Step 39 (about 4.1 s) shows doneMessage, and
     * step 0 (about 8 s) goes to the ad and then the details.
     */
    void startProgressAnimation() {
        Log.d("LOGGER", "START TO DEYAILS");
        loaderLayout.setVisibility(View.VISIBLE);
        progressWave.setProgressValue(80);
        progress=80;
         new Thread(new Runnable() {
            public void run() {
                while (progress > 0) {
                    progress -= 1;
                    // Each posted step keeps its own value, however late the UI thread runs it.
                    final int step = progress;
                    Log.d("LOGGER", "START TO DEYAILS 2");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressWave.setProgressValue(step);
                            if(step==70){
                                waitText.setText(waitMessage);
                                Log.d("LOGGER", "START TO DEYAILS 1");
                                if(searchMode.equalsIgnoreCase("RC")) {
                                    Log.d("LOGGER", "START TO DEYAILS 2");
                                    // Index 8 is read only when dataLoaded is false, so in that
                                    // case details must hold at least nine strings by step 70.
                                    if (!dataLoaded == true && details.get(8).trim() != null) {
                                        // "%20" in the model text becomes a space, and
                                        // searchCarByName then encodes the text again.
                                        String makerModel = details.get(8).trim().replace("%20"," ");
                                        new CarSearchTask().execute(makerModel);
                                    }
                                }
                            }
                            if(step==39){
                                waitText.setText(doneMessage);

                            }
                            if(step==0){
                                Log.d("LOGGER", "START TO DEYAILS 3");

                                // Removes any pending copy of this step's runnable from the
                                // handler before navigation starts.
                                handler.removeCallbacks(this);

                                showAdThenProceed();

                            }

                        }
                    });
                    try {
                        // The 100 ms sleep sets the countdown's pace: 80 steps take about eight
                        // seconds.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }





    /**
     * Runs searchCarByName off the main thread with the maker/model text. Any exception is logged,
     * and the task returns null with no work left for onPostExecute.
     */
    class CarSearchTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... values) {
            try {
                String carname = values[0];
                searchCarByName(carname);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String s) {

        }
    }
}

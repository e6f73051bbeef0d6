/*
 * Fetches ad and endpoint settings from a remote configuration service on a background thread,
 * stores them through PrefsStore, and places banner ads whose unit id comes from those stored
 * settings. doInBackground builds one GET query from the push token, Android id, device make and
 * model, SDK level, package name, stored city id and a serial number found by reflection. It reads
 * the whole response and parses it as JSON. The two ad flags are stored first and the remaining
 * keys in a second step. The task returns null on every path and onPostExecute does nothing, so
 * callers only see the stored preferences.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.belsatia.drivinglicence.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoadTask extends AsyncTask<String, String, String> {

    /**
     * Shared with loadBannerAd: doInBackground writes the ad ids here, and loadBannerAd reads the
     * banner unit id back.
     */
    PrefsStore prefs;
    Context context;
    private FirebaseAnalytics analytics;
    public ConfigLoadTask(Context context) {
        this.context = context;
        prefs=new PrefsStore(context);
        analytics=FirebaseAnalytics.getInstance(context);
        new ContentFetcher(context);

    }

    @Override
    protected String doInBackground(String... urls) {
        String token= FirebaseInstanceId.getInstance().getToken();
        final String androidId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        int version = android.os.Build.VERSION.SDK_INT;
        // Each parameter starts with '&' because it follows the aid value; for maker Foo and model
        // Bar 2 this part reads &model=Foo%20Bar%202.
        String modelStr="&model="+Uri.encode(manufacturer+" "+model);
        modelStr=modelStr+"&gcm="+Uri.encode(token);
        modelStr=modelStr+"&androidversion="+version;
        modelStr=modelStr+"&appversion=8";
        modelStr=modelStr+"&package="+context.getPackageName();
        // The city id is "132" when none is stored, and a null serial from getDeviceSerial is
        // appended as the text "null".
        modelStr=modelStr+"&city="+prefs.getCityId();
        modelStr=modelStr+"&sno="+getDeviceSerial();
        final String url = RtoConfig.configUrl + "/api/all.cshtml?task=isadd&aid="+androidId+modelStr;
        Log.e("REO",""+url);
        try {
            // The model and token are already encoded above; this escapes any space left in the
            // rest.
            java.net.URL url1 = new URL(url.replace(" ","%20"));
            Log.e("URL",""+url.replace(" ","%20"));
            HttpURLConnection urlConnection = (HttpURLConnection) url1.openConnection();
            InputStreamReader in = new InputStreamReader(urlConnection.getInputStream(),
                    "UTF-8");
            BufferedReader reader = null;

            reader=new BufferedReader(in);
            // The field is reset on every run, so it holds only the latest body; readLine drops
            // line breaks, so the body ends up on one line.
            responseBuilder = new StringBuilder();
            String line = "";
            try {
                while((line = reader.readLine()) != null) {
                    responseBuilder.append(line);
                }
                Log.e("SSSB",""+responseBuilder);
            } finally {
                reader.close();
                urlConnection.disconnect();
            }
            String myresponse =responseBuilder.toString();
            JSONObject jsonObject;
            try {
                // If the body is not JSON or lacks the banner or Interstitial key, the task
                // returns here without storing any setting.
                jsonObject = new JSONObject(myresponse);
                // Any value other than true, in any letter case, stores "0"; "TRUE" stores "1" and
                // "yes" stores "0".
                if(jsonObject.getString("banner").equalsIgnoreCase("true")){
                    prefs.setBanner("1");
                }else {
                    prefs.setBanner("0");
                }
                if(jsonObject.getString("Interstitial").equalsIgnoreCase("true")){
                    prefs.setFull("1");
                }else {
                    prefs.setFull("0");
                }
            } catch (JSONException e) {
               e.printStackTrace();
               return null;
            }
            // Keys are stored one at a time, so when one is missing or appversion is not a number,
            // the settings before it are kept and the rest are skipped.
            try {
                prefs.setBannerAdId(jsonObject.getString("bannerID"));
                prefs.setFullscreenAdId(jsonObject.getString("fullscreenID"));
                prefs.setAppAdId(jsonObject.getString("appidID"));
                prefs.setBannerType(jsonObject.getString("bannertype"));
                prefs.setNewApp(jsonObject.getString("newapp"));
                // The version arrives as a string; "12" is stored as 12, while "12a" throws
                // NumberFormatException, which the catch below takes.
                prefs.setAppVersion(Integer.parseInt(jsonObject.getString("appversion")));
                prefs.setApiUrl(jsonObject.getString("apiurl"));
                prefs.setCdnUrl(jsonObject.getString("cdn_url"));
                prefs.setStartUrl(jsonObject.getString("starturl"));
            }catch (Exception r){
                Log.d("ADSENSE",r.toString());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(final String response) {


    }

    StringBuilder responseBuilder;

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }


    @Override

    protected void onPreExecute() {
        super.onPreExecute();

    }

    /**
     * Returns the first non-empty value from four system properties, tried in turn through
     * reflection, and then from Build.SERIAL. Any failure, such as the class being unavailable or
     * a lookup returning null, leaves the result null.
     */
    public static String getDeviceSerial(){
        String serialNumber=null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // The looked-up method is static, so the receiver passed to invoke is ignored; an
            // empty result moves on to the next property name.
            String value = (String) get.invoke(c, "gsm.sn1");
            if (value.equals(""))
                value = (String) get.invoke(c, "ril.serialnumber");
            if (value.equals(""))
                value = (String) get.invoke(c, "ro.serialno");
            if (value.equals(""))
                value = (String) get.invoke(c, "sys.serialnumber");
            if (value.equals("")) {
                value = Build.SERIAL;
            }
            // Only a non-empty value is reported as the serial number
            if (!value.equals(""))
                serialNumber = value;
        }
        catch (Exception e){
            e.printStackTrace();

        }
        return serialNumber;
    }
    /**
     * Adds a new AdView to the RelativeLayout with the given id, using the stored banner unit id,
     * which is "0" until a config run has stored one. The layout is hidden until the ad loads and
     * hidden again if loading fails; a view with that id that is not a RelativeLayout throws
     * ClassCastException.
     */
    public void loadBannerAd(final Activity activity, int id, AdSize adSize){
        final AdView adView;
        final RelativeLayout layout = (RelativeLayout)activity.findViewById(id);
        adView = new AdView(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(prefs.getBannerAdId());
        layout.addView(adView);
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice(context.getResources().getString(R.string.demo_phone));
        adView.loadAd(requestBuilder.build());
        layout.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                System.out.println("FAiled"+i);
                layout.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "BANNERAPP");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "BANNERADS");
                // The failure code goes to analytics inside the content type; code 3 gives "ADNOT
                // OPEN:3".
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ADNOT OPEN:"+i);
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("ADSENSE : DONE");
                layout.setVisibility(View.VISIBLE);
            }
        });
    }

    
}

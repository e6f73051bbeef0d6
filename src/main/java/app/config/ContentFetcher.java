/*
 * Loads JSON from the app's API with a preference-backed cache, shows remote images through
 * Universal Image Loader, and offers an update dialog that opens the Play Store listing.
 * fetchCached prefixes the path with the stored API base. It then either downloads directly or
 * uses the copy that PrefsStore keeps under the full URL as key. downloadJson does not throw for
 * network trouble; it returns a fixed offline JSON whose msg holds a marker. fetchCached looks for
 * that marker to spot placeholder entries, and PrefsStore.getCachedJson has the same string as its
 * default, so all three must agree on it.
 */
package app.config;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belsatia.drivinglicence.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentFetcher {

    Context context;
    PrefsStore prefs;
    /**
     * Used only as the connect timeout in downloadJson; no read timeout is set.
     */
    int timeoutMillis = 5000;
    protected com.nostra13.universalimageloader.core.ImageLoader imageLoader;

    public Runnable updateCheckTask = new Runnable() {
        public void run() {

            try {
                // The negative button carries the "Update now" label and opens the store, while
                // the positive "Later" button only closes the dialog. Failures such as a context
                // that cannot host a dialog are logged, not thrown.
                new AlertDialog.Builder(context)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle("Update available")
                        .setMessage("An update for "+context.getResources().getString(R.string.app_name)+"  is available (New Features Added)")
                        .setNegativeButton("Update now",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openPlayStore();
                            }
                        })
                        .setPositiveButton("Later",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }catch (Exception r){
                Log.d("ERR",r.toString());
            }
        }

    };

    private void openPlayStore() {
        // Opens the app's page through the market scheme and shows a toast when no installed app
        // handles it.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, " Unable To FInd Google Playstore App", Toast.LENGTH_LONG).show();
        }

    }

    public ContentFetcher(Context context) {
        this.context = context;
        this.imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        prefs = new PrefsStore(context);
    }
    /**
     * With the global cache on, or with cache true, a stored entry is reused and the network is
     * used only for placeholder entries. Otherwise the page is downloaded and not stored.
     */
    public String fetchCached(String url,boolean cache) throws IOException {
        prefs = new PrefsStore(context);
        log("START");
        log(url);
        String main_url="";
        // A stored API url of "0" selects RtoConfig.apiBaseUrl. The path is appended with no
        // separator, so base B and path list give Blist, which is also the cache key.
        if(prefs.getApiUrl().equalsIgnoreCase("0")){
            main_url = RtoConfig.apiBaseUrl + url;
        }else {
            main_url = prefs.getApiUrl() + url;
        }
        if(prefs.isGlobalCacheEnabled()) {
            log("IsGlobalCache:true");
            boolean localStatus = false;
            // Only entries holding the marker are checked. A URL never stored reads as the
            // placeholder default and goes to the network, while a stored response without the
            // marker is returned with no request.
            if (prefs.getCachedJson(main_url).contains("X8400000073")) {
                log("Read_jsonfromdisk");
                log("Read_jsonfromdisk>>" + prefs.getCachedJson(main_url));

                try {
                    JSONObject j = new JSONObject(prefs.getCachedJson(main_url));
                    localStatus = Boolean.parseBoolean(j.getString("status"));
                    log("Read_ST" + localStatus);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(localStatus){
                    log("Read_JSON_STATUS:false");
                }else{
                    log("Calling API");
                    // The result is stored even when it is the offline fallback, which holds the
                    // marker again, so the next call retries.
                    prefs.putSetting(main_url, downloadJson(main_url));
                }

            } else {
                log("Read_JSON_FROM_CACHE");

            }
            return prefs.getCachedJson(main_url);
        }else {
            log("IsGlobalCache:false");
            // Here the download is returned directly and nothing is stored.
            if(!cache){
                log("cache:false");
                return downloadJson(main_url);
            }else {
                boolean localStatus = false;
                if (prefs.getCachedJson(main_url).contains("X8400000073")) {
                    log("Read_jsonfromdisk");
                    log("Read_jsonfromdisk>>" + prefs.getCachedJson(main_url));

                    try {
                        JSONObject j = new JSONObject(prefs.getCachedJson(main_url));
                        localStatus = Boolean.parseBoolean(j.getString("status"));
                        log("Read_ST" + localStatus);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(localStatus){
                        log("Read_JSON_STATUS:false");
                    }else{
                        log("Calling API");
                        prefs.putSetting(main_url, downloadJson(main_url));
                    }

                } else {
                    log("Read_JSON_FROM_CACHE");

                }
                return prefs.getCachedJson(main_url);
            }
        }

    }
    /**
     * Loads the image from the CDN base plus /car_data/ plus the path. def is shown while loading
     * and on failure; memory caching is always on, and the caller chooses disk caching.
     */
    public void displayImage(String imagePath,final ImageView imageView,boolean cachedisk,int def) {

        String url = prefs.getCdnUrl()+"/car_data/"+imagePath;
        log(url);
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        builder.showImageOnLoading(def);
        builder.showImageOnFail(def);
        builder.cacheOnDisk(cachedisk);
        // Decodes at a power-of-two reduction that still fits the target view, which saves memory
        // for large images.
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        builder.resetViewBeforeLoading(true);
        builder.cacheInMemory(true);
        builder.considerExifParams(true);
        com.nostra13.universalimageloader.core.DisplayImageOptions options = builder.build();

        imageLoader.displayImage(url, imageView, options, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

        });

    }


    public boolean isHostAllowed(String host){
        return true;
    }
    /**
     * Returns the body as text or the offline fallback JSON. The fallback comes back with no
     * active network, a malformed URL, a failed connection, an error status or a read error.
     */
    String downloadJson(String url_string){
        log(url_string);
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = false;
        if(networkInfo != null && networkInfo.isConnectedOrConnecting())
            isConnected = true;
        URL ownURL = null;

        try {
            ownURL = new URL(url_string);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String hostT = "";
        try {
            // A malformed URL leaves ownURL null, so getHost throws and the host stays empty; the
            // second parse below fails again and returns the fallback.
            hostT = ownURL.getHost();
        }catch (Exception r){}
        log(hostT);
        try {
            if(!isHostAllowed(hostT)){
                log("NO INTERNET");
                return "{ \"status\": false, \"data\": [], \"msg\": \"X8400000073\" }";
            } else if (!isConnected)
            {
                log("NO INTERNET");
                return "{ \"status\": false, \"data\": [], \"msg\": \"X8400000073\" }";
            }
            URL url = null;
            try {
                url = new URL( url_string);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                log("NO INTERNET ERROR");
                return "{ \"status\": false, \"data\": [], \"msg\": \"X8400000073\" }";
            }
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(timeoutMillis);
            } catch (IOException e) {
                e.printStackTrace();
                log("NO INTERNET ERROR");
                return "{ \"status\": false, \"data\": [], \"msg\": \"X8400000073\" }";
            }
            InputStreamReader in = null;
            // For an HTTP error status getInputStream throws IOException, so the connection is
            // released and the fallback is returned.
            try {
                in = new InputStreamReader(urlConnection.getInputStream(),"UTF-8");
            } catch (IOException e) {
                urlConnection.disconnect();
                e.printStackTrace();
                log("NO INTERNET ERROR");
                return "{ \"status\": false, \"data\": [], \"msg\": \"X8400000073\" }";
            }

            BufferedReader reader = null;

            reader=new BufferedReader(in);
            StringBuilder result = new StringBuilder();
            String line = "";
            try {
                while((line = reader.readLine()) != null) {
                    result.append(line);
                }

                log(result.toString());
            } finally {
                reader.close();

                urlConnection.disconnect();
            }
            return result.toString();
        } catch(Exception r){
            try {
                log(r.toString());
                return "{ \"status\": false, \"data\": [], \"msg\": \"X8400000073\" }";
            }catch (Exception d){
                d.printStackTrace();
                log("NO INTERNET ERROR");
                return "{ \"status\": false, \"data\": [], \"msg\": \"X8400000073\" }";
            }
        }
    }
    void log(String x){
        Log.d("LOGGER",x);
    }
}

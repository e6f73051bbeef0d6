/*
 * Wraps the private "userinfo" SharedPreferences file with a getter and setter per setting.
 * putSetting and getCachedJson let fetchCached use request URLs as keys. Every getter and setter
 * fetches the preferences again from the stored context, so the prefs field only holds the last
 * one fetched and no call depends on an earlier one. Writes go through apply, which updates memory
 * at once and saves to disk in the background. Getters return a fixed default when a key is
 * absent, so each setting must be written and read through its matching pair.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.ads.AdSize;

import java.io.UnsupportedEncodingException;

public class PrefsStore {

    private SharedPreferences prefs;

    private Context context;

    public PrefsStore(Context context)
    {
        this.context=context;
    }

    /**
     * Decodes standard Base64 and reads the bytes as UTF-8; input that is not valid Base64 makes
     * Base64.decode throw IllegalArgumentException.
     */
    public String decodeBase64(String html){
        byte[] data = Base64.decode(html, Base64.DEFAULT);
        String text = null;
        try {
            text = new String(data, "UTF-8");
            text = text.replace("","");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return text;
    }

    public void setAppVersion(int vers)
    {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor=prefs.edit();
        editor.putInt("Appversion", vers);
        editor.apply();
    }
    /**
     * Stores a string under any key, so cached responses share the file with the named settings.
     */
    public void putSetting(String key, String value) {
        prefs = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
    /**
     * Produces URL-safe Base64 with no padding or line breaks, so + and / become - and _; "ab"
     * gives "YWI". A null argument is first turned into the text "null".
     */
    public String encodeBase64(String html)
    {
        html=""+html;
        String text="";

        byte[] data = new byte[0];
        try {
            data = html.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        text = Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        Log.d("LOGGER",text.trim());
        return text.trim();

    }
    /**
     * False unless stored as true; when true, fetchCached uses its cache on every call, whatever
     * its cache argument.
     */
    public boolean isGlobalCacheEnabled()
    {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return prefs.getBoolean("GlobalCache",false);
    }

    /**
     * Without a stored CDN url, the API base also serves as the image host.
     */
    public String getCdnUrl()
    {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return prefs.getString("APPURL_API_CDN",RtoConfig.apiBaseUrl);
    }
    /**
     * The default equals the fallback that downloadJson returns, so a URL never fetched looks like
     * a failed download and leads fetchCached to request it.
     */
    public String getCachedJson(String key)
    {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return prefs.getString(key,"{ \"status\": false, \"data\": [], \"msg\": \"X8400000073\" }");
    }

    public String getApiUrl() {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return prefs.getString("APPURL_API", RtoConfig.apiBaseUrl);
    }
    public void setCdnUrl(String mtoken)
    {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("APPURL_API_CDN", mtoken);
        editor.apply();
    }
    public int getAppVersion()
    {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return prefs.getInt("Appversion",0);
    }

    public void setApiUrl(String weburl) {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("APPURL_API", weburl);
        editor.apply();
    }

    /**
     * Read by getAdSize; the default "0" ends in a smart banner.
     */
    public String getBannerType()
    {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return prefs.getString("BANNERTYPE","0");
    }
    public void setStartUrl(String weburl) {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("APPURL_API_CDN_STARTc", weburl);
        editor.apply();
    }
    public String getBannerAdId()
    {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return prefs.getString("banneradid","0");
    }
    public void setAppAdId(String weburl) {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("Appid_ADID", weburl);
        editor.apply();
    }
    /**
     * Holds "1" or "0" as written by ConfigLoadTask from the banner flag.
     */
    public String getBanner()
    {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return prefs.getString("banner","0");
    }

    public void setBannerType(String weburl) {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("BANNERTYPE", weburl);
        editor.apply();
    }
    /**
     * Without a chosen city this gives "132", which ConfigLoadTask then sends as the city
     * parameter.
     */
    public String getCityId()
    {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return prefs.getString("cityId","132");
    }
    public void setBannerAdId(String weburl) {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("banneradid", weburl);
        editor.apply();
    }
    public String getFull()
    {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return prefs.getString("full","0");
    }
    public void setCityId(String weburl) {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("cityId", weburl);
        editor.apply();
    }
    public String getFullscreenAdId()
    {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return prefs.getString("FULLSCREEN_ADID","0");
    }
    public void setFull(String weburl) {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("full", weburl);
        editor.apply();
    }

    /**
     * Stored under the key l_eng, defaulting to en.
     */
    public String getLanguage()
    {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return prefs.getString("l_eng","en");
    }
    public void setFullscreenAdId(String weburl) {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("FULLSCREEN_ADID", weburl);
        editor.apply();
    }
    public String getNewApp()
    {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return prefs.getString("sel_newapp","0");
    }
    public void setNewApp(String link) {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("sel_newapp", link);
        editor.apply();
    }
    /**
     * Stored under the key notic, and defaults to "1" rather than "0".
     */
    public String getNotice()
    {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return prefs.getString("notic","1");
    }

    public void setNotice(String msg) {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("notic", msg);
        editor.apply();
    }
    public String getSel()
    {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return prefs.getString("sel","0");
    }
    public void setSel(String link) {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("sel", link);
        editor.apply();
    }
    public void setBanner(String banner) {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("banner", banner);
        editor.apply();
    }
    public void setLanguage(String l) {
        prefs=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("l_eng", l);
        editor.apply();
    }
    /**
     * Reads the banner type again for each comparison and maps the listed pixel sizes to AdSize
     * constants; 300x250 gives MEDIUM_RECTANGLE.
     */
    public AdSize getAdSize() {
        // This compares references, not text. The fallback branches still give AdSize.SMART_BANNER for "0",
        // "1" and any unlisted type.
        if (getBannerType() == "0")
            return AdSize.SMART_BANNER;
        else if (getBannerType().equalsIgnoreCase("320x50"))
            return AdSize.BANNER;
        else if (getBannerType().equalsIgnoreCase("320x100"))
            return AdSize.LARGE_BANNER;
        else if (getBannerType().equalsIgnoreCase("300x250"))
            return AdSize.MEDIUM_RECTANGLE;
        else if (getBannerType().equalsIgnoreCase("468x60"))
            return AdSize.FULL_BANNER;
        else if (getBannerType().equalsIgnoreCase("728x90"))
            return AdSize.LEADERBOARD;
        else if (getBannerType().equalsIgnoreCase("1"))
            return AdSize.SMART_BANNER;
        else
            return AdSize.SMART_BANNER;
    }
}

/*
 * Robolectric tests for ContentFetcher running against the local stub that each test starts with
 * Stub.server(). fetchCached returns either the JSON that PrefsStore holds under the full request
 * URL or a fresh download, depending on its boolean argument, the "GlobalCache" flag and the
 * stored entry's status. Every kind of download failure gives back the fixed FAILED string.
 * displayImage puts a picture into ImageLoader's memory cache. The fetcher and the test's own
 * PrefsStore use the same application context, so the test can seed and read the cache directly.
 */
package app.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.belsatia.drivinglicence.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;

import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentFetcherTest {

    /**
     * Request path appended to RtoConfig.apiBaseUrl; the cache entry is keyed by the full URL, not
     * by this path.
     */
    private static final String BRANDS = "/api/rtoindia8.cshtml?task=brands&type=2";
    /**
     * Exact text expected from a failed download, compared character for character.
     */
    private static final String FAILED = "{ \"status\": false, \"data\": [], \"msg\": \"X8400000073\" }";
    private final Context context = RuntimeEnvironment.getApplication();
    private final PrefsStore prefs = new PrefsStore(context);

    @Test
    public void cacheFlagsDecideBetweenStoredJsonAndDownload() throws Exception {
        Stub.server();
        String url = RtoConfig.apiBaseUrl + BRANDS;
        ContentFetcher fetcher = new ContentFetcher(context);
        // With the stored API URL set to "0", the uncached call still returns brand data, yet the
        // entry under the full URL is left holding FAILED.
        prefs.setApiUrl("0");
        assertTrue(fetcher.fetchCached(BRANDS, false).contains("Maruti Suzuki"));
        assertEquals(FAILED, prefs.getCachedJson(url));

        // With true, the download is stored under the URL, so the stored value and the returned
        // one compare equal.
        String fresh = fetcher.fetchCached(BRANDS, true);
        assertTrue(fresh.contains("Maruti Suzuki"));
        assertEquals(fresh, prefs.getCachedJson(url));

        // With true, a stored entry whose status is true comes back unchanged, even when its msg
        // matches the failure one, so status alone decides.
        String good = "{\"status\":true,\"data\":[\"kept\"]}";
        prefs.putSetting(url, good);
        assertEquals(good, fetcher.fetchCached(BRANDS, true));
        String markedGood = "{\"status\":true,\"data\":[],\"msg\":\"X8400000073\"}";
        prefs.putSetting(url, markedGood);
        assertEquals(markedGood, fetcher.fetchCached(BRANDS, true));

        // Once GlobalCache is set in "userinfo", the false call also reads the cache; a
        // status-false entry is replaced by a fresh download and rewritten.
        context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putBoolean("GlobalCache", true).commit();
        prefs.putSetting(url, good);
        assertEquals(good, fetcher.fetchCached(BRANDS, false));
        prefs.putSetting(url, "{\"status\":false,\"msg\":\"X8400000073\"}");
        assertEquals(fresh, fetcher.fetchCached(BRANDS, false));
        assertEquals(fresh, prefs.getCachedJson(url));
    }

    @Test
    public void downloadFailuresGiveTheFailureJson() throws Exception {
        Stub.server();
        ContentFetcher fetcher = new ContentFetcher(context);
        // Port 0 picks a free loopback port, and closing the socket straight away leaves an
        // address where the connection is refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            prefs.setApiUrl("http://127.0.0.1:" + s.getLocalPort());
        }
        assertEquals(FAILED, fetcher.fetchCached(BRANDS, false));
        // A URL with a space and no scheme fails before any connection is tried.
        prefs.setApiUrl("no host");
        assertEquals(FAILED, fetcher.fetchCached(BRANDS, false));
        prefs.setApiUrl(RtoConfig.apiBaseUrl);
        // A null active network makes the device look offline even though the base URL is valid.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(FAILED, fetcher.fetchCached(BRANDS, false));
    }

    @Test
    public void displayImageLoadsTheCarPictureFromTheCdn() {
        Stub.server();
        ImageView view = new ImageView(context);
        new ContentFetcher(context).displayImage("cars/swift.jpg", view, false, R.drawable.sedancar);
        // A relative picture path gets the base URL plus "/car_data/" in front of it.
        String url = RtoConfig.apiBaseUrl + "/car_data/cars/swift.jpg";
        // Waits until ImageLoader no longer reports a loading URI for the view, meaning the load
        // has ended, and only then checks the cache.
        Stub.waitFor(() -> ImageLoader.getInstance().getLoadingUriForView(view) == null, 10);
        assertEquals(1, MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).size());
    }
}

/*
 * Checks PrefsStore on fresh preferences: the defaults each getter returns, the mapping from
 * banner type strings to AdSize, and the URL-safe base64 helpers.
 */
package app.config;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    private final PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());

    @Test
    public void defaultsBeforeAnythingIsStored() {
        assertEquals("132", prefs.getCityId());
        assertEquals("en", prefs.getLanguage());
        assertEquals("1", prefs.getNotice());
        assertEquals("0", prefs.getSel());
        assertEquals("0", prefs.getBanner());
        assertEquals("0", prefs.getFull());
        assertEquals(0, prefs.getAppVersion());
        assertEquals(RtoConfig.apiBaseUrl, prefs.getApiUrl());
        assertEquals(RtoConfig.apiBaseUrl, prefs.getCdnUrl());
        assertFalse(prefs.isGlobalCacheEnabled());
        assertSame(AdSize.SMART_BANNER, prefs.getAdSize());
    }

    @Test
    public void bannerTypesMapToAdSizes() {
        // Parallel arrays: "320X100" with a capital X still maps, while "1", "0" and an unknown
        // size all fall back to SMART_BANNER.
        String[] types = {"320x50", "320X100", "300x250", "468x60", "728x90", "1", "0", "640x480"};
        AdSize[] sizes = {AdSize.BANNER, AdSize.LARGE_BANNER, AdSize.MEDIUM_RECTANGLE, AdSize.FULL_BANNER, AdSize.LEADERBOARD, AdSize.SMART_BANNER, AdSize.SMART_BANNER, AdSize.SMART_BANNER};
        for (int n = 0; n < types.length; n++) {
            prefs.setBannerType(types[n]);
            // assertSame works because AdSize constants are shared instances; the type string
            // serves as the failure message.
            assertSame(types[n], sizes[n], prefs.getAdSize());
        }
    }

    @Test
    public void base64IsUrlSafeWithoutPaddingAndDecodesBack() {
        String link = prefs.encodeBase64("101,Maruti Swift");
        // The 16-byte input would end in "==" in standard base64; here the padding is dropped.
        assertEquals("MTAxLE1hcnV0aSBTd2lmdA", link);
        assertEquals("101,Maruti Swift", prefs.decodeBase64(link));
        // Standard base64 of "?>?" contains '/', which the URL-safe alphabet writes as '_'.
        assertEquals("Pz4_", prefs.encodeBase64("?>?"));
        // A null input round-trips as the four-character text "null".
        assertEquals("null", prefs.decodeBase64(prefs.encodeBase64(null)));
    }
}

/*
 * Runs ConfigLoadTask under Robolectric against a stub server and checks the banner flag, app
 * version and server addresses it saved in PrefsStore.
 */
package app.config;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;

import testsupport.Stub;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoadTaskTest {

    @Test
    public void configLoadStoresTheServersFlagsIdsAndAddresses() throws Exception {
        Stub.server();
        Context context = RuntimeEnvironment.getApplication();
        // get() blocks until the task finishes, so the preferences read below already hold what it
        // wrote.
        new ConfigLoadTask(context).execute().get();
        PrefsStore prefs = new PrefsStore(context);
        assertEquals("0", prefs.getBanner());
        assertEquals(8, prefs.getAppVersion());
        // Both addresses are compared with RtoConfig.apiBaseUrl, which a rto.apiBaseUrl system
        // property can change.
        assertEquals(RtoConfig.apiBaseUrl, prefs.getApiUrl());
        assertEquals(RtoConfig.apiBaseUrl, prefs.getCdnUrl());
    }
}

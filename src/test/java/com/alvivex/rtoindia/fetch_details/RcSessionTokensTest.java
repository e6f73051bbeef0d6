/*
 * Drives the portal tasks directly against the stub server. Each task reports through a callback
 * that appends to the shared got list, and await polls that list and removes its oldest entry, so
 * each execute needs exactly one await. The first test checks that a fresh session lets the next
 * RC and DL fetches succeed, along with the captcha and Karnataka tasks. The second checks that
 * loads against a closed port report 408.
 */
package com.alvivex.rtoindia.fetch_details;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.config.RtoConfig;
import testsupport.Stub;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RcSessionTokensTest {

    private final List<Object> got = new ArrayList<>();

    @Before
    public void server() {
        Stub.server();
    }

    private Object await() {
        Stub.waitFor(() -> !got.isEmpty(), 30);
        // Removing index 0 keeps results in arrival order, so a leftover entry would be read by
        // the next await.
        return got.remove(0);
    }

    private int session() {
        new RcSessionTokens((bitmap, status) -> got.add(status)).execute();
        return (int) await();
    }

    private List<?> list(android.os.AsyncTask<String, Void, String> task) {
        task.execute();
        return (List<?>) await();
    }

    @Test
    public void sessionTokensAreAcceptedByTheNextPost() {
        assertEquals(200, session());
        List<?> rc = list(new RcFetchTask((data, status) -> got.add(data), "MH01BX", "7007"));
        // The RC list has 13 entries: the number at index 1, the owner at 5 and a date at 12.
        assertEquals(13, rc.size());
        assertEquals("MH01BX7007", rc.get(1));
        assertEquals("FARHAN SHAIKH", rc.get(5));
        assertEquals("04-Jun-2037", rc.get(12));

        assertEquals(200, session());
        List<?> dl = list(new DlFetchTask((data, status) -> got.add(data), "DL-0420110012345", "20-7-1990"));
        assertEquals("DL-0420110012345", dl.get(0));
        assertEquals("VIKRAM SINGH", dl.get(2));
        assertEquals("LMV", dl.get(19));

        new CaptchaFetchTask((bitmap, status) -> got.add(status)).execute();
        assertEquals(200, await());
        new KarnatakaFetchTask((data, status) -> got.add(data), "KA51MJ3456").execute();
        assertEquals("KA51R190456", await());
    }

    @Test
    public void aFailedLoadGives408() throws Exception {
        RtoConfig.portalUrl = ProcessRequestTest.closedPort();
        RtoConfig.karnatakaUrl = RtoConfig.portalUrl;
        assertEquals(408, session());
        new CaptchaFetchTask((bitmap, status) -> got.add(status)).execute();
        assertEquals(408, await());
    }
}

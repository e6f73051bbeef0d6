/*
 * Runs the search flow end to end against the stub server from Stub.server: a form or a hand-built
 * intent starts ProcessRequest, whose background work ends by opening VehicleDetails, dlDetails or
 * error_act. The static helpers build that intent from MODE, s1, s2 and s3, build activities, wait
 * for and take the next started screen, and read its text views; other test classes reuse text and
 * closedPort. Tests that need control of timing swap the AsyncTask executor for a paused one.
 * Failure tests point the static RtoConfig URLs at a failing path, a closed port or a socket that
 * never answers.
 */
package com.alvivex.rtoindia.fetch_details;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belsatia.drivinglicence.R;
import com.belsatia.vehicleinfo.Car_details;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import app.config.PrefsStore;
import app.config.RtoConfig;
import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProcessRequestTest {

    @Before
    public void server() {
        // Each test starts with Wi-Fi connected and mobile data disconnected;
        // fallBacksWhenThePortalFails later turns Wi-Fi off with the same helper to reach the
        // offline path.
        Stub.server();
        network(ConnectivityManager.TYPE_WIFI, "WIFI", true);
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false);
    }

    /** Robolectric's default networks have no type name, which the app reads. */
    static void network(int type, String name, boolean connected) {
        // Builds an available NetworkInfo of the given type and connected state, sets its type
        // name by reflection, and registers it on the shadow ConnectivityManager in place of that
        // type's default entry.
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, connected);
        ReflectionHelpers.setField(info, "mTypeName", name);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setNetworkInfo(type, info);
    }

    static String closedPort() throws IOException {
        // Port 0 lets the system pick a free loopback port, and try-with-resources closes the
        // socket before the URL is returned, so nothing from this test listens there.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    /**
     * For RC the tests pass the two halves of the number and then the whole, as MH12EF, 9012,
     * MH12EF9012; for DL they pass the licence number, the date of birth and null.
     */
    static Intent search(String mode, String s1, String s2, String s3) {
        return new Intent(RuntimeEnvironment.getApplication(), ProcessRequest.class)
                .putExtra("MODE", mode).putExtra("s1", s1).putExtra("s2", s2).putExtra("s3", s3);
    }

    static ProcessRequest start(Intent intent) {
        return Robolectric.buildActivity(ProcessRequest.class, intent).setup().get();
    }

    static Intent next(Activity a, Class<?> expected) {
        // ProcessRequest starts its next screen only after background work, so this polls with a
        // bound of 40. Peek leaves the intent queued, and getNextStartedActivity then takes it, so
        // a later call sees the screen started after this one.
        Stub.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 40);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Background tasks then run only when the test calls runAll. */
    static PausedExecutorService paused() {
        PausedExecutorService tasks = new PausedExecutorService();
        // The override stays in place until a test passes null, which the slow-answer and
        // licence-retry tests do once their first step has run.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        return tasks;
    }

    static Activity shown(Class<? extends Activity> screen, Intent intent) {
        // Robolectric only records started activities, so the result screen is built here from the
        // intent that next returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void cachedRecordFromTheSearchForm() {
        FillNumberActivity form = Robolectric.buildActivity(FillNumberActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.rc_number)).setText("dl 3c-ab 1234");
        form.findViewById(R.id.search_txt).performClick();
        // Expects the typed "dl 3c-ab 1234" to arrive as DL3CAB1234, with spaces and hyphens
        // dropped and letters upper-cased, after passing through the form, ProcessRequest and
        // VehicleDetails in turn.
        Activity details = shown(VehicleDetails.class, next(start(shadowOf(form).getNextStartedActivity()), VehicleDetails.class));
        assertEquals("DL3CAB1234", text(details, R.id.reg_no));
        assertEquals("RAHUL SHARMA", text(details, R.id.name));
        assertEquals("MARUTI SUZUKI INDIA LTD / SWIFT VXI", text(details, R.id.maker));
        assertEquals("Maruti Swift", text(details, R.id.car_name));
    }

    @Test
    public void portalOnlyVehicleGetsItsCarByName() {
        Intent result = next(start(search("RC", "MH12EF", "9012", "MH12EF9012")), VehicleDetails.class);
        Activity details = shown(VehicleDetails.class, result);
        assertEquals("PUNE, Maharashtra", text(details, R.id.reg_auth));
        assertEquals("SNEHA PATIL", text(details, R.id.name));
        assertEquals("MA3NYFB1SKAXXXXX", text(details, R.id.chasis_number));
        assertEquals("18-Nov-2025", text(details, R.id.ins_upto));
        assertEquals("Maruti Baleno", text(details, R.id.car_name));
        // The car block matched for this number carries id 102 into Car_details.
        details.findViewById(R.id.car_lay).performClick();
        Intent car = next(details, Car_details.class);
        assertEquals(102, car.getIntExtra("carid", 0));
    }

    @Test
    public void karnatakaOnlyVehicleThroughItsPortalAndGetKA() {
        ProcessRequest p = start(search("RC", "KA51MJ", "3456", "KA51MJ3456"));
        // referenceNo is set once the Karnataka portal answers; idling the main looper five
        // seconds then lets the delayed later step run before next looks for the result screen.
        Stub.waitFor(() -> p.referenceNo != null, 30);
        assertEquals("KA51R190456", p.referenceNo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Activity details = shown(VehicleDetails.class, next(p, VehicleDetails.class));
        assertEquals("KA51MJ3456", text(details, R.id.reg_no));
        assertEquals("KAVYA RAO", text(details, R.id.name));
        assertEquals("BANGALORE (ELECTRONIC CITY), Karnataka", text(details, R.id.reg_auth));
    }

    @Test
    public void aSlowKarnatakaLookupStillGetsItsDetails() {
        PausedExecutorService tasks = paused();
        ProcessRequest p = start(search("RC", "KA51MJ", "3456", "KA51MJ3456"));
        // each background step ends five seconds after the one before it
        Stub.waitFor(() -> {
            // Each round drains whatever the paused executor holds and then advances main-thread
            // time, so a step queued in one round can run in the next.
            tasks.runAll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return p.referenceNo != null;
        }, 30);
        // Index 5 of the ARRAY list is the owner name, the value VehicleDetails shows in its name
        // field.
        assertEquals("KAVYA RAO", next(p, VehicleDetails.class).getStringArrayListExtra("ARRAY").get(5));
    }

    @Test
    public void karnatakaDetailsWaitOffTheMainThreadAndAFailedAnswerOpensTheErrorScreen() throws IOException {
        PausedExecutorService tasks = paused();
        ProcessRequest p = start(search("RC", "KA51MJ", "3456", "KA51MJ3456"));
        // Only the first background step runs on the paused executor; later steps go to the
        // default executor once the override is cleared.
        tasks.runAll();
        ShadowPausedAsyncTask.overrideExecutor(null);
        // the app's API now takes the connection but does not answer until the socket closes
        ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        RtoConfig.apiBaseUrl = "http://127.0.0.1:" + slow.getLocalPort();
        new Thread(() -> {
            try {
                Thread.sleep(10000);
                slow.close();
            } catch (Exception e) {
            }
        }).start();
        Stub.waitFor(() -> p.referenceNo != null, 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Had ProcessRequest waited for the API answer on the main thread, the idle would have
        // blocked until the helper thread closed the socket at ten seconds; an open socket here
        // shows it waited elsewhere.
        assertFalse(slow.isClosed());
        // Closing the socket ends the pending request with no answer, which must lead to error_act
        // carrying the searched number in s3.
        slow.close();
        assertEquals("KA51MJ3456", next(p, error_act.class).getStringExtra("s3"));
    }

    @Test
    public void aFailedFirstLicenceSessionIsRetried() {
        PausedExecutorService tasks = paused();
        String stub = RtoConfig.portalUrl;
        // The first licence session goes to the "/down" path. Restoring the URL before the default
        // executor takes over lets a second attempt reach dlDetails.
        RtoConfig.portalUrl = stub + "/down";
        ProcessRequest p = start(search("DL", "MH0220150004567", "5-1-1995", null));
        tasks.runAll();
        RtoConfig.portalUrl = stub;
        ShadowPausedAsyncTask.overrideExecutor(null);
        next(p, dlDetails.class);
    }

    @Test
    public void licenceSearchFromItsFormAndAnUnknownLicence() {
        FillDLActivity form = Robolectric.buildActivity(FillDLActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.dl_number)).setText("MH0220150004567");
        ((TextView) form.findViewById(R.id.dob)).setText("5-1-1995");
        form.findViewById(R.id.search_txt).performClick();
        Activity details = shown(dlDetails.class, next(start(shadowOf(form).getNextStartedActivity()), dlDetails.class));
        // The licence number becomes the action bar title, while the list fills the vehicle field
        // ids, e.g. the status in reg_no and the two validity dates in fuel_type.
        assertEquals("MH0220150004567", ((AppCompatActivity) details).getSupportActionBar().getTitle());
        assertEquals("ACTIVE", text(details, R.id.reg_no));
        assertEquals("ANJALI DESAI", text(details, R.id.name));
        assertEquals("MUMBAI (WEST)", text(details, R.id.reg_date));
        assertEquals("03-Feb-2015 04-Jan-2035", text(details, R.id.fuel_type));
        assertEquals("MCWG , LMV", text(details, R.id.reg_auth));

        // A licence the stub does not know leads to error_act in DL mode.
        Intent error = next(start(search("DL", "MH0220150009999", "5-1-1995", null)), error_act.class);
        assertEquals("DL", error.getStringExtra("MODE"));
    }

    @Test
    public void resultScreenOpensWithTheFullScreenAdFlagOn() {
        // The flag is set before the search; the result must still open with the owner at index 5.
        new PrefsStore(RuntimeEnvironment.getApplication()).setFull("1");
        Intent result = next(start(search("RC", "MH02CD", "5678", "MH02CD5678")), VehicleDetails.class);
        assertEquals("PRIYA NAIR", result.getStringArrayListExtra("ARRAY").get(5));
    }

    @Test
    public void fallBacksWhenThePortalFails() throws IOException {
        String stub = RtoConfig.portalUrl;
        // Failures are checked in three rounds: the "/down" path, a closed port, then no network.
        // RC and DL searches both end in error_act with their number or mode.
        RtoConfig.portalUrl = stub + "/down";
        Intent error = next(start(search("RC", "MH12EF", "9012", "MH12EF9012")), error_act.class);
        assertEquals("MH12EF9012", error.getStringExtra("s3"));
        assertEquals("DL", next(start(search("DL", "MH0220150004567", "5-1-1995", null)), error_act.class).getStringExtra("MODE"));

        RtoConfig.portalUrl = closedPort();
        assertEquals("RC", next(start(search("RC", "MH12EF", "9012", "MH12EF9012")), error_act.class).getStringExtra("MODE"));
        ProcessRequest ka = start(search("RC", "KA51MJ", "3456", "KA51MJ3456"));
        // With the portal closed, a Karnataka search still gets its referenceNo from karnatakaUrl;
        // pointing that URL at the closed port too makes the same search end in error_act.
        Stub.waitFor(() -> ka.referenceNo != null, 30);
        RtoConfig.karnatakaUrl = RtoConfig.portalUrl;
        assertEquals("KA51MJ3456", next(start(search("RC", "KA51MJ", "3456", "KA51MJ3456")), error_act.class).getStringExtra("s3"));

        RtoConfig.portalUrl = stub;
        network(ConnectivityManager.TYPE_WIFI, "WIFI", false);
        ProcessRequest offline = start(search("DL", "MH0220150004567", "5-1-1995", null));
        // With Wi-Fi now off and mobile already disconnected, ProcessRequest shows a dialog and
        // starts no screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }
}

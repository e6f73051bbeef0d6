/*
 * Tests the dashboard against the stub server. open builds the activity and waits, with a bound of
 * 10, until dp_layout and latest_bikelayout are both visible. Tests then read prices as one string
 * of city, petrol, diesel and LPG texts, inspect the first latest car and bike rows, follow the
 * change-city round trip through StateActivity, and walk the drawer and menu items. They also
 * check the update, help and exit dialogs and a city name in Hindi. prefs writes settings before
 * open so the dashboard reads them at start.
 */
package com.alvivex.rtoindia.welcome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvivex.rtoindia.fetch_details.FillNumberActivity;
import com.alvivex.rtoindia.recent.RecentHistory;
import com.belsatia.drivinglicence.R;
import com.belsatia.vehicleinfo.CarBrands;
import com.google.android.material.navigation.NavigationView;

import app.config.PrefsStore;
import app.config.RtoConfig;
import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {

    private final PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
    private DashBoardActivity dash;

    @Before
    public void server() {
        Stub.server();
        // the rate prompt's singleton keeps the first test's context, and so its launch count
        org.robolectric.util.ReflectionHelpers.setStaticField(hotchemi.android.rate.AppRate.class, "singleton", null);
    }

    private void open() {
        dash = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        Stub.waitFor(() -> dash.findViewById(R.id.dp_layout).getVisibility() == View.VISIBLE
                && dash.findViewById(R.id.latest_bikelayout).getVisibility() == View.VISIBLE, 10);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String prices() {
        View d = dash.getWindow().getDecorView();
        // Reads from the window's decor view, giving e.g. "Delhi ₹ 94.72 ₹ 87.62 NA" with NA in
        // the LPG slot.
        return text(d, R.id.city_name) + " " + text(d, R.id.petrol_price) + " " + text(d, R.id.diesel_price) + " " + text(d, R.id.lpg_price);
    }

    @Test
    public void showsStoredCityPricesAndLatestVehiclesAndReloadsAChangedCity() {
        open();
        assertEquals("Delhi ₹ 94.72 ₹ 87.62 NA", prices());
        // The ad_txt view stays hidden with the stub's data.
        assertEquals(View.GONE, dash.findViewById(R.id.ad_txt).getVisibility());
        View car = ((RecyclerView) dash.findViewById(R.id.latestcar)).getChildAt(0);
        assertEquals("Hyundai i20", text(car, R.id.car_name));
        assertEquals("Manual ,₹ 7.04 Lakh", text(car, R.id.car_brand));
        View bike = ((RecyclerView) dash.findViewById(R.id.latestbike)).getChildAt(0);
        assertEquals("Bajaj Platina 110", text(bike, R.id.car_name));

        dash.findViewById(R.id.change_city).performClick();
        ShadowActivity.IntentForResult request = shadowOf(dash).getNextStartedActivityForResult();
        // Change city starts StateActivity for a result with request code 201; picking row 1 of
        // its list stores city id "101" and finishes it with RESULT_OK.
        assertEquals(201, request.requestCode);
        StateActivity state = Robolectric.buildActivity(StateActivity.class, request.intent).setup().get();
        shadowOf((ListView) state.findViewById(R.id.listView)).performItemClick(1);
        assertTrue(state.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(state).getResultCode());
        assertEquals("101", prefs.getCityId());
        // The result is handed back here because Robolectric does not route it; the dashboard then
        // reloads, and the wait lasts until the Mumbai prices appear.
        shadowOf(dash).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(state).getResultIntent());
        Stub.waitFor(() -> prices().equals("Mumbai ₹ 103.44 ₹ 89.97 ₹ 58.21"), 10);
    }

    @Test
    public void drawerItemsMenuAndBrandLinkOpenTheirScreens() {
        open();
        NavigationView nav = dash.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.home, 0);
        // Home starts no screen.
        assertNull(shadowOf(dash).getNextStartedActivity());
        int[] items = {R.id.search_vehicle, R.id.recent_search, R.id.privacy, R.id.sett};
        Class<?>[] screens = {FillNumberActivity.class, RecentHistory.class, PrivacyPolicy.class, SettingActivity.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        }
        nav.getMenu().performIdentifierAction(R.id.rate_us, 0);
        // Rate us opens the market link for the app's package.
        assertEquals("market://details?id=com.belsatia.drivinglicence", shadowOf(dash).getNextStartedActivity().getDataString());
        nav.getMenu().performIdentifierAction(R.id.share_app, 0);
        Intent share = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("To get all Vehicle Details and Owner Name of Vehicle Check Out-RTO Vehicle Information at: "
                + "https://play.google.com/store/apps/details?id=com.belsatia.drivinglicence", share.getStringExtra(Intent.EXTRA_TEXT));
        // The options menu's recent item opens the same history screen as the drawer.
        shadowOf(dash).clickMenuItem(R.id.recent);
        assertEquals(RecentHistory.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        dash.findViewById(R.id.allbrand1).performClick();
        Intent brands = shadowOf(dash).getNextStartedActivity();
        assertEquals(CarBrands.class.getName(), brands.getComponent().getClassName());
        // The brand link passes type 1 to CarBrands.
        assertEquals(1, brands.getIntExtra("type", 0));
    }

    @Test
    public void updatePopupAboveVersion8AndHelpAndExitDialogs() {
        RtoConfig.configUrl += "/offline"; // else this launch's config load may store the server's version 8 first
        prefs.setAppVersion(9);
        open();
        Dialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(update);
        assertEquals("Update available", shadowOf(update).getTitle().toString());
        prefs.setAppVersion(8);
        open();
        // A stored version of 9 shows the update dialog; with 8 the second open shows no new
        // alert, so the latest one is still the first dialog.
        assertSame(update, ShadowAlertDialog.getLatestAlertDialog());

        dash.findViewById(R.id.help_no).performClick();
        // The help dialog may appear after a delay, so the test waits for a newer dialog that is
        // showing.
        Stub.waitFor(() -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog().isShowing(), 5);
        Dialog help = ShadowDialog.getLatestDialog();
        help.findViewById(R.id.buttonOk).performClick();
        assertFalse(help.isShowing());

        dash.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit the app?", text(exit.getWindow().getDecorView(), android.R.id.message));
        // Back opens the exit confirmation, and its positive button finishes the dashboard.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Stub.waitFor(dash::isFinishing, 5);
    }

    @Test
    public void cityNameFollowsTheChosenLanguage() {
        prefs.setLanguage("hi");
        prefs.setCityId("205");
        open();
        // Language "hi" with city id 205 shows the city name in Hindi script with all three
        // prices.
        assertEquals("बेंगलुरु ₹ 102.86 ₹ 88.94 ₹ 57.40", prices());
    }
}

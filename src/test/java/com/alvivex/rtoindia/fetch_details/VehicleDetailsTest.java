/*
 * Tests the vehicle result screen with synthetic lists: details builds the ARRAY extra so that
 * entry i reads "vi", letting each assertion tell which index landed in which view, and appends
 * any car values after index 12. The tests cover the field mapping, the shared text, the car block
 * and its link to Car_details, the error screen for a short list, and where back and
 * search-another lead. RecentHistoryTest reuses details to put numbers on screen.
 */
package com.alvivex.rtoindia.fetch_details;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alvivex.rtoindia.welcome.DashBoardActivity;
import com.belsatia.drivinglicence.R;
import com.belsatia.vehicleinfo.Car_details;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import testsupport.Stub;

import static com.alvivex.rtoindia.fetch_details.ProcessRequestTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VehicleDetailsTest {

    @Before
    public void server() {
        Stub.server();
    }

    /** A vehicle list as ProcessRequest passes it: "v0".."v12", then the car values given. */
    public static Intent details(String regNo, String... car) {
        ArrayList<String> list = new ArrayList<>();
        // Index 1 holds the registration number instead of "v1"; passing " v1 " in the first test
        // shows the value is displayed trimmed.
        for (int i = 0; i < 13; i++) list.add(i == 1 ? regNo : "v" + i);
        // The car values follow in the order the first test passes them: id, name, price, image
        // path and two more.
        list.addAll(Arrays.asList(car));
        return new Intent(RuntimeEnvironment.getApplication(), VehicleDetails.class).putStringArrayListExtra("ARRAY", list);
    }

    static Activity show(Intent intent) {
        return Robolectric.buildActivity(VehicleDetails.class, intent).setup().get();
    }

    @Test
    public void givenListShowsEachValueInItsOwnFieldAndItsCarOpensCarDetails() {
        Activity a = show(details(" v1 ", "102", "Maruti Baleno", "₹ 6.61 Lakh", "cars/baleno.jpg", "7 Years", "1"));
        int[] fields = {R.id.reg_auth, R.id.reg_no, R.id.reg_date, R.id.chasis_number, R.id.engine_number, R.id.name,
                R.id.vehicle_type, R.id.fuel_type, R.id.maker, R.id.fit_upto, R.id.ins_upto, R.id.fuel_norms};
        // The views take indexes 0 to 11 in this order, so reg_auth must show "v0", reg_no "v1"
        // and so on; index 12 appears only at the end of the shared text.
        for (int i = 0; i < fields.length; i++) assertEquals("v" + i, text(a, fields[i]));
        a.findViewById(R.id.share_details).performClick();
        // Sharing starts a chooser, so the text sits in the intent wrapped under EXTRA_INTENT.
        String shared = shadowOf(a).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.endsWith("Road Tax Paid Upto - v12"));
        assertEquals("Maruti Baleno", text(a, R.id.car_name));
        assertEquals("₹ 6.61 Lakh", text(a, R.id.car_price));
        a.findViewById(R.id.car_lay).performClick();
        Intent car = shadowOf(a).getNextStartedActivity();
        assertEquals(Car_details.class.getName(), car.getComponent().getClassName());
        // The string "102" at index 13 arrives as the int extra carid.
        assertEquals(102, car.getIntExtra("carid", 0));
        assertEquals("Maruti Baleno", car.getStringExtra("carname"));
    }

    @Test
    public void carBlockErrorScreenAndBackRules() {
        // With no car values, or with six empty ones, the car block is hidden.
        assertEquals(View.GONE, show(details("v1")).findViewById(R.id.car_lay).getVisibility());
        assertEquals(View.GONE, show(details("v1", "", "", "", "", "", "")).findViewById(R.id.car_lay).getVisibility());

        Intent shortList = new Intent(RuntimeEnvironment.getApplication(), VehicleDetails.class)
                .putStringArrayListExtra("ARRAY", new ArrayList<>(Arrays.asList("v0", "v1")));
        // A list of only two entries makes the screen open error_act in RC mode.
        Intent error = shadowOf(show(shortList)).getNextStartedActivity();
        assertEquals(error_act.class.getName(), error.getComponent().getClassName());
        assertEquals("RC", error.getStringExtra("MODE"));

        Activity fromDashboard = show(details("v1").putExtra("back", "1"));
        // The back extra "1" sends back to the dashboard, while "0" only finishes the screen;
        // search-another still opens the number form.
        fromDashboard.onBackPressed();
        assertEquals(DashBoardActivity.class.getName(), shadowOf(fromDashboard).getNextStartedActivity().getComponent().getClassName());
        Activity fromForm = show(details("v1").putExtra("back", "0"));
        fromForm.onBackPressed();
        assertTrue(fromForm.isFinishing());
        assertEquals(null, shadowOf(fromForm).getNextStartedActivity());
        fromForm.findViewById(R.id.search_another).performClick();
        assertEquals(FillNumberActivity.class.getName(), shadowOf(fromForm).getNextStartedActivity().getComponent().getClassName());
    }
}

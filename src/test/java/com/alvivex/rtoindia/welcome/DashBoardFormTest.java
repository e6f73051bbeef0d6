/*
 * Drives the licence search form on the dashboard. A malformed number and then a missing birth
 * date are each rejected with a toast and start nothing. Once a date is picked, the search opens
 * ProcessRequest with the mode, number and date as extras.
 */
package com.alvivex.rtoindia.welcome;

import android.content.Intent;
import android.widget.EditText;

import com.alvivex.rtoindia.fetch_details.ProcessRequest;
import com.belsatia.drivinglicence.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Stub;

import static com.alvivex.rtoindia.fetch_details.FillDLActivityTest.latestBirthDateIsSixteenYearsAgo;
import static com.alvivex.rtoindia.fetch_details.FillDLActivityTest.pickDate;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashBoardFormTest {

    @Test
    public void licenceFormOnTheDashboardChecksItsFieldsAndStartsTheSearch() {
        // Starts the shared local server and points every app address at it, so the dashboard's
        // own requests have something to reach.
        Stub.server();
        DashBoardActivity a = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        EditText number = a.findViewById(R.id.dl_number);
        number.setText("DL0420");
        a.findViewById(R.id.search_txt).performClick();
        assertEquals("License Number is invalid", ShadowToast.getTextOfLatestToast());
        // A 15-character number gets past the number check. No date has been picked yet, so the
        // date check is the one that fails.
        number.setText("mh1420080012345");
        a.findViewById(R.id.search_txt).performClick();
        assertEquals("Invalid date of Birth", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        latestBirthDateIsSixteenYearsAgo(a);
        // The month passed is zero-based, as on Android's date picker, so 6 is July. The form
        // keeps the date as day-month-year with no leading zeros: 20-7-2001.
        assertEquals("20-7-2001", pickDate(a, 2001, 6, 20));
        a.findViewById(R.id.search_txt).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ProcessRequest.class.getName(), started.getComponent().getClassName());
        // The number is sent upper-cased, "mh…" becoming "MH…", under the extras s1 and s2 after a
        // MODE of "DL". The dashboard stays open behind the new screen.
        assertEquals("DL MH1420080012345 20-7-2001", started.getStringExtra("MODE") + " " + started.getStringExtra("s1") + " " + started.getStringExtra("s2"));
        assertFalse(a.isFinishing());
    }
}

/*
 * Tests the licence result screen with lists of "v0", "v1" and so on: show builds a list of the
 * given size and adds the back extra only when one is given. The tests check that back returns to
 * the dashboard only for "1", that a list of 19 is sent to error_act in DL mode while 21 entries
 * are shown, and that the validity value sits under its label.
 */
package com.alvivex.rtoindia.fetch_details;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatia.drivinglicence.R;

import com.alvivex.rtoindia.welcome.DashBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class dlDetailsTest {

    private static Activity show(int size, String back) {
        ArrayList<String> list = new ArrayList<>();
        for (int n = 0; n < size; n++) list.add("v" + n);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), dlDetails.class).putStringArrayListExtra("ARRAY", list);
        return Robolectric.buildActivity(dlDetails.class, back == null ? i : i.putExtra("back", back)).setup().get();
    }

    @Test
    public void backGoesToTheDashboardOnlyWhenAskedAndShortListsEndInTheErrorScreen() {
        Activity fromSearch = show(21, "1");
        fromSearch.onBackPressed();
        assertEquals(DashBoardActivity.class.getName(), shadowOf(fromSearch).getNextStartedActivity().getComponent().getClassName());
        Activity plain = show(21, null);
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
        assertNull(shadowOf(plain).getNextStartedActivity());

        // Even with back set, a 19-entry list goes to the error screen in DL mode.
        Intent error = shadowOf(show(19, "1")).getNextStartedActivity();
        assertEquals(error_act.class.getName(), error.getComponent().getClassName());
        assertEquals("DL", error.getStringExtra("MODE"));
    }

    @Test
    public void eachLicenceValueStandsUnderItsOwnLabel() {
        Activity a = show(21, null);
        View validity = a.findViewById(R.id.fuel_type);
        ViewGroup fields = (ViewGroup) validity.getParent();
        // Indexes 6 and 7 are joined with a space in fuel_type, and the view just before it in the
        // same parent is its label.
        assertEquals("v6 v7", ((TextView) validity).getText().toString());
        assertEquals("Non-transport validity (from, to)", ((TextView) fields.getChildAt(fields.indexOfChild(validity) - 1)).getText().toString());
        // The licence layout has no car block at all.
        assertNull(a.findViewById(R.id.car_lay));
    }
}

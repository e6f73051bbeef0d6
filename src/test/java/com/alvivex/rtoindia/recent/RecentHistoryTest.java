package com.alvivex.rtoindia.recent;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alvivex.rtoindia.fetch_details.FillNumberActivity;
import com.alvivex.rtoindia.fetch_details.VehicleDetails;
import com.belsatia.drivinglicence.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Stub;

import static com.alvivex.rtoindia.fetch_details.VehicleDetailsTest.details;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecentHistoryTest {

    @Test
    public void listsShownNumbersNewestFirstAndATapSearchesAgainLikeTheForm() {
        Stub.server();
        // Only setup is run; showing each number on the result screen is what must add it to the
        // history.
        Robolectric.buildActivity(VehicleDetails.class, details("DL3CAB1234")).setup();
        Robolectric.buildActivity(VehicleDetails.class, details("MH12EF9012")).setup();
        RecentHistory recent = Robolectric.buildActivity(RecentHistory.class).setup().get();
        ListView list = recent.findViewById(R.id.listView);
        // Exactly two entries, with the later one at position 0.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("MH12EF9012", list.getAdapter().getItem(0));
        assertEquals("DL3CAB1234", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(0);
        Intent again = shadowOf(recent).getNextStartedActivity();

        FillNumberActivity form = Robolectric.buildActivity(FillNumberActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.rc_number)).setText("MH12EF9012");
        form.findViewById(R.id.search_txt).performClick();
        Intent fromForm = shadowOf(form).getNextStartedActivity();
        assertEquals(fromForm.getComponent(), again.getComponent());
        // Extras are compared one by one, since Intent has no value equality.
        for (String key : new String[]{"MODE", "s1", "s2", "s3"})
            assertEquals(fromForm.getStringExtra(key), again.getStringExtra(key));
    }
}

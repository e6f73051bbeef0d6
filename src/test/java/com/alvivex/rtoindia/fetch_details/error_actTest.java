/*
 * Checks the not-found screen: show passes MODE and the number in s3, and searchAgain taps the
 * search button and returns the class of the screen it started. The RC case names its number in
 * the message and leads to FillNumberActivity. The DL case passes no number, gets the plain text
 * and leads to FillDLActivity.
 */
package com.alvivex.rtoindia.fetch_details;

import android.app.Activity;
import android.content.Intent;

import com.belsatia.drivinglicence.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.alvivex.rtoindia.fetch_details.ProcessRequestTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class error_actTest {

    private static Activity show(String mode, String number) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), error_act.class).putExtra("MODE", mode).putExtra("s3", number);
        return Robolectric.buildActivity(error_act.class, i).setup().get();
    }

    private static String searchAgain(Activity a) {
        a.findViewById(R.id.search_another).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void namesTheNumberAndStartsTheSearchOfItsMode() {
        Activity rc = show("RC", "MH12ZZ0001");
        assertEquals("No details were found for MH12ZZ0001", text(rc, R.id.error_text));
        assertEquals(FillNumberActivity.class.getName(), searchAgain(rc));
        Activity dl = show("DL", null);
        assertEquals("No details found", text(dl, R.id.error_text));
        assertEquals(FillDLActivity.class.getName(), searchAgain(dl));
    }
}

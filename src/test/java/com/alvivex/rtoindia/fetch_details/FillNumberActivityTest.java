/*
 * Drives the vehicle number form: the input is upper-cased and stripped of everything but letters
 * and digits, then split into the text before the trailing digits and the trailing digits
 * themselves. A valid number starts ProcessRequest with MODE "RC" and finishes the form; invalid
 * ones only raise a toast.
 */
package com.alvivex.rtoindia.fetch_details;

import android.content.Intent;
import android.widget.EditText;

import com.belsatia.drivinglicence.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FillNumberActivityTest {

    @Test
    public void numberIsCleanedAndSplitIntoPrefixDigitsAndWhole() {
        FillNumberActivity a = Robolectric.buildActivity(FillNumberActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.rc_number)).setText("dl-3c ab.1234");
        // "dl-3c ab.1234" loses "-", " " and "." and becomes "DL3CAB1234", with prefix "DL3CAB"
        // and digits "1234".
        a.findViewById(R.id.search_txt).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ProcessRequest.class.getName(), started.getComponent().getClassName());
        assertEquals("RC DL3CAB 1234 DL3CAB1234", started.getStringExtra("MODE") + " " + started.getStringExtra("s1") + " "
                + started.getStringExtra("s2") + " " + started.getStringExtra("s3"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void numbersWithoutTrailingDigitsOrWithoutPrefixAreRefused() {
        FillNumberActivity a = Robolectric.buildActivity(FillNumberActivity.class).setup().get();
        EditText field = a.findViewById(R.id.rc_number);
        // The cases are empty input, no trailing digits, a letter after the digits, and digits
        // with no prefix.
        for (String bad : new String[]{"", "MH12AB", "MH12AB12X", "1234"}) {
            // Cleared each round so every case has to raise its own toast.
            ShadowToast.reset();
            field.setText(bad);
            a.findViewById(R.id.search_txt).performClick();
            assertEquals(bad, "Vehicle Number is Invalid", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        // The reset button empties the number field.
        a.findViewById(R.id.reset_text).performClick();
        assertEquals("", field.getText().toString());
    }
}

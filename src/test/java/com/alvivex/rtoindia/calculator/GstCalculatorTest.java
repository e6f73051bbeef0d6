/*
 * Drives the GST calculator: an amount, a rate entered directly or by a preset button, and an
 * exclusive or inclusive type. Results show the amount, the GST, equal CGST and SGST halves and a
 * total. Inputs are refused in the order amount, rate, then type, and reset also clears the chosen
 * type.
 */
package com.alvivex.rtoindia.calculator;

import android.widget.EditText;

import com.belsatia.drivinglicence.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.alvivex.rtoindia.calculator.CalculatorTest.text;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GstCalculatorTest {

    /**
     * Joins the five outputs with spaces so one assertion covers them all.
     */
    private static String results(GstCalculator a) {
        return text(a, R.id.amount) + " " + text(a, R.id.gstAmount) + " " + text(a, R.id.cgstAmount) + " "
                + text(a, R.id.sgstAmount) + " " + text(a, R.id.totalAmount);
    }

    @Test
    public void eighteenPercentExclusiveThenInclusive() {
        GstCalculator a = Robolectric.buildActivity(GstCalculator.class).setup().get();
        ((EditText) a.findViewById(R.id.initialAmount)).setText("1000");
        // The preset button writes its rate into the rate field.
        a.findViewById(R.id.eighteenPercentage).performClick();
        assertEquals("18", text(a, R.id.gstRate));
        a.findViewById(R.id.gst_exclusive).performClick();
        // Exclusive: 1000 × 18 / 100 = 180, split into 90 and 90, for a total of 1180; the amount
        // echoes as typed, while computed values print as doubles.
        a.findViewById(R.id.calculate).performClick();
        assertEquals("Rs. 1000 Rs. 180.0 Rs. 90.0 Rs. 90.0 Rs. 1180.0", results(a));

        // 1180 with 18% inside: 1180 / 118 * 18 = 180 tax, 1000 before tax
        ((EditText) a.findViewById(R.id.initialAmount)).setText("1180");
        // With inclusive selected, the total field shows the pre-tax 1000.
        a.findViewById(R.id.gst_inclusive).performClick();
        a.findViewById(R.id.calculate).performClick();
        assertEquals("Rs. 1180 Rs. 180.0 Rs. 90.0 Rs. 90.0 Rs. 1000.0", results(a));
    }

    @Test
    public void missingAmountRateOrTypeIsRefusedAndResetForgetsTheType() {
        GstCalculator a = Robolectric.buildActivity(GstCalculator.class).setup().get();
        EditText amount = a.findViewById(R.id.initialAmount);
        EditText rate = a.findViewById(R.id.gstRate);
        a.findViewById(R.id.calculate).performClick();
        assertEquals("Please Enter Initial Amount", amount.getError().toString());
        amount.setText("1000");
        a.findViewById(R.id.calculate).performClick();
        assertEquals("Please Enter Gst Rate", rate.getError().toString());
        a.findViewById(R.id.fivePercent).performClick();
        // A missing type is reported by a toast, not on a field.
        a.findViewById(R.id.calculate).performClick();
        assertEquals("Please Select GST Type", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.gst_exclusive).performClick();
        a.findViewById(R.id.calculate).performClick();
        // 5 % of 1000 added on top gives 50.0.
        assertEquals("Rs. 50.0", text(a, R.id.gstAmount));

        // Clears earlier toasts so the later check cannot pass on an old message.
        ShadowToast.reset();
        a.findViewById(R.id.reset).performClick();
        // -1 means no radio button is checked.
        assertEquals(-1, ((android.widget.RadioGroup) a.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        // Reset writes "Rs. 0.0", while the fresh layout shows "Rs. 0.00".
        assertEquals("Rs. 0.0 Rs. 0.0 Rs. 0.0 Rs. 0.0 Rs. 0.0", results(a));
        amount.setText("1000");
        // After reset the type has to be chosen again, even with a rate picked.
        a.findViewById(R.id.twentyEightPercentage).performClick();
        a.findViewById(R.id.calculate).performClick();
        assertEquals("Please Select GST Type", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoneDotIsRefused() {
        GstCalculator a = Robolectric.buildActivity(GstCalculator.class).setup().get();
        EditText amount = a.findViewById(R.id.initialAmount);
        EditText rate = a.findViewById(R.id.gstRate);
        amount.setText(".");
        rate.setText("18");
        // The type is chosen so that only the amount is at fault.
        a.findViewById(R.id.gst_exclusive).performClick();
        a.findViewById(R.id.calculate).performClick();
        assertEquals("Please Enter Initial Amount", amount.getError().toString());
        amount.setText("1000");
        rate.setText(".");
        a.findViewById(R.id.calculate).performClick();
        assertEquals("Please Enter Gst Rate", rate.getError().toString());
        // Nothing has been computed yet, so the GST keeps its initial text.
        assertEquals("Rs. 0.00", text(a, R.id.gstAmount));
    }
}

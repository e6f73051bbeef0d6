/*
 * Drives the EMI Calculator screen through its fields, its year and month seek bars and its
 * buttons. It checks monthly EMI, interest and total, the order in which inputs are refused
 * (amount, then rate, then tenure), and reset. The static helpers text and
 * refusesLoneDotAndZeroRate are reused by the GST and loan calculator tests.
 */
package com.alvivex.rtoindia.calculator;

import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belsatia.drivinglicence.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Reads any TextView's text; the other calculator tests import it statically.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void emiOfOneLakhAtTwelvePercentOverThirtyMonths() {
        Calculator a = Robolectric.buildActivity(Calculator.class).setup().get();
        ((EditText) a.findViewById(R.id.initialAmount)).setText("100000");
        ((EditText) a.findViewById(R.id.rate)).setText("12");
        ((SeekBar) a.findViewById(R.id.seekBar_year)).setProgress(2);
        ((SeekBar) a.findViewById(R.id.seekBar_month)).setProgress(6);
        // Total paid is 30 × 3874.81 = 116244.3, and interest is that minus the 100000 principal,
        // 16244.3; the EMI keeps two decimals and has no space after "Rs.", while the totals do
        // not.
        a.findViewById(R.id.calculate).performClick();
        // r = 0.01, n = 30: 1.01^30 = 1.3478489, EMI = 1000 * 1.3478489 / 0.3478489 = 3874.81
        assertEquals("2 Year 6 Month Rs.3874.81 Rs. 16244.3 Rs. 116244.3", text(a, R.id.year) + " " + text(a, R.id.month)
                + " " + text(a, R.id.monthlyemi) + " " + text(a, R.id.invest) + " " + text(a, R.id.totalamount));
    }

    @Test
    public void emptyFieldsAreRefusedInTurnAndResetClearsEverything() {
        Calculator a = Robolectric.buildActivity(Calculator.class).setup().get();
        EditText amount = a.findViewById(R.id.initialAmount);
        EditText rate = a.findViewById(R.id.rate);
        // Amount is checked before rate, and one click reports only the first missing field.
        a.findViewById(R.id.calculate).performClick();
        assertEquals("Please Enter Amount", amount.getError().toString());
        amount.setText("1000");
        a.findViewById(R.id.calculate).performClick();
        assertEquals("Please Enter Rate of Interest", rate.getError().toString());
        // A refused calculation leaves the EMI at its initial "Rs. 0.00".
        assertEquals("Rs. 0.00", text(a, R.id.monthlyemi));

        rate.setText("12");
        ((SeekBar) a.findViewById(R.id.seekBar_year)).setProgress(1);
        ((SeekBar) a.findViewById(R.id.seekBar_month)).setProgress(3);
        a.findViewById(R.id.calculate).performClick();
        // Reset after a real result empties the amount, puts both tenure labels back to 0 and
        // zeroes the outputs.
        a.findViewById(R.id.reset).performClick();
        assertEquals("|0 Year|0 Month|Rs. 0.00|Rs. 0.00", amount.getText() + "|" + text(a, R.id.year) + "|"
                + text(a, R.id.month) + "|" + text(a, R.id.monthlyemi) + "|" + text(a, R.id.totalamount));
    }

    /** A lone "." amount, then a zero rate, are refused on their fields (EMI and loan screens). */
    static void refusesLoneDotAndZeroRate(android.app.Activity a) {
        EditText amount = a.findViewById(R.id.initialAmount);
        EditText rate = a.findViewById(R.id.rate);
        // A lone "." is not a number and is refused as a missing amount even though the rate is
        // filled.
        amount.setText(".");
        rate.setText("12");
        a.findViewById(R.id.calculate).performClick();
        assertEquals("Please Enter Amount", amount.getError().toString());
        amount.setText("10000");
        // One year of tenure is set so that only the zero rate is at fault.
        rate.setText("0");
        ((SeekBar) a.findViewById(R.id.seekBar_year)).setProgress(1);
        a.findViewById(R.id.calculate).performClick();
        assertEquals("Please Enter Rate of Interest", rate.getError().toString());
    }

    @Test
    public void loneDotZeroRateAndZeroTenureAreRefused() {
        Calculator a = Robolectric.buildActivity(Calculator.class).setup().get();
        refusesLoneDotAndZeroRate(a);
        EditText rate = a.findViewById(R.id.rate);
        // A lone "." rate is refused the same way as a missing rate.
        rate.setText(".");
        a.findViewById(R.id.calculate).performClick();
        assertEquals("Please Enter Rate of Interest", rate.getError().toString());
        rate.setText("12");
        ((SeekBar) a.findViewById(R.id.seekBar_year)).setProgress(0);
        // With years at 0 and months untouched, the tenure is refused by a toast rather than a
        // field error.
        a.findViewById(R.id.calculate).performClick();
        assertEquals("Please Select Tenure", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts wrote a result.
        assertEquals("Rs. 0.00", text(a, R.id.monthlyemi));
    }
}

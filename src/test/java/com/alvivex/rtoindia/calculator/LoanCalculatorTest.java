/*
 * Drives the loan calculator, which takes a monthly payment, a rate and a tenure and shows the
 * loan amount, the interest and the total paid. It reuses the EMI test's text helper and its
 * lone-dot and zero-rate checks, so both screens refuse input the same way.
 */
package com.alvivex.rtoindia.calculator;

import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;

import com.belsatia.drivinglicence.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.alvivex.rtoindia.calculator.CalculatorTest.text;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LoanCalculatorTest {

    @Test
    public void loanForTenThousandMonthlyAtTwelvePercentOverOneYear() {
        // The "type" extra is "loan" here; the other tests start the activity without it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanCalculator.class).putExtra("type", "loan");
        LoanCalculator a = Robolectric.buildActivity(LoanCalculator.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.initialAmount)).setText("10000");
        ((EditText) a.findViewById(R.id.rate)).setText("12");
        ((SeekBar) a.findViewById(R.id.seekBar_year)).setProgress(1);
        // One year gives 12 payments at a monthly rate of 0.01.
        a.findViewById(R.id.calculate).performClick();
        // 10000 * (1.01^12 - 1) / (0.01 * 1.01^12) = 112550.77; 12 * 10000 - 112550.77 = 7449.23
        assertEquals("Rs.112550.77", text(a, R.id.loanAmount));
        assertEquals("Rs. 7449.23", text(a, R.id.invest));
        // Total paid is 12 × 10000, printed as a double.
        assertEquals("Rs. 120000.0", text(a, R.id.totalamount));
    }

    @Test
    public void emptyFieldsAreRefusedInTurnAndResetClearsEverything() {
        LoanCalculator a = Robolectric.buildActivity(LoanCalculator.class).setup().get();
        EditText amount = a.findViewById(R.id.initialAmount);
        EditText rate = a.findViewById(R.id.rate);
        a.findViewById(R.id.calculate).performClick();
        assertEquals("Please Enter Amount", amount.getError().toString());
        amount.setText("10000");
        a.findViewById(R.id.calculate).performClick();
        assertEquals("Please Enter Rate of Interest", rate.getError().toString());
        // Refused attempts leave the loan amount at its initial text.
        assertEquals("Rs. 0.00", text(a, R.id.loanAmount));
        rate.setText("12");
        ((SeekBar) a.findViewById(R.id.seekBar_month)).setProgress(6);
        // Six months alone, with years at 0, is accepted as a tenure.
        a.findViewById(R.id.calculate).performClick();

        // Reset puts the month label back to 0 and zeroes every output.
        a.findViewById(R.id.reset).performClick();
        assertEquals("0 Month Rs. 0.00 Rs. 0.00 Rs. 0.00", text(a, R.id.month) + " " + text(a, R.id.loanAmount)
                + " " + text(a, R.id.invest) + " " + text(a, R.id.totalamount));
    }

    @Test
    public void loneDotAndZeroRateAreRefused() {
        LoanCalculator a = Robolectric.buildActivity(LoanCalculator.class).setup().get();
        // Runs the shared refusal steps from CalculatorTest against this screen's fields, which
        // use the same ids.
        CalculatorTest.refusesLoneDotAndZeroRate(a);
        assertEquals("Rs. 0.00", text(a, R.id.loanAmount));
    }
}

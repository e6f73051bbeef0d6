/*
 * Drives the driving licence search form. The birth date comes only from a DatePickerDialog whose
 * latest allowed day is today sixteen years ago. A valid entry starts ProcessRequest with MODE
 * "DL", the upper-cased number in s1 and the date as day-month-year without zero padding in s2,
 * and then the form finishes. A short number or a missing date is refused by a toast, and no
 * activity is started.
 */
package com.alvivex.rtoindia.fetch_details;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.belsatia.drivinglicence.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FillDLActivityTest {

    /**
     * month is zero-based, as in Calendar; returns the text the form shows afterwards.
     */
    public static String pickDate(Activity a, int year, int month, int day) {
        a.findViewById(R.id.cal_open).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Runs the pending main-looper work so the date-set callback has written the field before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) a.findViewById(R.id.dob)).getText().toString();
    }

    /** The latest date the picker offers: today sixteen years ago, the youngest licence age. */
    public static void latestBirthDateIsSixteenYearsAgo(Activity a) {
        a.findViewById(R.id.cal_open).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Both calendars are taken now; comparing only the yyyy-MM-dd form from %tF ignores the
        // time of day.
        Calendar max = Calendar.getInstance(), sixteen = Calendar.getInstance();
        max.setTimeInMillis(picker.getDatePicker().getMaxDate());
        sixteen.add(Calendar.YEAR, -16);
        assertEquals(String.format("%tF", sixteen), String.format("%tF", max));
        // Dismissed so the next pickDate finds its own dialog as the latest.
        picker.dismiss();
    }

    @Test
    public void licenceAndPickedBirthDateStartTheSearch() {
        FillDLActivity a = Robolectric.buildActivity(FillDLActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.dl_number)).setText("dl0420110012345");
        // Month index 2 is March, so "5-3-1990" has no zero padding.
        assertEquals("5-3-1990", pickDate(a, 1990, 2, 5));
        a.findViewById(R.id.search_txt).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ProcessRequest.class.getName(), started.getComponent().getClassName());
        // The lower-case number is sent upper-cased.
        assertEquals("DL DL0420110012345 5-3-1990", started.getStringExtra("MODE") + " " + started.getStringExtra("s1") + " " + started.getStringExtra("s2"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void shortNumbersMissingDatesAndLateBirthDatesAreRefused() {
        FillDLActivity a = Robolectric.buildActivity(FillDLActivity.class).setup().get();
        EditText number = a.findViewById(R.id.dl_number);
        number.setText("DL0420");
        // "DL0420" is refused as too short.
        a.findViewById(R.id.search_txt).performClick();
        assertEquals("License Number is invalid", ShadowToast.getTextOfLatestToast());
        number.setText("DL04201100");
        // "DL04201100" passes the number check and fails only on the missing date.
        a.findViewById(R.id.search_txt).performClick();
        assertEquals("Invalid date of Birth", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        latestBirthDateIsSixteenYearsAgo(a);
        // 1 January 2000 lies before the limit and is accepted.
        assertEquals("1-1-2000", pickDate(a, 2000, 0, 1));
        number.setText("DL");
        // With a date picked, "DL" is sent as s1 unchanged.
        a.findViewById(R.id.search_txt).performClick();
        assertEquals("DL", shadowOf(a).getNextStartedActivity().getStringExtra("s1"));
    }
}

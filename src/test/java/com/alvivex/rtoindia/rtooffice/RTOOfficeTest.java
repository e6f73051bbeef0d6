/*
 * Tests the RTO office list, whose adapter mixes state header rows with office rows. open builds
 * the view for a position, clicks it and returns the dialog it showed. The tests read every row's
 * text to check the grouping, open an office to check its address, code, state and phone, and
 * follow its website and share buttons. They also check that a missing phone hides its row and
 * that a header opens no dialog.
 */
package com.alvivex.rtoindia.rtooffice;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belsatia.drivinglicence.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RTOOfficeTest {

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static AlertDialog open(ListView list, int position) {
        list.getAdapter().getView(position, null, list).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void officesGroupedByStateOpenTheirDetailsAndShare() {
        RTOOffice a = Robolectric.buildActivity(RTOOffice.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(((TextView) list.getAdapter().getView(i, null, list)).getText()).append(' ');
        }
        // Positions follow this text: 0 is the Delhi header, 1 to 3 its offices, 4 Maharashtra, 5
        // to 7 its offices and 8 Karnataka, so 6 is MH-02, 3 is DL-3 and 8 is a header.
        assertEquals("Delhi DL-1 DL-2 DL-3 Maharashtra MH-01 MH-02 MH-12 Karnataka KA-01 KA-02 ", rows.toString());

        AlertDialog d = open(list, 6);
        assertEquals("Regional Transport Office, Andheri West, Mumbai MH-02 Maharashtra 022-0000-0002", text(d, R.id.addrress)
                + " " + text(d, R.id.state_code) + " " + text(d, R.id.state_name) + " " + text(d, R.id.ph_number));
        assertEquals(View.VISIBLE, d.findViewById(R.id.phone_layout).getVisibility());

        d.findViewById(R.id.websites).performClick();
        assertEquals("https://transport.maharashtra.example", shadowOf(a).getNextStartedActivity().getDataString());

        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a handler message, so the looper is idled
        // before reading the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String body = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("State - Maharashtra\nDistrict - Mumbai West\nCode - MH-02\nRTO Office Address - "));
        // The shared text ends with the app's Play store id.
        assertTrue(body, body.endsWith("id=com.belsatia.drivinglicence"));
    }

    @Test
    public void nilPhoneHidesItsRowAndHeadersOpenNothing() {
        RTOOffice a = Robolectric.buildActivity(RTOOffice.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        AlertDialog d = open(list, 3);
        // Office DL-3 at position 3 has no phone, so its phone row is gone.
        assertEquals(View.GONE, d.findViewById(R.id.phone_layout).getVisibility());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());

        // Reset clears the last dialog, so a null afterwards shows the header tap opened none.
        ShadowDialog.reset();
        list.getAdapter().getView(8, null, list).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}

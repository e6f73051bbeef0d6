/*
 * Checks the feedback screen end to end against the local server. A short name is refused with a
 * toast, nothing is stored and the screen stays open. A valid name and message land on the server
 * unchanged, even with characters that are special in query strings, and the screen closes.
 */
package com.alvivex.rtoindia.welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.belsatia.drivinglicence.R;

import java.util.Map;

import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Builds a fresh screen for each call, fills both fields and taps send. It returns the screen
     * so the caller can check whether it closed.
     */
    private FeedbackActivity send(String name, String message) {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.name_edit)).setText(name);
        ((EditText) feedback.findViewById(R.id.feed_edit)).setText(message);
        feedback.findViewById(R.id.send_feed).performClick();
        return feedback;
    }

    @Test
    public void sendsNameAndMessageAndRefusesAShortName() {
        // The server is held in a static field and lives for the whole run, so earlier tests may
        // already have stored feedback. Taking the size first gives the index the new entry will
        // have.
        int before = Stub.server().feedback().size();
        // A two-letter name is below what the screen accepts.
        FeedbackActivity refused = send("Al", "Works well for me");
        assertEquals("Enter Valid Name", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
        // The count is unchanged, proving the refused form sent nothing.
        assertEquals(before, Stub.server().feedback().size());

        FeedbackActivity sent = send("Ravi Kumar", "Great app, very useful");
        assertEquals("Your Feedback has been Submitted", ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isFinishing());
        Map<String, String> stored = Stub.server().feedback().get(before);
        assertEquals("Ravi Kumar", stored.get("name"));
        assertEquals("Great app, very useful", stored.get("msg"));
    }

    @Test
    public void ampersandAndHashReachTheServerIntact() {
        int before = Stub.server().feedback().size();
        send("Ravi & Sons", "Fuel prices #1 & RTO list");
        assertEquals("Your Feedback has been Submitted", ShadowToast.getTextOfLatestToast());
        Map<String, String> stored = Stub.server().feedback().get(before);
        assertEquals("Ravi & Sons", stored.get("name"));
        assertEquals("Fuel prices #1 & RTO list", stored.get("msg"));
    }
}

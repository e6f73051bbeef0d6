/*
 * Opens the privacy policy screen and checks three things: its web view loads the policy page, the
 * action bar shows the title, and the up arrow closes the screen.
 */
package com.alvivex.rtoindia.welcome;

import android.webkit.WebView;

import com.belsatia.drivinglicence.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    @Test
    public void loadsThePolicyPageAndUpCloses() {
        PrivacyPolicy a = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        WebView web = a.findViewById(R.id.web_view);
        assertEquals("https://www.app-site.example/privacy-policy.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Privacy Policy", a.getSupportActionBar().getTitle().toString());
        // Android reports a tap on the action bar's up arrow as a menu item with the id
        // android.R.id.home.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }
}

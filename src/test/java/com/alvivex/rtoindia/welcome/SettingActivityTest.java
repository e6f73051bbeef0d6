/*
 * Covers the settings screen and how the dashboard reacts to it. Language and notice switches
 * write to PrefsStore as soon as they are tapped. Save returns RESULT_OK to the dashboard, which
 * opened settings for a result with request code 1. The dashboard then finishes and relaunches
 * itself, and the new instance shows its labels in the stored language.
 */
package com.alvivex.rtoindia.welcome;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.belsatia.drivinglicence.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.config.PrefsStore;
import testsupport.Stub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Robolectric gives each test a fresh application, so preferences written through this store
     * do not carry into the next test.
     */
    private final PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());

    @Test
    public void savingHindiRestartsTheDashboardInHindi() {
        Stub.server();
        DashBoardActivity dash = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // The English label is checked first, so the later Hindi label proves the language
        // changed.
        assertEquals("Search", ((TextView) dash.findViewById(R.id.search_txt)).getText().toString());
        ((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.sett, 0);
        // Choosing the settings item in the navigation drawer must start settings for a result,
        // not with a plain start, or no result would come back.
        ShadowActivity.IntentForResult request = shadowOf(dash).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);

        // Settings is built from the very intent the dashboard sent.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, request.intent).setup().get();
        settings.findViewById(R.id.sw_hindi).performClick();
        // The language is stored on the tap itself, before save is pressed.
        assertEquals("hi", prefs.getLanguage());
        settings.findViewById(R.id.save).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // Hands the settings result back to the dashboard together with its original request. The
        // dashboard must then finish and queue a fresh start of itself.
        shadowOf(dash).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertTrue(dash.isFinishing());
        Intent restart = shadowOf(dash).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), restart.getComponent().getClassName());
        DashBoardActivity hindi = Robolectric.buildActivity(DashBoardActivity.class, restart).setup().get();
        // Only the relaunched dashboard shows the Hindi label, so the new language takes effect
        // through the restart.
        assertEquals("खोजें", ((TextView) hindi.findViewById(R.id.search_txt)).getText().toString());
    }

    @Test
    public void notificationSwitchStoresItsFlagAndLanguageSwitchesStayExclusive() {
        // The preferences are set before the screen is built, so the switches must take their
        // initial state from them: notice off, English off, Hindi on.
        prefs.setNotice("0");
        prefs.setLanguage("hi");
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch notice = a.findViewById(R.id.swit);
        Switch english = a.findViewById(R.id.sw_english);
        Switch hindi = a.findViewById(R.id.sw_hindi);
        assertEquals("false false true", notice.isChecked() + " " + english.isChecked() + " " + hindi.isChecked());
        notice.performClick();
        // The notice flag is stored as the strings "1" and "0", not as a boolean.
        assertEquals("1", prefs.getNotice());
        notice.performClick();
        assertEquals("0", prefs.getNotice());

        // Exactly one language switch is on at any time. Turning English on turns Hindi off and
        // stores "en". Turning English off turns Hindi back on with "hi". Turning Hindi off turns
        // English on with "en" again.
        english.performClick();
        assertEquals("true false en", english.isChecked() + " " + hindi.isChecked() + " " + prefs.getLanguage());
        english.performClick();
        assertEquals("false true hi", english.isChecked() + " " + hindi.isChecked() + " " + prefs.getLanguage());
        hindi.performClick();
        assertEquals("true false en", english.isChecked() + " " + hindi.isChecked() + " " + prefs.getLanguage());
    }
}

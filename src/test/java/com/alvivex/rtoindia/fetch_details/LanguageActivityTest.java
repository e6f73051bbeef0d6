/*
 * Robolectric tests of the language picker: each test clicks language rows on LanguageActivity and
 * ends with the continue button or back. One shared helper then checks what PrefsStore holds, what
 * the default shared preferences hold under Locale.Helper.Selected.Language, and that the
 * dashboard was started while the picker finishes.
 */
package com.alvivex.rtoindia.fetch_details;

import android.content.Context;
import android.preference.PreferenceManager;

import com.alvivex.rtoindia.welcome.DashBoardActivity;
import com.belsatia.drivinglicence.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.PrefsStore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final PrefsStore prefs = new PrefsStore(app);

    private void assertOpensDashboard(LanguageActivity a, String stored, String applied) {
        String locale = PreferenceManager.getDefaultSharedPreferences(app).getString("Locale.Helper.Selected.Language", null);
        // All three values are joined into one string so a failure shows them together; continuing
        // with Hindi expects "hi 1 hi", and an unset locale key prints as "null".
        assertEquals(stored + " 1 " + applied, prefs.getLanguage() + " " + prefs.getSel() + " " + locale);
        assertEquals(DashBoardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void continueStoresAndAppliesTheChosenLanguageAndOpensTheDashboard() {
        LanguageActivity a = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        a.findViewById(R.id.hind).performClick();
        a.findViewById(R.id.conts).performClick();
        assertOpensDashboard(a, "hi", "hi");
    }

    @Test
    public void backKeepsTheLastChoiceWithoutApplyingIt() {
        LanguageActivity a = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        a.findViewById(R.id.hind).performClick();
        // Only the last row clicked counts: Hindi then English stores "en".
        a.findViewById(R.id.eng).performClick();
        // Back still stores the choice and the selection value 1, but leaves the locale key unset.
        a.onBackPressed();
        assertOpensDashboard(a, "en", null);
    }
}

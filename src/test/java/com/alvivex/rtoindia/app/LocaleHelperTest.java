/*
 * Checks that LocaleHelper stores the chosen language in the default shared preferences and that
 * it resolves strings in that language. It also checks that a saved choice wins over the language
 * passed when a context is wrapped.
 */
package com.alvivex.rtoindia.app;

import android.content.Context;
import android.preference.PreferenceManager;

import com.belsatia.drivinglicence.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LocaleHelperTest {

    @Test
    public void theChosenLanguageIsStoredAndUsedWhenScreensAttach() {
        Context app = RuntimeEnvironment.getApplication();
        String english = "RTO Vehicle Information";
        String hindi = "आरटीओ वाहन जानकारी";
        // With nothing saved yet, wrapWithLanguage stores the language it was given.
        assertEquals(english, LocaleHelper.wrapWithLanguage(app, "en").getString(R.string.app_name));
        assertEquals("en", saved(app));

        // setLocale changes the saved value and the JVM default locale as well.
        assertEquals(hindi, LocaleHelper.setLocale(app, "hi").getString(R.string.app_name));
        assertEquals("hi", saved(app));
        assertEquals("hi", Locale.getDefault().getLanguage());
        assertEquals(hindi, LocaleHelper.wrapWithSavedLocale(app).getString(R.string.app_name));
        // Once "hi" is saved, the "en" argument is ignored and the Hindi name still comes back.
        assertEquals(hindi, LocaleHelper.wrapWithLanguage(app, "en").getString(R.string.app_name));
    }

    /**
     * Reads the raw stored choice; null means nothing was saved.
     */
    private static String saved(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("Locale.Helper.Selected.Language", null);
    }
}

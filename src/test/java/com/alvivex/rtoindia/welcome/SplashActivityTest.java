/*
 * Checks where the splash screen leads. Before a language has been chosen it opens the language
 * screen, and afterwards it opens the dashboard. Either way the splash finishes itself.
 */
package com.alvivex.rtoindia.welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;

import app.config.PrefsStore;

import com.alvivex.rtoindia.fetch_details.LanguageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Builds a new splash on every call and returns the class name of the screen it started, after
     * checking that the splash closed.
     */
    private String opened() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensLanguageThenDashboardOnceChosen() {
        assertEquals(LanguageActivity.class.getName(), opened());
        // Marking the language as chosen in the same preferences changes the next splash's target
        // within this one test.
        new PrefsStore(RuntimeEnvironment.getApplication()).setSel("1");
        assertEquals(DashBoardActivity.class.getName(), opened());
    }
}

package com.alvivex.rtoindia.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.config.PrefsStore;

import com.alvivex.rtoindia.fetch_details.LanguageActivity;

/**
 * Launcher: opens the language chooser until a language has been chosen (the "sel" flag is "1"),
 * the dashboard after that. It shows nothing itself.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefsStore prefs = new PrefsStore(getApplicationContext());
        // Any value other than "1" opens the language chooser.
        if (prefs.getSel().equalsIgnoreCase("1")) {
            startActivity(new Intent(this, DashBoardActivity.class));
        } else {
            startActivity(new Intent(this, LanguageActivity.class));
        }
        // Finished at once, so back from the next screen does not return here.
        finish();
    }
}

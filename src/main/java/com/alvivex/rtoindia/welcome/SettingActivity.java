/*
 * Lets the user turn notifications on or off and choose between English and Hindi, writing each
 * change to PrefsStore at once. The two language switches act as a pair: each listener stores the
 * matching language code and sets the other switch to the opposite state. Save applies the stored
 * language through LocaleHelper and returns RESULT_OK to the caller.
 */
package com.alvivex.rtoindia.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.config.PrefsStore;

import com.belsatia.drivinglicence.R;
import com.alvivex.rtoindia.app.LocaleHelper;

public class SettingActivity extends AppCompatActivity {
    Switch notificationSwitch, englishSwitch, hindiSwitch;
    PrefsStore settings;
    TextView saveButton;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapWithSavedLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        settings = new PrefsStore(getApplicationContext());
        notificationSwitch = (Switch) findViewById(R.id.swit);
        englishSwitch = (Switch) findViewById(R.id.sw_english);
        hindiSwitch = (Switch) findViewById(R.id.sw_hindi);
        hindiSwitch = (Switch) findViewById(R.id.sw_hindi);
        saveButton = (TextView) findViewById(R.id.save);
        getSupportActionBar().setTitle(getResources().getString(R.string.settings));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Notifications are stored as "1" for on and "0" for off; any stored value other than "1"
        // shows the switch as off.
        if (settings.getNotice().equalsIgnoreCase("1")) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);
        }
        // Each toggle is written to settings at once, with no need to press Save.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setNotice(isChecked ? "1" : "0");
            }
        });

        // Any stored language other than en, including an empty value, shows Hindi as selected.
        if (settings.getLanguage().equalsIgnoreCase("en")) {
            englishSwitch.setChecked(true);
            hindiSwitch.setChecked(false);
        }
        if (!settings.getLanguage().equalsIgnoreCase("en")) {
            englishSwitch.setChecked(false);
            hindiSwitch.setChecked(true);
        }
        // setChecked fires a listener only when the state really changes, so the pair settles. For
        // example, checking Hindi turns English off, and English's listener stores hi and sets
        // Hindi on again, which is already on, so the chain stops.
        englishSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    settings.setLanguage("en");
                    hindiSwitch.setChecked(false);
                    englishSwitch.setChecked(true);
                } else {
                    settings.setLanguage("hi");
                    englishSwitch.setChecked(false);
                    hindiSwitch.setChecked(true);
                }
            }
        });
        // Mirrors the English listener, so the stored code always matches whichever switch ends up
        // checked.
        hindiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    settings.setLanguage("hi");
                    englishSwitch.setChecked(false);
                    hindiSwitch.setChecked(true);
                } else {
                    settings.setLanguage("en");
                    hindiSwitch.setChecked(false);
                    englishSwitch.setChecked(true);
                }
            }
        });
        // Below API 17 a tap does nothing; otherwise the language is applied and the caller gets
        // RESULT_OK with an empty intent.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    LocaleHelper.setLocale(getBaseContext(), settings.getLanguage()).getResources();
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // Up closes the screen without calling setResult, so the caller gets the default canceled
        // result.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}

/*
 * Lets the user choose English or Hindi, stores the choice through PrefsStore and moves on to
 * DashBoardActivity, finishing itself. The two language buttons swap a selected and an unselected
 * style and set languageCode. Continue and back both save languageCode and set sel to "1", but
 * only continue also applies the locale through LocaleHelper.
 */
package com.alvivex.rtoindia.fetch_details;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.config.PrefsStore;

import com.belsatia.drivinglicence.R;
import com.alvivex.rtoindia.app.LocaleHelper;
import com.alvivex.rtoindia.welcome.DashBoardActivity;

public class LanguageActivity extends AppCompatActivity {

    TextView continueButton, englishButton, hindiButton;


    PrefsStore prefs;
    /**
     * Reset to "en" in onCreate, so leaving without tapping a button saves English.
     */
    String languageCode = "en";


    public void initViews() {
        englishButton = (TextView) findViewById(R.id.eng);
        hindiButton = (TextView) findViewById(R.id.hind);

        continueButton = (TextView) findViewById(R.id.conts);

    }

    @Override
    public void onBackPressed() {
            // Does not call super; it saves the choice and opens the dashboard just like continue,
            // but skips LocaleHelper.setLocale.
            prefs.setLanguage(languageCode);
            prefs.setSel("1");
            startActivity(new Intent(this, DashBoardActivity.class));
            finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        prefs = new PrefsStore(getApplicationContext());
        languageCode = "en";

        initViews();
        // English starts highlighted to match the default languageCode.
        englishButton.setBackgroundResource(R.drawable.selct_round);
        englishButton.setTextColor(Color.parseColor("#ffffff"));
        hindiButton.setBackgroundResource(R.drawable.select_corn);
        hindiButton.setTextColor(Color.parseColor("#005b96"));

        englishButton.setOnClickListener(v -> {
            englishButton.setBackgroundResource(R.drawable.selct_round);
            englishButton.setTextColor(Color.parseColor("#ffffff"));
            hindiButton.setBackgroundResource(R.drawable.select_corn);
            hindiButton.setTextColor(Color.parseColor("#005b96"));
            languageCode = "en";

        });
        hindiButton.setOnClickListener(v -> {
            hindiButton.setBackgroundResource(R.drawable.selct_round);
            hindiButton.setTextColor(Color.parseColor("#ffffff"));
            englishButton.setBackgroundResource(R.drawable.select_corn);
            englishButton.setTextColor(Color.parseColor("#005b96"));
            languageCode = "hi";
        });
        continueButton.setOnClickListener(view -> {
            prefs.setLanguage(languageCode);
            prefs.setSel("1");
                // Applies the saved language, read back from prefs, to the base context before the
                // dashboard starts.
                LocaleHelper.setLocale(getBaseContext(), prefs.getLanguage());
                Intent intent = new Intent(LanguageActivity.this, DashBoardActivity.class);
                startActivity(intent);
                finish();

        });

    }
}

package com.alvivex.rtoindia.fetch_details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belsatia.drivinglicence.R;
import com.alvivex.rtoindia.app.LocaleHelper;

/**
 * Says that no details were found for the searched number ("s3", when given) and offers a new
 * search: the vehicle form for MODE "RC", the licence form for "DL".
 */
public class error_act extends AppCompatActivity {
    TextView messageView;
    Button searchButton;
    String searchMode;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapped before any resources load, so the messages use the saved language.
        super.attachBaseContext(LocaleHelper.wrapWithSavedLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.no_details));
        messageView = (TextView) findViewById(R.id.error_text);
        searchButton = (Button) findViewById(R.id.search_another);
        // Any MODE other than "DL", including none, leads to the vehicle form.
        searchMode = getIntent().getStringExtra("MODE");
        String number = getIntent().getStringExtra("s3");
        // The licence screens pass no number, so only the plain message is shown for them.
        if (number != null) {
            // The number fills the placeholder in no_details_for.
            messageView.setText(getString(R.string.no_details_for, number));
        } else {
            messageView.setText(getString(R.string.no_details));
        }
        searchButton.setOnClickListener(v -> {
            if ("DL".equalsIgnoreCase(searchMode)) {
                startActivity(new Intent(getApplicationContext(), FillDLActivity.class));
            } else {
                startActivity(new Intent(getApplicationContext(), FillNumberActivity.class));
            }
            // Closed after starting the form, so back from the form skips this screen.
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up only closes this screen and starts no other.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

package com.alvivex.rtoindia.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.config.PrefsStore;

import com.belsatia.drivinglicence.R;
import com.alvivex.rtoindia.app.LocaleHelper;

/**
 * Lists the cities the fuel price server knows; a tap stores the city's id and returns RESULT_OK,
 * so the dashboard loads that city's prices.
 */
public class StateActivity extends AppCompatActivity {
    ListView listView;
    PrefsStore prefs;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapWithSavedLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.choose_city));
        prefs = new PrefsStore(getApplicationContext());
        // Names and ids are parallel arrays: the name at a position belongs to the id there.
        final String[] cityIds = getResources().getStringArray(R.array.city_ids);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.city_names)));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Indexing cityIds by list position only works while both arrays have the same length
            // and order.
            prefs.setCityId(cityIds[position]);
            // The result carries no data. The chosen id lives only in the preferences.
            setResult(RESULT_OK, new Intent());
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes without setting a result, so the caller gets RESULT_CANCELED.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

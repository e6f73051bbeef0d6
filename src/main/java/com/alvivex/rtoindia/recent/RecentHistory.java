package com.alvivex.rtoindia.recent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.belsatia.drivinglicence.R;
import com.alvivex.rtoindia.app.LocaleHelper;
import com.alvivex.rtoindia.fetch_details.ProcessRequest;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the vehicle numbers whose details were shown, newest first; a tap searches that number
 * again. The numbers are kept comma-joined under "recent" in the "userinfo" preferences file.
 */
public class RecentHistory extends AppCompatActivity {
    ListView listView;
    ArrayList<String> numbers;

    static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    static ArrayList<String> getNumbers(Context context) {
        // An empty string means no history. Splitting it would give one empty entry, hence the
        // length check.
        String saved = getPrefs(context).getString("recent", "");
        ArrayList<String> list = new ArrayList<>();
        if (saved.length() > 0) {
            // Stored numbers hold no commas because addNumber strips them, so splitting on commas
            // restores the list.
            list.addAll(Arrays.asList(saved.split(",")));
        }
        return list;
    }

    /**
     * Cleans the number the way the search form does, so "DL 01-AB 1234" and "DL01AB1234" are one
     * entry, and puts it first, removing an older copy of it.
     */
    public static void addNumber(Context context, String number) {
        // Removes spaces and the characters - + . ^ : , then upper-cases, e.g. "dl 01-ab 1234"
        // becomes "DL01AB1234".
        String vno = number.trim().replace(" ", "").replaceAll("[\\-\\+\\.\\^:,]", "").toUpperCase();
        ArrayList<String> list = getNumbers(context);
        // Every add removes first, so at most one copy exists for remove(Object) to drop.
        list.remove(vno);
        list.add(0, vno);
        // apply writes in the background. The list has no size limit, so each new number adds an
        // entry.
        getPrefs(context).edit().putString("recent", TextUtils.join(",", list)).apply();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapWithSavedLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.recent_title));
        listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.empty_text));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String vno = numbers.get(position);
            // Same extras as the search form: s1 the prefix, s2 the trailing digits, s3 the whole
            // number.
            int split = vno.length();
            while (split > 0 && Character.isDigit(vno.charAt(split - 1))) {
                split--;
            }
            Intent intent = new Intent(getApplicationContext(), ProcessRequest.class);
            intent.putExtra("MODE", "RC");
            intent.putExtra("s1", vno.substring(0, split));
            intent.putExtra("s2", vno.substring(split));
            intent.putExtra("s3", vno);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a number searched from here moves to the top.
        numbers = getNumbers(getApplicationContext());
        // The click listener reads numbers, and onResume always sets it before any tap.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, numbers));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

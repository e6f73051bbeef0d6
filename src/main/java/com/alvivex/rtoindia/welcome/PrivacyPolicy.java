/*
 * Shows a fixed privacy policy page in a WebView under a localized title, and the action bar's up
 * button closes the activity.
 */
package com.alvivex.rtoindia.welcome;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.belsatia.drivinglicence.R;
import com.alvivex.rtoindia.app.LocaleHelper;

public class PrivacyPolicy extends AppCompatActivity {
    WebView webView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the saved locale before the title string is looked up in onCreate.
        super.attachBaseContext(LocaleHelper.wrapWithSavedLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        getSupportActionBar().setElevation(0.0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.privacy_policy));
        webView = (WebView) findViewById(R.id.web_view);
        // Only this one URL is loaded, and no WebViewClient or WebView settings are changed.
        webView.loadUrl("https://www.app-site.example/privacy-policy.html");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

/*
 * Loads every office from OfficeDatabase and walks the cursor once to build a sectioned list. A
 * header record goes in whenever the state column differs from the previous row. After the walk,
 * the cursor and database are closed and the adapter is attached. Ads depend on PrefsStore flags:
 * a banner unless the banner flag is "0", and an interstitial only when the full flag is "1". Both
 * ad listeners call showInterstitialAd when an ad loads, and it shows the interstitial only once
 * that ad has finished loading.
 */
package com.alvivex.rtoindia.rtooffice;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import lib.rto.core.model.OfficeRecord;
import app.config.PrefsStore;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belsatia.drivinglicence.R;
import com.alvivex.rtoindia.app.LocaleHelper;
import com.alvivex.rtoindia.recent.RecentHistory;

import java.io.PrintStream;
import java.util.ArrayList;

public class RTOOffice extends AppCompatActivity {
    private OfficeListAdapter adapter;
    ListView listView;
    /**
     * Starts empty, so the first row gets a header unless its state is itself empty.
     */
    String lastState = "";
    OfficeDatabase database;
    Cursor cursor;
    PrefsStore settings;
    InterstitialAd interstitialAd;

    /**
     * Both listeners call this method; the null and isLoaded checks cover a banner that loads
     * before the interstitial exists or is ready.
     */
    private void showInterstitialAd() {
        if (this.settings.getFull().equalsIgnoreCase("1")) {
            InterstitialAd ad = this.interstitialAd;
            if (ad != null && ad.isLoaded()) {
                this.interstitialAd.show();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context goes through LocaleHelper before any resources are read, so strings
        // resolve in the saved language.
        super.attachBaseContext(LocaleHelper.wrapWithSavedLocale(newBase));
    }

    public void loadBannerAd() {
        RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.rel_lay);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        // The ad unit id comes from settings, so settings must be set before this runs.
        adView.setAdUnitId(this.settings.getBannerAdId());
        linearLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                PrintStream printStream = System.out;
                printStream.println("FAiled" + errorCode);
            }

            public void onAdClosed() {
                super.onAdClosed();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("ADSENSE : DONE");
                RTOOffice.this.showInterstitialAd();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtooffice);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0f);
        this.adapter = new OfficeListAdapter(this);
        this.listView = (ListView) findViewById(R.id.listView);
        this.database = new OfficeDatabase(getApplicationContext());
        this.cursor = this.database.queryOffices();
        ArrayList arrayList = new ArrayList();
        getSupportActionBar().setTitle(getString(R.string.rtos));
        this.settings = new PrefsStore(getApplicationContext());
        // settings is created just above these checks because both ad loaders read their ad ids
        // from it.
        if (!this.settings.getBanner().equalsIgnoreCase("0")) {
            loadBannerAd();
        }
        if (this.settings.getFull().equalsIgnoreCase("1")) {
            loadInterstitialAd();
        }
        // Header placement relies on rows of one state being next to each other, and queryOffices
        // asks for no sort order. For example, states A, A, B give header A, office, office,
        // header B, office. A state that reappears later gets a second header.
        for (int i = 0; i < this.cursor.getCount(); i++) {
            if (!this.lastState.equalsIgnoreCase(this.cursor.getString(2))) {
                this.adapter.addHeader(new OfficeRecord(this.cursor.getString(2), "", "", "", "", ""));
            }
            this.lastState = this.cursor.getString(2);
            // Cursor columns follow the select list in queryOffices (0 code, 1 district, 2 state,
            // 3 address, 4 phone, 5 website) and are passed here as state, code, district,
            // address, phone, website.
            this.adapter.addItem(new OfficeRecord(this.cursor.getString(2), this.cursor.getString(0), this.cursor.getString(1), this.cursor.getString(3), this.cursor.getString(4), this.cursor.getString(5)));
            // queryOffices already moved to row 0, so the cursor advances only between rows and
            // stays on the last row when the loop ends.
            if (i < this.cursor.getCount() - 1) {
                this.cursor.moveToNext();
            }
        }
        // The rows are copied into the adapter, so the cursor and database are done with.
        this.cursor.close();
        this.database.close();
        this.listView.setAdapter(this.adapter);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dash_board, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.recent) {
            startActivity(new Intent(getApplicationContext(), RecentHistory.class));
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * onAdLoaded shows the ad at once through showInterstitialAd, which checks the full flag again
     * before showing it.
     */
    public void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(this.settings.getFullscreenAdId());
        AdRequest build = new AdRequest.Builder().build();
        this.interstitialAd.loadAd(build);
        this.interstitialAd.setAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                PrintStream printStream = System.out;
                printStream.println("FAiled" + errorCode);
            }

            public void onAdClosed() {
                super.onAdClosed();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("FAiled11");
                RTOOffice.this.showInterstitialAd();
            }
        });
    }
}

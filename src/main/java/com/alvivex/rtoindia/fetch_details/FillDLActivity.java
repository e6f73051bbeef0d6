/*
 * Collects a driving licence number and a date of birth, checks them lightly, and hands them to
 * ProcessRequest in "DL" mode before finishing itself. onCreate binds the views through initViews,
 * reads PrefsStore flags to decide whether to load a banner ad and an interstitial ad, and
 * registers the click handlers for the date picker, search and help. formLayout and loaderLayout
 * are toggled so that the form is visible on resume, on back and on destroy. openDetailsScreen is
 * reached from the interstitial callbacks and forwards any collected detailsArray to dlDetails.
 */
package com.alvivex.rtoindia.fetch_details;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.config.PrefsStore;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belsatia.drivinglicence.R;
import com.alvivex.rtoindia.app.LocaleHelper;
import com.alvivex.rtoindia.recent.RecentHistory;

import java.util.ArrayList;
import java.util.Calendar;

import me.itangqi.waveloadingview.WaveLoadingView;

public class FillDLActivity extends AppCompatActivity {

    LinearLayout dobPickerLayout;
    /**
     * Set to today's date each time the picker opens and used as the picker's initial date, so
     * they never carry over a previous choice.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    TextView dobText, searchButton;

    EditText licenseNumberField;
    /**
     * Result list read by openDetailsScreen, which forwards it only when it holds at least two
     * entries and then resets it to null.
     */
    ArrayList<String> detailsArray;
    LinearLayout loaderLayout, formLayout;
    /**
     * Created empty in onCreate; the code here only ever dismisses it, through dismissDialog.
     */
    AlertDialog progressDialog;
    Handler handler;
    WaveLoadingView loadingWave;
    ImageView helpButton;

    Handler handler1 = new Handler();
    /**
     * Replaced by a new instance on each loadInterstitialAd call, which happens in onCreate and
     * again on every onResume when the "full" flag is "1".
     */
    InterstitialAd interstitialAd;
    PrefsStore prefs;


    private FirebaseAnalytics analytics;

    /**
     * The null and isShowing guard lets this run from both onDestroy and openDetailsScreen
     * whatever state the dialog is in.
     */
    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Shows the input form and hides the wave loader; called on back, resume, destroy and before
     * opening details.
     */
    private void showForm() {
        formLayout.setVisibility(View.VISIBLE);
        loaderLayout.setVisibility(View.GONE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapWithSavedLocale(newBase));
    }

    /**
     * Passes when the two lengths added together reach 10, for example a 6-character licence plus
     * "5-3-2000" (8) gives 14. A 15-character licence with no date also passes, which is why the
     * search handler checks the date's length separately.
     */
    public boolean isInputValid() {
        return (licenseNumberField.getText().toString().length() + dobText.getText().toString().length() >= 10);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed normally finishes the activity; showForm afterwards only resets
        // which layout is visible.
        super.onBackPressed();
        showForm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dl_number);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
        getSupportActionBar().setTitle(getString(R.string.enterno2));
        progressDialog = new AlertDialog.Builder(FillDLActivity.this).create();
        // prefs must exist before the ad flags below are read; onResume also depends on it.
        prefs = new PrefsStore(getApplicationContext());

        analytics = FirebaseAnalytics.getInstance(this);
        // The banner loads unless its flag is "0", while the interstitial loads only when its flag
        // is "1"; both comparisons ignore case.
        if (!prefs.getBanner().equalsIgnoreCase("0"))
            loadBannerAd();
        if (prefs.getFull().equalsIgnoreCase("1"))
            loadInterstitialAd();


        dobPickerLayout.setOnClickListener(view -> {
            final Calendar c = Calendar.getInstance();
            selectedYear = c.get(Calendar.YEAR);
            selectedMonth = c.get(Calendar.MONTH);
            selectedDay = c.get(Calendar.DAY_OF_MONTH);

            // The picker reports months from 0, hence the +1, and there is no zero padding, so 5
            // March 2000 becomes "5-3-2000".
            DatePickerDialog datePickerDialog = new DatePickerDialog(FillDLActivity.this,
                    (view1, year, monthOfYear, dayOfMonth) -> dobText.setText((dayOfMonth) + "-" + (monthOfYear + 1) + "-" + year), selectedYear, selectedMonth, selectedDay);
            // Latest selectable date of birth: today less 16 years, the youngest age at which a
            // licence is issued (a motorcycle up to 50 cc).
            c.add(Calendar.YEAR, -16);
            long timeInMillisecondsSinceEpoch = c.getTimeInMillis();

            datePickerDialog.getDatePicker().setMaxDate(timeInMillisecondsSinceEpoch);
            datePickerDialog.show();

            ((InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                    InputMethodManager.SHOW_IMPLICIT, 0);

        });
        searchButton.setOnClickListener(view -> {
            if (isInputValid()) {
                // Any date set by the picker is at least 8 characters long (for example
                // "1-1-2000"), so text of 4 characters or fewer means no date was chosen this way.
                if (dobText.getText().toString().length() > 4) {
                    // Sends the upper-cased licence as s1 and the date text as s2, then finishes
                    // so this form is not left on the back stack.
                    Intent testIntent = new Intent(getApplicationContext(), ProcessRequest.class);
                    testIntent.putExtra("MODE", "DL");
                    testIntent.putExtra("s1", licenseNumberField.getText().toString());
                    testIntent.putExtra("s2", dobText.getText().toString());
                    startActivity(testIntent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Invalid date of Birth", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "License Number is invalid", Toast.LENGTH_SHORT).show();
            }
        });

        loadingWave.setAnimDuration(2000);

        handler = new Handler();
        // The help dialog is built in helpRunnable, which is posted to the handler created just
        // above rather than run inside the click.
        helpButton.setOnClickListener(view -> handler.post(helpRunnable));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dash_board, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        showForm();
        dismissDialog();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // "recent" opens RecentHistory; the action-bar up arrow simply finishes this screen.
        if (id == R.id.recent) {
            startActivity(new Intent(getApplicationContext(), RecentHistory.class));
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The interstitial is requested again on every resume, so a fresh ad object replaces the
        // previous one.
        if (prefs.getFull().equalsIgnoreCase("1"))
            loadInterstitialAd();

        showForm();
    }

    public void initViews() {
        licenseNumberField = (EditText) findViewById(R.id.dl_number);
        // AllCaps turns typed letters into upper case before they reach the field, so s1 is always
        // sent in capitals.
        licenseNumberField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        searchButton = (TextView) findViewById(R.id.search_txt);
        dobPickerLayout = (LinearLayout) findViewById(R.id.cal_open);
        dobText = (TextView) findViewById(R.id.dob);

        loadingWave = (WaveLoadingView) findViewById(R.id.waveLoadingView);
        loaderLayout = (LinearLayout) findViewById(R.id.loader_show);
        formLayout = (LinearLayout) findViewById(R.id.fillnum);
        // The loader starts hidden, so the form is the first thing shown.
        loaderLayout.setVisibility(View.GONE);
        helpButton = (ImageView) findViewById(R.id.help_no);
    }

    /**
     * Logs a SELECT_CONTENT analytics event, then inflates my_dialog with an OK button that
     * dismisses it. Any exception is caught and logged under "ERR", so a failure here does not
     * reach the caller.
     */
    private Runnable helpRunnable = new Runnable() {
        public void run() {
            try {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "HELP POPUP");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "HELP");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "OPEN DIALOG");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                LayoutInflater inflater = getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.my_dialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(FillDLActivity.this);
                builder.setView(dialogLayout);
                AlertDialog b = builder.create();
                Button okButton = (Button) dialogLayout.findViewById(R.id.buttonOk);
                okButton.setOnClickListener(view -> {
                    if (b != null && b.isShowing())
                        b.dismiss();
                });

                b.show();
            } catch (Exception e) {
                Log.e("ERR", e.toString());
            }
        }
    };

    void openDetailsScreen() {
        showForm();
        dismissDialog();
        // Details open only for a list of two or more items; clearing it afterwards stops a later
        // ad callback from opening the same details again.
        if (detailsArray != null && detailsArray.size() > 1) {
            Intent details = new Intent(getApplicationContext(), dlDetails.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("ARRAY", detailsArray);
            details.putExtras(bundle);
            startActivity(details);
            detailsArray = null;
        }
    }

    public void loadBannerAd() {
        // A medium-rectangle AdView is added into rel_lay2, and its unit id comes from PrefsStore.
        RelativeLayout rel_BannerAd = (RelativeLayout) findViewById(R.id.rel_lay2);
        AdView adView = new AdView(FillDLActivity.this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(prefs.getBannerAdId());
        rel_BannerAd.addView(adView);

        AdRequest.Builder builder = new AdRequest.Builder();
        // Marks the device named in the demo_phone string resource as a test device for this
        // request.
        builder.addTestDevice(getResources().getString(R.string.demo_phone));
        AdRequest adRequest = builder.build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is printed and also logged as a SELECT_CONTENT event whose content
                // type carries the error code.
                super.onAdFailedToLoad(errorCode);
                System.out.println("FAiled" + errorCode);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "BANNERAPP");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "BANNERADS");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ADNOT OPEN:" + errorCode);
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("ADSENSE : DONE");
            }
        });


    }

    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(FillDLActivity.this);
        interstitialAd.setAdUnitId(prefs.getFullscreenAdId());
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(getResources().getString(R.string.demo_phone));
        AdRequest adRequest = builder.build();
        interstitialAd.loadAd(adRequest);
        // Both onAdClosed and onAdFailedToLoad end in openDetailsScreen, so details are opened
        // whether or not the ad could be shown.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                openDetailsScreen();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                System.out.println("Full Screen NOT LODED " + errorCode);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "FULLSCARREN");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "SPLASHSCREENAD");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ADNOT OPEN:" + errorCode);
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                openDetailsScreen();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("Full Screen LODED");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        });
    }
}

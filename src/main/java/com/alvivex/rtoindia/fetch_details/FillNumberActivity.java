/*
 * Collects a vehicle registration number, normalises it, splits it into a leading series and
 * trailing digits, and hands all three forms to ProcessRequest in "RC" mode before finishing
 * itself. onCreate binds the views, creates PrefsStore, analytics and ContentFetcher, loads a
 * banner ad unless it is disabled, and may post ContentFetcher's update check on handler. The
 * search click drives the flow through splitVehicleNumber, and the help icon posts a runnable that
 * opens an explanatory dialog. onDestroy closes whichever of the two dialogs is still showing.
 */
package com.alvivex.rtoindia.fetch_details;

import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.config.ContentFetcher;
import app.config.PrefsStore;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belsatia.drivinglicence.R;
import com.alvivex.rtoindia.app.LocaleHelper;
import com.alvivex.rtoindia.recent.RecentHistory;

public class FillNumberActivity extends AppCompatActivity {

    EditText numberField;

    TextView searchButton, resetButton;
    CardView formCard;
    /**
     * Uses the androidx dialog type, while alertDialog below uses the framework type; onDestroy
     * dismisses both.
     */
    androidx.appcompat.app.AlertDialog progressDialog;

    Handler dialogHandler;
    ImageView helpButton;

    Handler handler;
    Handler handler1 = new Handler();
    /**
     * Supplies updateCheckTask, which checkForUpdate posts.
     */
    ContentFetcher popupHelper;

    PrefsStore prefs;
    AlertDialog alertDialog;
    private FirebaseAnalytics analytics;

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Same guard as dismissDialog, so it is harmless when alertDialog was never assigned.
     */
    private void dismissAlert() {
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }

    // Splits off the trailing digits and returns "digits,prefix"
    public String splitVehicleNumber(String vno) {
        StringBuilder reversedAlphabets = new StringBuilder();
        String rev = new StringBuilder(vno).reverse().toString();
        StringBuilder reversedNumbers = new StringBuilder();
        // Walks the reversed string and keeps digits until the first non-digit. For "MH12AB1234"
        // the reversed string is "4321BA21HM"; "4321" is kept and becomes "1234" once reversed
        // back.
        for (int i = 0; i < rev.length(); i++) {
            if (Character.isDigit(rev.charAt(i))) {
                reversedNumbers.insert(i, rev.charAt(i));
            } else {
                break;
            }
        }
        String numbers = reversedNumbers.reverse().toString().trim();
        // Drops as many trailing characters as digits were found; the second reverse leaves the
        // length unchanged, so "MH12AB1234" yields "MH12AB" and the result is "1234,MH12AB".
        reversedAlphabets.append(vno.substring(0, vno.length() - (reversedNumbers.reverse().toString().trim().length())));
        // Edge cases: with no trailing digits, "MH12AB" gives ",MH12AB" (empty first field); with
        // only digits, "1234" gives "1234," (empty second field).
        vno = numbers + "," + reversedAlphabets.toString();
        System.out.println("Rohan Verma " + vno);
        return vno;
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapWithSavedLocale(newBase));
    }

    public void initViews() {
        numberField = (EditText) findViewById(R.id.rc_number);
        helpButton = (ImageView) findViewById(R.id.help_no);
        resetButton = (TextView) findViewById(R.id.reset_text);
        numberField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        searchButton = (TextView) findViewById(R.id.search_txt);

        formCard = (CardView) findViewById(R.id.fillnum);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_number);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
        getSupportActionBar().setTitle(getString(R.string.enterno1));
        progressDialog = new androidx.appcompat.app.AlertDialog.Builder(FillNumberActivity.this).create();

        prefs = new PrefsStore(getApplicationContext());

        analytics = FirebaseAnalytics.getInstance(this);
        popupHelper = new ContentFetcher(this);
        if (!prefs.getBanner().equalsIgnoreCase("0"))
            loadBannerAd();
        prefs.getFull().equalsIgnoreCase("1");

        // handler must be created before checkForUpdate, which posts to it.
        handler = new Handler();

        checkForUpdate();


        searchButton.setOnClickListener(view -> {
            try {
                if (numberField.getText() != null) {
                    // Removes spaces and the characters - + . ^ : and comma. Removing commas
                    // matters because splitVehicleNumber joins its two parts with a comma and
                    // callers split on it.
                    String vno = numberField.getText().toString().trim().replace(" ", "");
                    vno = vno.replaceAll("[\\-\\+\\.\\^:,]", "");

                    // An empty input gives ",", and splitting that returns an empty array, so
                    // indexing throws; an all-digit input passes this check, but index [1] then
                    // throws. Both cases end in the catch block's invalid-number toast.
                    if (!splitVehicleNumber(vno).split(",")[0].equalsIgnoreCase("")) {
                        Intent testIntent = new Intent(getApplicationContext(), ProcessRequest.class);
                        testIntent.putExtra("MODE", "RC");
                        // s1 is the leading series, s2 the trailing digits and s3 the whole
                        // cleaned number.
                        testIntent.putExtra("s1", splitVehicleNumber(vno).split(",")[1]);
                        testIntent.putExtra("s2", splitVehicleNumber(vno).split(",")[0]);
                        testIntent.putExtra("s3", vno);
                        startActivity(testIntent);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Vehicle Number is Invalid", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Vehicle Number is Invalid", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Vehicle Number is Invalid", Toast.LENGTH_SHORT).show();
            }
        });
        // Reset only clears the text field.
        resetButton.setOnClickListener(view -> numberField.setText(""));
        searchButton.setText(getResources().getString(R.string.searcbbtn));
        dialogHandler = new Handler();
        // The help dialog is built in helpRunnable, posted to dialogHandler rather than run inside
        // the click.
        helpButton.setOnClickListener(view -> dialogHandler.post(helpRunnable));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dash_board, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes any dialog still showing before the activity's window goes away.
        dismissAlert();
        dismissDialog();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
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
        prefs.getFull().equalsIgnoreCase("1");

        // Makes sure the form card is visible each time the screen returns to the foreground.
        formCard.setVisibility(View.VISIBLE);
    }

    /**
     * Same flow as the licence screen's help: it logs a SELECT_CONTENT event, inflates
     * my_dialog_rc with an OK button that dismisses it, and logs any exception under "ERR".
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
                View dialogLayout = inflater.inflate(R.layout.my_dialog_rc, null);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(FillNumberActivity.this);
                builder.setView(dialogLayout);
                androidx.appcompat.app.AlertDialog b = builder.create();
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

    public void loadBannerAd() {
        // A medium-rectangle AdView goes into rel_lay2 with the unit id from PrefsStore; a load
        // failure here is only printed.
        RelativeLayout rel_BannerAd = (RelativeLayout) findViewById(R.id.rel_lay2);
        AdView adView = new AdView(FillNumberActivity.this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(prefs.getBannerAdId());
        rel_BannerAd.addView(adView);

        AdRequest.Builder builder = new AdRequest.Builder();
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
                super.onAdFailedToLoad(errorCode);
                System.out.println("FAiled" + errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("ADSENSE : DONE");

            }
        });
    }

    public void checkForUpdate() {
        // Posts the ContentFetcher update task only when the app version stored in PrefsStore is
        // greater than 8; otherwise nothing happens.
        if (8 < prefs.getAppVersion())
            handler.post(popupHelper.updateCheckTask);
    }
}

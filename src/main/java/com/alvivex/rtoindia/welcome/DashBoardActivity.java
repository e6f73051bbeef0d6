/*
 * Runs the main dashboard screen, where onCreate sets up the navigation drawer, the shortcut
 * tiles, a driving-licence search form, links to the calculators and two ad banners, then starts
 * two background tasks. FetchFuelPricesTask and LoadTopVehiclesTask write into activity fields
 * (the four price strings, carList and bikeList) on a worker thread. Their onPostExecute methods
 * read those fields back on the UI thread to fill the fuel-price card and the horizontal car and
 * bike lists. Returning from the city picker with request code 201 reruns only the fuel fetch,
 * while RESULT_OK from the settings screen with code 1 restarts the whole dashboard. The static
 * current field exposes the live instance to other code.
 */
package com.alvivex.rtoindia.welcome;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ContentFetcher;
import app.config.ConfigLoadTask;
import app.config.PrefsStore;
import app.vehicle.core.model.CarItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belsatia.drivinglicence.R;
import com.belsatia.vehicleinfo.CarBrands;
import com.alvivex.rtoindia.app.CarRowAdapter;
import com.alvivex.rtoindia.app.LocaleHelper;
import com.alvivex.rtoindia.calculator.Calculator;
import com.alvivex.rtoindia.calculator.GstCalculator;
import com.alvivex.rtoindia.calculator.LoanCalculator;
import com.alvivex.rtoindia.fetch_details.FillDLActivity;
import com.alvivex.rtoindia.fetch_details.FillNumberActivity;
import com.alvivex.rtoindia.fetch_details.ProcessRequest;
import com.alvivex.rtoindia.recent.RecentHistory;
import com.alvivex.rtoindia.rtooffice.RTOOffice;

import hotchemi.android.rate.OnClickButtonListener;
import hotchemi.android.rate.AppRate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own drawer listener, registered in onCreate, so every tap in the navigation
 * view arrives at onNavigationItemSelected.
 */
public class DashBoardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set to this instance partway through onCreate and never cleared here, so it refers to the
     * most recently created dashboard.
     */
    public static DashBoardActivity current;

    ImageView vehicleInfoButton, drivingLicenceButton, rtoOfficeButton, shareAppButton;
    RecyclerView latestCarList, latestBikeList;
    Toolbar toolbar;
    RelativeLayout latestCarLayout, latestBikeLayout;

    /**
     * Created in onCreate. It supplies fetchCached for the top-vehicle lists and the
     * updateCheckTask runnable that checkForUpdate posts.
     */
    ContentFetcher apiClient;
    CarRowAdapter carAdapter;
    CarRowAdapter bikeAdapter;
    private ArrayList<CarItem> carList;
    private ArrayList<CarItem> bikeList;
    /**
     * Base query only: FetchFuelPricesTask appends the saved city id at request time, so the final
     * URL ends in cityid= followed by that id.
     */
    String fuelPriceUrl = app.config.RtoConfig.fuelPriceUrl + "/api/all.cshtml?task=getprice_city&cityid=";
    /**
     * These four strings are written by FetchFuelPricesTask on its worker thread and read by its
     * onPostExecute. onCreate resets them before the first fetch, and a failed fetch leaves
     * whatever values they already held.
     */
    String petrolPrice = "";
    String dieselPrice = "";
    String lpgPrice = "";
    String cityName = "";
    /**
     * Width in pixels of the default display, measured in onCreate and passed to both
     * CarRowAdapter instances.
     */
    int screenWidth;
    TextView changeCityText, petrolPriceText, dieselPriceText, cityNameText, lpgPriceText, allCarBrandsText, allBikeBrandsText, adLabelText;
    PrefsStore prefsConfig;
    /**
     * Assigned first in setupDobPicker and then replaced by a new Handler later in onCreate. The
     * help button posts through whichever instance the field holds at click time, and
     * checkForUpdate uses the second one.
     */
    Handler handler;

    CardView fuelPriceCard;
    LinearLayout progressLayout;

    /**
     * Assigned in onCreate before any listener that logs to it can fire.
     */
    private FirebaseAnalytics analytics;


    /**
     * Posted by the help button. It logs a select_content analytics event, inflates my_dialog into
     * an AlertDialog and wires its OK button to dismiss it. Any exception raised while doing so is
     * logged under ERR instead of crashing the screen.
     */
    private Runnable helpDialogRunnable = new Runnable() {
        @Override
        public void run() {
            try {

                Bundle params = new Bundle();
                params.putString("item_id", "HELP POPUP");
                params.putString("item_name", "HELP");
                params.putString("content_type", "OPEN DIALOG");
                analytics.logEvent("select_content", params);


                AlertDialog OptionDialog;
                // custom dialog
                LayoutInflater inflater = getLayoutInflater();
                View customView = inflater.inflate(R.layout.my_dialog, null);
                // Create the Dialog here
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DashBoardActivity.this);
                // Set the Views of the dialog to our builder
                dialogBuilder.setView(customView);
                // Finally, create the dialog using our builder
                OptionDialog = dialogBuilder.create();
                // Get the button from our my_dialog.xml
                Button OkButton = (Button) customView.findViewById(R.id.buttonOk);
                // Add a listener to our button
                OkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Want to close our dialog? Do it like this.
                        if (OptionDialog != null && OptionDialog.isShowing()) {
                            OptionDialog.dismiss();
                        }

                    }
                });
                // Show the dialog
                OptionDialog.show();


            } catch (Exception e) {
                Log.e("ERR",e.toString());
            }
        }
    };

    private void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            //get Open GPlay install
            startActivity(goToMarket);

        } catch (ActivityNotFoundException e) {
            //GPlay Not installed
            Toast.makeText(this, " Unable To FInd Google Playstore App", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Most items start a screen, while rate_us and share_app reuse openPlayStore and shareApp, and
     * home does nothing. Settings is opened for result with request code 1 so onActivityResult can
     * restart the dashboard. The drawer is closed and true is returned for every id, including ids
     * not listed here.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.home) {
        } else if (id == R.id.search_vehicle) {
            Intent intent = new Intent(getApplicationContext(), FillNumberActivity.class);
            startActivity(intent);
        } else if (id == R.id.recent_search) {
            Intent intent = new Intent(getApplicationContext(), RecentHistory.class);
            startActivity(intent);
        } else if (id == R.id.rate_us) {
            openPlayStore();
        } else if (id == R.id.share_app) {
            shareApp();
        } else if (id == R.id.privacy) {
            Intent intent = new Intent(getApplicationContext(), PrivacyPolicy.class);
            startActivity(intent);

        } else if (id == R.id.sett) {
            Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
            startActivityForResult(intent, 1);

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Reports whether Double.parseDouble accepts the text. Any exception, including the one thrown
     * for null, gives false. For example, "101.5" returns true while "NA" or the initial empty
     * price string returns false.
     */
    public boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (Exception nfe) {
            return false;
        }
        return true;
    }

    /**
     * Wrapping the base context here, before any inflation, makes resources and strings resolve in
     * the saved locale from the first layout onward.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrapWithSavedLocale(base));
    }

    /**
     * Assigned in setupCalculatorButtons, which has to run after setContentView because it looks
     * these views up by id.
     */
    private LinearLayout gstCalculatorLayout, emiCalculatorLayout, loanCalculatorLayout;
    /**
     * Each layout opens its own calculator screen, and only the loan link passes an extra (type
     * set to loan).
     */
    void setupCalculatorButtons() {

        gstCalculatorLayout = findViewById(R.id.gst_calculator);
        emiCalculatorLayout = findViewById(R.id.emi_calculator);
        loanCalculatorLayout = findViewById(R.id.loan_calculator);

        gstCalculatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), GstCalculator.class);
                startActivity(intent);
            }
        });

        emiCalculatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Calculator.class);
                startActivity(intent);
            }
        });

        loanCalculatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), LoanCalculator.class);
                intent.putExtra("type", "loan");
                startActivity(intent);
            }
        });

    }

    /**
     * Code 1 comes from the settings screen: on RESULT_OK the dashboard starts a fresh copy of
     * itself and finishes, so attachBaseContext and onCreate run again with the current saved
     * locale and preferences. Code 201 comes from the change-city link: on RESULT_OK only the fuel
     * prices are fetched again, using whatever city id prefsConfig returns at that moment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                startActivity(intent);
                finish();
            }
        }
        if (requestCode == 201) {
            if (resultCode == RESULT_OK) {
                new FetchFuelPricesTask().execute();
            }
        }
    }

    /**
     * Back first closes an open drawer. Otherwise it asks for confirmation, where Yes finishes the
     * activity and No opens the store listing and then cancels the dialog. Because the dialog is
     * cancelable, tapping outside it only dismisses it.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Thank You");
            builder.setIcon(R.mipmap.ic_launcher_round);
            builder.setMessage(getString(R.string.exits));
            builder.setCancelable(true);
            builder.setPositiveButton(getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();

                        }
                    });

            builder.setNegativeButton(getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            openPlayStore();
                            dialog.cancel();
                        }
                    });

            builder.create().show();
        }
    }


    /**
     * Order matters here. initDrivingLicenceViews must come before setupDobPicker, which attaches
     * listeners to the views it found. prefsConfig, apiClient and handler must exist before
     * FetchFuelPricesTask, loadBannerAd and checkForUpdate use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        analytics = FirebaseAnalytics.getInstance(this);
        initDrivingLicenceViews();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        vehicleInfoButton = (ImageView) findViewById(R.id.vehicle_info);
        drivingLicenceButton = (ImageView) findViewById(R.id.rto_details);
        latestCarList = (RecyclerView) findViewById(R.id.latestcar);
        latestBikeList = (RecyclerView) findViewById(R.id.latestbike);
        rtoOfficeButton = (ImageView) findViewById(R.id.rate_app);
        shareAppButton = (ImageView) findViewById(R.id.share_app);
        dieselPriceText = (TextView) findViewById(R.id.diesel_price);
        petrolPriceText = (TextView) findViewById(R.id.petrol_price);
        cityNameText = (TextView) findViewById(R.id.city_name);
        lpgPriceText = (TextView) findViewById(R.id.lpg_price);
        allCarBrandsText = (TextView) findViewById(R.id.allbrand);
        allBikeBrandsText = (TextView) findViewById(R.id.allbrand1);
        adLabelText = (TextView) findViewById(R.id.ad_txt);
        setupCalculatorButtons();
        setupDobPicker();

        // The config load runs in the background and is not awaited, so the PrefsStore reads later
        // in onCreate may see values stored before it completes. Any exception thrown while
        // creating or starting it is swallowed, so the dashboard still opens.
        try {
            new ConfigLoadTask(getApplicationContext()).execute();
        }catch (Exception e){

        }

        // Created empty before the adapters receive them. LoadTopVehiclesTask later appends to
        // these same list objects and then notifies the adapters.
        carList = new ArrayList<CarItem>();
        bikeList = new ArrayList<CarItem>();
        changeCityText = (TextView) findViewById(R.id.change_city);
        // Alpha runs from 0 to 1 over 500 ms, then reverses, repeating forever, so one fade-in
        // plus fade-out takes about a second.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        cityNameText.startAnimation(anim);

        latestCarList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // The last argument is 2 for cars and 1 for bikes, the same values passed as the type
        // extra to CarBrands by the two all-brands links.
        carAdapter = new CarRowAdapter(screenWidth, carList, getApplicationContext(), 2);
        latestCarList.setAdapter(carAdapter);

        latestBikeList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        bikeAdapter = new CarRowAdapter(screenWidth, bikeList, getApplicationContext(), 1);
        latestBikeList.setAdapter(bikeAdapter);
        latestCarLayout = (RelativeLayout) findViewById(R.id.latest_carlayout);
        latestBikeLayout = (RelativeLayout) findViewById(R.id.latest_bikelayout);
        apiClient = new ContentFetcher(this);


        // The gear icon and its padding are only applied on API 21 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            changeCityText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gear, 0);
            changeCityText.setCompoundDrawablePadding(5);
        }


        // The fuel card stays hidden until FetchFuelPricesTask's onPostExecute shows it, which
        // happens whether or not prices arrived.
        fuelPriceCard = (CardView) findViewById(R.id.dp_layout);
        progressLayout = (LinearLayout) findViewById(R.id.pro);
        fuelPriceCard.setVisibility(View.GONE);
        current = DashBoardActivity.this;

        prefsConfig = new PrefsStore(getApplicationContext());
        Log.d("ADDID", prefsConfig.getBannerAdId());
        // Clearing these before the first fetch means isNumeric rejects them, so if the request
        // fails the price views keep their layout text.
        petrolPrice = "";
        dieselPrice = "";
        lpgPrice = "";
        cityName = "";
        new FetchFuelPricesTask().execute();
        vehicleInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), FillNumberActivity.class);
                startActivity(intent);
            }
        });
        drivingLicenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), FillDLActivity.class);
                startActivity(intent);
            }
        });
        rtoOfficeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), RTOOffice.class);
                startActivity(intent);
            }
        });
        shareAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });


        // Banners load unless the stored banner flag equals the string 0, compared ignoring case.
        if (!prefsConfig.getBanner().equalsIgnoreCase("0")) {
            loadBannerAd();
        }


        // With these settings, the prompt becomes eligible from the install day once the app has
        // launched five times, and waits two days after Later before asking again. monitor records
        // this launch, so it has to run before showRateDialogIfMeetsConditions.
        AppRate ratingDialog = AppRate.with(this);
        ratingDialog.setInstallDays(0);
        ratingDialog.setLaunchTimes(5);
        ratingDialog.setRemindInterval(2);
        ratingDialog.setShowLaterButton(true);
        ratingDialog.setDebug(false);
        ratingDialog.setOnClickButtonListener(new OnClickButtonListener() {
            @Override
            public void onClickButton(int which) {
                // Only the rate button, the positive one, logs the event
                // and opens the store.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    Bundle params = new Bundle();
                    params.putString("item_id", "RATEAPP");
                    params.putString("item_name", "APP_RATEMODULE");
                    params.putString("content_type", "PlayStore OPEN");
                    analytics.logEvent("select_content", params);
                    openPlayStore();

                }
            }
        });
        ratingDialog.monitor();

        // Show the rating dialog if its conditions are met
        AppRate.showRateDialogIfMeetsConditions(this);


        // The city picker is opened with request code 201, and onActivityResult answers that code
        // by fetching prices again.
        changeCityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), StateActivity.class);
                startActivityForResult(intent, 201);
            }
        });

        // This replaces the Handler created in setupDobPicker, and checkForUpdate on the next line
        // posts through this one.
        handler = new Handler();
        checkForUpdate();


        new LoadTopVehiclesTask().execute();
        // Both all-brands links open CarBrands, with type 2 for cars and 1 for bikes.
        allCarBrandsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), CarBrands.class);
                intent.putExtra("type", 2);
                startActivity(intent);


            }
        });
        allBikeBrandsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), CarBrands.class);
                intent.putExtra("type", 1);
                startActivity(intent);


            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dash_board, menu);
        return true;
    }

    /**
     * Only the recent item is handled here, and any other id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.recent) {
            Intent intent = new Intent(getApplicationContext(), RecentHistory.class);
            startActivity(intent);
            return true;
        } else {

            return super.onOptionsItemSelected(item);
        }


    }

    /**
     * These are the driving-licence form views, assigned in initDrivingLicenceViews. pickerYear,
     * pickerMonth and pickerDay only seed the date picker with today's date.
     */
    EditText dlNumberInput;
    LinearLayout calendarOpenLayout;
    TextView searchText, dobText;
    private int pickerYear, pickerMonth, pickerDay;
    LinearLayout fillNumberLayout;
    ImageView helpButton;

    /**
     * Checks only the combined length of the number and the date text. For example, a 6-character
     * number plus 5-3-1990 (8 characters) totals 14 and passes, while an empty number with that
     * date totals 8 and fails. A 10-character number with no date also passes here, and then the
     * date test in the search handler rejects it if the date text has 4 characters or fewer.
     */
    public boolean isDlInputValid() {
        return (dlNumberInput.getText().toString().length() + dobText.getText().toString().length() >= 10);
    }

    /**
     * Must run before setupDobPicker. The AllCaps filter stores typed or pasted letters in upper
     * case, so the number sent to ProcessRequest is upper case.
     */
    void initDrivingLicenceViews() {
        dlNumberInput = (EditText) findViewById(R.id.dl_number);
        dlNumberInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        searchText = (TextView) findViewById(R.id.search_txt);
        calendarOpenLayout = (LinearLayout) findViewById(R.id.cal_open);
        dobText = (TextView) findViewById(R.id.dob);
        fillNumberLayout = (LinearLayout) findViewById(R.id.fillnum);
        helpButton = (ImageView) findViewById(R.id.help_no);


    }

    // DATA PICKER SETUP
    void setupDobPicker() {
        // Opens a date picker starting at today. Calendar months are zero-based, so onDateSet adds
        // one. For example, choosing 7 March 1990 arrives as month 2 and is shown as 7-3-1990, day
        // first with no zero padding.
        calendarOpenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar calendar = Calendar.getInstance();
                pickerYear = calendar.get(Calendar.YEAR);
                pickerMonth = calendar.get(Calendar.MONTH);
                pickerDay = calendar.get(Calendar.DATE);

                DatePickerDialog datePickerDialog = new DatePickerDialog(DashBoardActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        dobText.setText(day + "-" + (month + 1) + "-" + year);
                    }
                }, pickerYear, pickerMonth, pickerDay);
                // The picker's latest selectable date is today less 16 years, the youngest age at
                // which a licence is issued (a motorcycle up to 50 cc).
                calendar.add(Calendar.YEAR, -16);
                // calendar still holds today, so this limit keeps the current day and month and
                // subtracts 16 from the year.
                long millis = calendar.getTimeInMillis();

                datePickerDialog.getDatePicker().setMaxDate(millis);

                datePickerDialog.show();

                // toggleSoftInput shows the soft keyboard if it is hidden and hides it if it is
                // shown, right after the dialog opens.
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

            }
        });
        // Two checks run in order: the combined-length test first, then a date text longer than 4
        // characters. Each failure shows its own toast and starts nothing. On success
        // ProcessRequest receives MODE set to DL, the number as s1 and the date text as s2.
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isDlInputValid()) {

                    if (dobText.getText().toString().length() > 4) {
                        Intent intent = new Intent(getApplicationContext(), ProcessRequest.class);
                        intent.putExtra("MODE", "DL");
                        intent.putExtra("s1", dlNumberInput.getText().toString());
                        intent.putExtra("s2", dobText.getText().toString());
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Invalid date of Birth", Toast.LENGTH_SHORT).show();

                    }


                } else {
                    Toast.makeText(getApplicationContext(), "License Number is invalid", Toast.LENGTH_SHORT).show();
                }
            }

        });


        // This is the field's first Handler, and onCreate replaces it after setupDobPicker
        // returns.
        handler = new Handler();
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Posting instead of calling run directly defers the dialog to a later pass of the
                // main looper.
                handler.post(helpDialogRunnable);
            }
        });


    }
    /**
     * Sends a plain-text ACTION_SEND intent holding the app name and a web store link built from
     * the package name. It is started directly, without a chooser.
     */
    public  void  shareApp(){
        final String appPackageName = getPackageName();
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        String shareBody =  "To get all Vehicle Details and Owner Name of Vehicle Check Out-"+getString(R.string.app_name)+" at: https://play.google.com/store/apps/details?id=" + appPackageName;
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);

    }
    /**
     * Adds a smart banner to rel_lay2 using the ad unit id from PrefsStore. The container and ad
     * label stay hidden until the result arrives: onAdLoaded shows both, and onAdFailedToLoad
     * hides both and logs the error code to analytics. The method ends by calling
     * loadSecondBannerAd, so the second ad is only requested when this one is.
     */
    public void loadBannerAd() {

        final RelativeLayout layAd = (RelativeLayout) findViewById(R.id.rel_lay2);
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(prefsConfig.getBannerAdId());
        layAd.addView(adView);

        AdRequest.Builder adBuilder = new AdRequest.Builder();
        // Requests from the device named by the demo_phone string are marked as test requests, so
        // that device receives test ads.
        adBuilder.addTestDevice(getResources().getString(R.string.demo_phone));
        final AdRequest adRequest = adBuilder.build();
        // Hidden before loadAd so no blank space shows while the request is in flight.
        layAd.setVisibility(View.GONE);
        adLabelText.setVisibility(View.GONE);
        adView.loadAd(adRequest);


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("ADSENSE : DONE");

                layAd.setVisibility(View.VISIBLE);
                adLabelText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                System.out.println("FAiled" + errorCode);
                layAd.setVisibility(View.GONE);
                adLabelText.setVisibility(View.GONE);
                Bundle params = new Bundle();
                params.putString("item_id", "BANNERAPP");
                params.putString("item_name", "BANNERADS");
                // The error code is appended to content_type, so code 3 is logged as ADNOT OPEN:3.
                params.putString("content_type", "ADNOT OPEN:" + errorCode);
                analytics.logEvent("select_content", params);

            }
        });
        loadSecondBannerAd();
    }

    /**
     * Follows the same flow as the first banner, but as a medium rectangle in rel_lay3 with the
     * same ad unit id. Both banners toggle the single adLabelText view, so the label follows
     * whichever ad reported last. A failure of one hides the label even when the other has loaded.
     */
    public void loadSecondBannerAd() {

        final RelativeLayout layAd = (RelativeLayout) findViewById(R.id.rel_lay3);
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(prefsConfig.getBannerAdId());
        layAd.addView(adView);
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        adBuilder.addTestDevice(getResources().getString(R.string.demo_phone));
        final AdRequest adRequest = adBuilder.build();
        adView.loadAd(adRequest);
        layAd.setVisibility(View.GONE);
        adLabelText.setVisibility(View.GONE);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("ADSENSE : DONE");
                layAd.setVisibility(View.VISIBLE);
                adLabelText.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                System.out.println("FAiled" + errorCode);
                layAd.setVisibility(View.GONE);
                adLabelText.setVisibility(View.GONE);
                Bundle params = new Bundle();
                params.putString("item_id", "BANNERAPP");
                params.putString("item_name", "BANNERADS");
                params.putString("content_type", "ADNOT OPEN:" + errorCode);
                analytics.logEvent("select_content", params);
            }
        });
    }


    /**
     * Posts apiClient's update-check runnable to the main handler only when the version number
     * stored in PrefsStore is above 8, and otherwise does nothing. It needs both handler and
     * apiClient, so onCreate calls it after creating them.
     */
    public void checkForUpdate() {
        if (8 < prefsConfig.getAppVersion()) {
            handler.post(apiClient.updateCheckTask);

        }
    }

    /**
     * Fetches prices for the saved city in doInBackground, storing them in the activity's string
     * fields, and renders them in onPostExecute. onPreExecute shows the progress layout and
     * onPostExecute hides it again; onPostExecute runs after doInBackground returns null, even
     * after a network error.
     */
    class FetchFuelPricesTask extends AsyncTask<String, String, String> {
        StringBuilder responseBuilder;

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Only spaces in the base URL are escaped, and the city id is appended as
                // returned. For example, city id 12 gives a request ending in cityid=12.
                URL url = new URL(fuelPriceUrl.replace(" ", "%20") + prefsConfig.getCityId());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                // getInputStream throws IOException on network failure or an HTTP error status,
                // which skips parsing and jumps to the IOException handler below.
                InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");

                BufferedReader reader = new BufferedReader(in);
                responseBuilder = new StringBuilder();

                String line = "";
                try {
                    while ((line = reader.readLine()) != null) {
                        responseBuilder.append(line);
                    }
                    Log.e("SSSB", responseBuilder + "");
                } finally {
                    reader.close();
                    conn.disconnect();
                }
                String jsonResult = responseBuilder.toString();
                try {
                    // The body must be a JSON array. Only its first element is read, and an empty
                    // array leaves the previous prices untouched. Keys are read in the order
                    // petrol, diesel, lpg, city, so a missing lpg key throws after petrol and
                    // diesel are updated and leaves lpg and the city name as they were.
                    JSONArray jsonArray = new JSONArray(jsonResult.toString());
                    if (jsonArray.length() > 0) {
                        JSONObject fuelJSON = jsonArray.getJSONObject(0);
                        petrolPrice = fuelJSON.getString("petrol");
                        dieselPrice = fuelJSON.getString("disel");
                        lpgPrice = fuelJSON.getString("lpg");
                        // The key is city joined with whatever getLanguage returns, so each saved
                        // language reads its own name field.
                        cityName = fuelJSON.getString("city" + prefsConfig.getLanguage());


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } catch (MalformedURLException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressLayout.setVisibility(View.GONE);
                    }
                });

                e.printStackTrace();
            } catch (IOException e) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressLayout.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception ex) {

                }
                e.printStackTrace();

            }


            return null;
        }

        /**
         * Shows the card and sets the city name unconditionally. Each price view is then updated
         * only if its string parses as a number: positive values get a rupee prefix, zero or
         * negative show NA, and non-numeric text leaves the view unchanged. For example, petrol
         * 101.5 shows ₹ 101.5, lpg 0 shows NA, and an empty diesel string changes nothing.
         */
        @Override
        protected void onPostExecute(String result) {
            progressLayout.setVisibility(View.GONE);
            fuelPriceCard.setVisibility(View.VISIBLE);
            cityNameText.setText(cityName);
            if (isNumeric(petrolPrice)) {
                if (Double.parseDouble(petrolPrice) > 0) {
                    petrolPriceText.setText("₹ " + petrolPrice);
                } else {
                    petrolPriceText.setText("NA");
                }
            }
            if (isNumeric(dieselPrice)) {
                if (Double.parseDouble(dieselPrice) > 0) {
                    dieselPriceText.setText("₹ " + dieselPrice);
                } else {
                    dieselPriceText.setText("NA");
                }
            }
            if (isNumeric(lpgPrice)) {
                if (Double.parseDouble(lpgPrice) > 0) {
                    lpgPriceText.setText("₹ " + lpgPrice);
                } else {
                    lpgPriceText.setText("NA");
                }
            }


        }

        /**
         * Runs on the UI thread before the request. A rerun from onActivityResult shows the
         * progress layout again while the card stays visible.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Loads the top cars and bikes through apiClient.fetchCached and appends them to carList and
     * bikeList on the worker thread, and onPostExecute notifies both adapters on the UI thread.
     * The lists are not cleared first, so a run adds to whatever they already hold.
     */
    class LoadTopVehiclesTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {


            try {
                //Send request
                String response = apiClient.fetchCached("/api/rtoindia8.cshtml?task=topcars", false);
                try {
                    //Create JSONObject here
                    //Create JSONArray from the String

                    JSONObject jsonObj = new JSONObject(response.toString());

                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        int id = Integer.parseInt(c.getString("id"));
                        String name = c.getString("name");
                        String image = c.getString("carimg");
                        String price = c.getString("pricestart");
                        String mileage = c.getString("Mileage");
                        String engine = c.getString("Engine");
                        String gear = c.getString("Transmission");
                        String brand = c.getString("brand_name");
                        // Both arrays use the same keys, including carimg for the image, mapped
                        // into CarItem in the constructor's order.
                        CarItem p = new CarItem(id, name, image, price, mileage, engine, gear, brand);

                        carList.add(p);

                    }
                    // Bikes are only parsed after every car entry has been read.
                    JSONArray jsonArray2 = jsonObj.getJSONArray("bikes");
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JSONObject c = jsonArray2.getJSONObject(i);
                        int id = Integer.parseInt(c.getString("id"));
                        String name = c.getString("name");
                        String image = c.getString("carimg");
                        String price = c.getString("pricestart");
                        String mileage = c.getString("Mileage");
                        String engine = c.getString("Engine");
                        String gear = c.getString("Transmission");
                        String brand = c.getString("brand_name");
                        CarItem p = new CarItem(id, name, image, price, mileage, engine, gear, brand);
                        bikeList.add(p);
                        Log.d("LOGGER_BIKE", id + "");


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Only the car section is hidden before loading. The bike section keeps its
                // current visibility until onPostExecute.
                latestCarLayout.setVisibility(View.GONE);

            } catch (Exception e) {

            }
        }

        /**
         * Each section is shown only when its list holds more than one item, so a single car
         * leaves the car section hidden. For example, 1 car and 5 bikes keeps the car section
         * hidden and shows the bike section.
         */
        @Override
        protected void onPostExecute(String result) {

            carAdapter.notifyDataSetChanged();
            bikeAdapter.notifyDataSetChanged();
            if (carList.size() > 1) {
                latestCarLayout.setVisibility(View.VISIBLE);
            }
            if (bikeList.size() > 1) {
                latestBikeLayout.setVisibility(View.VISIBLE);
            }


        }
    }

}

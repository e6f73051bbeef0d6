/*
 * Shows one car's details: its name, starting price, a paged image slider with dot indicators, a
 * vertical list of variants and a horizontal list of fuel and mileage entries. onCreate shows a
 * progress dialog, builds the views and empty lists in initViews, loads a banner ad, then starts
 * DetailsLoader with the "carid" extra. DetailsLoader fetches and parses the JSON in the
 * background and fills the three lists. Its onPostExecute reveals the window, builds the dots and
 * refreshes the adapters. Back and up either open DashBoardActivity or go through exitWithAd,
 * depending on the "back" extra.
 */
package com.belsatia.vehicleinfo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.config.ConfigLoadTask;
import app.config.ContentFetcher;
import app.config.PrefsStore;
import app.config.RtoConfig;
import app.vehicle.core.model.FuelItem;
import common.data.app.model.SlideItem;
import common.data.app.model.VariantCar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belsatia.drivinglicence.R;
import com.alvivex.rtoindia.app.LoadingDialog;
import com.alvivex.rtoindia.app.SlidePagerAdapter;
import com.alvivex.rtoindia.app.VariantCarsAdapter;
import com.alvivex.rtoindia.welcome.DashBoardActivity;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Car_details extends AppCompatActivity {
    private ArrayList<VariantCar> variants;
    VariantCarsAdapter variantAdapter;
    com.alvivex.rtoindia.app.FuelAdapter avgAdapter;
    TextView nameView, priceView;
    RecyclerView variantList;
    private LoadingDialog progressDialog;
    /**
     * Set from the "carname" extra and used only for the share text.
     */
    String carName = "";
    /**
     * The default "0" means leaving through exitWithAd; any other value from the "back" extra
     * opens DashBoardActivity instead.
     */
    String backTarget = "0";
    LinearLayout mainWindow;
    private ArrayList<SlideItem> images;
    ViewPager introPager;
    SlidePagerAdapter pagerAdapter;
    PrefsStore prefs;
    RecyclerView avgList;
    ArrayList<FuelItem> avgItems;
    /**
     * Set from the "carid" extra; it stays 0 when the intent has no extras, and then no load
     * starts.
     */
    int carId = 0;
    int screenWidth;
    ContentFetcher apiClient;
    LinearLayout dotsLayout;
    FloatingActionButton shareFab;
    /**
     * The number of pages when the dots were built; onPageSelected loops up to this count.
     */
    private int pageCount;
    /**
     * Null until createDots runs, which onPageSelected checks before touching it.
     */
    private ImageView[] dotViews;
    ConfigLoadTask adHelper;
    com.google.android.gms.ads.InterstitialAd interstitialAd;

    /**
     * The dialog is kept in progressDialog so that dismissProgress can close it later.
     */
    private void showProgress(String text) {
        progressDialog = LoadingDialog.show(this, text);
    }

    /**
     * Called at the end of doInBackground and again in onPostExecute. The isShowing check skips
     * dismiss when the dialog is already closed, and any exception is ignored.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception r) {

        }
    }

    /**
     * Builds one unselected dot per pager page, with 4-pixel side margins, and marks dot 0 as
     * selected. With zero pages, dotViews[0] throws and the catch leaves the dots row empty.
     */
    private void createDots() {
        try {
            pageCount = pagerAdapter.getCount();
            dotViews = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                dotViews[i] = new ImageView(this);
                dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(4, 0, 4, 0);
                dotsLayout.addView(dotViews[i], params);
            }
            dotViews[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
        } catch (Exception r) {

        }
    }

    /**
     * If the full flag is "1" (ignoring case) and the interstitial has loaded, it is shown instead
     * of calling finish; otherwise the screen finishes at once.
     */
    private void exitWithAd() {
        if (prefs.getFull().equalsIgnoreCase("1")) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Tells the user the details could not be loaded and closes the screen: a failed status, or a
     * load or parse that failed.
     */
    private void showErrorAndFinish() {
        // Posted to the main thread because doInBackground calls this, and the toast and finish
        // must run there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    void logMessage(String msg) {
        Log.d("LOGGER", msg);
    }

    /**
     * Encodes "carid,name" through prefs.encodeBase64 and appends the result to RtoConfig.baseUrl
     * + "/vehicle/". For carid "42" and name "Test", the encoded text is "42,Test". Any exception
     * while building or starting the chooser is ignored.
     */
    public void shareCar(String carid, String cName) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String propertyLink = prefs.encodeBase64(carid + "," + cName);
            String rLink = RtoConfig.baseUrl + "/vehicle/" + propertyLink;
            String message = "Checkout Every details about " + cName + " \n" + rLink;
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Choose one"));
        } catch (Exception r) {

        }
    }

    /**
     * Must run before DetailsLoader starts, because the loader adds to variants, avgItems and
     * images, and onPostExecute notifies the adapters created here. The main window starts hidden
     * and is shown only in onPostExecute.
     */
    public void initViews() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        shareFab = findViewById(R.id.fab);
        nameView = findViewById(R.id.carname);
        priceView = findViewById(R.id.price);
        mainWindow = findViewById(R.id.main_window);
        mainWindow.setVisibility(View.GONE);
        variants = new ArrayList<>();
        images = new ArrayList<>();
        variantList = findViewById(R.id.all_variant);
        variantList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        screenWidth = displayMetrics.widthPixels;
        variantAdapter = new VariantCarsAdapter(screenWidth, variants, getApplicationContext());
        variantList.setHasFixedSize(true);
        variantList.setNestedScrollingEnabled(false);
        variantList.setAdapter(variantAdapter);
        introPager = findViewById(R.id.pager_introduction);
        dotsLayout = findViewById(R.id.viewPagerCountDots);
        avgList = findViewById(R.id.all_avg);
        avgItems = new ArrayList<>();
        avgList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        avgAdapter = new com.alvivex.rtoindia.app.FuelAdapter(screenWidth, avgItems, getApplicationContext());
        avgList.setAdapter(avgAdapter);
        apiClient = new ContentFetcher(getApplicationContext());
        pagerAdapter = new SlidePagerAdapter(getApplicationContext(), images);
        introPager.setAdapter(pagerAdapter);
        introPager.setCurrentItem(0);
        introPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Highlight the dot of the selected page
                if (dotViews != null && dotViews.length > 0) {
                    // Every dot is cleared first, so only the page just selected stays
                    // highlighted; the null checks skip slots that were never filled.
                    for (int t = 0; t < pageCount; t++) {
                        if (dotViews[t] != null) {
                            dotViews[t].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                        }
                    }
                    if (dotViews[i] != null) {
                        dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaves through exitWithAd only when backTarget is "0" (ignoring case); otherwise it
        // starts DashBoardActivity.
        if (backTarget.equalsIgnoreCase("0")) {
            exitWithAd();
        } else {
            Intent back = new Intent(Car_details.this, DashBoardActivity.class);
            startActivity(back);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0F);
        // The dialog stays up until DetailsLoader dismisses it.
        showProgress("Please Wait..");
        prefs = new PrefsStore(getApplicationContext());
        initViews();
        adHelper = new ConfigLoadTask(Car_details.this);
        adHelper.loadBannerAd(Car_details.this, R.id.rel_lay3, com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);

        Bundle pullExtra = getIntent().getExtras();
        if (pullExtra != null) {
            // The (int) cast needs an Integer extra. The load starts before carName and backTarget
            // are read, and the loader uses neither.
            carId = (int) pullExtra.get("carid");
            new DetailsLoader().execute(carId + "");
            carName = (String) pullExtra.get("carname");
            // backTarget keeps "0" unless a "back" string extra is present.
            if (pullExtra.get("back") != null) {
                backTarget = (String) pullExtra.get("back");
            }
        }

        shareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCar(carId + "", carName);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (backTarget.equalsIgnoreCase("0")) {
                exitWithAd();
            } else {
                Intent back = new Intent(Car_details.this, DashBoardActivity.class);
                startActivity(back);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    class DetailsLoader extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String carid = strings[0].toString();
                // Requests task get_cardetails for the car id; for example, carid "42" gives
                // "...&carid=42".
                String json = apiClient.fetchCached("/api/rtoindia8.cshtml?task=get_cardetails&carid=" + carid, true);
                try {
                    JSONObject data = new JSONObject(json.toString());
                    // status defaults to false, and a missing "status" key is caught and logged.
                    // Boolean.parseBoolean accepts only "true" in any case, so "TRUE" passes while
                    // "1" or "yes" leads to showErrorAndFinish.
                    boolean status = false;
                    try {
                        status = Boolean.parseBoolean(data.getString("status"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (status) {
                        JSONArray json_array = data.getJSONArray("data");

                        // Each element of "data" posts its name and price to the views; with
                        // several elements, the last one posted stays on screen.
                        for (int i = 0; i < json_array.length(); i++) {
                            JSONObject json_data = json_array.getJSONObject(i);
                            int id = Integer.parseInt(json_data.getString("id"));
                            String name = json_data.getString("name");
                            String price = json_data.getString("pricestart");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    nameView.setText(name);
                                    priceView.setText(price);
                                    getSupportActionBar().setTitle(name);
                                }
                            });

                            // isNull is true for a missing key or a JSON null, so an absent
                            // section is skipped rather than throwing.
                            if (!json_data.isNull("variant")) {
                                JSONArray json_arrayVariants = json_data.getJSONArray("variant");
                                for (int v = 0; v < json_arrayVariants.length(); v++) {
                                    JSONObject json_value = json_arrayVariants.getJSONObject(v);
                                    // vid arrives as a string and is parsed to an int; each
                                    // variant also carries the car's name.
                                    int vid = Integer.parseInt(json_value.getString("vid"));
                                    String variantName = json_value.getString("Variant_name");
                                    String Transmission = json_value.getString("Transmission");
                                    String FuelType = json_value.getString("FuelType");
                                    String Displacement = json_value.getString("Displacement");
                                    String Mileage = json_value.getString("Mileage");
                                    String variantPrice = json_value.getString("price");
                                    VariantCar variantCar = new VariantCar(vid, variantName, Transmission, FuelType, Displacement, Mileage, variantPrice, name);
                                    variants.add(variantCar);
                                    logMessage(variantName);
                                }
                            }
                            // The fuel section is read under the key "fule".
                            if (!json_data.isNull("fule")) {
                                JSONArray avgArray = json_data.getJSONArray("fule");
                                for (int t = 0; t < avgArray.length(); t++) {
                                    JSONObject averageData = avgArray.getJSONObject(t);
                                    String Transmission = averageData.getString("Transmission");
                                    String FuelType = averageData.getString("FuelType");
                                    String Displacement = averageData.getString("Displacement");
                                    String Mileage = averageData.getString("Mileage");
                                    // getString turns a JSON null into the text "null", so
                                    // Transmission and Mileage are blanked here; FuelType and
                                    // Displacement pass through as "null".
                                    if ("null".equals(Transmission)) {
                                        Transmission = "";
                                    }
                                    if ("null".equals(Mileage)) {
                                        Mileage = "";
                                    }
                                    // The FuelItem constructor takes mileage before displacement,
                                    // the reverse of the order they are read above.
                                    FuelItem avgItem = new FuelItem(Transmission, FuelType, Mileage, Displacement);
                                    avgItems.add(avgItem);
                                    logMessage(Transmission);
                                }
                            }
                            if (!json_data.isNull("images")) {
                                JSONArray imageArray = json_data.getJSONArray("images");
                                for (int t = 0; t < imageArray.length(); t++) {
                                    JSONObject imageData = imageArray.getJSONObject(t);
                                    String carimg = imageData.getString("carimg");
                                    String carimg_big = imageData.getString("carimg_big");
                                    // Each slide keeps both the carimg and the carimg_big value.
                                    SlideItem slideItem = new SlideItem(carimg, carimg_big);
                                    images.add(slideItem);
                                    logMessage(carimg);
                                }
                            }
                            logMessage(name);
                        }
                    } else {
                        // A false status posts the error toast and finish; onPostExecute still
                        // runs afterwards.
                        showErrorAndFinish();
                    }
                    dismissProgress();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgress();
                    showErrorAndFinish();
                }
            } catch (MalformedURLException e) {
                // Here the dialog is left to onPostExecute, which dismisses it on every path.
                e.printStackTrace();
                showErrorAndFinish();
            } catch (IOException e) {
                dismissProgress();
                e.printStackTrace();
                showErrorAndFinish();
            }
            // The return value is unused; results reach the UI through the shared lists.
            return null;
        }


        @Override
        protected void onPostExecute(String unused) {
            // Runs after every load attempt, including failed ones, so the window is shown with
            // whatever data was parsed; a failed one has also posted the error toast and finish.
            mainWindow.setVisibility(View.VISIBLE);
            // Dots are built only now, when the pager adapter holds all images; pageCount comes
            // from that adapter.
            createDots();
            variantAdapter.notifyDataSetChanged();
            avgAdapter.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();
            dismissProgress();
        }
    }
}

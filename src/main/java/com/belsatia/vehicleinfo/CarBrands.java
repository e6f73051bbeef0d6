/*
 * Shows a three-column grid of vehicle brands for the type given in the launching intent's "type"
 * extra. onCreate points the grid's adapter at the brands list, starts loading an interstitial ad
 * and runs BrandLoader. BrandLoader fetches and parses the brand JSON off the main thread, then
 * appends the results on the main thread. Leaving by back or the up arrow goes through exitWithAd,
 * which may show the interstitial instead of finishing.
 */
package com.belsatia.vehicleinfo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ContentFetcher;
import app.config.PrefsStore;
import app.vehicle.core.model.BrandItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.belsatia.drivinglicence.R;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarBrands extends AppCompatActivity {
    private ArrayList<BrandItem> brands;
    RecyclerView recyclerView;
    /**
     * Display width in pixels, read once in onCreate and passed to the adapter.
     */
    int screenWidth;
    com.alvivex.rtoindia.app.BrandAdapter brandAdapter;
    PrefsStore prefs;
    ContentFetcher apiClient;
    /**
     * Created by loadAd; exitWithAd shows it only once it reports isLoaded.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_brands);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0F);
        getSupportActionBar().setTitle("Car Brands");

        prefs = new PrefsStore(getApplicationContext());
        recyclerView = findViewById(R.id.car_brand_reclyv);
        brands = new ArrayList<>();
        // loadAd reads the ad unit id from prefs, so it has to run after prefs is created above.
        loadAd();

        apiClient = new ContentFetcher(getApplicationContext());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        // The adapter holds the same list that BrandLoader's onPostExecute fills on the main thread
        // before it signals a change.
        brandAdapter = new com.alvivex.rtoindia.app.BrandAdapter(screenWidth, brands, getApplicationContext());
        recyclerView.setAdapter(brandAdapter);

        // Without extras no load starts, so the grid stays empty and the title stays "Car Brands".
        Bundle pullExtra = getIntent().getExtras();
        if (pullExtra != null) {
            // The (int) cast unboxes the extra, so "type" must have been stored as an Integer.
            int vehicleType = (int) pullExtra.get("type");
            // The type goes into the request as text: type 1 gives "...&type=1" and the title
            // "Bike Brands", and any other value keeps "Car Brands".
            new BrandLoader().execute(vehicleType + "");
            if (vehicleType == 1) {
                getSupportActionBar().setTitle("Bike Brands");
            } else {
                getSupportActionBar().setTitle("Car Brands");
            }
        }

    }

    public void loadAd() {

        // Create the InterstitialAd and set the adUnitId.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(prefs.getFullscreenAdId());
        AdRequest.Builder builder = new AdRequest.Builder();
        // Registers a test device id, taken from a string resource, before the request is built.
        builder.addTestDevice(getResources().getString(R.string.demo_phone));
        AdRequest adRequest = builder.build();
        interstitialAd.loadAd(adRequest);
        // The listener only prints load results; closing the ad runs just the default handling.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                System.out.println("FAiled" + i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("FAiled191");
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitWithAd();
    }

    /**
     * If the stored full flag equals "1" (ignoring case) and the ad has loaded, the ad is shown
     * instead of calling finish. Any other flag value, or an ad still loading or failed, finishes
     * at once.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow takes the same exit path as back.
        if (id == android.R.id.home) {
            exitWithAd();
        }
        return super.onOptionsItemSelected(item);
    }

    class BrandLoader extends AsyncTask<String, String, String> {
        // Brands parsed off the main thread; moved into the adapter's list in onPostExecute.
        private final ArrayList<BrandItem> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String type = strings[0].toString();
                String json = apiClient.fetchCached("/api/rtoindia8.cshtml?task=brands&type=" + type, false);
                try {
                    // A parse error stops the loop but keeps the brands already added: if the
                    // third element lacks "logo", the first two still reach the grid.
                    JSONObject data = new JSONObject(json.toString());
                    JSONArray json_array = data.getJSONArray("data");
                    for (int i = 0; i < json_array.length(); i++) {
                        JSONObject json_data = json_array.getJSONObject(i);
                        // The id arrives as a JSON string and is parsed to an int.
                        int id = Integer.parseInt(json_data.getString("id"));
                        String brand = json_data.getString("brand_name");
                        String logo = json_data.getString("logo");
                        BrandItem carBrand = new BrandItem(id, brand, logo);
                        loaded.add(carBrand);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The return value is unused; onPostExecute reads the loaded list instead.
            return null;
        }


        @Override
        protected void onPostExecute(String unused) {
            // This runs on the main thread, so the adapter's list changes only on the thread
            // RecyclerView reads it from. An empty loaded list leaves the grid empty.
            brands.addAll(loaded);
            brandAdapter.notifyDataSetChanged();
        }
    }


}

/*
 * Lists the cars of one brand in a vertical RecyclerView. onCreate builds the adapter over
 * carList, starts LoadCarsTask with the brand id from the intent and sets the brand name as the
 * title. The task fetches and parses the brand's cars off the main thread into its own buffer.
 * onPostExecute then copies that buffer into carList and refreshes the adapter. Back and Up both
 * call finishWithAd.
 */
package com.belsatia.vehicleinfo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ContentFetcher;
import app.config.PrefsStore;

import app.vehicle.core.model.CarItem;

import com.belsatia.drivinglicence.R;
import com.alvivex.rtoindia.app.CarAdapter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class brand_cars extends AppCompatActivity {
    RecyclerView recyclerView;
    CarAdapter adapter;
    private ArrayList<CarItem> carList;
    int screenWidth;
    ContentFetcher apiClient;
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    PrefsStore settings;
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_cars);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0F);




       settings= new PrefsStore(getApplicationContext());
        recyclerView = (RecyclerView) findViewById(R.id.car_brand_reclyv);
        carList= new ArrayList<>();
        apiClient= new ContentFetcher(getApplicationContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // The adapter wraps carList itself. The task appends to that same list on the main
        // thread and then calls notifyDataSetChanged, so the list must not be replaced.
        adapter= new CarAdapter(screenWidth,carList, getApplicationContext());
        recyclerView.setAdapter(adapter);

        Bundle extras = getIntent().getExtras();
        // Without extras no task starts and the list stays empty. "brandid" must be an Integer
        // extra, because the (int) cast unboxes it, and it is handed to the task as a string.
        if (extras != null) {
            int brandId = (int) extras.get("brandid");
            new LoadCarsTask().execute(brandId +"");

            getSupportActionBar().setTitle(extras.getString("brandname"));
        }}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finishWithAd();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Parses cars in the background and appends them to carList in onPostExecute; the returned
     * result is always null.
     */
    class LoadCarsTask extends AsyncTask<String, String, String> {
        /**
         * Written only on the worker thread in doInBackground and read only in onPostExecute,
         * after that thread has finished, so carList itself is never touched off the main thread.
         */
        private final ArrayList<CarItem> loaded = new ArrayList<>();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String brandId= strings[0].toString();
            String result=null;
            try {

                String url = "/api/rtoindia8.cshtml?task=brand_cars&brandid="+brandId;
               String json = apiClient.fetchCached(url,false);

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json.toString());
                    boolean status = false;
                    try {
                        // Only a "status" string of "true" in any letter case counts as success. A
                        // missing status key is caught here and leaves status false.
                        status = Boolean.parseBoolean(jsonObject.getString("status"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                if (status) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // Each data element becomes one CarItem. For example,
                    // {"id":"42","name":"A","carimg":"a.png","pricestart":"5","Mileage":"18","Engine":"1197","Transmission":"Manual","brand_name":"B"}
                    // gives carId 42, and the other fields stay strings; id must hold a decimal
                    // integer for parseInt. A missing key throws JSONException, which ends the
                    // loop, and the cars parsed so far stay in loaded.
                    for (int l = 0; l < jsonArray.length(); l ++) {
                        JSONObject obj = jsonArray.getJSONObject(l);

                        int carId = Integer.parseInt(obj.getString("id"));
                         String name = obj.getString("name");
                        String img = obj.getString("carimg");
                        String priceStart = obj.getString("pricestart");
                        String mileage = obj.getString("Mileage");
                        String engine = obj.getString("Engine");
                         String transmission = obj.getString("Transmission");
                        String oem = obj.getString("brand_name");
                       loaded.add( new CarItem(carId,name,img,priceStart,mileage,engine,transmission,oem));
                    }

                } else {
                    // A false status only shows the toast and leaves this screen open. The toast
                    // is posted to the UI thread because this code runs on the worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    });

                }
            } catch (JSONException e) {
                e.printStackTrace();

            }

        } catch (MalformedURLException e) {

            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Also runs after a failure; in that case loaded is empty and carList is unchanged.
            carList.addAll(loaded);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * The interstitial is shown, and finish is skipped, only when getFull() is "1" in any letter
     * case and interstitialAd is non-null and loaded. Otherwise the activity finishes at once.
     */
    private void finishWithAd() {
        if (settings.getFull().equalsIgnoreCase("1")) {

            if (interstitialAd != null) {

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    return;
                }
            }

        }    finish();
    }

}

/*
 * Shows one car variant's details in three swipeable tabs: Overview, Specifications and Features.
 * onCreate reads the variant id and name from the intent, starts LoadSpecificationTask, and loads
 * an interstitial and a banner ad. The task fetches the variant's JSON off the main thread and
 * fills overviewList, specificationList and featureList. Its onPostExecute then builds the
 * ViewPager and TabLayout from those lists. Back and Up both call finishWithAd, which may show the
 * interstitial instead of finishing.
 */
package com.belsatia.vehicleinfo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.config.ConfigLoadTask;
import app.config.ContentFetcher;
import app.config.PrefsStore;

import common.data.app.model.SpecGroup;
import common.data.app.model.SpecItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.belsatia.drivinglicence.R;
import com.alvivex.rtoindia.app.LoadingDialog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecificationActivity extends AppCompatActivity {
        ConfigLoadTask adManager;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * These three lists are created empty in onCreate, filled by
     * LoadSpecificationTask.doInBackground and read by setupViewPager. Every element of the
     * response's data array appends to them, so entries from several elements accumulate in order.
     */
    private ArrayList<SpecGroup> specificationList;
    private ArrayList<SpecItem> overviewList;
    private ArrayList<SpecGroup> featureList;
    private LoadingDialog loadingDialog;
    InterstitialAd interstitialAd;PrefsStore settings;
    ContentFetcher apiClient;

    void logMessage(String str) {
        Log.d("LOGGER", str);
    }

    /**
     * Tab order follows the addFragment calls: position 0 is Overview, 1 is Specifications and 2
     * is Features. This is called from onPostExecute, after doInBackground has filled the lists.
     */
    private void setupViewPager(ViewPager pager) {
        SpecificationPagerAdapter pagerAdapter = new SpecificationPagerAdapter(this.getSupportFragmentManager());
        pagerAdapter.addFragment(OverviewFragment.newInstance(this.overviewList), "Overview");
        pagerAdapter.addFragment(SpecificationsFragment.newInstance(this.specificationList), "Specifications");
        pagerAdapter.addFragment(SpecificationsFragment.newInstance(this.featureList), "Features");
        pager.setAdapter(pagerAdapter);
    }

    private void showLoading(String message) {
        loadingDialog = LoadingDialog.show(this,message);
    }

    /**
     * The null check covers calls made before showLoading has run. Any exception from dismiss is
     * swallowed, so the caller's flow continues.
     */
    private void hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }
    /**
     * Builds a new InterstitialAd on each call, with the unit id from PrefsStore and the device
     * named in the demo_phone string registered as a test device, then starts loading. The
     * listener only logs; finishWithAd later checks isLoaded to decide whether to show the ad.
     */
    public void loadInterstitialAd() {


        // Begin loading your interstitial.
        interstitialAd = new InterstitialAd(SpecificationActivity.this);
        interstitialAd.setAdUnitId(settings.getFullscreenAdId());
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(getResources().getString(R.string.demo_phone));
        AdRequest adRequest = adRequestBuilder.build();
        interstitialAd.loadAd(adRequest);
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
        finishWithAd();
    }
    /**
     * The interstitial is shown, and finish is skipped, only when getFull() is "1" in any letter
     * case, the ad object exists and it has finished loading. In every other case, such as "0" or
     * an ad still loading, the activity finishes at once.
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0F);
        adManager = new ConfigLoadTask(this);
        overviewList = new ArrayList<>();
        specificationList = new ArrayList<>();
        featureList = new ArrayList<>();
        settings= new PrefsStore(getApplicationContext());
        apiClient= new ContentFetcher(getApplicationContext());
        loadInterstitialAd();


        // The extras must carry "varid" as an Integer, because the (int) cast unboxes it, and
        // "carname" as the title. The id is turned into a string because the task takes String
        // parameters.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            int variantId = (int) bundle.get("varid");
            String carName = (String) bundle.get("carname");
            getSupportActionBar().setTitle(carName);
            new SpecificationActivity.LoadSpecificationTask().execute(variantId + "");
        }adManager.loadBannerAd(this, R.id.rel_lay3, com.google.android.gms.ads.AdSize.SMART_BANNER);
    }


    /**
     * Runs between showLoading in onPreExecute and the pager setup in onPostExecute.
     * doInBackground always returns null.
     */
    class LoadSpecificationTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showLoading("Please Wait..");
        }

        @Override
        protected String doInBackground(String... strings) {
            String variantId= strings[0].toString();
            String result=null;
            try {


                // For variantId "123" the requested path ends in varid=123. The text returned by
                // fetchCached is then parsed as one JSON object.
                String url = "/api/rtoindia8.cshtml?task=var_details&varid="+variantId;
            String json= apiClient.fetchCached(url,true);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json.toString());
                    boolean status = false;
                    try {
                        // status arrives as a string, and Boolean.parseBoolean yields true only
                        // for "true" in any letter case. So "1", "false" or a missing key (caught
                        // below, leaving false) all take the failure branch.
                        status = Boolean.parseBoolean(jsonObject.getString("status"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (status) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // Each data element supplies three arrays. For example,
                        // {"overview":[{"overview_name":"Fuel","Overview_value":"Petrol"}],"allSPC":[{"spc_name":"Engine","Specifi":[{"spc_val_name":"Cylinders","spc_val":"4"}]}],"allfeat":[]}
                        // adds one SpecItem to overviewList, one SpecGroup "Engine" with one row
                        // to specificationList, and nothing to featureList. A missing key throws
                        // JSONException, which stops parsing, but the items already added stay in
                        // the lists.
                        for (int l = 0; l < jsonArray.length(); l++) {

                            JSONObject currentObject = jsonArray.getJSONObject(l);
                            JSONArray jsonArrayOv = currentObject.getJSONArray("overview");

                            for (int j = 0; j < jsonArrayOv.length(); j++) {
                                JSONObject obj = jsonArrayOv.getJSONObject(j);

                                String overviewName = obj.getString("overview_name");
                                String overviewValue = obj.getString("Overview_value");
                                SpecItem  item = new SpecItem(overviewName,overviewValue);
                                overviewList.add(item);

                            }
                           JSONArray jsonArraySpc = currentObject.getJSONArray("allSPC");

                            for (int l2 = 0; l2 < jsonArraySpc.length(); l2++) {
                                JSONObject obj = jsonArraySpc.getJSONObject(l2);
                                ArrayList<SpecItem> spItemList= new ArrayList<>();
                                String spcName = obj.getString("spc_name");
                                JSONArray jsonArraySpsp = obj.getJSONArray("Specifi");
                                for (int k = 0; k < jsonArraySpsp.length(); k++) {
                                    JSONObject obj1 = jsonArraySpsp.getJSONObject(k);
                                    String name = obj1.getString("spc_val_name");
                                    String value = obj1.getString("spc_val");
                                    spItemList.add(new SpecItem(name,value));
                                }
                                SpecGroup spGr = new SpecGroup(spcName,spItemList);
                                specificationList.add(spGr);
                            }
                            JSONArray jsonArrayFeat= currentObject.getJSONArray("allfeat");

                            for (int l3 = 0; l3 < jsonArrayFeat.length(); l3++) {
                                JSONObject obj = jsonArrayFeat.getJSONObject(l3);
                                // Feature groups have the same shape as specification groups, read
                                // from the features_name, feat, features_val_name and features_val
                                // keys, with a fresh row list for each group.
                                ArrayList<SpecItem> spItemList= new ArrayList<>();
                                String featName = obj.getString("features_name");
                                JSONArray jsonArraySpsp = obj.getJSONArray("feat");
                                for (int k = 0; k < jsonArraySpsp.length(); k++) {
                                    JSONObject obj1 = jsonArraySpsp.getJSONObject(k);
                                    String name = obj1.getString("features_val_name");
                                    String value = obj1.getString("features_val");
                                    spItemList.add(new SpecItem(name,value));
                                }
                                SpecGroup spGr = new SpecGroup(featName,spItemList);
                                featureList.add(spGr);
                            }


                        }


                    } else {
                        // The toast and finish must run on the UI thread, so they are posted from
                        // this worker thread. onPostExecute still runs afterwards with whatever
                        // the lists hold.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast toast = Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_LONG);
                                toast.show();
                                finish();
                            }
                        });

                    }
                    hideLoading();
                } catch (JSONException e) {
                    e.printStackTrace();

                    hideLoading();
                }

            } catch (MalformedURLException e) {

                e.printStackTrace();
            }
            catch (IOException e) {

                // An IOException from the fetch skips all parsing, so the tabs are later built
                // from empty lists.
                hideLoading();
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
                // Runs on the main thread after doInBackground in every outcome, failure included,
                // so the pager and tabs are set up even when the lists are empty.
                viewPager = (ViewPager) findViewById(R.id.viewpager);
                setupViewPager(viewPager);

                tabLayout = (TabLayout) findViewById(R.id.tabs);

                // setupWithViewPager takes each tab's label from getPageTitle, which gives the
                // titles passed to addFragment.
                tabLayout.setupWithViewPager(viewPager);

                logMessage(specificationList.size()+"SIZE");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // No break follows, so after finishWithAd the call still reaches
                // super.onOptionsItemSelected.
                finishWithAd();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Backs the ViewPager with two parallel lists: the fragment and the title at the same index
     * belong to one page. addFragment appends to both, so their sizes stay equal. All pages are
     * added before setAdapter, since getCount reads the list size.
     */
    class SpecificationPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> titleList = new ArrayList();
public SpecificationPagerAdapter(FragmentManager fragmentManager){
    super(fragmentManager);
}

        @Override
        public int getCount() {
            return this.fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titleList.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            this.fragmentList.add(fragment);
            this.titleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragmentList.get(position);
        }
    }

}

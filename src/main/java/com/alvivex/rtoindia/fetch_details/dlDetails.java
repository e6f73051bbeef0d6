/*
 * Shows the result of a licence lookup, passed in as the string list extra "ARRAY", and lets the
 * user share a link to it. Optional extras s1, s2 and back supply the licence number, the date of
 * birth and the back behaviour. onCreate binds the views, loads ads according to PrefsStore flags,
 * fills each view from a fixed list index, wires the buttons and sets up the rating prompt. Any
 * exception while reading the extras or filling the views sends the user to error_act in DL mode
 * and closes this screen. A backMode of "0" means leaving just closes the screen, showing a loaded
 * interstitial if allowed; any other value opens DashBoardActivity instead.
 */
package com.alvivex.rtoindia.fetch_details;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.config.PrefsStore;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belsatia.drivinglicence.R;
import com.alvivex.rtoindia.app.LocaleHelper;
import com.alvivex.rtoindia.welcome.DashBoardActivity;

import java.util.ArrayList;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

public class dlDetails extends AppCompatActivity {
    TextView regNoView;
    TextView nameView;
    TextView makerView;
    TextView regDateView;
    Button searchButton;
    Button shareButton;
    TextView fuelTypeView;
    TextView vehicleTypeView;
    TextView regAuthView;
    TextView engineNumberView;
    TextView chasisNumberView;
    TextView fuelNormsView;
    TextView fitUptoView;
    TextView insUptoView;
    /**
     * Replaced by the "back" extra when one is given.
     */
    String backMode = "0";
    /**
     * Read by fixed index in onCreate, so its order must match the list built by the lookup.
     */
    ArrayList<String> detailList;
    FloatingActionButton fab;
    /**
     * Created only when the full-screen flag is "1", otherwise null.
     */
    InterstitialAd fullScreenAd;
    PrefsStore prefs;
    /**
     * Both default to "0" in onCreate and go into the shared link.
     */
    String dlNumber;
    String dateOfBirth;


    /**
     * Opens the store page for this app's own package; a toast replaces the crash when no app
     * handles the market URI.
     */
    private void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " Unable To FInd Google Playstore App",
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Does nothing unless the full-screen flag is "1" and an ad has finished loading, so calling
     * it early has no effect.
     */
    private void showInterstitialAd() {
        if (prefs.getFull().equalsIgnoreCase("1")) {
            if (fullScreenAd != null && fullScreenAd.isLoaded()) {
                fullScreenAd.show();
            }
        }
    }

    /**
     * Tries WhatsApp first, then falls back to a general chooser; a failure in the fallback is
     * swallowed. The link carries dlNumber and dateOfBirth joined by a comma and Base64-encoded.
     */
    void shareDetails(String name, String dlNumber, String dateOfBirth){
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Restricting the intent to WhatsApp makes startActivity throw ActivityNotFoundException
        // when it is not installed, which leads into the chooser below.
        sharingIntent.setPackage("com.whatsapp");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Licence details of "+name+" \nhttps://info.licence-link.example/dl/" +prefs.encodeBase64(dlNumber+","+dateOfBirth));
        try {
            startActivity(sharingIntent);

        } catch (android.content.ActivityNotFoundException ex) {
            try {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Licence details of "+name+" \nhttps://info.licence-link.example/dl/" +prefs.encodeBase64(dlNumber+","+dateOfBirth));

                // The chooser lists every app that accepts plain text.
                startActivity(Intent.createChooser(shareIntent, "Choose one"));

            }catch (Exception e){}
        }



    }

    @Override
    protected void attachBaseContext(Context base) {
        // Applies the saved language before any resource is resolved, so layouts and strings load
        // in that locale.
        super.attachBaseContext(LocaleHelper.wrapWithSavedLocale(base));
    }

    /**
     * Must run after setContentView, since findViewById returns null before the layout is set; the
     * fields keep vehicle-style names but onCreate fills them with licence data.
     */
    public void bindViews(){

        regNoView = (TextView) findViewById(R.id.reg_no);
        nameView = (TextView) findViewById(R.id.name);
        makerView = (TextView) findViewById(R.id.maker);
        regDateView = (TextView) findViewById(R.id.reg_date);
        shareButton = (Button) findViewById(R.id.share_details);
        searchButton = (Button) findViewById(R.id.search_another);
        fuelTypeView = (TextView) findViewById(R.id.fuel_type);
        vehicleTypeView = (TextView) findViewById(R.id.vehicle_type);
        regAuthView = (TextView) findViewById(R.id.reg_auth);
        engineNumberView = (TextView) findViewById(R.id.engine_number);
        chasisNumberView = (TextView) findViewById(R.id.chasis_number);
        fuelNormsView = (TextView) findViewById(R.id.fuel_norms);
        fitUptoView = (TextView) findViewById(R.id.fit_upto);
        insUptoView = (TextView) findViewById(R.id.ins_upto);

        fab = (FloatingActionButton) findViewById(R.id.fab);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        if (backMode.equalsIgnoreCase("0")){
            showInterstitialAd();
        }else{
            startActivity(new Intent(this, DashBoardActivity.class));

            this.finish();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dl_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bindViews();
        // With no s1 or s2 extra, the shared link encodes the string "0,0".
        dlNumber = "0";
        dateOfBirth = "0";
        prefs = new PrefsStore(getApplicationContext());
        // The banner loads unless its flag is "0"; the interstitial loads only when its flag is
        // "1".
        if(!prefs.getBanner().equalsIgnoreCase("0")){
            loadBannerAd();
        }
        if (prefs.getFull().equalsIgnoreCase("1")) {
            loadInterstitialAd();
        }

        try {
            // getExtras() is null when the intent has no extras, and the call then throws into the
            // catch below.
            detailList = getIntent().getExtras().getStringArrayList("ARRAY");

            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                if(extras.get("s1")!=null)
                    dlNumber= ((String) extras.get("s1"));
                if(extras.get("s2")!=null)
                    dateOfBirth= ((String) extras.get("s2"));
                if(extras.get("back")!=null)
                    backMode= ((String) extras.get("back"));
            }

            // The highest index read is 19, so a list with fewer than 20 entries throws here and
            // lands in the catch, possibly with some views already filled.
            getSupportActionBar().setTitle(detailList.get(0).trim());
            regNoView.setText(detailList.get(1).trim());
            nameView.setText(detailList.get(2).trim());
            makerView.setText(detailList.get(6).trim());
            regDateView.setText(detailList.get(4).trim());
            fuelTypeView.setText(detailList.get(6).trim()+" "+detailList.get(7).trim());
            vehicleTypeView.setText(detailList.get(15).trim()+" - "+detailList.get(18).trim());
            regAuthView.setText(detailList.get(16).trim()+" , "+ detailList.get(19).trim());
            engineNumberView.setText(detailList.get(17).trim());
            chasisNumberView.setText(detailList.get(12).trim());
            insUptoView.setText(detailList.get(14).trim());

        }catch (Exception e){
            // finish() keeps this half-filled screen off the back stack; the rest of onCreate
            // still runs because the catch does not return.
            Intent errorIntent = new Intent(getApplicationContext(), error_act.class);
            errorIntent.putExtra("MODE","DL");
            startActivity(errorIntent);
            finish();
        }
        // Closing the screen returns to whichever screen started the lookup.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String detailsText = "Current Status - "+regNoView.getText()+"\n\n";
                detailsText+="Holder's Name - "+nameView.getText()+"\n\n";
                detailsText+="Date Of Issue: - "+makerView.getText().toString()+"\n\n";
                detailsText+="Last Transaction At: - "+regDateView.getText().toString()+"\n\n";
                detailsText+="Driving License Validity Details - "+fuelTypeView.getText().toString()+"\n\n";
                detailsText+="COV Category - "+vehicleTypeView.getText().toString()+"\n\n";
                detailsText+="Class Of Vehicle - "+regAuthView.getText().toString()+"\n\n";
                detailsText+="COV Issue Date - "+engineNumberView.getText().toString()+"\n\n";
                detailsText+="Hazardous Valid Till: - "+chasisNumberView.getText().toString()+"\n\n";
                detailsText+="Hill Valid Till: - "+insUptoView.getText().toString();
                shareDetails(nameView.getText().toString(),dlNumber,dateOfBirth);
            }
        });

        // Shares the same link as the share button.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDetails(nameView.getText().toString(),dlNumber,dateOfBirth);
            }
        });



       // setCompoundDrawables draws nothing without bounds, so each icon is given a 60-by-60 pixel
       // box first.
       if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
           Drawable img = getApplication().getResources().getDrawable( R.drawable.ic_share );
           img.setBounds( 0, 0, 60, 60 );
           shareButton.setCompoundDrawables( img, null, null, null );

           Drawable img1 = getApplication().getResources().getDrawable( R.drawable.ic_search );
           img1.setBounds( 0, 0, 60, 60 );
           searchButton.setCompoundDrawables( img1, null, null, null );
       }
        // The prompt may appear once the app has been installed for 2 days and launched 10 times,
        // and again every 2 days after "later"; monitor() counts this launch before the check
        // below.
        AppRate dialog = AppRate.with(this);
        dialog.setInstallDays(2);
        dialog.setLaunchTimes(10);
        dialog.setRemindInterval(2);
        dialog.setShowLaterButton(true);
        dialog.setDebug(false);
        dialog.setOnClickButtonListener(new OnClickButtonListener() {
            @Override
            public void onClickButton(int code) {
                // The positive choice opens the store page.
                if(code==DialogInterface.BUTTON_POSITIVE){
                    openPlayStore();
                }
            }
        });
        dialog.monitor();
        AppRate.showRateDialogIfMeetsConditions(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dash_board, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The recent item is consumed without doing anything.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.recent) {
            return true;
        }

        if (id == android.R.id.home) {
            // When this screen was opened with a back value other than "0", the dashboard is
            // started before this screen closes.
            if (!backMode.equalsIgnoreCase("0")) {
                startActivity(new Intent(this, DashBoardActivity.class));
            }
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Adds a smart banner to rel_lay, using the device id in the demo_phone string to request test
     * ads; once the banner loads it also tries to show the interstitial.
     */
    public void loadBannerAd() {


        final RelativeLayout rl = (RelativeLayout) findViewById(R.id.rel_lay);
        final AdView adview = new AdView(this);
        adview.setAdSize(AdSize.SMART_BANNER);
        adview.setAdUnitId(prefs.getBannerAdId());
        rl.addView(adview);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(getResources().getString(R.string.demo_phone));
        final AdRequest adRequest = adRequestBuilder.build();
        adview.loadAd(adRequest);
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int coderror) {
                super.onAdFailedToLoad(coderror);
                System.out.println("FAiled" + coderror);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("ADSENSE : DONE");
                showInterstitialAd();


            }
        });
    }


    /**
     * Starts loading the full-screen ad; it is shown later by showInterstitialAd, on back press or
     * when the banner loads, only if loading has finished by then.
     */
    public void loadInterstitialAd() {

        fullScreenAd = new InterstitialAd(this);
        fullScreenAd.setAdUnitId(prefs.getFullscreenAdId());
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(getResources().getString(R.string.demo_phone));
        final AdRequest adRequest = adRequestBuilder.build();
        fullScreenAd.loadAd(adRequest);

        fullScreenAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int coderror) {
                super.onAdFailedToLoad(coderror);
                System.out.println("Full Screen" + coderror);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("Full Screen LOADED");
            }
        });
    }

}

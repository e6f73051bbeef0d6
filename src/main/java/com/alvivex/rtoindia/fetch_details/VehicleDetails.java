/*
 * Fills the screen from the intent's string list, records the number in the recent history and,
 * when the list carries a matched car, shows a car card that opens that car's page. Any exception
 * while reading the list closes this screen and opens the error screen instead. The share button
 * and the floating button both send the shown details as text. The "back" extra decides whether
 * leaving this screen also opens the dashboard.
 */
package com.alvivex.rtoindia.fetch_details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.config.ContentFetcher;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belsatia.drivinglicence.R;
import com.belsatia.vehicleinfo.Car_details;
import com.alvivex.rtoindia.app.LocaleHelper;
import com.alvivex.rtoindia.recent.RecentHistory;
import com.alvivex.rtoindia.welcome.DashBoardActivity;

import java.util.ArrayList;

/**
 * Shows vehicle registration details passed in as a list of strings under "ARRAY", in the order
 * ProcessRequest stores them; a matched car, when the list holds one, opens its details.
 */
public class VehicleDetails extends AppCompatActivity {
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
    View carLayout;
    ImageView carImageView;
    TextView carNameView;
    TextView carPriceView;
    /**
     * "0" (in any case) means leaving just closes this screen. Any other value, taken from the
     * "back" extra, also starts the dashboard on back or up.
     */
    String backMode = "0";
    /**
     * No view shows this value; it is kept only so shareDetails can add it to the text.
     */
    String roadTaxUpto;
    ArrayList<String> detailList;
    FloatingActionButton fab;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrapWithSavedLocale(base));
    }

    public void bindViews() {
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
        carLayout = findViewById(R.id.car_lay);
        carImageView = (ImageView) findViewById(R.id.car_image);
        carNameView = (TextView) findViewById(R.id.car_name);
        carPriceView = (TextView) findViewById(R.id.car_price);
        // The car block shows only when the list holds a matched car.
        carLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // super closes the screen first. The dashboard is started only when the screen was opened
        // with a non-"0" back mode.
        super.onBackPressed();
        if (!backMode.equalsIgnoreCase("0")) {
            startActivity(new Intent(this, DashBoardActivity.class));
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bindViews();

        try {
            // A missing bundle or list, or fewer than 13 entries, throws here and leads to the
            // error screen.
            detailList = getIntent().getExtras().getStringArrayList("ARRAY");
            // The default "0" is kept when the extra is absent.
            if (getIntent().getStringExtra("back") != null)
                backMode = getIntent().getStringExtra("back");

            // Indexes follow storeVehicleDetails: 0 Authority ... 12 RoadTaxPaidUpto, then the
            // matched car's id, name, pricestart, carimg, vage and searchcount at 13 to 18.
            getSupportActionBar().setTitle(detailList.get(1).trim());
            regAuthView.setText(detailList.get(0).trim());
            regNoView.setText(detailList.get(1).trim());
            regDateView.setText(detailList.get(2).trim());
            chasisNumberView.setText(detailList.get(3).trim());
            engineNumberView.setText(detailList.get(4).trim());
            nameView.setText(detailList.get(5).trim());
            vehicleTypeView.setText(detailList.get(6).trim());
            fuelTypeView.setText(detailList.get(7).trim());
            makerView.setText(detailList.get(8).trim());
            fitUptoView.setText(detailList.get(9).trim());
            insUptoView.setText(detailList.get(10).trim());
            fuelNormsView.setText(detailList.get(11).trim());
            roadTaxUpto = detailList.get(12).trim();
            // Runs only after indexes 0 to 12 have been read without throwing, so a list that
            // sends the user to the error screen never enters the history.
            RecentHistory.addNumber(getApplicationContext(), detailList.get(1));

            // size > 18 means index 18 exists, so the six car entries 13 to 18 are all present. A
            // blank name at 14 means no car matched. For example, a 19-entry list whose entry 14
            // is "  " leaves the card hidden.
            if (detailList.size() > 18 && detailList.get(14).trim().length() > 0) {
                carNameView.setText(detailList.get(14).trim());
                carPriceView.setText(detailList.get(15).trim());
                new ContentFetcher(this).displayImage(detailList.get(16).trim(), carImageView, false, R.drawable.sedancar);
                carLayout.setVisibility(View.VISIBLE);
                carLayout.setOnClickListener(v -> {
                    Intent intent = new Intent(getApplicationContext(), Car_details.class);
                    // Car_details receives the id as an int under "carid" and the name under
                    // "carname". Both are read from the list at tap time.
                    intent.putExtra("carid", Integer.parseInt(detailList.get(13).trim()));
                    intent.putExtra("carname", detailList.get(14).trim());
                    startActivity(intent);
                });
            }
        } catch (Exception e) {
            // MODE "RC" makes the error screen's search button reopen the vehicle form. No "s3" is
            // passed, so it shows its plain message.
            Intent errorIntent = new Intent(getApplicationContext(), error_act.class);
            errorIntent.putExtra("MODE", "RC");
            startActivity(errorIntent);
            // Finishing takes this screen off the back stack, so back from the error screen does
            // not return to a half-filled page.
            finish();
        }
        searchButton.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), FillNumberActivity.class));
            // Finishing here lets the new search form replace this screen instead of stacking on
            // top of it.
            finish();
        });
        shareButton.setOnClickListener(v -> shareDetails());
        fab.setOnClickListener(v -> shareDetails());
    }

    /**
     * Shares the shown details as plain text through a chooser; a failure is swallowed.
     */
    void shareDetails() {
        // The text is built from what the views show, which is already trimmed. The road tax line
        // comes from the field, since no view holds it.
        String detailsText = "Vehicle details of " + regNoView.getText() + "\n\n";
        detailsText += "Owner Name - " + nameView.getText() + "\n\n";
        detailsText += "Registering Authority - " + regAuthView.getText() + "\n\n";
        detailsText += "Registration Date - " + regDateView.getText() + "\n\n";
        detailsText += "Maker / Model - " + makerView.getText() + "\n\n";
        detailsText += "Vehicle Class - " + vehicleTypeView.getText() + "\n\n";
        detailsText += "Fuel Type - " + fuelTypeView.getText() + "\n\n";
        detailsText += "Fuel Norms - " + fuelNormsView.getText() + "\n\n";
        detailsText += "Chassis No - " + chasisNumberView.getText() + "\n\n";
        detailsText += "Engine No - " + engineNumberView.getText() + "\n\n";
        detailsText += "Fitness Upto - " + fitUptoView.getText() + "\n\n";
        detailsText += "Insurance Upto - " + insUptoView.getText() + "\n\n";
        detailsText += "Road Tax Paid Upto - " + roadTaxUpto;
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, detailsText);
            // The chooser lists every app that takes plain text. Any exception from starting it is
            // caught below and ignored.
            startActivity(Intent.createChooser(shareIntent, "Choose one"));
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up always closes the screen. It opens the dashboard first only in a non-"0" back
            // mode, the same rule as onBackPressed.
            if (!backMode.equalsIgnoreCase("0")) {
                startActivity(new Intent(this, DashBoardActivity.class));
            }
            finish();
            return true;
        }
        // Any other menu item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}

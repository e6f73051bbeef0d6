/*
 * Computes GST for an amount at a typed or preset rate, either adding the tax to a pre-tax amount
 * or taking it out of an amount that already includes it. onCreate binds the views and wires every
 * listener. The radio group listener records the chosen type in gstType and selectedRadio, and the
 * four preset tiles highlight themselves and write their rate into rateInput. The calculate button
 * runs validateInput and then picks a formula from the selected radio's label. Results are rounded
 * to two decimals, and CGST and SGST are shown as equal halves. A banner ad is added at the end of
 * onCreate unless the stored banner flag is "0".
 */
package com.alvivex.rtoindia.calculator;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.config.PrefsStore;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belsatia.drivinglicence.R;

public class GstCalculator extends AppCompatActivity {
    private EditText amountInput,rateInput;
    private RelativeLayout fivePercentLayout,twelvePercentLayout,eighteenPercentLayout,twentyEightPercentLayout;
    private RadioGroup gstTypeGroup;
    /**
     * Set from the checked id by the group listener. The calculate handler reads its label to pick
     * the formula, and relies on validateInput having confirmed that a type was chosen.
     */
    private RadioButton selectedRadio;
    private TextView amountText,gstAmountText,cgstText,sgstText,totalText,fivePercentText,twelvePercentText,eighteenPercentText,twentyEightPercentText;
    private Button resetButton,calculateButton;
    private ImageView backImage;
    /**
     * Empty until a radio button is checked, when the listener sets it to "true". validateInput
     * only tests it for emptiness, so any non-empty value counts as a chosen type.
     */
    private String gstType = "";
    /**
     * Overwritten on each calculate click before being read, so no value carries over between
     * clicks.
     */
    private double gstFraction,gstValue;
    /**
     * Created near the end of onCreate. loadAd reads the banner ad unit id from it, so it must be
     * assigned before loadAd runs.
     */
    PrefsStore adHelper;

    /**
     * Checks amount, then rate, then GST type, and stops at the first one missing. Only emptiness
     * and a lone "." (the one non-number the decimal fields take) are checked here, so the values
     * are parsed later without any range check.
     */
    private boolean validateInput(){

        if(amountInput.getText().toString().equals("") || amountInput.getText().toString().equals(".")){
            amountInput.requestFocus();
            amountInput.setError("Please Enter Initial Amount");
            return false;
        }
        else if(rateInput.getText().toString().equals("") || rateInput.getText().toString().equals(".")){
            rateInput.requestFocus();
            rateInput.setError("Please Enter Gst Rate");
            return false;
        }
        else if(gstType.equals("")){
            // A missing type has no input field to carry an error, so a long toast is shown
            // instead.
            Toast.makeText(getApplicationContext(),"Please Select GST Type",Toast.LENGTH_LONG).show();
            return false;
        }
        else{
            return true;
        }
    }

    public  void loadAd(){

        // Each call creates a new AdView and appends it to this container, so calling it more than
        // once adds more banners.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rel_lay);

        AdView adView = new AdView(GstCalculator.this);
        // Set the ad size and ad unit ID for the banner ad.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adHelper.getBannerAdId());
        relativeLayout.addView(adView);
        // Create an ad request.
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        AdRequest adRequest = adBuilder.build();
        adView.loadAd(adRequest);
        // The listener is attached after the load has started, and its callbacks only print the
        // load result to standard output.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                System.out.println("FAiled"+i);
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("ADSENSE : DONE");
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gst_calculator);

        amountInput = (EditText) findViewById(R.id.initialAmount);
        rateInput = (EditText) findViewById(R.id.gstRate);

        fivePercentLayout = (RelativeLayout) findViewById(R.id.fivePercent);
        twelvePercentLayout = (RelativeLayout) findViewById(R.id.twelvePercentage);
        eighteenPercentLayout = (RelativeLayout) findViewById(R.id.eighteenPercentage);
        twentyEightPercentLayout = (RelativeLayout) findViewById(R.id.twentyEightPercentage);

        gstTypeGroup = (RadioGroup) findViewById(R.id.radioGroup);

        amountText = (TextView) findViewById(R.id.amount);
        gstAmountText = (TextView) findViewById(R.id.gstAmount);
        cgstText = (TextView) findViewById(R.id.cgstAmount);
        sgstText = (TextView) findViewById(R.id.sgstAmount);
        totalText = (TextView) findViewById(R.id.totalAmount);

        resetButton = (Button) findViewById(R.id.reset);
        calculateButton = (Button) findViewById(R.id.calculate);


        fivePercentText = (TextView) findViewById(R.id.tfive);
        twelvePercentText = (TextView) findViewById(R.id.ttwelve);
        eighteenPercentText = (TextView) findViewById(R.id.teighteen);
        twentyEightPercentText = (TextView) findViewById(R.id.ttwentyeight);

        backImage = (ImageView) findViewById(R.id.back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                amountInput.setText("");
                rateInput.setText("");
                // clearCheck notifies the group's listener with id -1, which sets gstType to
                // "true" and selectedRadio to null, because findViewById returns null for -1.
                gstTypeGroup.clearCheck();
                amountText.setText("Rs. 0.0");
                // This must come after clearCheck so that the listener's "true" is undone.
                // validateInput then requires a new type choice before calculate runs again.
                gstType = "";
                gstAmountText.setText("Rs. 0.0");
                cgstText.setText("Rs. 0.0");
                sgstText.setText("Rs. 0.0");
                totalText.setText("Rs. 0.0");
            }
        });

        gstTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                gstType = "true";
                selectedRadio = (RadioButton) findViewById(checkedId);
            }
        });

        // Each tile switches itself to the solid drawable and the other three to the round one, so
        // only the last tile tapped looks selected. Only the rate text changes, and the GST type
        // still has to be chosen.
        fivePercentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fivePercentLayout.setBackground(ContextCompat.getDrawable(GstCalculator.this, R.drawable.et_solid));
                twelvePercentLayout.setBackground(ContextCompat.getDrawable(GstCalculator.this, R.drawable.et_round));
                eighteenPercentLayout.setBackground(ContextCompat.getDrawable(GstCalculator.this, R.drawable.et_round));
                twentyEightPercentLayout.setBackground(ContextCompat.getDrawable(GstCalculator.this, R.drawable.et_round));

                // The preset goes into the same field a user types in, so calculate reads preset
                // and typed rates the same way.
                rateInput.setText("5");
            }
        });

        twelvePercentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                twelvePercentLayout.setBackground(ContextCompat.getDrawable(GstCalculator.this, R.drawable.et_solid));
                fivePercentLayout.setBackground(ContextCompat.getDrawable(GstCalculator.this, R.drawable.et_round));
                eighteenPercentLayout.setBackground(ContextCompat.getDrawable(GstCalculator.this, R.drawable.et_round));
                twentyEightPercentLayout.setBackground(ContextCompat.getDrawable(GstCalculator.this, R.drawable.et_round));

                rateInput.setText("12");
            }
        });

        eighteenPercentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                eighteenPercentLayout.setBackground(ContextCompat.getDrawable(GstCalculator.this, R.drawable.et_solid));
                fivePercentLayout.setBackground(ContextCompat.getDrawable(GstCalculator.this, R.drawable.et_round));
                twelvePercentLayout.setBackground(ContextCompat.getDrawable(GstCalculator.this, R.drawable.et_round));
                twentyEightPercentLayout.setBackground(ContextCompat.getDrawable(GstCalculator.this, R.drawable.et_round));

                rateInput.setText("18");
            }
        });

        twentyEightPercentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                twentyEightPercentLayout.setBackground(ContextCompat.getDrawable(GstCalculator.this, R.drawable.et_solid));
                fivePercentLayout.setBackground(ContextCompat.getDrawable(GstCalculator.this, R.drawable.et_round));
                twelvePercentLayout.setBackground(ContextCompat.getDrawable(GstCalculator.this, R.drawable.et_round));
                eighteenPercentLayout.setBackground(ContextCompat.getDrawable(GstCalculator.this, R.drawable.et_round));

                rateInput.setText("28");
            }
        });

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The parsing below runs only after validateInput passed, so neither field is
                // empty or a lone ".".
                if (validateInput()) {

                    // The radio's label text decides the formula. A label matching neither string
                    // leaves the results unchanged.
                    if (selectedRadio.getText().toString().equals("GST EXCLUSIVE")) {

                        amountText.setText("Rs. " + amountInput.getText().toString());

                        // In exclusive mode the tax is amount × rate / 100. For example, 1000 at
                        // 18 gives 0.18, then 180.0.
                        gstFraction = Double.parseDouble(rateInput.getText().toString()) / 100;
                        gstValue = Double.parseDouble(amountInput.getText().toString()) * gstFraction;
                        // Multiplying by 100, rounding and dividing back keeps two decimals. For
                        // example, 49.9455 becomes 4994.55, rounds to 4995, and ends as 49.95.
                        double value = (double) Math.round((gstValue * 100));
                        double gstAmount = value / 100;
                        gstAmountText.setText("Rs. " + gstAmount);
                        // The halves are not rounded again, so a GST of 0.05 shows 0.025 for each
                        // of CGST and SGST.
                        cgstText.setText("Rs. " + gstAmount / 2);
                        sgstText.setText("Rs. " + gstAmount / 2);
                        // The total is the typed amount plus the rounded GST, so 1000 at 18 shows
                        // 1180.0.
                        totalText.setText("Rs. " + (Double.parseDouble(amountInput.getText().toString()) + gstAmount));

                    } else if (selectedRadio.getText().toString().equals("GST INCLUSIVE")) {

                        amountText.setText("Rs. " + amountInput.getText().toString());

                        // In inclusive mode the amount is split into 100 + rate parts. Each part
                        // is one percent of the pre-tax price, and rate parts make up the tax. For
                        // example, 1180 at 18 gives d = 118, a dividend of 10, and a tax of 180.
                        double d = Double.parseDouble(rateInput.getText().toString()) + 100;
                        double gstDividend = Double.parseDouble(amountInput.getText().toString()) / d;
                        gstFraction = Double.parseDouble(rateInput.getText().toString()) / 100;
                        gstValue = Double.parseDouble(rateInput.getText().toString()) * gstDividend;
                        double value = (double) Math.round((gstValue * 100));
                        double gstAmount = value / 100;
                        gstAmountText.setText("Rs. " + gstAmount);
                        cgstText.setText("Rs. " + gstAmount / 2);
                        sgstText.setText("Rs. " + gstAmount / 2);
                        // Here the total field gets the pre-tax amount, which is the inclusive
                        // amount minus the rounded GST: 1180 - 180 = 1000.0.
                        totalText.setText("Rs. " + (Double.parseDouble(amountInput.getText().toString()) - gstAmount));
                    }
                }
            }
        });
        adHelper = new PrefsStore(getApplicationContext());
        // The banner is loaded only when the stored banner flag is anything other than "0",
        // compared without case.
        if (!adHelper.getBanner().equalsIgnoreCase("0")) {
            loadAd();
        }
    }
}

/*
 * Works back from a monthly instalment to the principal it repays at a given annual rate and term,
 * then shows the interest and the total paid. The two seek bars store years and months in fields
 * as they move. The calculate handler reads those fields together with the amount and rate text,
 * so the term used is always the last seek bar positions. A banner ad is loaded during onCreate
 * unless the stored banner flag is "0".
 */
package com.alvivex.rtoindia.calculator;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.config.PrefsStore;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belsatia.drivinglicence.R;

public class LoanCalculator extends AppCompatActivity {
    private EditText amountInput,rateInput;
    private TextView loanAmountText,investedText,totalAmountText,yearText,monthText;
    private SeekBar yearSeekBar,monthSeekBar;
    private Button resetButton,calculateButton;

    /**
     * years and months change only through the seek bar callbacks and are 0 before any move. The
     * other fields are recomputed on each calculate click.
     */
    private double years,months,totalMonths,monthlyRate,loanAmount,emiFactor,totalInterest;
    private ImageView backImage;
    private PrefsStore adHelper;

    public  void loadAd(){

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rel_lay);

        AdView adView = new AdView(LoanCalculator.this);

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
        setContentView(R.layout.activity_loan_calculator);

        amountInput = (EditText) findViewById(R.id.initialAmount);
        rateInput = (EditText) findViewById(R.id.rate);
        loanAmountText = (TextView) findViewById(R.id.loanAmount);
        investedText = (TextView) findViewById(R.id.invest);
        totalAmountText = (TextView) findViewById(R.id.totalamount);
        yearSeekBar = (SeekBar) findViewById(R.id.seekBar_year);
        monthSeekBar = (SeekBar) findViewById(R.id.seekBar_month);
        yearText = (TextView) findViewById(R.id.year);
        monthText = (TextView) findViewById(R.id.month);
        resetButton = (Button) findViewById(R.id.reset);
        calculateButton = (Button) findViewById(R.id.calculate);
        adHelper = new PrefsStore(getApplicationContext());

        backImage = (ImageView) findViewById(R.id.back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // adHelper was created above, so loadAd can read the banner ad unit id from it.
        if (!adHelper.getBanner().equalsIgnoreCase("0")) {
            loadAd();

        }
        yearSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                yearText.setText(progress+" Year");
                // The progress is turned into a double through its decimal string, so the stored
                // value equals the bar position.
                years = Double.parseDouble(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        monthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                monthText.setText(progress+" Month");
                months = Double.parseDouble(String.valueOf(progress));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                amountInput.setText("");
                rateInput.setText("");
                // Moving a bar back to 0 fires its change listener, which also resets the years or
                // months field and its label.
                monthSeekBar.setProgress(0);
                yearSeekBar.setProgress(0);
                loanAmountText.setText("Rs. 0.00");
                investedText.setText("Rs. 0.00");
                totalAmountText.setText("Rs. 0.00");
            }
        });

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When an input is missing or a lone ".", or the rate is zero (the formula divides
                // by it), the error is shown on that field and nothing is calculated. Earlier
                // results stay on screen.
                if(amountInput.getText().toString().equals("") || amountInput.getText().toString().equals(".")){
                    amountInput.requestFocus();
                    amountInput.setError("Please Enter Amount");
                }
                else if(rateInput.getText().toString().equals("") || rateInput.getText().toString().equals(".")
                        || Double.parseDouble(rateInput.getText().toString()) == 0){
                    rateInput.requestFocus();
                    rateInput.setError("Please Enter Rate of Interest");
                }
                else{
                    // This is the term in months, so 1 year and 0 months gives 12. With both bars
                    // at 0, the denominator below becomes 0, the factor becomes infinite, and the
                    // loan amount comes out as 0.
                    totalMonths = (years*12) + months;
                    // Converts the annual percent to a monthly fraction, so 12 becomes 0.01.
                    monthlyRate = Double.parseDouble(rateInput.getText().toString())/12/100;
                    // emiFactor is (1+r)^n / ((1+r)^n - 1). For r = 0.01 and n = 12, that is about
                    // 1.126825 / 0.126825 = 8.8849.
                    emiFactor = Math.pow(1+monthlyRate, totalMonths) / (Math.pow(1+monthlyRate, totalMonths) - 1);
                    // Inverting EMI = P × r × emiFactor treats the amount field as the monthly
                    // instalment. For example, 1000 / (0.01 × 8.8849) gives about 11255.08.
                    loanAmount = Double.parseDouble(amountInput.getText().toString())/(monthlyRate*emiFactor);
                    double roundLoanAmount= (double) Math.round(loanAmount*100);
                    double amount = roundLoanAmount/100;
                    loanAmountText.setText("Rs." + amount);

                    // The interest is the total paid over the term minus the rounded principal:
                    // 1000 × 12 - 11255.08 = 744.92.
                    totalInterest = (Double.parseDouble(amountInput.getText().toString())*totalMonths)-amount;
                    double roundInvestAmount = (double) Math.round(totalInterest*100);
                    double roundInvestment = roundInvestAmount/100;
                    investedText.setText("Rs. "+roundInvestment);

                    // Principal plus interest gives back instalment × months, which is 12000.0 in
                    // the example. The sum is not rounded again.
                    totalAmountText.setText("Rs. "+(amount+roundInvestment));
                }
            }
        });
    }
}

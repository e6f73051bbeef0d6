/*
 * Computes a loan EMI from a principal and an annual interest rate typed into two fields and a
 * tenure chosen on year and month seek bars. On Calculate it shows the monthly EMI, the total
 * interest and the total payable, each rounded to two decimals. The seek bar listeners store years
 * and months into fields as the bars move, and the Calculate handler reads those fields. Reset
 * clears the fields, sets both bars to 0 and restores the three output texts. A banner ad is added
 * to rel_lay unless the stored banner setting is "0".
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.config.PrefsStore;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.belsatia.drivinglicence.R;

public class Calculator extends AppCompatActivity {

    private Button calculateButton;
    private Button resetButton;
    private EditText amountInput;
    private EditText rateInput;
    private TextView emiText;
    private SeekBar yearSeekBar;
    private SeekBar monthSeekBar;
    private TextView yearText;
    private TextView monthText;
    private TextView investText;
    private TextView totalText;
    private ImageView backButton;

    /**
     * State shared by the seek bar listeners and the Calculate handler. years and months start at
     * 0 and change only when a bar's progress changes.
     */
    private double years;
    private double months;
    private double monthlyRate;
    private double monthlyEmi;
    private double emiFactor;
    private double totalInterest;
    private double totalMonths;

    private PrefsStore settings;

    /**
     * Builds a smart banner with the ad unit id from settings and adds it to rel_lay. Its listener
     * only logs load results, so a failed load leaves the screen usable.
     */
    public void loadAd() {
        RelativeLayout rel = (RelativeLayout) findViewById(R.id.rel_lay);
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        // settings has to be assigned before this runs; onCreate sets it just before calling
        // loadAd.
        adView.setAdUnitId(settings.getBannerAdId());
        rel.addView(adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);

        amountInput = (EditText) findViewById(R.id.initialAmount);
        rateInput = (EditText) findViewById(R.id.rate);
        emiText = (TextView) findViewById(R.id.monthlyemi);
        investText = (TextView) findViewById(R.id.invest);
        totalText = (TextView) findViewById(R.id.totalamount);
        yearSeekBar = (SeekBar) findViewById(R.id.seekBar_year);
        monthSeekBar = (SeekBar) findViewById(R.id.seekBar_month);
        yearText = (TextView) findViewById(R.id.year);
        monthText = (TextView) findViewById(R.id.month);
        resetButton = (Button) findViewById(R.id.reset);
        calculateButton = (Button) findViewById(R.id.calculate);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must come before the banner check and loadAd, which both read settings.
        settings = new PrefsStore(getApplicationContext());

        if (!settings.getBanner().equalsIgnoreCase("0")) {
            loadAd();
        }
        yearSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                yearText.setText(i + " Year");
                // This is simply i as a double. Whole years are kept here, and the total in months
                // is formed only at calculate time.
                years = Double.parseDouble(String.valueOf(i));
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
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                monthText.setText(i + " Month");
                months = Double.parseDouble(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                amountInput.setText("");
                rateInput.setText("");
                // Setting both bars to 0 also leaves years and months at 0, so a Calculate right
                // after reset shows the tenure toast.
                monthSeekBar.setProgress(0);
                yearSeekBar.setProgress(0);
                emiText.setText("Rs. 0.00");
                investText.setText("Rs. 0.00");
                totalText.setText("Rs. 0.00");
            }
        });
        calculateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Empty text and a lone "." (the only non-number the decimal fields take) are
                // refused, and so are a zero rate and a zero tenure, which the formula divides by.
                if (amountInput.getText().toString().equals("") || amountInput.getText().toString().equals(".")) {
                    amountInput.requestFocus();
                    amountInput.setError("Please Enter Amount");
                    return;
                }
                if (rateInput.getText().toString().equals("") || rateInput.getText().toString().equals(".")
                        || Double.parseDouble(rateInput.getText().toString()) == 0) {
                    rateInput.requestFocus();
                    rateInput.setError("Please Enter Rate of Interest");
                    return;
                }
                // Tenure in months, e.g. 2 years and 6 months gives 24 + 6 = 30.
                totalMonths = (years * 12) + months;
                if (totalMonths == 0) {
                    Toast.makeText(getApplicationContext(), "Please Select Tenure", Toast.LENGTH_LONG).show();
                    return;
                }
                // Converts the annual percentage to a monthly fraction, e.g. 12 gives 12 / 12 /
                // 100 = 0.01.
                monthlyRate = Double.parseDouble(rateInput.getText().toString()) / 12 / 100;
                // EMI = P * r * (1 + r)^n / ((1 + r)^n - 1)
                emiFactor = Math.pow(1 + monthlyRate, totalMonths) / (Math.pow(1 + monthlyRate, totalMonths) - 1);
                // Example: principal 100000 at 12% for 12 months gives r = 0.01 and 1.01^12 ≈
                // 1.126825. The factor is then 1.126825 / 0.126825 ≈ 8.88488, so the EMI is 100000
                // × 0.01 × 8.88488 ≈ 8884.88.
                monthlyEmi = Double.parseDouble(amountInput.getText().toString()) * monthlyRate * emiFactor;
                // Rounds to two decimals by scaling by 100, rounding to the nearest whole number
                // and dividing back.
                monthlyEmi = (double) Math.round(monthlyEmi * 100) / 100;
                emiText.setText("Rs." + monthlyEmi);
                // Uses the already rounded EMI; in the example 8884.88 × 12 − 100000 = 6618.56.
                totalInterest = (monthlyEmi * totalMonths) - Double.parseDouble(amountInput.getText().toString());
                totalInterest = (double) Math.round(totalInterest * 100) / 100;
                investText.setText("Rs. " + totalInterest);
                // The total is the principal plus the rounded interest, rounded again in cents,
                // giving 106618.56 in the example. Each amount is appended through
                // Double.toString, so 7.5 shows one decimal and values of ten million or more
                // appear in E notation.
                double totalamount = (Double.parseDouble(amountInput.getText().toString()) + totalInterest) * 100;
                totalamount = (double) Math.round(totalamount);
                totalamount = totalamount / 100;
                totalText.setText("Rs. " + totalamount);

            }
        });

    }

}

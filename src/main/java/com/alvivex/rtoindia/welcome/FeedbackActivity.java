/*
 * Collects a name and a message, checks their trimmed lengths, and sends them as query parameters
 * of a relative feedback URL through ContentFetcher.fetchCached. The request is made directly in
 * the click handler. A trimmed response of "1" counts as success and closes the screen. Any other
 * response, or any exception, hides the loading dialog and shows a toast.
 */
package com.alvivex.rtoindia.welcome;

import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.config.ContentFetcher;

import com.google.firebase.iid.FirebaseInstanceId;
import com.belsatia.drivinglicence.R;
import com.alvivex.rtoindia.app.LoadingDialog;

public class FeedbackActivity extends AppCompatActivity {
    Button sendButton;
    EditText feedbackEdit, nameEdit;
    ContentFetcher apiClient;
    LoadingDialog loadingDialog;

    /**
     * The dialog is kept in a field so that hideLoading can dismiss it later.
     */
    private void showLoading(String text) {
        loadingDialog = LoadingDialog.show(this, text);
    }

    /**
     * Errors from dismissing are ignored, so this is called on every exit path, including when no
     * dialog is showing.
     */
    private void hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The name and message are URL-encoded, so &, # and the like in them reach the server as text.
     */
    public String buildFeedbackUrl() {
        // A null instance token is sent as an empty gcmkey value.
        String token = FirebaseInstanceId.getInstance().getToken() != null ? FirebaseInstanceId.getInstance().getToken() : "";
        return "/api/rtoindia8.cshtml?task=feedback" +
                "&package_name=" + getPackageName() +
                "&version_code=8" +
                "&name=" + Uri.encode(nameEdit.getText().toString().trim()) +
                "&msg=" + Uri.encode(feedbackEdit.getText().toString().trim()) +
                "&androidid=" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) +
                "&gcmkey=" + token;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        apiClient = new ContentFetcher(getApplicationContext());
        getSupportActionBar().setTitle("Feedback");
        getSupportActionBar().setElevation(0.0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        feedbackEdit = (EditText) findViewById(R.id.feed_edit);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        sendButton = (Button) findViewById(R.id.send_feed);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name needs at least 3 characters and the message at least 5, both after
                // trimming; for example, "  ab " trims to 2 characters and is rejected.
                if (nameEdit.getText().toString().trim().length() < 3) {
                    Toast.makeText(getApplicationContext(), "Enter Valid Name", Toast.LENGTH_SHORT).show();
                } else if (feedbackEdit.getText().toString().trim().length() < 5) {
                    Toast.makeText(getApplicationContext(), "Enter Valid Feedback", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        showLoading("Please wait...");
                        // Any literal space still left in the URL is turned into %20 before the
                        // request.
                        String apiResponse = apiClient.fetchCached(buildFeedbackUrl().replace(" ", "%20"), false);
                        // Surrounding whitespace in the response is ignored, so "1\n" also counts
                        // as success.
                        if (apiResponse.trim().equalsIgnoreCase("1")) {
                            Toast.makeText(getApplicationContext(), "Your Feedback has been Submitted", Toast.LENGTH_SHORT).show();
                            hideLoading();
                            finish();
                        } else {
                            hideLoading();
                            Toast.makeText(getApplicationContext(), "Your Feedback couldn't submitted", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        hideLoading();
                        Toast.makeText(getApplicationContext(), "Something Wrong", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The super call still runs after finish.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

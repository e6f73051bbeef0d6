/*
 * Builds, shows and returns a translucent progress dialog in one static call, with the given
 * message or a default text in the progress_bar layout. The returned instance is the caller's
 * handle for dismissing it, since the dialog cannot be cancelled by the user.
 */
package com.alvivex.rtoindia.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belsatia.drivinglicence.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static LoadingDialog show(Context context, String message) {
        // With no context there is no dialog, so callers get null and have to check before
        // dismissing.
        if (context == null) return null;
        LoadingDialog result = new LoadingDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        result.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        result.setTitle("");
        View contentView = LayoutInflater.from(context).inflate(R.layout.progress_bar, null);
        ((TextView) contentView.findViewById(R.id.tv_progress_bar_text)).setText(messageOrDefault(message));
        result.setContentView(contentView);
        // Back presses and touches outside the dialog do not close it; only a dismiss from code
        // ends it.
        result.setCancelable(false);
        // Places the dialog in the middle of the window.
        result.getWindow().getAttributes().gravity = Gravity.CENTER;
        // This is the same attributes object whose gravity was just set. setAttributes pushes both
        // the gravity and the 0.4 dim level to the window.
        WindowManager.LayoutParams lp = result.getWindow().getAttributes();
        lp.dimAmount = 0.4f;
        result.getWindow().setAttributes(lp);
        result.show();
        return result;
    }

    /**
     * Only null is replaced by "Please wait..."; an empty string is shown as given.
     */
    public static String messageOrDefault(String message) {
        return message == null ? "Please wait..." : message;
    }
}

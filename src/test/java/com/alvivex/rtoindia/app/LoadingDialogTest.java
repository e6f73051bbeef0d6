/*
 * Shows LoadingDialog over a started activity and checks its message, that it ignores the back
 * key, the default text when the message is null, and the null result when there is no activity.
 */
package com.alvivex.rtoindia.app;

import android.app.Activity;
import android.widget.TextView;

import com.belsatia.drivinglicence.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    /**
     * Reads the dialog's message view by its id.
     */
    private static String text(LoadingDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_progress_bar_text)).getText().toString();
    }

    @Test
    public void showsItsMessageUntilDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = LoadingDialog.show(activity, "Loading cars");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("Loading cars", text(dialog));
        // Back is swallowed; only dismiss() closes the dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());

        // A null message falls back to the default text.
        assertEquals("Please wait...", text(LoadingDialog.show(activity, null)));
        // Without an activity no dialog is built, and null is returned.
        assertNull(LoadingDialog.show(null, "Loading cars"));
    }
}

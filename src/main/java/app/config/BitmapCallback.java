package app.config;

import android.graphics.Bitmap;

/**
 * Receives a finished bitmap together with the caller's request id.
 */
public interface BitmapCallback{
    void onBitmapReady(Bitmap output,int id);
}

package app.config;

import android.graphics.Bitmap;

/**
 * Receives a bitmap (null when the task has none) together with the request's status code.
 */
public interface BitmapCallback{
    void onBitmapReady(Bitmap output,int status);
}

package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's AdSize (com.google.android.gms.ads), which is not served here.
 * Only the sizes the app uses, under the names it uses (PrefsStore.getAdSize gives their sizes).
 */
public class AdSize {

    public static final AdSize g = new AdSize(320, 50);
    public static final AdSize h = new AdSize(468, 60);
    public static final AdSize i = new AdSize(320, 100);
    public static final AdSize j = new AdSize(728, 90);
    public static final AdSize k = new AdSize(300, 250);
    // Full width, height chosen by the screen.
    public static final AdSize m = new AdSize(-1, -2);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's AdSize (com.google.android.gms.ads), which is not served here.
 * Only the sizes the app uses (PrefsStore.getAdSize gives their sizes).
 */
public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    // Full width, height chosen by the screen.
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    /**
     * Private here, unlike the library's public constructor.
     */
    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

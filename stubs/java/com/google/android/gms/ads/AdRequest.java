package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's AdRequest and its Builder (com.google.android.gms.ads), which are
 * not served here. A request carries nothing, since no ad service is asked.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /**
         * The device ID is dropped here; the library's builder records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

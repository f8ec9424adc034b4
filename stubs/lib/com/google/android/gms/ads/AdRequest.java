/* Stand-in for the ads service's AdRequest (a service that is not rebuilt): a request carries
 * nothing, as the stand-in never has an ad to match it with. */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for the com.google.android.gms.ads ad service: a request for an ad that is never served.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

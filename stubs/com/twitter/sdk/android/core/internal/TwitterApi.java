// Stand-in for the Twitter Kit (not served by any registry): the Twitter API host.
package com.twitter.sdk.android.core.internal;

public class TwitterApi {

    public String getBaseHostUrl() {
        return "https://api.twitter.com";
    }
}

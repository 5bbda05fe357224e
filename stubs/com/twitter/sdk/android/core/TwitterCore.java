// Stand-in for the Twitter Kit (not served by any registry): what the started Twitter kit holds.
package com.twitter.sdk.android.core;

import javax.net.ssl.SSLSocketFactory;

import io.fabric.sdk.android.Fabric;

public class TwitterCore {
    private static TwitterCore instance;
    private final Fabric fabric;
    private final TwitterAuthConfig authConfig;

    private TwitterCore(Fabric fabric, TwitterAuthConfig authConfig) {
        this.fabric = fabric;
        this.authConfig = authConfig;
    }

    /**
     * Called by the Twitter kit when Fabric.with starts it; the last start wins.
     */
    public static void start(Fabric fabric, TwitterAuthConfig authConfig) {
        instance = new TwitterCore(fabric, authConfig);
    }

    public static TwitterCore getInstance() {
        return instance;
    }

    public TwitterAuthConfig getAuthConfig() {
        return authConfig;
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }

    public Fabric getFabric() {
        return fabric;
    }
}

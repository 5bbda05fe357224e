// Stand-in for Fabric (not served by any registry): starts the kits it is given and lends them a worker pool; reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Fabric {
    private static Fabric singleton;
    private final ExecutorService executorService = Executors.newCachedThreadPool();

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null)
            singleton = new Fabric();
        for (Kit kit : kits)
            kit.onStart(singleton);
        return singleton;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }
}

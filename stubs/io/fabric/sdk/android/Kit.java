// Stand-in for a Fabric kit (Fabric is not served by any registry): started by Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {

    protected void onStart(Fabric fabric) {
    }
}

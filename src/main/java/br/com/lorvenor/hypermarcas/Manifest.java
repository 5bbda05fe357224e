/*
 * Exposes the app's GCM message permission name as a constant under a nested permission class.
 */
package br.com.lorvenor.hypermarcas;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "br.com.lorvenor.hypermarcas.f.gcm.permission.C2D_MESSAGE";
    }
}

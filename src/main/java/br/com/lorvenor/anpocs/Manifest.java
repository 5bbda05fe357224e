/*
 * Holds the custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package br.com.lorvenor.anpocs;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="br.com.lorvenor.anpocs.f.gcm.permission.C2D_MESSAGE";
    }
}

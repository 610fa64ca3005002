/*
 * Holds the permission name string used for GCM cloud-to-device messages.
 */
package com.galbeno.blackcar;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.galbeno.blackcar.gcm.permission.C2D_MESSAGE";
    }
}

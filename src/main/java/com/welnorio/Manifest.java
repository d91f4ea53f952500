/*
 * Holds the app's cloud-message permission name as a constant.
 */
package com.welnorio;

public final class Manifest {
    public static final class permission {
            public static final String C2D_MESSAGE = "com.welnorio.permission.C2D_MESSAGE";
        }
    }

/*
 * Exposes the C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.talderia.beautifulnara;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.talderia.beautifulnara.permission.C2D_MESSAGE";
    }
}

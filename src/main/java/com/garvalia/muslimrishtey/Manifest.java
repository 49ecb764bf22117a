/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.garvalia.muslimrishtey;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.garvalia.muslimrishtey.permission.C2D_MESSAGE";
    }
}

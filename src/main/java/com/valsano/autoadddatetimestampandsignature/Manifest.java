/*
 * Holds one permission name, prefixed with the app's package, as a constant that code can refer
 * to.
 */
package com.valsano.autoadddatetimestampandsignature;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.valsano.autoadddatetimestampandsignature.permission.C2D_MESSAGE";
    }
}

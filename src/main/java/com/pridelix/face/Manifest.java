package com.pridelix.face;

public final class Manifest {
    /** Permission required to use JPush. */
    public static final class permission {
        /**
         * Prefixed with the app package, so renaming the package means changing this string too.
         */
        public static final String JPUSH_MESSAGE =
                "com.pridelix.face.permission.JPUSH_MESSAGE";
    }

}

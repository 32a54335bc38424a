/*
 * Collects the app's push-related custom permission names as string constants, each prefixed with
 * the package name so they stay unique to this app.
 */
package com.belvero.nccndoctor;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.belvero.nccndoctor.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.belvero.nccndoctor.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.belvero.nccndoctor.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.belvero.nccndoctor.permission.PUSH_WRITE_PROVIDER";
    }
}

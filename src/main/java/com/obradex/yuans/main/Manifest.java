/*
 * Holds one permission name string in a nested permission class.
 */
package com.obradex.yuans.main;

public final class Manifest {
    public static final class permission {
        public static final String GetuiService="getui.permission.GetuiService";
    }
}

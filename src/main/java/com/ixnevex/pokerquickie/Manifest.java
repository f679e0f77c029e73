package com.ixnevex.pokerquickie;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Generated permission name, prefixed with the app package name.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixnevex.pokerquickie.permission.C2D_MESSAGE";
    }
}

/*
 * Holds one shared constant, BUFFER_SIZE, equal to 4 × 1024 = 4096.
 */
package com.landarix.basiclib.util;

public final class InstallUtil {
    public static final int BUFFER_SIZE = 4 * 1024;
}

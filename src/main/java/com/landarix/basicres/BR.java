/*
 * Integer ids for data-binding properties, with _all as 0.
 */
package com.landarix.basicres;

public class BR {

    public static final int _all = 0;

    public static final int photoDocument = 1;
}

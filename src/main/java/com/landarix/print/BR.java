/*
 * Integer ids of data-binding variables: _all is 0, photoDocument 1.
 */
package com.landarix.print;

public class BR {
  public static final int _all = 0;

  public static final int photoDocument = 1;
}

/*
 * Integer ids for data-binding variables, each a distinct small constant.
 */
package com.landarix.graphic;

public class BR {
  public static final int _all = 0;

  public static final int photoDocument = 1;
}

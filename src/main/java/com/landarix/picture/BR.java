/*
 * Integer ids for bindable names used by this module's data binding; _all is 0.
 */
package com.landarix.picture;

public class BR {
  public static final int _all = 0;

  public static final int photoDocument = 1;
}

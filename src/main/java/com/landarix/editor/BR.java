/*
 * Integer ids for data-binding properties: 0 is the catch-all and 1 names photoDocument.
 */
package com.landarix.editor;

public class BR {
  public static final int _all = 0;

  public static final int photoDocument = 1;
}

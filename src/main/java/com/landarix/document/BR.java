/*
 * Binding variable ids: 0 stands for all variables and 1 for photoDocument.
 */
package com.landarix.document;

public class BR {
  public static final int _all = 0;

  public static final int photoDocument = 1;
}

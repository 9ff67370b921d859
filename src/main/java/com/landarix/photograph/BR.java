/*
 * Binding-variable ids: 0 stands for all variables, 1 for photoDocument.
 */
package com.landarix.photograph;

public class BR {
  public static final int _all = 0;

  public static final int photoDocument = 1;
}

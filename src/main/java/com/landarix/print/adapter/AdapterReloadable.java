/*
 * Contract for list adapters that replace their whole content with a new list.
 */
package com.landarix.print.adapter;

import java.util.List;

public interface AdapterReloadable<T> {
    void reload(List<T> list);
}

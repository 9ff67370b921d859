/*
 * Single callback for a confirmed delete; subclasses of BaseManagerFragment implement it.
 */
package com.landarix.basicres.activity.manager;

public interface ManagerListener {
    void confirmDelete();
}

/*
 * Callback that reports whether an asynchronous note save succeeded.
 */
package com.landarix.editor.note.io;

public interface ResultListener {

    void onResult(boolean isSuccess);
}

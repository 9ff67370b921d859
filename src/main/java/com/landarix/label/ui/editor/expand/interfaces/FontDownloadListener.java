/*
 * Callback pair reporting a font download's outcome by its id.
 */
package com.landarix.label.ui.editor.expand.interfaces;

public interface FontDownloadListener {

    void successDownload(long id);

    void failDownload(long id);
}

/*
 * Saves and restores a sticker element together with its own copy of the image file, stored in the
 * note's folder under the sticker id. A sticker with a URL is downloaded synchronously with Glide.
 * One with a local path is copied from that path. One with neither has nothing to copy and counts
 * as a success. isSaveSuccess holds the result, and Saver aborts the whole save when it is false.
 * On restore the copied file is loaded only if it exists.
 */
package com.landarix.editor.note.io.state;

import com.google.gson.annotations.Expose;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.FileUtil;
import com.landarix.basiclib.util.GlideUtil;
import com.landarix.editor.note.element.NoteLayout;
import com.landarix.editor.note.element.StickerElement;

import java.io.File;

public class StickerState extends State<StickerElement> {

    public long stickerId;

    @Expose(serialize = false, deserialize = false)
    public boolean isSaveSuccess;

    public StickerState() {

    }

    public StickerState(long noteId, StickerElement stickerElement) {
        super(stickerElement);

        this.stickerId = stickerElement.getStickerId();

        File file = new File(FileManager.getNoteSticker(noteId, stickerId));
        // Missing parent folders are created first, so the download or copy can create the file in
        // the note's folder.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (stickerElement.getUrl() != null) {
            isSaveSuccess = GlideUtil.downloadSync(stickerElement.getUrl(), file);
        } else if (stickerElement.getPath() != null) {
            File sourceFile = new File(stickerElement.getPath());
            // A local source file that no longer exists makes the save fail instead of leaving a
            // sticker without its image.
            if (sourceFile.exists()) {
                isSaveSuccess = FileUtil.copyFile(sourceFile, file);
            }else{
                isSaveSuccess = false;
            }
        }else{
            isSaveSuccess = true;
        }
    }

    @Override
    public StickerElement toElement(NoteLayout noteLayout) {
        StickerElement stickerElement = super.toElement(noteLayout);

        File file = new File(FileManager.getNoteSticker(noteLayout.getNoteId(), stickerId));
        // Without a stored file the element keeps only its geometry and loads no image.
        if (file.exists()) {
            // Loading is deferred with post, so loadPath runs later from the view's message queue
            // rather than inside this call.
            stickerElement.post(() -> stickerElement.loadPath(stickerId, file.getPath()));
        }

        return stickerElement;
    }

    @Override
    StickerElement getElement(NoteLayout noteLayout) {
        return new StickerElement(noteLayout.getContext());
    }
}

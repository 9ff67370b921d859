/*
 * Saves and restores an image element. While it is built, the original bitmap is written to the
 * note's folder under a generated imageId, and isSaveSuccess records whether that worked; Saver
 * aborts the save when it did not. The filter id, contrast and brightness are kept as numbers. On
 * restore the bitmap is read back by note id and imageId, and all parameters are passed to the
 * image view in one setParam call.
 */
package com.landarix.editor.note.io.state;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.editor.note.element.ImageElement;
import com.landarix.editor.note.element.NoteLayout;

public class ImageState extends State<ImageElement> {

    public String imageId;

    @Expose(serialize = false, deserialize = false)
    public boolean isSaveSuccess;

    public int filterId;
    public int constrast;
    public int brightness;

    public ImageState() {
    }

    public ImageState(long noteId, ImageElement imageElement) {
        super(imageElement);

        // imageId has no value yet on a newly built state, so each capture generates a new id with
        // View.generateViewId().
        if(TextUtils.isEmpty(imageId)){
            imageId = String.valueOf(View.generateViewId());
        }
        isSaveSuccess = FileManager.saveNoteBitmap(noteId, imageId, imageElement.getImageView().getOriBitmap());

        filterId = imageElement.getImageView().getFilter();
        constrast = imageElement.getImageView().getConstrast();
        brightness = imageElement.getImageView().getBrightness();
    }

    @Override
    public ImageElement toElement(NoteLayout noteLayout) {
        ImageElement imageElement = super.toElement(noteLayout);

        // The bitmap is read under the layout's current note id, so Loader has to set that id
        // before calling toElement.
        Bitmap bitmap = FileManager.getNoteBitmap(noteLayout.getNoteId(), imageId);
        imageElement.getImageView().setParam(bitmap, filterId, constrast, brightness);

        return imageElement;
    }

    @Override
    ImageElement getElement(NoteLayout noteLayout) {
        return new ImageElement(noteLayout.getContext());
    }
}

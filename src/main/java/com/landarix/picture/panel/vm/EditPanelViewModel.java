/*
 * Holds the state shared by the editing screen's panels: the picture being edited as LiveData, its
 * Rotate, the editor height, and one-shot events that panels fire and the screen observes.
 * setEditing must run first. Each replace method reads the current picture and returns quietly
 * when there is none. It then changes that picture in place and calls the matching event with the
 * same object, so every panel works on one shared Picture.
 */
package com.landarix.picture.panel.vm;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.landarix.basiclib.LiveEvent;
import com.landarix.basicres.vm.BaseViewModel;
import com.landarix.picture.model.entity.Picture;
import com.landarix.picture.model.entity.Rotate;
import com.landarix.picture.util.PictureEditUtil;

/**
 * 编辑界面 ViewModel
 */
public class EditPanelViewModel extends BaseViewModel {

    private final MutableLiveData<Integer> mEditorHeightLd = new MutableLiveData<>();
    private final MutableLiveData<Picture> mEditingPictureLD = new MutableLiveData<>();
    /**
     * This is a plain field, not LiveData, because the rotate panel changes it in place and
     * announces each change through mRotateChangeEvent.
     */
    private Rotate mEditingRotate;

    private final LiveEvent<Picture> mReplaceEvent = new LiveEvent<>();
    private final LiveEvent<Picture> mCropEraseEvent = new LiveEvent<>();
    private final LiveEvent<Rotate.Event> mRotateChangeEvent = new LiveEvent<>();
    private final LiveEvent<Picture> mFilterAdjustChangeEvent = new LiveEvent<>();
    private final LiveEvent<Void> mPanelHideAnimEndEvent = new LiveEvent<>();

    public EditPanelViewModel(@NonNull SavedStateHandle handle) {
        super(handle);
    }

    public void init() {

    }

    public void setEditing(final Picture picture, final Rotate rotate) {
        // LiveData.setValue must be called on the main thread.
        mEditingPictureLD.setValue(picture);
        mEditingRotate = rotate;
    }

    /**
     * Unlike replaceCropErasure, this does not reapply the current filter, and it fires the
     * replace event rather than the crop/erase event.
     */
    public void replacePicture(String cropErasePath) {
        Picture p = getEditingPicture();
        if (p == null) {
            return;
        }

        // reset to original picture
        p.reset();
        p.cropErasurePath = cropErasePath;
        p.bitmap = PictureEditUtil.decodePath(p.cropErasurePath);

        // event
        mReplaceEvent.call(p);
    }

    public void replaceCropErasure(Context context, String dstPath) {
        Picture p = getEditingPicture();
        if (p == null) {
            return;
        }

        p.cropErasurePath = dstPath;
        p.bitmap = PictureEditUtil.decodePath(p.cropErasurePath);

        // Reapplies the picture's current filter to the newly decoded bitmap, so the chosen filter
        // is kept across the crop/erase.
        PictureEditUtil.applyFilter(context, p, p.filter);

        // event
        mCropEraseEvent.call(p);

    }

    public void replacePictureEffect(String dstPath) {
        Picture p = getEditingPicture();
        if (p == null) {
            return;
        }

        // Only the bitmap is swapped; cropErasurePath and the other edit fields stay as they were.
        p.bitmap = PictureEditUtil.decodePath(dstPath);

        // event
        mReplaceEvent.call(p);
    }

    public MutableLiveData<Integer> getEditorHeightLD() {
        return mEditorHeightLd;
    }

    public Picture getEditingPicture() {
        // Returns null until setEditing has stored a picture, and the replace methods treat that
        // as nothing to do.
        return mEditingPictureLD.getValue();
    }

    public Rotate getEditingRotate() {
        return mEditingRotate;
    }

    public MutableLiveData<Picture> getEditingPictureLD() {
        return mEditingPictureLD;
    }

    public LiveEvent<Picture> getReplaceEvent() {
        return mReplaceEvent;
    }

    public LiveEvent<Picture> getCropEraseEventEvent() {
        return mCropEraseEvent;
    }

    public LiveEvent<Rotate.Event> getRotateChangeEvent() {
        return mRotateChangeEvent;
    }

    public LiveEvent<Picture> getFilterAdjustChangeEvent() {
        return mFilterAdjustChangeEvent;
    }

    public LiveEvent<Void> getPanelHideAnimEndEvent() {
        return mPanelHideAnimEndEvent;
    }

}

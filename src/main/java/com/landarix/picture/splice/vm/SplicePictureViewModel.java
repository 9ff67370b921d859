/*
 * Holds the picture list and the current selection shared by the edit modes. initArgs supplies the
 * pictures and init supplies the EditPanelViewModel, and both must be set before the mode view
 * models initialise or select. Selecting updates the selected-picture LiveData and passes the
 * picture with its Rotate to the edit panel.
 */
package com.landarix.picture.splice.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.landarix.picture.model.entity.Picture;
import com.landarix.picture.model.entity.Rotate;
import com.landarix.picture.panel.vm.EditPanelViewModel;

import java.util.ArrayList;

public class SplicePictureViewModel extends BitmapPrintViewModel {

    private EditPanelViewModel mEditPanelVM;
    private ArrayList<Picture> mPictureList;
    private final MediatorLiveData<Picture> mSelectedPictureLD = new MediatorLiveData<>();

    public SplicePictureViewModel(@NonNull SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
    }

    public void init(EditPanelViewModel editPanelVM) {
        mEditPanelVM = editPanelVM;
    }

    public void initArgs(ArrayList<Picture> pictureList) {
        mPictureList = pictureList;
    }

    // 选中图片
    public void selectPicture(Picture picture, Rotate rotate) {
        // LiveData.setValue may only be called on the main thread.
        mSelectedPictureLD.setValue(picture);
        mEditPanelVM.setEditing(picture, rotate);
    }

    // 取消选择
    public void cancelSelect() {
        // Clearing sets the LiveData to null and gives the edit panel null for both the picture
        // and the rotate.
        mSelectedPictureLD.setValue(null);
        mEditPanelVM.setEditing(null, null);
    }

    public ArrayList<Picture> getPictureList() {
        return mPictureList;
    }

    // 根据Picture获取在列表中的索引
    public int getPictureIndex(Picture picture) {
        // indexOf returns -1 for a picture that is not in the list.
        return getPictureList().indexOf(picture);
    }

    public Picture getSelectedPicture() {
        return mSelectedPictureLD.getValue();
    }

    public MediatorLiveData<Picture> getSelectedPictureLD() {
        return mSelectedPictureLD;
    }

}

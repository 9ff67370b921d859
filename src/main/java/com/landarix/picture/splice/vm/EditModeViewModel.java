/*
 * Base for the edit modes. init links the shared SplicePictureViewModel and creates one Rotate per
 * picture, so a picture's list index is also its Rotate's index. Subclass constructors set
 * mFlipByDegree before init reads it.
 */
package com.landarix.picture.splice.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import com.landarix.basicres.vm.BaseViewModel;
import com.landarix.picture.model.entity.Rotate;

import java.util.ArrayList;
import java.util.List;

public abstract class EditModeViewModel extends BaseViewModel {

    protected SplicePictureViewModel mSpliceImageVM;
    protected List<Rotate> mRotateList = new ArrayList<>();
    protected boolean mFlipByDegree;  // 是否按照角度绘制翻转图片

    public EditModeViewModel(@NonNull SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
    }

    /**
     * Appends without clearing, so a second call adds another Rotate for each picture.
     */
    public void init(SplicePictureViewModel spliceImageVM) {
        mSpliceImageVM = spliceImageVM;
        for (int i = 0; i < mSpliceImageVM.getPictureList().size(); i++) {
            mRotateList.add(new Rotate(mFlipByDegree));
        }
    }

    public void resetRotate(int index) {
        mRotateList.get(index).reset();
    }

    public void resetAllRotate() {
        for (Rotate rotate : mRotateList) {
            rotate.reset();
        }
    }

    /**
     * Returns -1 for a Rotate that is not in the list.
     */
    public int getRotateIndex(Rotate rotate) {
        return mRotateList.indexOf(rotate);
    }

    public List<Rotate> getRotateList() {
        return mRotateList;
    }
}

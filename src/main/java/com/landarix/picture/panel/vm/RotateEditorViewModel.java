/*
 * Turns the shared Rotate held by EditPanelViewModel in quarter turns and toggles its flip flags,
 * then fires the rotate change event with the kind of change. Each method returns without firing
 * when no Rotate is set.
 */
package com.landarix.picture.panel.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import com.landarix.basicres.vm.BaseViewModel;
import com.landarix.picture.model.entity.Rotate;

/**
 * 旋转编辑器 ViewModel
 */
public class RotateEditorViewModel extends BaseViewModel {

    private EditPanelViewModel mEditPanelVM;

    public RotateEditorViewModel(@NonNull SavedStateHandle handle) {
        super(handle);
    }

    public void init(EditPanelViewModel editPanelVM) {
        mEditPanelVM = editPanelVM;
    }

    public void flipX() {
        Rotate rotate = mEditPanelVM.getEditingRotate();
        if (rotate == null) {
            return;
        }

        // With flipByDegree, the flip is taken in screen terms. When the angle modulo 180 lies
        // strictly between 45 and 135, the picture stands sideways, so a horizontal flip toggles
        // isFlipY. For example, degree 270 gives 90 and toggles isFlipY, while 180 gives 0 and
        // toggles isFlipX.
        if (rotate.flipByDegree) {
            float degree2 = rotate.degree % 180;
            if (45 < degree2 && degree2 < 135) {
                rotate.isFlipY = !rotate.isFlipY;
            } else {
                rotate.isFlipX = !rotate.isFlipX;
            }
        } else {
            rotate.isFlipX = !rotate.isFlipX;
        }

        mEditPanelVM.getRotateChangeEvent().call(Rotate.Event.FLIP);
    }

    public void flipY() {
        Rotate rotate = mEditPanelVM.getEditingRotate();
        if (rotate == null) {
            return;
        }

        if (rotate.flipByDegree) {
            float degree2 = rotate.degree % 180;
            if (45 < degree2 && degree2 < 135) {
                rotate.isFlipX = !rotate.isFlipX;
            } else {
                rotate.isFlipY = !rotate.isFlipY;
            }
        } else {
            rotate.isFlipY = !rotate.isFlipY;
        }

        mEditPanelVM.getRotateChangeEvent().call(Rotate.Event.FLIP);
    }

    public void ccw() {
        Rotate rotate = mEditPanelVM.getEditingRotate();
        if (rotate == null) {
            return;
        }

        rotate.degree -= 90;
        // Keeps degree in the range 0 to 359: 0 minus 90 is -90, which wraps to 270.
        if (rotate.degree < 0) {
            rotate.degree += 360;
        }

        mEditPanelVM.getRotateChangeEvent().call(Rotate.Event.CCW);
    }

    public void cw() {
        Rotate rotate = mEditPanelVM.getEditingRotate();
        if (rotate == null) {
            return;
        }

        rotate.degree += 90;
        // For example, 270 plus 90 is 360, which wraps back to 0.
        if (rotate.degree >= 360) {
            rotate.degree -= 360;
        }

        mEditPanelVM.getRotateChangeEvent().call(Rotate.Event.CW);
    }

}

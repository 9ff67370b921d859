/*
 * Free-layout mode: init asks FreeRepository for FreeItems built from the pictures and copies each
 * item's starting degree into the Rotate at the same index. Later rotations overwrite those
 * Rotates. Selection is forwarded by index to the shared SplicePictureViewModel.
 * generatePrintBitmap redraws the FreeEditView at print width onto a white bitmap, optionally
 * appends a white roll gap and converts the result to grey, then hands it to a callback.
 */
package com.landarix.picture.splice.vm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.SavedStateHandle;

import com.landarix.basiclib.util.BitmapUtil;
import com.landarix.basiclib.util.RxUtil;
import com.landarix.basicres.sp.PaperSizeType;
import com.landarix.basicres.sp.PaperType;
import com.landarix.picture.model.entity.FreeItem;
import com.landarix.picture.model.entity.Picture;
import com.landarix.picture.model.entity.Rotate;
import com.landarix.picture.model.repository.FreeRepository;
import com.landarix.picture.splice.widget.FreeEditView;
import com.landarix.picture.util.PictureEditUtil;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.util.XNvUtil;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public class FreeModeViewModel extends EditModeViewModel {

    private final FreeRepository mFreeRepository = new FreeRepository();  // 仓库
    private List<FreeItem> mFreeItemList;  // 图片布局

    public FreeModeViewModel(@NonNull SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
        mFlipByDegree = false;
    }

    @Override
    public void init(SplicePictureViewModel spliceImageVM) {
        super.init(spliceImageVM);
        // Scale is 0.3 when the saved paper type for the printer model is InfiniteRoll, otherwise
        // 1, and it is passed to the repository with the pictures.
        float scale = PaperType.getSavePaperType(QuinApi.getPrinter().getPrinterSpec().getModel()) == PaperType.InfiniteRoll ? 0.3f : 1f;  // 如果是无限卷纸，则使用缩小的比例
        mFreeItemList = mFreeRepository.getFreeItemList(spliceImageVM.getPictureList(), scale);
        // Loops over the FreeItems, so it relies on there being no more items than Rotates, of
        // which super.init made one per picture.
        for (int i = 0; i < mFreeItemList.size(); i++) {
            mRotateList.get(i).degree = mFreeItemList.get(i).degree;
        }
    }

    // 选中图片
    public void selectPicture(int index) {
        Picture picture = null;
        Rotate rotate = null;
        // An index of -1 means nothing is selected, so a null picture and rotate are passed on,
        // which clears the selection on the shared view model and the edit panel.
        if (index != -1) {
            List<Picture> pictureList = mSpliceImageVM.getPictureList();
            // With a single picture every index maps to it, while the Rotate still comes from the
            // given index.
            picture = pictureList.size() == 1 ? pictureList.get(0) : pictureList.get(index);
            rotate = mRotateList.get(index);
        }
        mSpliceImageVM.selectPicture(picture, rotate);
    }

    // 取消选中图片
    public void cancelSelect() {
        mSpliceImageVM.cancelSelect();
    }

    // 旋转
    public void onRotate(int index, float degree) {
        mRotateList.get(index).degree = degree;
    }

    // 生成翻转后的图片
    public Bitmap generateFlipBitmap(int index) {
        Picture picture = mSpliceImageVM.getPictureList().get(index);
        Rotate rotate = mRotateList.get(index);
        return PictureEditUtil.generateFlipBitmap(picture, rotate.isFlipX, rotate.isFlipY);
    }

    // 生成用来打印的图片
    public void generatePrintBitmap(LifecycleOwner owner, int targetWidth, boolean isGrey, boolean isRollPaper, FreeEditView freeEditView, Consumer<Bitmap> onLoadFinish) {
        // The work sits inside fromCallable, so nothing is drawn until the subscribe below runs
        // it.
        Observable<Bitmap> observable = Observable.fromCallable(() -> {
            // 计算缩放比例
            float scale = targetWidth / (float) freeEditView.getWidth();
            // 卷纸预留白色间隔
            int rollSpaceHeight = PaperSizeType.getRollSpace(QuinApi.getPrinter().getPrinterSpec().getDotWidth());

            // 有效内容高度
            int contentHeight = freeEditView.getHeight();
            if (isRollPaper) {
                // On roll paper only the used content height is kept, capped at the view height;
                // for example, a view 1200 tall with content 800 gives 800.
                contentHeight = Math.min(freeEditView.getContentHeight(), freeEditView.getHeight());
            }
            // 生成图片
            Bitmap bitmap = Bitmap.createBitmap(targetWidth, (int) (contentHeight * scale), Bitmap.Config.ARGB_8888);
            // 背景改为白色
            bitmap.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(bitmap);
            // 根据打印宽度进行缩放
            canvas.scale(scale, scale);
            // Drawing after the scale maps view coordinates onto the print bitmap; for example, a
            // view 768 wide with a target of 384 gives scale 0.5, so 800 rows of content become
            // 400.
            freeEditView.draw(canvas);

            // 卷纸预留白色间隔
            if (isRollPaper) {
                Bitmap rollSpace = Bitmap.createBitmap(targetWidth, rollSpaceHeight, Bitmap.Config.ARGB_8888);
                rollSpace.eraseColor(Color.WHITE);
                // The white strip is rollSpaceHeight rows from PaperSizeType.getRollSpace, and
                // BitmapUtil.mergeBitmap merges it with the content bitmap.
                bitmap = BitmapUtil.mergeBitmap(bitmap, rollSpace);
            }
            // rgb565格式转灰度
            if (isGrey) {
                // Grey output uses RGB_565; without isGrey the white-backed ARGB_8888 bitmap is
                // returned as drawn.
                return XNvUtil.grey(bitmap, Bitmap.Config.RGB_565, true);
            } else {
                return bitmap;
            }
        });
        // The finished bitmap reaches onLoadFinish through RxUtil.composeLifecycleAsync, bound to
        // owner.
        RxUtil.composeLifecycleAsync(owner, observable).subscribe(onLoadFinish::accept);
    }

    public List<FreeItem> getFreeItemList() {
        return mFreeItemList;
    }
}

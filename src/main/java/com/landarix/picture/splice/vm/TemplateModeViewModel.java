/*
 * Template mode lists the templates the repository offers for the picture count and keeps the
 * chosen one in LiveData. The chosen position and the border flag are stored in SavedStateHandle,
 * and init and the constructor restore them. Selection is forwarded by block index.
 * generatePrintBitmap redraws every block view into its slot on a white print bitmap, insets the
 * inner edges when the border is on, and converts the result to grey.
 */
package com.landarix.picture.splice.vm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.landarix.basiclib.util.RxUtil;
import com.landarix.basicres.widget.GestureImageView;
import com.landarix.picture.model.entity.Block;
import com.landarix.picture.model.entity.Layout;
import com.landarix.picture.model.entity.Picture;
import com.landarix.picture.model.entity.Rotate;
import com.landarix.picture.model.entity.Template;
import com.landarix.picture.model.repository.TemplateRepository;
import com.landarix.picture.splice.widget.TemplateEditView;
import com.landarix.picture.util.PictureEditUtil;
import com.landarix.print.PrinterUtil;
import com.landarix.printkit.util.XNvUtil;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TemplateModeViewModel extends EditModeViewModel {

    /**
     * Keys under which the template position and the border flag are kept in the SavedStateHandle.
     */
    private static final String SAVE_TEMPLATE_POSITION = "templatePosition";
    private static final String SAVE_BORDER_ACTIVATED = "borderActivated";

    /**
     * Null until init runs, so getTemplateLD returns null before then.
     */
    private MutableLiveData<Template> mTemplateLD;
    private final List<Template> mTemplateList = new ArrayList<>();
    private final MutableLiveData<Boolean> mBorderActivatedLD;  // 模板边框是否激活中

    private final TemplateRepository mTemplateRepository;
    private boolean mIsShowPanel = true;  // 是否显示面板

    public TemplateModeViewModel(@NonNull SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
        // getLiveData returns LiveData tied to the handle, holding false when no value was saved.
        mBorderActivatedLD = savedStateHandle.getLiveData(SAVE_BORDER_ACTIVATED, false);
        mTemplateRepository = new TemplateRepository();
        mFlipByDegree = true;
    }

    @Override
    public void init(SplicePictureViewModel spliceImageVM) {
        super.init(spliceImageVM);

        int photoNum = spliceImageVM.getPictureList().size();
        // With one picture an extra Rotate is added, built with the no-argument constructor, which
        // gives two. selectPicture and generateBlockBitmap then map both indexes to the same
        // picture, each with its own Rotate.
        if (photoNum == 1) {
            mRotateList.add(new Rotate());
        }
        // 创建所有模板
        List<Template> templateList = mTemplateRepository.getTempLateList(photoNum);
        // 设置模板列表
        mTemplateList.addAll(templateList);
        // 选中要显示的模板
        // 获取之前保存的索引，没有则为null
        Integer templatePosition = mSavedStateHandle.get(SAVE_TEMPLATE_POSITION);
        // 获取对应索引的模板，没有保存的索引时取索引为0的模板
        Template template = mTemplateList.get(templatePosition != null ? templatePosition : 0);
        // With no saved position, index 0 is used, so the repository must return at least one
        // template for this photo count.
        mTemplateLD = new MutableLiveData<>(template);
    }

    // 选中图片
    public void selectPicture(int index) {
        Picture picture = null;
        Rotate rotate = null;
        // An index of -1 clears the selection by passing a null picture and rotate on.
        if (index != -1) {
            List<Picture> pictureList = mSpliceImageVM.getPictureList();
            picture = pictureList.size() == 1 ? pictureList.get(0) : pictureList.get(index);
            rotate = mRotateList.get(index);
        }
        mSpliceImageVM.selectPicture(picture, rotate);
    }

    public void changeBorderActivated(boolean isActivated) {
        mBorderActivatedLD.setValue(isActivated);
        // Writing the flag to the handle keeps it when the state is restored.
        mSavedStateHandle.set(SAVE_BORDER_ACTIVATED, isActivated);
    }

    public void selectTemplate(int position) {
        mTemplateLD.setValue(mTemplateList.get(position));
        // Saves the position so init picks the same template after a restore; position must be a
        // valid index into mTemplateList.
        mSavedStateHandle.set(SAVE_TEMPLATE_POSITION, position);
    }

    // 根据索引，获取经过适当方向旋转后的图片
    public Bitmap generateBlockBitmap(int index) {
        List<Picture> pictureList = mSpliceImageVM.getPictureList();

        // A single picture serves every index, while the Rotate still follows the index.
        Picture picture = pictureList.size() == 1 ? pictureList.get(0) : pictureList.get(index);
        Rotate rotate = mRotateList.get(index);
        return PictureEditUtil.generateRotateBitmap(picture, rotate);
    }

    // 生成用来打印的图片
    public void generatePrintBitmap(LifecycleOwner LifecycleOwner, int targetWidth, TemplateEditView templateEditView, Consumer<Bitmap> onSuccessConsumer) {
        Observable<Bitmap> observable = Observable.fromCallable(() -> {
            // Both requireNonNull calls throw inside the callable if the template or the border
            // flag is unset.
            Template template = Objects.requireNonNull(mTemplateLD.getValue());  // 模板
            // 是否显示边框
            boolean isShowBorder = Objects.requireNonNull(mBorderActivatedLD.getValue());
            // 计算目标高度
            float ratio = (float) template.ratio.weightY / template.ratio.weightX;
            // Height follows the template's ratio; for example, weightY 3 and weightX 2 with a
            // width of 384 give 576.
            int targetHeight = (int) (targetWidth * ratio);
            // 计算边框的宽
            int borderWidthDot = isShowBorder ? PrinterUtil.mm2dot(1) : 0;

            Bitmap printBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            // 背景改为白色
            printBitmap.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(printBitmap);
            Rect srcRect = new Rect();
            RectF targetRect = new RectF();
            Layout layout = templateEditView.getLayout();  // layout
            // 逐个Block绘制
            for (int i = 0; i < layout.blockList.size(); i++) {
                // 模板编辑视图中的模板块视图
                GestureImageView blockView = (GestureImageView) templateEditView.getBlockView(i);
                // Each block view is redrawn into its own white RGB_565 bitmap at its on-screen
                // size, then scaled into its slot.
                Bitmap blockBitmap = Bitmap.createBitmap(blockView.getWidth(), blockView.getHeight(), Bitmap.Config.RGB_565);
                blockBitmap.eraseColor(Color.WHITE);
                blockView.draw(new Canvas(blockBitmap));

                Block block = layout.blockList.get(i);
                // 设置目标区域
                float left = layout.getLineLeft(block.leftIndex);
                // Line positions are multiplied by the print size. Edges above 0 or below 1 move
                // inward by the border width, and outer edges stay on the bitmap edge. For
                // example, left 0.5 at width 384 with a border of 8 gives 200, and a neighbour's
                // right of 0.5 gives 184, leaving a 16-dot white gap.
                targetRect.left = left * targetWidth + (left > 0 ? borderWidthDot : 0);
                float top = layout.getLineTop(block.topIndex);
                targetRect.top = top * targetHeight + (top > 0 ? borderWidthDot : 0);
                float right = layout.getLineRight(block.rightIndex);
                targetRect.right = right * targetWidth - (right < 1 ? borderWidthDot : 0);
                float bottom = layout.getLineBottom(block.bottomIndex);
                targetRect.bottom = bottom * targetHeight - (bottom < 1 ? borderWidthDot : 0);
                // 设置被绘制图片区域
                srcRect.right = blockBitmap.getWidth();
                // srcRect keeps left and top at 0 from its construction, so the whole block bitmap
                // is drawn.
                srcRect.bottom = blockBitmap.getHeight();
                // 绘制图片
                canvas.drawBitmap(blockBitmap, srcRect, targetRect, null);
            }
            // 从rgb32转为rgb565，能压缩一半的大小
            printBitmap = XNvUtil.grey(printBitmap, Bitmap.Config.RGB_565, true);
            return printBitmap;
        });
        // Nothing is drawn until this subscribe, and the result goes to onSuccessConsumer through
        // RxUtil.composeLifecycleAsync.
        RxUtil.composeLifecycleAsync(LifecycleOwner, observable).subscribe(onSuccessConsumer::accept);
    }

    public boolean isShowPanel() {
        return mIsShowPanel;
    }

    /**
     * A plain field, not kept in the SavedStateHandle.
     */
    public void setIsShowPanel(boolean isShowPanel) {
        mIsShowPanel = isShowPanel;
    }

    public MutableLiveData<Boolean> getBorderActivatedLD() {
        return mBorderActivatedLD;
    }

    public MutableLiveData<Template> getTemplateLD() {
        return mTemplateLD;
    }

    public List<Template> getTemplateList() {
        return mTemplateList;
    }
}

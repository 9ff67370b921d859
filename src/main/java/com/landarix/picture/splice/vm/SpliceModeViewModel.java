/*
 * Splice mode builds one SpliceItem per picture, pairing the picture with the Rotate created at
 * the same index, and looks items up by picture or Rotate identity. generatePrintBitmap scales
 * each drawn item to the print width, stacks the items top to bottom on one RGB_565 bitmap,
 * converts it to grey and hands it to a callback. This mode sets mFlipByDegree to true.
 */
package com.landarix.picture.splice.vm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.SavedStateHandle;

import com.landarix.basiclib.util.RxUtil;
import com.landarix.picture.model.entity.Picture;
import com.landarix.picture.model.entity.Rotate;
import com.landarix.picture.model.entity.SpliceItem;
import com.landarix.printkit.util.XNvUtil;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

public class SpliceModeViewModel extends EditModeViewModel {

    private final List<SpliceItem> mSpliceItemList = new ArrayList<>();

    public SpliceModeViewModel(@NonNull SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
        mFlipByDegree = true;
    }

    @Override
    public void init(SplicePictureViewModel spliceImageVM) {
        super.init(spliceImageVM);

        List<Picture> pictureList = spliceImageVM.getPictureList();
        for (int i = 0; i < pictureList.size(); i++) {
            // The item's index matches both the picture list and mRotateList, which super.init
            // filled before this loop.
            mSpliceItemList.add(new SpliceItem(i, pictureList.get(i), mRotateList.get(i)));
        }
    }

    public void selectPicture(Picture picture, Rotate rotate) {
        mSpliceImageVM.selectPicture(picture, rotate);
    }

    public List<SpliceItem> getSpliceItemList() {
        return mSpliceItemList;
    }

    // 根据图片，获取SpliceItem
    // 没有则返回null
    public SpliceItem getItemByIndex(Picture picture) {
        // Matching uses == on the reference, so an equal but distinct Picture is not found. The
        // stream path on API 24 and up and the loop below both return the first match, or null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return mSpliceItemList.stream().filter(spliceItem -> spliceItem.picture == picture).findFirst().orElse(null);
        }
        for (SpliceItem spliceItem : mSpliceItemList) {
            if (spliceItem.picture == picture) {
                return spliceItem;
            }
        }
        return null;
    }

    // 根据旋转参数，获取SpliceItem
    public SpliceItem getItemByRotate(Rotate rotate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Same identity match as getItemByIndex, but on the Rotate reference.
            return mSpliceItemList.stream().filter(spliceItem -> spliceItem.rotate == rotate).findFirst().orElse(null);
        }
        for (SpliceItem spliceItem : mSpliceItemList) {
            if (spliceItem.rotate == rotate) {
                return spliceItem;
            }
        }
        return null;
    }

    // 生成用来打印的图片
    public void generatePrintBitmap(LifecycleOwner LifecycleOwner, int targetWidth, Consumer<Bitmap> onLoadFinish) {
        Observable<Bitmap> observable = Observable.fromCallable(() -> {
            // 这里减2是为了去掉第一个和最后一个SpliceItem
            Bitmap[] bitmaps = new Bitmap[mSpliceItemList.size() - 2];
            float[] scales = new float[mSpliceItemList.size() - 2];
            // 计算缩放后的高度
            int targetHeight = 0;
            // Only items 1 to size-2 are drawn, so the list needs at least two items; with fewer,
            // the arrays above get a negative size.
            for (int i = 1; i < mSpliceItemList.size() - 1; i++) {
                SpliceItem spliceItem = mSpliceItemList.get(i);
                // An item's own bitmap is used when set; otherwise its picture's bitmap is used.
                Bitmap bitmap = spliceItem.bitmap != null ? spliceItem.bitmap : spliceItem.picture.bitmap;
                float scale = targetWidth / (float) bitmap.getWidth();
                // The float product is truncated when it is added to the int total; for example, a
                // 768x1024 bitmap at a width of 384 gives scale 0.5 and adds 512 rows.
                targetHeight += bitmap.getHeight() * scale;
                bitmaps[i - 1] = bitmap;
                scales[i - 1] = scale;
            }

            Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.RGB_565);
            // 绘制到画布
            Canvas canvas = new Canvas(targetBitmap);
            for (int i = 0; i < bitmaps.length; i++) {
                Bitmap bitmap = bitmaps[i];
                float scale = scales[i];
                // 根据宽度进行等比例缩放
                canvas.save();
                // save and restore confine the scale to this one drawBitmap, so the translate that
                // follows moves in unscaled print pixels.
                canvas.scale(scale, scale);
                canvas.drawBitmap(bitmap, 0, 0, null);
                canvas.restore();
                // 绘制下一个图片
                canvas.translate(0, bitmap.getHeight() * scale);  // translate相对于当前坐标进行偏移
            }
            // 转为rgb565格式的灰度图
            targetBitmap = XNvUtil.grey(targetBitmap, Bitmap.Config.RGB_565, false);
            // Logs the converted bitmap's byte count under the tag TAG.
            Log.w("TAG", "generatePrintBitmap: " + targetBitmap.getByteCount());

            return targetBitmap;
        });
        // Nothing runs until this subscribe, and the bitmap reaches onLoadFinish through
        // RxUtil.composeLifecycleAsync, bound to the given owner.
        RxUtil.composeLifecycleAsync(LifecycleOwner, observable).subscribe(onLoadFinish::accept);
    }

}

/*
 * Decodes an image file on an RxJava io thread, optionally runs it through either a GPUImage
 * filter group or a CPU path (Filter.effect, then XNvUtil.constrastAndBrightness), and posts the
 * result to a LiveData for observers. handleBitmap drives the whole flow and calls getFilter to
 * build the GPU chain. The decoded, unprocessed image is kept in originBmp, which handleBitmap
 * writes on the background thread and getOriginBmp hands out.
 */
package com.zhihu.matisse.edit.vm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.printkit.util.XNvUtil;
import com.zhihu.matisse.edit.filter.Filter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;

public class BitmapNoiseReductionViewModel extends ViewModel {

  private static final String TAG = "BitmapNoiseReduction";

  /**
   * Written only through postValue from the io thread; callers get it as a read-only LiveData from
   * getBitmapLiveData.
   */
  private final MutableLiveData<Bitmap> mBitmapMutableLiveData;
  /**
   * Replaced at the start of every handleBitmap call, before any filtering, and becomes null when
   * decoding fails.
   */
  private Bitmap originBmp;

  public BitmapNoiseReductionViewModel() {
    mBitmapMutableLiveData = new MutableLiveData<>();
  }

  public Bitmap getOriginBmp() {
    return originBmp;
  }

  public LiveData<Bitmap> getBitmapLiveData() {
    return mBitmapMutableLiveData;
  }

  /**
   * Returns at once; decoding and filtering run on Schedulers.io. In the GPU path
   * imageChangeFormat drives brightness and imageChangeSize drives saturation.
   */
  public void handleBitmap(Context context, String path, boolean isUseGpu, int imageFilter,
                           int imageChangeFormat, int imageChangeSize) {
    Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
      originBmp = BitmapFactory.decodeFile(path);
      // Neither onNext nor onComplete is called on this branch, so the LiveData keeps whatever
      // value it held before.
      if(originBmp == null) {
        return;
      }
      // originBmp keeps the decoded image; the processed result is only emitted
      Bitmap targetBitmap = originBmp;
      if(isUseGpu) {
        // Any nonzero setting sends the image through one GPUImage filter group; with all three at
        // zero the decoded bitmap is emitted unchanged.
        if(imageFilter > 0 || imageChangeFormat > 0 || imageChangeSize > 0) {
          targetBitmap = getFilter(context, imageFilter, imageChangeFormat, imageChangeSize)
                  .getBitmapWithFilterApplied(originBmp);
        }
      }  else {
        // The effect runs first, and its output feeds the contrast and brightness step, so both
        // changes stack.
        if(imageFilter > 0) {
          targetBitmap = Filter.effect(originBmp, imageFilter);
        }

        if(imageChangeSize > 0 || imageChangeFormat > 0) {
          // imageChangeSize is passed before imageChangeFormat.
          targetBitmap = XNvUtil.constrastAndBrightness(targetBitmap, imageChangeSize,
                  imageChangeFormat);
        }
      } emitter.onNext(targetBitmap);
      emitter.onComplete();
    }).subscribeOn(Schedulers.io())
            .subscribe(new Observer<Bitmap>() {

              @Override
              public void onSubscribe(Disposable d) {

              }

              @Override
              public void onNext(Bitmap bitmap) {
                  // postValue is needed because this runs on the io thread, and LiveData.setValue
                  // may only be called on the main thread.
                  mBitmapMutableLiveData.postValue(bitmap);
              }

              @Override
              public void onError(Throwable e) {
                // Any exception thrown inside the create block ends up here; it is only logged,
                // and the LiveData is not updated.
                Log.e(TAG, "onError: " + e.getLocalizedMessage(), e);
              }

              @Override
              public void onComplete() {

              }
            });
  }

  /**
   * imageChangeValue receives the caller's imageChangeFormat, and changeSize receives its
   * imageChangeSize. Each enabled step adds one filter to the group.
   */
  private GPUImage getFilter(Context context, int imageFilter, int imageChangeValue, int changeSize) {
    GPUImage bitmapGPUImage = new GPUImage(context);
    GPUImageFilter gpuImageFilter;
    // Codes 2 to 11 each select one effect filter; any other code leaves gpuImageFilter null.
    switch (imageFilter) {
      case 2:
        gpuImageFilter = new GPUImageColorInvertFilter();
        break;
      case 3:
        gpuImageFilter = new GPUImageSharpenFilter();
        break;
      case 4:
        gpuImageFilter = new GPUImageBilateralBlurFilter(0.5f);
        break;
      case 5:
        gpuImageFilter = new GPUImageCrosshatchFilter(0.0001f, 0.0001f);
        break;
      case 6:
        gpuImageFilter = new GPUImageSaturationFilter(0.0f);
        break;
      case 7:
        gpuImageFilter = new GPUImageEmbossFilter();
        break;
      case 8:
        gpuImageFilter = new GPUImageHalftoneFilter();
        break;
      case 9:
        gpuImageFilter = new GPUImageSketchFilter();
        break;
      case 10:
        gpuImageFilter = new GPUImageMonochromeFilter();
        break;
      case 11:
        gpuImageFilter = new GPUImageSmoothToonFilter();
        break;
      default:
        gpuImageFilter = null;
    }
    List<GPUImageFilter> effectFilterList = new ArrayList<>();
    // A code of 1 or below adds no effect filter, so only the brightness and saturation steps can
    // run.
    if(imageFilter > 1) {
      effectFilterList.add(gpuImageFilter);
    }
    if(imageChangeValue > 0) {
      GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter();
      // Example: a value of 20 gives a brightness of 0.2.
      brightnessFilter.setBrightness(imageChangeValue / 100F);
      effectFilterList.add(brightnessFilter);
    }
    if(changeSize > 0) {
      GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter();
      // Example: changeSize 50 gives a saturation of 1.5. Because changeSize must be above 0, this
      // step can only raise saturation above 1.
      saturationFilter.setSaturation(1 + changeSize / 100F);
      effectFilterList.add(saturationFilter);
    }
    // The group applies its filters in list order: effect, then brightness, then saturation.
    bitmapGPUImage.setFilter(new GPUImageFilterGroup(effectFilterList));
    return bitmapGPUImage;
  }
}

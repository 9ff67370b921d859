/*
 * Holds the state of an image picker: the album list, the album currently shown, and the selected
 * image paths, bounded by a maximum count. loadAlbum fills the album list in the background and
 * publishes the all-images album as the current one. selectAlbum switches the current album, and
 * the positions given to selectImage and getCurrentAlbumImagePath index into that album. When
 * capture is enabled, photos from the capture album are merged at the front of the all-images
 * album. addCaptureImage keeps both albums and the selection in step after a new shot.
 * mCaptureEnable must be set before loadAlbum for the capture album to be merged.
 */
package com.landarix.photograph.album.vm;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.landarix.basiclib.util.RxUtil;
import com.landarix.basicres.vm.BaseViewModel;
import com.landarix.photograph.album.mobel.entity.Album;
import com.landarix.photograph.album.mobel.repository.AlbumRepository;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class AlbumViewModel extends BaseViewModel {

    public int mMaxSelectCount;

    public boolean mCaptureEnable;

    public Album mAllAlbum;

    public Album mCaptureAlbum;

    /**
     * 所有专辑列表，0号位置是所有专辑，从1到n都是相册
     */
    public List<Album> mAlbumList = new ArrayList<>();

    /**
     * 已选中图片
     */
    public final ArrayList<String> mSelectedList = new ArrayList<>();

    /**
     * 当前选中专辑
     */
    public MutableLiveData<Album> mCurrentAlbumLD = new MutableLiveData<>();

    public AlbumViewModel(SavedStateHandle handle) {
        super(handle);
    }

    /**
     * 加载所有专辑
     */
    public void loadAlbum(Context context) {
        // The context must also be a LifecycleOwner, such as an activity, because of the cast in
        // the transformer chain below.
        Observable
                .create((ObservableOnSubscribe<Object>) emitter -> {
                    mAlbumList.clear();
                    mAlbumList.addAll(AlbumRepository.getSystemAlbumList(context));
                    // Index 0 is taken as the all-images album, so this assumes the repository
                    // returns at least one album; get(0) throws on an empty list.
                    mAllAlbum = mAlbumList.get(0);

                    if (mCaptureEnable) {
                        mCaptureAlbum = AlbumRepository.getCaptureAlbum();
                        // The capture album is appended to the list, and its paths are merged,
                        // only when it already has photos; otherwise addCaptureImage appends it
                        // later.
                        if (!mCaptureAlbum.imgPathList.isEmpty()) {
                            // addAll at index 0 puts the capture photos ahead of the rest and
                            // keeps their own order.
                            mAllAlbum.imgPathList.addAll(0, mCaptureAlbum.imgPathList);
                            mAlbumList.add(mCaptureAlbum);
                        }
                    }
                    // postValue is used because this emitter may run off the main thread, where
                    // setValue is not allowed.
                    mCurrentAlbumLD.postValue(mAllAlbum);
                    emitter.onComplete();
                })
                .compose(RxUtil.getLifecycleTransformer((LifecycleOwner) context))
                .compose(RxUtil.getAsyncTransformer())
                .subscribe();
    }

    /**
     * Appends the given paths to the selection without checking the maximum and without removing
     * duplicates.
     */
    public void defaultSelect(List<String> selectedList) {
        mSelectedList.addAll(selectedList);
    }

    /**
     * 选择某个专辑
     *
     * @param albumPosition 专辑位置
     */
    public void selectAlbum(int albumPosition) {
        Album album = mAlbumList.get(albumPosition);
        // setValue must be called on the main thread, and an out-of-range position throws from
        // get.
        mCurrentAlbumLD.setValue(album);
    }

    /**
     * 额外添加一个相机拍摄的图片
     *
     * @param captureImage 新的图片路径
     */
    public boolean addCaptureImage(String captureImage) {
        // mAllAlbum is null until loadAlbum has run, and then only the selection is updated. When
        // mAllAlbum is set, mCaptureAlbum must also be non-null, which holds only if capture was
        // enabled during loading.
        if (mAllAlbum != null) {
            mAllAlbum.imgPathList.add(0, captureImage);
            mCaptureAlbum.imgPathList.add(0, captureImage);
            // The capture album is missing from the list if it was empty at load time, so it is
            // appended here the first time a photo is added to it.
            if (!mAlbumList.contains(mCaptureAlbum)) {
                mAlbumList.add(mCaptureAlbum);
            }
        }
        // The return value tells whether the new photo was also selected. With 3 of 3 already
        // chosen, the photo is still added to the albums but not selected, and false is returned.
        if (!isSelectedFull()) {
            mSelectedList.add(captureImage);
            return true;
        }
        return false;
    }

    /**
     * 选中某张图片
     *
     * @param position 图片位置
     */
    public void selectImage(int position) {
        Album album = mCurrentAlbumLD.getValue();
        if (album == null) {
            return;
        }
        // Neither the maximum nor a duplicate path is checked here.
        String imagePath = album.imgPathList.get(position);
        mSelectedList.add(imagePath);
    }

    /**
     * 删除已选中的图片
     *
     * @param position 图片位置
     */
    public void removeImage(int position) {
        // Out-of-range positions are ignored instead of throwing.
        if (position < 0 || position >= mSelectedList.size()) {
            return;
        }
        mSelectedList.remove(position);
    }

    /**
     * @return 是否已经选择满了
     */
    public boolean isSelectedFull() {
        // Uses >= so that a selection already above the maximum, for example from defaultSelect,
        // also counts as full. With mMaxSelectCount left at 0, the selection is always full.
        return mSelectedList.size() >= mMaxSelectCount;
    }

    /**
     * @return 是否显示相机入口
     */
    public boolean isShowCamera() {
        // Compares by identity: the camera entry shows only while the all-images album object
        // itself is current.
        return mCaptureEnable && mCurrentAlbumLD.getValue() == mAllAlbum;
    }

    /**
     * @return 相机入口在的相册路径
     */
    public String getCaptureAlbumPath() {
        return AlbumRepository.CAPTURE_ALBUM_PATH;
    }

    /**
     * @param position 当前选中专辑下图片位置
     * @return 指定位置的图片路径
     */
    public String getCurrentAlbumImagePath(int position) {
        Album album = mCurrentAlbumLD.getValue();
        // Returns null before any album is current.
        return album == null ? null : album.imgPathList.get(position);
    }

    /**
     * @param position 已选中图片列表中位置
     * @return 指定位置图片路径
     */
    public String getSelectedImagePath(int position) {
        return mSelectedList.get(position);
    }

}

/*
 * Wraps the handwriting-erase calls. A bitmap is Base64-encoded and handed to the upload API on an
 * io thread. A Base64 string is decoded back to a bitmap on an io thread. The remaining erase
 * count can also be queried. The server's results arrive only through the caller's ApiCallback.
 * The Rx observers are notified on the main thread, and only about the local encode or decode
 * step.
 */
package com.landarix.basiclib.viewmodel;

import android.graphics.Bitmap;

import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.api.CommonApi;
import com.landarix.basiclib.api.dto.WrittenEraseDataBean;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.util.Base64FileUtil;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CleanHandwritingViewModel extends ViewModel {

    private final CommonApi mCommonApi = new CommonApi();

    public CleanHandwritingViewModel(){

    }

    public  void requestCleanHandwriting(Bitmap bitmap, ApiCallback<WrittenEraseDataBean> callback, CompletableObserver completableObserver){
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {

                //Base64流编码
                String base64 = Base64FileUtil.bitmap2Base64(bitmap);
                //上传编码数据
                mCommonApi.handwrittenErase(base64,callback);
                // onComplete is emitted once handwrittenErase returns. The server's reply itself
                // reaches the caller only through callback.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(completableObserver);

    }

    public  void decodeBase64(String base64, Observer<Bitmap> bitmapObserver){
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // One bitmap is emitted with no onComplete call. An exception thrown while
                // decoding reaches the observer's onError through Observable.create.
                emitter.onNext(Base64FileUtil.base64ToBitmap(base64));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmapObserver);
    }


    public  void requestHandwrittenRemaining(ApiCallback<Integer> callback){
        mCommonApi.getHandwrittenRemaining(callback);

    }
}

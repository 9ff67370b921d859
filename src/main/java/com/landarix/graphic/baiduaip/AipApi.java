/*
 * Sends images or text to the content-censor client and turns each JSON reply into a CensorResult
 * using the helper's shared Gson. censorImages wraps censorImagesSync in an Observable that does
 * the work on the io scheduler and delivers the result on the main thread, so the caller receives
 * a Disposable and a callback instead of blocking. The Sync methods block the calling thread for
 * the length of each network call and take their client and parser from the AipContentCensorHelper
 * singleton.
 */
package com.landarix.graphic.baiduaip;

import androidx.core.util.Consumer;

import com.baidu.aip.contentcensor.EImgType;
import com.landarix.graphic.baiduaip.dto.CensorResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AipApi {
    private static final String TAG = "AipApi";

    /**
     * 内容审核。
     */
    public Disposable censorImages(List<String> imgPathList, Consumer<List<CensorResult>> callback) {
        // An error on any image reaches the callback as null rather than as a partial list, so
        // callers must treat null as failure.
        return Observable.<List<CensorResult>>create(e -> e.onNext(censorImagesSync(imgPathList)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(censorResultList -> callback.accept(censorResultList),
                       throwable -> callback.accept(null));
    }

    public List<CensorResult> censorImagesSync(List<String> imgPathList) {
        AipContentCensorHelper helper = AipContentCensorHelper.getInstance();

        List<CensorResult> results = new ArrayList<>();
        // One request per path, in list order, so each result sits at the same index as its path;
        // an empty list gives an empty result list.
        for (String imgPath : imgPathList) {
            JSONObject jsonObject = helper.getClient().imageCensorUserDefined(imgPath, EImgType.FILE, null);
            CensorResult censorResult = helper.getGson().fromJson(jsonObject.toString(), CensorResult.class);
            results.add(censorResult);
        }

        return results;
    }

    public CensorResult censorImageSync(String imgPath) {
        AipContentCensorHelper helper = AipContentCensorHelper.getInstance();

        JSONObject jsonObject = helper.getClient().imageCensorUserDefined(imgPath, EImgType.FILE, null);

        return helper.getGson().fromJson(jsonObject.toString(), CensorResult.class);
    }

    public CensorResult censorTextSync(String text) {
        AipContentCensorHelper helper = AipContentCensorHelper.getInstance();

        // Text replies are parsed into the same CensorResult shape as image replies.
        JSONObject jsonObject = helper.getClient().textCensorUserDefined(text);

        return helper.getGson().fromJson(jsonObject.toString(), CensorResult.class);
    }

}

/*
 * Serves the home tab: a banner of adverts plus four feature tiles. Banner data comes in
 * asynchronously from MainApi; tapping an advert with a jump URL opens it with an ACTION_VIEW
 * intent. Three tiles record the chosen feature in the shared static LibraryKit.func and hand a
 * target intent to AlbumStarter for picking images. The scan tile navigates through an ARouter
 * path instead. The holder's context must be an activity that is both a LifecycleOwner and a
 * ComponentActivity, because of the casts.
 */
package com.landarix.quickstencil.page;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landarix.basiclib.api.dto.Advert;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.LibraryKit;
import com.landarix.basicres.sp.AppFunc;
import com.landarix.basicres.widget.banner.ImgBannerView;
import com.landarix.photograph.album.view.AlbumStarter;
import com.landarix.picture.edit.view.activity.PictureEditForA4Activity;
import com.landarix.picture.splice.view.activity.SplicePictureActivity;
import com.landarix.picture.split.view.LargeImageSetSizeActivity;
import com.landarix.quickstencil.R;
import com.landarix.quickstencil.api.MainApi;
import com.landarix.umeng.StatisticsEvent;
import com.landarix.umeng.StatisticsUtil;
import com.landarix.yxslib.util.ViewUtil;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class QSHomeHolder extends RecyclerView.ViewHolder {
    private ImgBannerView mImgBanner;
    /**
     * Each holder creates its own MainApi instance, used once in initEvent to fetch the banners.
     */
    private MainApi mainApi = new MainApi();

    public QSHomeHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.qs_home_page, parent, false));

        initView();
        initEvent();
    }

    private void initView() {
        mImgBanner = itemView.findViewById(R.id.banner);
        // The banner follows the host's lifecycle, so this cast needs an activity context.
        mImgBanner.addBannerLifecycleObserver((LifecycleOwner) itemView.getContext());
    }

    private void initEvent() {
        mImgBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Items that are not Advert are ignored; an Advert with an empty jumpUrl is still
                // counted in statistics but opens nothing.
                if (data instanceof Advert) {
                    StatisticsUtil.normalEvent(itemView.getContext(), StatisticsEvent.ac_Quin_Banner);

                    Advert advert = (Advert) data;
                    if (!TextUtils.isEmpty(advert.jumpUrl)) {
                        Uri uri = Uri.parse(advert.jumpUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        itemView.getContext().startActivity(intent);
                    }
                }
            }
        });
        itemView.findViewById(R.id.cv_pic_edit).setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            // The feature is stored before the album starts, so LibraryKit.func already holds
            // PicEdit when the flow reaches the editing screen.
            LibraryKit.func = AppFunc.PicEdit;
            Intent intent = new Intent(itemView.getContext().getApplicationContext(), PictureEditForA4Activity.class);
            // The intent is not started directly; AlbumStarter receives it, with camera capture
            // allowed and at most 9 images.
            AlbumStarter
                    .forStartNext(((ComponentActivity) itemView.getContext()), intent)
                    .captureEnable(true)
                    .maxSelect(9)
                    .start();
            StatisticsUtil.onEvent(itemView.getContext(), "ac_imagePrint_PhotoEditing");
        });
        itemView.findViewById(R.id.cv_pic_puzzle).setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            LibraryKit.func = AppFunc.PicPuzzle;
            Intent intent = new Intent(itemView.getContext().getApplicationContext(), SplicePictureActivity.class);
            // Same flow as the edit tile, but the target is SplicePictureActivity and func holds
            // PicPuzzle.
            AlbumStarter
                    .forStartNext(((ComponentActivity) itemView.getContext()), intent)
                    .captureEnable(true)
                    .maxSelect(9)
                    .start();
            StatisticsUtil.onEvent(itemView.getContext(), "ac_imagePrint_Jigsaw");
        });
        itemView.findViewById(R.id.cv_pic_cut).setOnClickListener(v -> {
            // This tile uses ViewUtil.avoidFastClick rather than WidgetUtil.antiFastClick, unlike
            // the other tiles.
            ViewUtil.avoidFastClick(v);
            LibraryKit.func = AppFunc.PicCut;
            Intent intent = LargeImageSetSizeActivity.getStartIntent(itemView.getContext().getApplicationContext());

            // Cutting takes a single image, so maxSelect is 1 here, against 9 for edit and puzzle.
            AlbumStarter
                    .forStartNext(((ComponentActivity) itemView.getContext()), intent)
                    .captureEnable(true)
                    .maxSelect(1)
                    .start();
            StatisticsUtil.onEvent(itemView.getContext(), "ac_imagePrint_ImageCutting");
        });
        // banner
        mainApi.getBanners(new ApiCallback<List<Advert>>() {
            @Override
            public void onSuccess(List<Advert> data) {
                mImgBanner.setDatas(data);
                mImgBanner.start();
            }
        });
        itemView.findViewById(R.id.cv_pic_scan).setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            LibraryKit.func = AppFunc.PicScan;
            // Navigation goes by route string, so this class holds no compile-time reference to
            // the scan screen.
            ARouter.getInstance().build("/Translation/Home").navigation();
            StatisticsUtil.onEvent(itemView.getContext(), "ac_homePage_scan");
        });
    }
}

/*
 * Banner of Advert images that sets itself up in its constructor with an empty ImgBannerAdapter
 * and the custom BannerIndicator. Items therefore have to be supplied later before any page shows.
 */
package com.landarix.basicres.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.landarix.basiclib.api.dto.Advert;
import com.youth.banner.Banner;

import java.util.ArrayList;

public class ImgBannerView extends Banner<Advert, ImgBannerAdapter> {
    public ImgBannerView(Context context) {
        this(context, null);
    }

    public ImgBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setAdapter(new ImgBannerAdapter(new ArrayList<>()));
        // getContext() is usable here because the super constructor has already run.
        setIndicator(new BannerIndicator(getContext()));
    }
}

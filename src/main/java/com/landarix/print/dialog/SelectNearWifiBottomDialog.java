/*
 * Bottom sheet listing nearby Wi-Fi networks for the user to pick. Item taps go straight to the
 * caller's OnItemClick through NearWifiAdapter. The refresh icon spins and runs the caller's
 * refresh callback, and the caller pushes the results back with reload(). An empty-state
 * placeholder shows from creation until a non-empty list arrives.
 */
package com.landarix.print.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.adapter.OnItemClick;
import com.landarix.basicres.dialog.BottomDialog;
import com.landarix.basicres.manager.DefaultViewManager;
import com.landarix.print.R;
import com.landarix.print.adapter.NearWifiAdapter;
import com.landarix.print.api.product.dto.WifiInfoBean;

import java.util.List;

public class SelectNearWifiBottomDialog extends BottomDialog {

    private final Runnable mOnRefreshListener;
    private final OnItemClick<WifiInfoBean> mOnItemClick;
    private ImageView mIvRefresh;
    private CardView mCvCancel;
    private RecyclerView mRv;
    private NearWifiAdapter mAdapter;
    private ObjectAnimator mObjectAnimator;
    private DefaultViewManager mDefaultViewManager;

    public SelectNearWifiBottomDialog(@NonNull Context context, Runnable onRefreshListener, OnItemClick<WifiInfoBean> onItemClick) {
        super(context);
        mOnRefreshListener = onRefreshListener;
        mOnItemClick = onItemClick;
        setContentView(R.layout.dialog_near_wifi);
        setCancelable(true);
        initView();
        initListeners();
    }

    private void initView() {
        mIvRefresh = findViewById(R.id.iv_refresh);
        mRv = findViewById(R.id.rv);
        mCvCancel = findViewById(R.id.cv_cancel);

        // One full turn of the refresh icon over 600 ms, slowing toward the end. Auto-cancel stops
        // any other animator on the same icon property when this one starts.
        mObjectAnimator = ObjectAnimator.ofFloat(mIvRefresh, View.ROTATION, 0f, 360);
        mObjectAnimator.setAutoCancel(true);
        mObjectAnimator.setDuration(600);
        mObjectAnimator.setInterpolator(new DecelerateInterpolator());

        mDefaultViewManager = new DefaultViewManager((ViewStub) findViewById(R.id.vs_default), -1);

        mAdapter = new NearWifiAdapter(getContext(), mOnItemClick);
        mRv.setAdapter(mAdapter);
        // Starts in the empty state, so the sheet shows the message before the first reload.
        mDefaultViewManager.showCustom("抱歉，没有找到可连接网络", R.mipmap.theme_default_icon_network_loss);
    }

    /**
     * list must not be null, since isEmpty() is called on it. An empty list brings the placeholder
     * back, so a refresh that finds nothing returns to the message.
     */
    public void reload(List<WifiInfoBean> list) {
        if (!list.isEmpty()) {
            mDefaultViewManager.hideDefaultView();
        } else {
            mDefaultViewManager.showCustom("抱歉，没有找到可连接网络", R.mipmap.theme_default_icon_network_loss);
        }
        mAdapter.reload(list);
    }

    private void initListeners() {
        mCvCancel.setOnClickListener(v -> dismiss());
        mIvRefresh.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            // Cancelling first makes a tap during a turn restart the spin from 0 degrees. The
            // refresh callback then runs for every tap that gets past WidgetUtil.antiFastClick.
            mObjectAnimator.cancel();
            mObjectAnimator.start();
            mOnRefreshListener.run();
        });
    }

}

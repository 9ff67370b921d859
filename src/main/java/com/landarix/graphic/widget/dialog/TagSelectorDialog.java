/*
 * Shows a full-screen, frameless dialog whose tag panel grows open from a strip at the top and
 * shrinks shut before the dialog goes away. Callers set tags, a top offset and a listener before
 * showing it, because initView reads the offset and the list when the view is created. onStart
 * then sizes the window and may redo the top padding. onResume posts the open animation so that
 * sizes are already measured. A click on the content or the expand icon runs closeAnimator, which
 * ends in dismiss, while choosing a tag dismisses at once and passes the tag to the listener.
 */
package com.landarix.graphic.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.quin.anapopup.util.FuckRomUtils;
import com.quin.anapopup.util.XPopupUtils;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.graphic.R;
import com.landarix.graphic.databinding.GraphicHomeTagSelectorDialogBinding;
import com.landarix.graphic.model.api.dto.GraphicTag;
import com.landarix.graphic.square.view.adapter.TagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 标签选择对话框
 */
public class TagSelectorDialog extends DialogFragment
{
    public static final String TAG = "TagSelectorDialog";
    private GraphicHomeTagSelectorDialogBinding mLayoutBinding;

    private ValueAnimator     expandAnimation;
    private AnimatorSet       expandAnimSet;
    private ValueAnimator     closeAnimation;
    private AnimatorSet       closeAnimSet;
    private ValueAnimator     titleExpandAnimation;
    private ValueAnimator     titleCloseAnimation;
    /**
     * Top padding of the content in pixels, set through setAuthorOffsetY; initView applies it, so
     * it must be set before the view is created.
     */
    private int               offsetY   = 0;
    /**
     * Collapsed panel height: the open animation starts here and the close animation ends here,
     * and the title margin slides between minus this value and 0.
     */
    private int               minHeight = ScreenUtil.dp2px(42);

    /**
     * Tallest height the open animation aims for; growth stops earlier when the tag list is
     * shorter than this.
     */
    private int maxHeight = ScreenUtil.dp2px(125);

    private               TagAdapter                adapterTags;
    /**
     * Callbacks for the host: a chosen tag, dialog dismissal, and the stop of the title slide in
     * closeAnimator.
     */
    public interface OnTagSelectedListener
    {
        void onTagSelected(GraphicTag tag);

        void onDismiss();

        void onPreShowTag();
    }

    private OnTagSelectedListener listenerOnTagSelected;

    /**
     * Backing list handed to the adapter in initView; setTagsData refills it in place.
     */
    private List<GraphicTag> tagList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.TagFullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        mLayoutBinding = GraphicHomeTagSelectorDialogBinding.inflate(getLayoutInflater());
        return mLayoutBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        initView();
        initEvent();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Window sizing waits until onStart, when the dialog and its window exist; the
        // match-parent height set here is changed again in initStatus on API 23 and up.
        if (getDialog() != null)
        {
            Window window = getDialog().getWindow();
            if (window != null)
            {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                initStatus(window);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Posted so the animation starts after the root is laid out, since the clamp inside it
        // reads measured heights.
        mLayoutBinding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                expandAnimation();
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // Tag clicks and the close animation both end in dismiss, so the listener hears onDismiss
        // in both cases.
        if (listenerOnTagSelected != null)
        {
            listenerOnTagSelected.onDismiss();
        }
    }

    private void initStatus(Window window)
    {
        if (window == null) return;
        // Below API 23 the window keeps the match-parent size from onStart and no bar styling is
        // applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            View decorView = window.getDecorView();
            // A color of 0 makes the status bar fully transparent, and with LAYOUT_FULLSCREEN the
            // content draws under it.
            window.setStatusBarColor(0);
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
            // The light navigation bar flag is only added from API 26, where that flag exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            else
            {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            // On matched devices the top padding becomes offsetY minus the status bar height, plus
            // a bottom padding of one status bar height; e.g. offsetY 300 and a 72 px bar give 228
            // top and 72 bottom. Both paths make the window as tall as the larger of app and
            // screen height.
            if (isFuckVIVORoom())
            {
                mLayoutBinding.llContent.setPadding(0, offsetY - XPopupUtils.getStatusBarHeight(), 0, XPopupUtils.getStatusBarHeight());
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(XPopupUtils.getAppHeight(getContext()), XPopupUtils.getScreenHeight(getContext())));
            }
            else
            {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(XPopupUtils.getAppHeight(getContext()), XPopupUtils.getScreenHeight(getContext())));
            }
        }

    }

    /**
     * 非X系列的vivo手机，且android8.0-8.1
     *
     * @return true：是
     */
    public boolean isFuckVIVORoom()
    {
        // An upper- or lower-case X anywhere in the model name counts as an X model.
        boolean isVivoX = Build.MODEL.contains("X") || Build.MODEL.contains("x");
        boolean fuckVivo = false;
        // True only when FuckRomUtils.isVivo() holds, the SDK is 26 or 27, and the model has no X;
        // e.g. model "AB12" on SDK 27 gives true, while "AX12" gives false.
        if (FuckRomUtils.isVivo())
        {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1)
            {
                if (!isVivoX)
                {
                    fuckVivo = true;
                }
            }
        }
        return fuckVivo;
    }

    private void initView()
    {
        mLayoutBinding.ivSquareExpandTag.setVisibility(View.VISIBLE);
        // Moves the panel offsetY pixels down; initStatus may replace this padding later in
        // onStart.
        mLayoutBinding.llContent.setPadding(0, offsetY, 0, 0);

        // The adapter gets the current tagList, so tags should be set before the view is created.
        adapterTags = new TagAdapter(tagList);
        // FlexboxLayoutManager wraps tags onto new rows as their widths fill each line.
        mLayoutBinding.rvSquareSelectTags.setLayoutManager(new FlexboxLayoutManager(requireActivity()));
        mLayoutBinding.rvSquareSelectTags.setAdapter(adapterTags);
        adapterTags.setOnItemClickListener((adapter, view, position) -> {
            // Dismisses at once, without the close animation, then passes the clicked item to the
            // listener.
            dismiss();
            if (listenerOnTagSelected != null) listenerOnTagSelected.onTagSelected(adapter.getItem(position));
        });
    }

    private void initEvent()
    {
        mLayoutBinding.llContent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // isAdded skips clicks once the fragment has left its activity; the content area
                // and the expand icon both start the same close sequence.
                if (isAdded()) closeAnimator();
            }
        });
        mLayoutBinding.ivSquareExpandTag.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isAdded()) closeAnimator();
            }
        });
    }

    private void expandAnimation()
    {
        // A running open animation is cancelled before new animators replace the fields, so two
        // sets never drive the same layout params.
        if (titleExpandAnimation != null && titleExpandAnimation.isRunning())
        {
            titleExpandAnimation.cancel();
            expandAnimation.cancel();
        }
        else if (expandAnimation != null && expandAnimation.isRunning())
        {
            titleExpandAnimation.cancel();
            expandAnimation.cancel();
        }

        // Title strip slides in: the top margin goes from -minHeight to 0 in 200 ms, e.g. from
        // -42dp to 0.
        titleExpandAnimation = ValueAnimator.ofInt(-minHeight, 0);
        titleExpandAnimation.setDuration(200);
        titleExpandAnimation.setInterpolator(new LinearInterpolator());
        titleExpandAnimation.addUpdateListener(animation -> {
            int topMargin = (int) animation.getAnimatedValue();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLayoutBinding.flContent.getLayoutParams();
            layoutParams.topMargin = topMargin;
            mLayoutBinding.flContent.setLayoutParams(layoutParams);
        });

        // Panel height grows from minHeight to maxHeight in 300 ms, alongside the title slide.
        expandAnimation = ValueAnimator.ofInt(minHeight, maxHeight);
        expandAnimation.setDuration(300);
        expandAnimation.setInterpolator(new LinearInterpolator());
        expandAnimation.addUpdateListener(animation -> {
            int height = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = mLayoutBinding.flContent.getLayoutParams();
            layoutParams.height = height;
            mLayoutBinding.flContent.setLayoutParams(layoutParams);
            // Posted so the check runs after the new height is laid out. Once the panel is taller
            // than the tag list, the whole set is cancelled and the height is clamped to the
            // list's measured height; e.g. an 80 px list stops growth at 80 px.
            mLayoutBinding.flContent.post(new Runnable()
            {
                @Override
                public void run()
                {
                    int mainHeight = mLayoutBinding.rvSquareSelectTags.getMeasuredHeight();
                    int panelHeight = mLayoutBinding.flContent.getMeasuredHeight();
                    if (panelHeight > mainHeight)
                    {
                        expandAnimSet.cancel();
                        ViewGroup.LayoutParams layoutParams = mLayoutBinding.flContent.getLayoutParams();
                        layoutParams.height = mainHeight;
                        mLayoutBinding.flContent.setLayoutParams(layoutParams);
                    }
                }
            });
        });
        expandAnimSet = new AnimatorSet();
        expandAnimSet.playTogether(
                titleExpandAnimation,
                expandAnimation
        );
        expandAnimSet.start();
    }

    private void closeAnimator()
    {
        // Stops any running open animation so it no longer changes the panel height while it
        // shrinks.
        expandAnimSet.cancel();
        // 隐藏tag扩展按钮
        mLayoutBinding.ivSquareExpandTag.setVisibility(View.GONE);
        mLayoutBinding.flOverlayer.setVisibility(View.GONE);
        if (titleCloseAnimation != null && titleCloseAnimation.isRunning())
        {
            titleCloseAnimation.cancel();
            closeAnimation.cancel();
        }
        else if (closeAnimation != null && closeAnimation.isRunning())
        {
            titleCloseAnimation.cancel();
            closeAnimation.cancel();
        }
        // Reverse of the open slide: the top margin goes from 0 to -minHeight in 200 ms.
        titleCloseAnimation = ValueAnimator.ofInt(0, -minHeight);
        titleCloseAnimation.setDuration(200);
        titleCloseAnimation.setInterpolator(new LinearInterpolator());
        titleCloseAnimation.addUpdateListener(animation -> {
            int topMargin = (int) animation.getAnimatedValue();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLayoutBinding.flContent.getLayoutParams();
            layoutParams.topMargin = topMargin;
            mLayoutBinding.flContent.setLayoutParams(layoutParams);
        });
        // onPreShowTag fires when the title slide stops, whether it ends or is cancelled. When
        // neither animator is cut short, this is about 100 ms before the height shrink finishes.
        titleCloseAnimation.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationCancel(Animator animation)
            {
                super.onAnimationCancel(animation);
                if (listenerOnTagSelected != null) listenerOnTagSelected.onPreShowTag();
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                if (listenerOnTagSelected != null) listenerOnTagSelected.onPreShowTag();
            }
        });


        // The shrink starts from the tag list's measured height, not the panel's current height,
        // and ends at minHeight over 300 ms.
        closeAnimation = ValueAnimator.ofInt(mLayoutBinding.rvSquareSelectTags.getMeasuredHeight(), minHeight);
        closeAnimation.setDuration(300);
        closeAnimation.setInterpolator(new LinearInterpolator());
        closeAnimation.addUpdateListener(animation -> {
            int height = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = mLayoutBinding.flContent.getLayoutParams();
            layoutParams.height = height;
            mLayoutBinding.flContent.setLayoutParams(layoutParams);
        });
        closeAnimation.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // When the shrink stops, by end or by cancel, the list is hidden, the content area
                // is cut to minHeight, and dismiss is posted 32 ms later on llContent.
                mLayoutBinding.rvSquareSelectTags.setVisibility(View.GONE);
                hideMask();
                mLayoutBinding.llContent.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dismiss();
                    }
                }, 32);
            }


            @Override
            public void onAnimationCancel(Animator animation)
            {
                super.onAnimationCancel(animation);
                mLayoutBinding.rvSquareSelectTags.setVisibility(View.GONE);
                hideMask();
                mLayoutBinding.llContent.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dismiss();
                    }
                }, 32);

            }
        });
        // Both close animators run together, and the title slide finishes 100 ms before the
        // shrink.
        closeAnimSet = new AnimatorSet();
        closeAnimSet.playTogether(
                titleCloseAnimation,
                closeAnimation
        );
        closeAnimSet.start();
    }

    /**
     * Limits llContent to minHeight so only the top strip remains before dismissal.
     */
    private void hideMask()
    {
        ViewGroup.LayoutParams layoutParams = mLayoutBinding.llContent.getLayoutParams();
        layoutParams.height = minHeight;
        mLayoutBinding.llContent.setLayoutParams(layoutParams);
    }

    public void setOnTagSelectedListener(OnTagSelectedListener listener)
    {
        listenerOnTagSelected = listener;
    }

    /**
     * Replaces the contents of the list the adapter was built from, without notifying the adapter.
     */
    public void setTagsData(List<GraphicTag> tags)
    {
        tagList.clear();
        tagList.addAll(tags);
    }

    /**
     * Sets the top padding offset in pixels, which initView and initStatus read.
     */
    public void setAuthorOffsetY(int offsetY)
    {
        this.offsetY = offsetY;
    }

}

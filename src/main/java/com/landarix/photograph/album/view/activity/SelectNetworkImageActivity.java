/*
 * Screen that lets the user pick one or more images from a list of URLs supplied by the caller. It
 * shows them in a grid fed by the view model and, when more than one pick is allowed, a strip of
 * the chosen images. start packs the URL list, the limit, any preselected URLs and an optional
 * follow-on Intent into extras, and initArgs hands them to SelectNetworkImageViewModel. initView,
 * initEvent and initObserve then build the UI on that state, and grid taps go to the view model.
 * onSelectedImage either refreshes the strip or, with a limit of one, goes straight to onFinish,
 * which returns the chosen list or forwards it in the follow-on Intent.
 */
package com.landarix.photograph.album.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.activity.BaseDataBindingActivity;
import com.landarix.basicres.widget.toolbar.ThemeToolbar;
import com.landarix.photograph.R;
import com.landarix.photograph.album.view.adapter.ImageAdapter;
import com.landarix.photograph.album.view.adapter.SelectedAdapter;
import com.landarix.photograph.album.vm.SelectNetworkImageViewModel;
import com.landarix.photograph.databinding.AlbumActivityBinding;
import com.landarix.yxslib.util.ScreenUtil;

import java.util.ArrayList;

public class SelectNetworkImageActivity extends BaseDataBindingActivity<AlbumActivityBinding> {
    public static final String ARGS_URL_LIST = "ARGS_URL_LIST";

    private LinearLayout mLlAlbumTitle;
    private ThemeToolbar mToolbar;
    private ImageView mIvAlbumIndicator;
    private TextView mTvAlbumName;
    private ImageAdapter mImageAdapter;
    private SelectNetworkImageViewModel mViewModel;
    private SelectedAdapter mSelectedAdapter;

    private Intent mNextIntent;

    /**
     * The extra keys here must match the ones initArgs reads, including "nexIntent" as spelled.
     * nextIntent may be null, in which case onFinish sets a result and finishes instead of
     * starting another screen.
     */
    public static void start(Context context, ArrayList<String> urlList, int maxSelectCount, ArrayList<String> selectedList, @Nullable Intent nextIntent) {
        context.startActivity(new Intent(context, SelectNetworkImageActivity.class)
                .putStringArrayListExtra(ARGS_URL_LIST, urlList)
                .putExtra("maxSelectCount", maxSelectCount)
                .putStringArrayListExtra("selectedList", selectedList)
                .putExtra("nexIntent", nextIntent)
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.album_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All three init steps read mViewModel and its max select count, so the view model and the
        // arguments from initArgs must already be in place when they run.
        initView();
        initEvent();
        initObserve();
    }

    @Override
    protected void initArgs(Intent intent) {
        ArrayList<String> urlList = intent.getStringArrayListExtra(ARGS_URL_LIST);
        if (urlList != null) {
            mViewModel.loadUrls(urlList);
        }

        // A missing extra defaults to 1, and anything below 1 is raised to 1 before it reaches the
        // view model, so 0 or -3 both become single select.
        int maxSelectCount = intent.getIntExtra("maxSelectCount", 1);
        mViewModel.setMaxSelectCount(Math.max(maxSelectCount, 1));

        // Preselection applies only to multi-select, so with a limit of one the selectedList extra
        // is ignored.
        if (maxSelectCount > 1) {
            ArrayList<String> selectedList = intent.getStringArrayListExtra("selectedList");
            if (selectedList != null) {
                mViewModel.defaultSelect(selectedList);
            }
        }

        // Stays null when the caller passed no follow-on Intent, and onFinish checks for that
        // case.
        mNextIntent = intent.getParcelableExtra("nexIntent");
    }

    @Override
    protected void initViewModel() {
        super.initViewModel();

        mViewModel = createViewModel(SelectNetworkImageViewModel.class);
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mLlAlbumTitle = findViewById(R.id.ll_album_title);
        mTvAlbumName = findViewById(R.id.tv_album_name);
        mIvAlbumIndicator = findViewById(R.id.iv_album_indicator);

        mImageAdapter = new ImageAdapter();
        mBinding.rvAlbumImg.setAdapter(mImageAdapter);

        // With a limit above one, the chosen-images panel gets a hint built from the limit and an
        // adapter over the view model's selected list. Otherwise the panel is hidden and
        // mSelectedAdapter stays null, so every later use of it sits behind the same limit check.
        if (mViewModel.getMaxSelectCount() > 1) {
            mBinding.tvMessage.setText(getString(R.string.Key_PhotoSelection, mViewModel.getMaxSelectCount()));

            mSelectedAdapter = new SelectedAdapter(mViewModel.getSelectedList());
            mBinding.rvSelected.setAdapter(mSelectedAdapter);
        } else {
            mBinding.clSelectedPanel.setVisibility(View.GONE);
        }

        mIvAlbumIndicator.setVisibility(View.GONE);
        mTvAlbumName.setText("选择素材");
    }

    private void initEvent() {
        mLlAlbumTitle.setOnClickListener(view -> {
        });
        mImageAdapter.setOnClickListener(new ImageAdapter.OnClickListener() {
            @Override
            public void onImageClick(int position) {
                // Once the limit is reached, a tap only shows a toast naming the limit and selects
                // nothing.
                if (mViewModel.isSelectedFull()) {
                    ToastUtil.toastCenter(getString(R.string.Key_PhotosLimit, mViewModel.getMaxSelectCount()));
                } else {
                    mViewModel.selectImage(position);
                    onSelectedImage();
                }
            }

            @Override
            public void onCameraClick() {
            }

            @Override
            public void onImageZoomClick(int position) {
                // The position comes from the grid already adjusted for any camera tile, so it
                // indexes the view model's list directly.
                String path = mViewModel.getCurrentAlbumImagePath(position);
                startActivity(PreviewDataBindingActivity.getStartIntent(SelectNetworkImageActivity.this, path));
            }
        });

        if (mViewModel.getMaxSelectCount() > 1) {
            mSelectedAdapter.setOnClickListener(new SelectedAdapter.OnClickListener() {
                @Override
                public void onImageClick(int position) {
                    String path = mViewModel.getSelectedList().get(position);
                    startActivity(PreviewDataBindingActivity.getStartIntent(SelectNetworkImageActivity.this, path));
                }

                @Override
                public void onRemoveClick(int position) {
                    // The view model's list changes first, then the adapter is told which row
                    // went, then the count and the finish button are brought up to date.
                    mViewModel.removeImage(position);
                    mSelectedAdapter.notifyItemRemoved(position);
                    refreshSelectedPanel();
                }
            });
            mBinding.btnFinish.setOnClickListener(view -> {
                onFinish();
            });
        }
    }

    private void initObserve() {
        // Each new URL list replaces the grid's data as a whole, with no camera tile. A null value
        // is ignored and the old list stays.
        mViewModel.getUrlListData().observe(this, urlList -> {
            if (urlList != null) {
                mImageAdapter.replaceImgPathList(urlList, false);
            }
        });
    }

    private void onSelectedImage() {
        if (mViewModel.getMaxSelectCount() > 1) {
            // The new pick is announced as inserted at the last index of the selected list, so
            // after a third pick index 2 is inserted.
            mSelectedAdapter.notifyItemInserted(mViewModel.getSelectedList().size() - 1);
            refreshSelectedPanel();
        } else {
            onFinish();
        }
    }

    /**
     * With nothing chosen, the count badge hides and the finish button is disabled, so an empty
     * selection cannot be finished from the button.
     */
    private void refreshSelectedPanel() {
        int count = mViewModel.getSelectedList().size();
        mBinding.tvSelectedCount.setText(String.valueOf(count));
        mBinding.tvSelectedCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        mBinding.btnFinish.setEnabled(count > 0);
    }

    private void onFinish() {
        // Without a follow-on Intent, the chosen list goes back as an OK result under
        // "selectedList" and the screen closes. With one, the list is added to that Intent, which
        // is then started while this screen stays open.
        if (mNextIntent == null) {
            setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectedList", mViewModel.getSelectedList()));
            finish();
        } else {
            mNextIntent.putExtra("selectedList", mViewModel.getSelectedList());
            startActivity(mNextIntent);
        }
    }

    @Override
    protected void initWindow() {
        // White system bars need dark icons to stay readable.
        ScreenUtil.setSystemBarColor(this, Color.WHITE);
        ScreenUtil.setSystemBarIconDark(this);
    }
}

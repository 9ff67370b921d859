/*
 * Shows the signed-in user's scanned documents as a paged list, with a scan entry row above it and
 * a manage mode for multi-select delete and rename. onCreate either redirects to another screen
 * and finishes, or builds the views and starts the first page request. The list, the delete set,
 * the select-all flag and the server total are shared by the item click handlers, the bottom bar
 * and the network callbacks. Manage mode is entered and left only through the animated toggle, and
 * the toggle is ignored while the animation runs or a request is in flight.
 */
package com.landarix.document;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.dto.ResultPagerDto;
import com.landarix.basiclib.manager.NetworkManager;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.InputDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.manager.DefaultViewManager;
import com.landarix.basicres.widget.refreshlayout.ThemeAdapterDecorator;
import com.landarix.document.adapter.DocumentAdapter;
import com.landarix.document.api.DocumentApi;
import com.landarix.document.api.dto.PhotoDocument;
import com.landarix.document.databinding.ActivityDocumentBinding;
import com.landarix.print.PrinterController;
import com.landarix.printkit.PrintModelCollections;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 证件扫描模块
 */
public class DocumentActivity extends BaseActivity {

    private ActivityDocumentBinding mBinding;
    private TextView mTvManage;//管理按钮
    private CheckBox mCbSelectAll;//全选按钮
    private Button mBtnDelete;//删除按钮
    private ThemeAdapterDecorator<DocumentAdapter> mAdapterDecorator;//装饰Adapter
    private DefaultViewManager mDefaultViewManager;//默认页管理类
    private ValueAnimator mManageAnim;//管理状态动画

    private NetworkManager mNetworkManager; //网络状态监听类
    private DocumentApi mDocumentApi; //证件扫描文件的网络请求类
    /**
     * Rows loaded so far, in page order; the adapter reads this same list.
     */
    private List<PhotoDocument> mPhotoDocumentList = new ArrayList<>();
    /**
     * Documents ticked for deletion; the adapter reads this same set to draw checkboxes.
     */
    private Set<PhotoDocument> mDeleteSet = new HashSet<>();
    private InputDialog mRenameDialog;
    private PhotoDocument mRenameDocument;//重命名的照片
    private boolean mIsManageMode;//是否处于管理模式
    /**
     * Set by every request before it starts and cleared in its onFinish; the manage toggle checks
     * it.
     */
    private boolean mIsRequesting;//是否正在请求网络

    /**
     * Negative top margin that slides the scan row fully out of view; computed once in
     * initManageAnim.
     */
    private int mPhotographScanMinTopMargin; //拍照识屏条目的最小topMargin
    /**
     * When true, selection is counted against the server total rather than only the loaded rows,
     * and newly loaded pages are selected as they arrive.
     */
    private boolean mIsSelectAll;//是否全选
    private int mPageNum;//请求分页页码
    /**
     * Server-side document count from the last list response, lowered locally after a delete.
     */
    private int mTotal;//请求列表总数

    /**
     * Public and static so it can be set from outside this activity; checked and cleared in
     * onRestart.
     */
    public static boolean needRefresh;//判断扫描列表是否需要刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 如果用户使用的是A4打印机，直接跳转到A4拍照扫描页面
        if (PrintModelCollections.A4_PRINTERS.contains(PrinterController.getModel())) {
            A4PhotographScanActivity.start(this, SmartCropActivity.class);
            finish();
            return;
        }

        // An empty stored token sends the user to the login route and finishes this activity.
        if (TextUtils.isEmpty(getSharedPreferences("User", MODE_PRIVATE).getString("Token", ""))) {
            ARouter.getInstance().build("/Login/Home").navigation(this);
            finish();
        }

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_document);
        mDocumentApi = new DocumentApi();
        initToolBar();
        initView();
        initEvent();
        initNetworkManager();
        requestData(false);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setTitle(R.string.photograph_translation);

        mTvManage = new TextView(this);
        int padding = (int) getResources().getDimension(R.dimen.common_touch_area_padding);
        mTvManage.setPadding(padding, padding, padding, padding);
        mTvManage.setText(R.string.manage);
        mTvManage.setTextColor(getResources().getColor(R.color.textColorPrimary));
        mTvManage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // Stays disabled until showContent, so manage mode cannot start on an empty or failed
        // list.
        mTvManage.setEnabled(false);
        addRightIcon(mTvManage);
    }

    private void initView() {
        mCbSelectAll = findViewById(R.id.cb_select_all);
        mBtnDelete = findViewById(R.id.btn_delete);

        // Keeps the scan row drawn above the list while its negative top margin pulls it over the
        // list.
        mBinding.rlScan.bringToFront();
        mBinding.rvDocument.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DocumentAdapter adapter = new DocumentAdapter(mPhotoDocumentList, mDeleteSet);
        mAdapterDecorator = new ThemeAdapterDecorator<>(adapter);
        mAdapterDecorator.setToRecyclerView(mBinding.rvDocument);
        // Item animations are off because the manage animation updates every row on each frame.
        mBinding.rvDocument.setItemAnimator(null);
        mBinding.refreshLayoutDocument.setThemeAdapterDecorator(mAdapterDecorator);
        mDefaultViewManager = new DefaultViewManager(mBinding.vsDefault.getViewStub(), Integer.valueOf(-1));
    }

    private void initEvent() {
        mToolbar.setOnClickListener(view -> mBinding.rvDocument.smoothScrollToPosition(0));
        mTvManage.setOnClickListener(view -> {
            //管理图标动画
            if (mManageAnim == null) {
                initManageAnim();
            }
            // Taps are ignored mid-animation or during a request so the mode flag and the
            // animation direction stay in step.
            if (!mManageAnim.isRunning() && !mIsRequesting) {
                mBinding.rvDocument.smoothScrollToPosition(0);
                if (!mIsManageMode) {
                    mIsManageMode = true;
                    mTvManage.setText(R.string.Key_Cancel);
                    mManageAnim.setFloatValues(0f, 1f);
                } else {
                    mIsManageMode = false;
                    mTvManage.setText(R.string.manage);
                    mManageAnim.setFloatValues(1f, 0f);
                    // Leaving manage mode drops the selection and select-all before the bar
                    // refreshes.
                    mDeleteSet.clear();
                    mIsSelectAll = false;
                    refreshManageBar();
                }
                mManageAnim.start();
            }
        });
        mBinding.ivScan.setOnClickListener(view -> {
            WidgetUtil.antiFastClick(view);
            startScanActivity();
        });
        mBinding.refreshLayoutDocument.setOnLoadMoreListener(refreshLayout -> requestData(true));
        mAdapterDecorator.getAdapter().setOnItemClickListener(position -> {
            PhotoDocument document = mPhotoDocumentList.get(position);
            if (!mIsManageMode) {
                DocDetailActivity.start(this, document.getId(), document.getFileList().get(0));
            } else {
                if (mDeleteSet.contains(document)) {
                    mDeleteSet.remove(document);
                    // Select-all is turned off only when the set becomes empty and every server
                    // row is loaded.
                    if (mDeleteSet.isEmpty() && mPhotoDocumentList.size() == mTotal) {
                        mIsSelectAll = false;
                    }
                } else {
                    mDeleteSet.add(document);
                    // Ticking enough rows to reach the server total turns select-all on, e.g. 12
                    // ticked of a total of 12.
                    if (mDeleteSet.size() == mTotal) {
                        mIsSelectAll = true;
                    }
                }
                mAdapterDecorator.notifyItemChanged(position);
                refreshManageBar();
            }
        });
        mAdapterDecorator.getAdapter().setOnRenameClickListener(this::showRenameDialog);
        mCbSelectAll.setOnClickListener(view -> {
            // With select-all on and every loaded row ticked, a tap clears the selection; any
            // other state ticks all loaded rows.
            if (mIsSelectAll && mDeleteSet.size() >= mPhotoDocumentList.size()) {
                mIsSelectAll = false;
                mDeleteSet.clear();
            } else {
                mIsSelectAll = true;
                mDeleteSet.addAll(mPhotoDocumentList);
            }
            mAdapterDecorator.notifyDataSetChanged();
            refreshManageBar();
        });
        mBtnDelete.setOnClickListener(view -> new ConfirmDialog(this)
                .setMessage(R.string.delete_confirm)
                .setNegative(R.string.Key_Cancel)
                .setPositive(R.string.delete)
                .setOnBtnClickListener(dialog -> requestDelete())
                .show());
    }

    /**
     * 初始化管理图标动画
     */
    private void initManageAnim() {
        // Created on the first manage tap, after layout, so the measured margins below are real.
        mManageAnim = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        setAnimatorListener();
        ViewGroup.LayoutParams layoutParams = mBinding.rlScan.getLayoutParams();
        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) mBinding.refreshLayoutDocument.getLayoutParams();
        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) mBinding.rvDocument.getLayoutParams();
        // Sum of the scan row height and both top margins, negated; e.g. height 120, margins 10
        // and 8 give -138.
        mPhotographScanMinTopMargin = -layoutParams.height - layoutParams1.topMargin - layoutParams2.topMargin;
    }

    private void setAnimatorListener() {
        mManageAnim.addUpdateListener(animation -> {
            float value = (float) mManageAnim.getAnimatedValue();
            ((ViewGroup.MarginLayoutParams) mBinding.rlScan.getLayoutParams()).topMargin = (int) (mPhotographScanMinTopMargin * value);
            // Passes the animated value as a payload so the adapter can move each row's controls
            // partway.
            mAdapterDecorator.notifyItemRangeChanged(0, mPhotoDocumentList.size(), value);
            mBinding.vBottomBarShadow.setAlpha(value);
            // Bottom padding grows with the bar so the last rows are not hidden behind it.
            mBinding.rlContent.setPadding(0, 0, 0, (int) (mBinding.bottomBar.getHeight() * value));
            mBinding.bottomBar.setAlpha(value);
        });

        mManageAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                ((DocumentAdapter) mAdapterDecorator.getAdapter()).setIsManageMode(mIsManageMode);
                mBinding.ivScan.setEnabled(false);
                mCbSelectAll.setEnabled(false);
                mBinding.bottomBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                float value = (float) ((ValueAnimator) animation).getAnimatedValue();
                // Reaching 1 means manage mode is shown, so select-all is enabled; reaching 0
                // means it is closed, so scan returns and the bar and selection are cleared.
                if (value == 1) {
                    mCbSelectAll.setEnabled(true);
                } else if (value == 0) {
                    mBinding.ivScan.setEnabled(true);
                    mBinding.bottomBar.setVisibility(View.GONE);
                    mDeleteSet.clear();
                }
                mAdapterDecorator.notifyDataSetChanged();
            }
        });
    }

    private void initNetworkManager() {
        mNetworkManager = new NetworkManager(this);
        mNetworkManager.registerNetworkCallback(new NetworkManager.NetWorkStateCallBack() {
            @Override
            protected void onAvailable() {
                // A regained network reloads from page 1; this only happens after a failed refresh
                // re-enables the callback.
                requestData(false);
            }
        });
    }

    /**
     * 列表网络请求
     *
     * @param isLoadMore 是否是加载更多
     */
    private void requestData(boolean isLoadMore) {
        // A refresh restarts at page 1 and mutes the network callback so a reconnect cannot start
        // a second request; load-more just advances the page.
        if (!isLoadMore) {
            mPageNum = 1;
            mNetworkManager.setCallBackEnable(false);
        } else {
            mPageNum++;
        }
        mIsRequesting = true;
        mDocumentApi.getPhotoDocumentList(mPageNum, new ApiCallback<ResultPagerDto<List<PhotoDocument>>>() {
            @Override
            public void onSuccess(ResultPagerDto<List<PhotoDocument>> result) {
                mTotal = result.getTotalNum();
                if (!isLoadMore) {
                    mPhotoDocumentList.clear();
                }
                mPhotoDocumentList.addAll(result.getData());
                // With select-all on, rows from newly loaded pages join the selection.
                if (mIsSelectAll) {
                    mDeleteSet.addAll(result.getData());
                }
                if (!isLoadMore) {
                    if (mPhotoDocumentList.isEmpty()) {
                        showDataEmpty();
                    } else {
                        mAdapterDecorator.notifyDataSetChanged();
                        // Reaching the server total disables further load-more; e.g. 20 rows
                        // loaded of 20.
                        if (mPhotoDocumentList.size() >= mTotal) {
                            mBinding.refreshLayoutDocument.setNoMoreData(true);
                        } else {
                            mBinding.refreshLayoutDocument.setNoMoreData(false);
                        }
                        showContent();
                    }
                } else {
                    // The inserted range starts where the new page begins; e.g. 20 rows after
                    // adding 10 starts at 10.
                    mAdapterDecorator.notifyItemRangeInserted(mPhotoDocumentList.size() - result.getData().size(), mPhotoDocumentList.size());
                    if (mPhotoDocumentList.size() < mTotal) {
                        mBinding.refreshLayoutDocument.finishLoadMore();
                    } else {
                        mBinding.refreshLayoutDocument.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void onException(Throwable throwable) {
                if (!isLoadMore) {
                    // Only a failed refresh re-enables the reconnect callback so the first page is
                    // retried when the network returns.
                    mNetworkManager.setCallBackEnable(true);
                }
            }

            @Override
            public void onFinish(boolean isSuccess) {
                if (!isSuccess) {
                    // With rows already shown, a failure only ends load-more and shows a toast;
                    // with none, the network-loss page replaces the list.
                    if (!mPhotoDocumentList.isEmpty()) {
                        mBinding.refreshLayoutDocument.finishLoadMore(false);
                        ToastUtil.toastCenter(R.string.network_error);
                    } else {
                        showNetworkLoss();
                    }
                    // Undoes the page increment so the same page is asked for next; a refresh
                    // resets to 1 anyway.
                    mPageNum--;
                }
                mIsRequesting = false;
                mBinding.lavLoading.resumeAnimation();
                mBinding.lavLoading.setVisibility(View.GONE);
                // The first-load animation view is taken out of the layout after any request
                // finishes.
                mBinding.rlContent.removeView(mBinding.lavLoading);
            }
        });
    }

    /**
     * 显示重命名dialog
     */
    private void showRenameDialog(int position) {
        // The dialog is built once and reused; its confirm listener always renames whatever
        // mRenameDocument currently holds.
        if (mRenameDialog == null) {
            mRenameDialog = new InputDialog(this);
            mRenameDialog.setTitle(R.string.document_name);
            mRenameDialog.setHint(R.string.no_more_than_8_characters);
            mRenameDialog.setMaxLength(8);
            mRenameDialog.setConfirmListener(name -> {
                // Length is checked again here, alongside the dialog's own limit of 8.
                if (name.length() > 8) {
                    ToastUtil.toastCenter(R.string.no_more_than_8_characters);
                } else {
                    requestRename(name);
                }
            });
        }

        // Stores the target row so the confirm callback knows which document to rename.
        mRenameDocument = mPhotoDocumentList.get(position);
        mRenameDialog.setContent(mRenameDocument.getName());
        mRenameDialog.show();
    }

    /**
     * 执行重命名网络请求
     */
    public void requestRename(String newName) {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        mIsRequesting = true;
        mDocumentApi.renameDocument(mRenameDocument.getId(), newName, new ApiCallback<Integer>() {

            @Override
            public void onSuccess(Integer data) {
                mRenameDocument.setName(newName);
                // Updates only the renamed row, found again by its position in the list.
                mAdapterDecorator.notifyItemChanged(mPhotoDocumentList.indexOf(mRenameDocument));
                // The dialog closes only on success, so a failed rename leaves the typed name for
                // another try.
                mRenameDialog.dismiss();
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                ToastUtil.toastCenter(R.string.network_error);
            }

            @Override
            public void onFinish(boolean isSuccess) {
                mIsRequesting = false;
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 分页批量删除网络请求
     */
    public void requestDelete() {
        List<Long> deleteIdList = new ArrayList<>();
        // With select-all on, the ids sent are the loaded rows absent from mDeleteSet, along with
        // the select-all flag; otherwise they are the ids of the ticked rows.
        if (mIsSelectAll) {
            for (PhotoDocument document : mPhotoDocumentList) {
                if (!mDeleteSet.contains(document)) {
                    deleteIdList.add(document.getId());
                }
            }
        } else {
            for (PhotoDocument document : mDeleteSet) {
                deleteIdList.add(document.getId());
            }
        }
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        mIsRequesting = true;
        mDocumentApi.deleteDocument(deleteIdList, mIsSelectAll, new ApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                // The local total and list are lowered by the ticked rows only.
                mTotal -= mDeleteSet.size();
                mPhotoDocumentList.removeAll(mDeleteSet);
                mDeleteSet.clear();
                if (mPhotoDocumentList.isEmpty()) {
                    showDataEmpty();
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                ToastUtil.toastCenter(R.string.network_error);
            }

            @Override
            public void onFinish(boolean isSuccess) {
                mIsRequesting = false;
                if (isSuccess) {
                    // Runs after mIsRequesting is cleared, since the manage toggle ignores taps
                    // during a request; the simulated tap leaves manage mode.
                    mTvManage.callOnClick();
                }
                loadingDialog.dismiss();
            }
        });
    }

    public void startScanActivity() {
        ScanCameraActivity.start(this);
    }

    private void refreshManageBar() {
        // Checked only when select-all is on and every loaded row is ticked.
        mCbSelectAll.setChecked(mIsSelectAll && mDeleteSet.size() == mPhotoDocumentList.size());
        int selectedCount;
        if (!mIsSelectAll) {
            if (mDeleteSet.isEmpty()) {
                mBtnDelete.setEnabled(false);
                mBtnDelete.setActivated(false);
                selectedCount = 0;
            } else {
                mBtnDelete.setEnabled(true);
                mBtnDelete.setActivated(true);
                selectedCount = mDeleteSet.size();
            }
        } else {
            mBtnDelete.setEnabled(true);
            mBtnDelete.setActivated(true);
            // Counts unloaded rows as selected: total minus the loaded rows left unticked, e.g.
            // total 50, loaded 20, ticked 18 gives 48.
            selectedCount = mTotal - (mPhotoDocumentList.size() - mDeleteSet.size());
        }
        // A count of zero shows the plain delete label instead of a counter.
        if (selectedCount > 0) {
            mBtnDelete.setText(getString(R.string.delete_counter, selectedCount));
        } else {
            mBtnDelete.setText(R.string.delete);
        }
    }

    public void showContent() {
        mBinding.refreshLayoutDocument.setVisibility(View.VISIBLE);
        // Enabling the manage button here is what first allows manage mode.
        WidgetUtil.setEnable(mTvManage, true);
        mDefaultViewManager.hideDefaultView();
    }

    public void showDataEmpty() {
        mBinding.refreshLayoutDocument.setVisibility(View.GONE);
        WidgetUtil.setEnable(mTvManage, false);
        String msg = getString(R.string.document_empty_msg);
        // The empty page's action opens the scan camera, like the scan row.
        mDefaultViewManager.showCameraEmpty(msg, view -> {
            startScanActivity();
        });
    }

    public void showNetworkLoss() {
        mBinding.refreshLayoutDocument.setVisibility(View.GONE);
        mTvManage.setEnabled(false);
        mDefaultViewManager.showNetworkLoss();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page 1 only once per raised flag, then clears it.
        if (needRefresh) {
            requestData(false);
            needRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate redirected before setting up the network listener.
        if (mNetworkManager != null) {
            mNetworkManager.unregisterNetworkCallback();
        }
    }
}

/*
 * Shows the user's collection folders in a two-column grid, where folders can be created, renamed
 * and opened, and in manager mode selected and deleted. Both view models come from the host
 * activity's ViewModelProvider, so selection state and the navigation bar colour are shared with
 * that activity. One observer on the folder-list LiveData drives the screen. Each new list
 * dismisses the loading dialog, updates the navigation bar and manager availability, refreshes the
 * selection records, and switches between the grid and the empty view. Creating a folder, or
 * returning with RESULT_OK, re-fetches the list. Renaming edits the item in place, and a
 * successful delete is applied through updateAfterDeleteSuccess.
 */
package com.landarix.graphic.mine.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.activity.manager.BaseManagerFragment;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.viewmodel.NavigationBarVm;
import com.landarix.graphic.R;
import com.landarix.graphic.mine.view.activity.GraphicCollectIssueListActivity;
import com.landarix.graphic.mine.view.adapter.GraphicCollectManagerAdapter;
import com.landarix.graphic.mine.vm.GraphicCollectVm;
import com.landarix.graphic.model.api.dto.CollectionDir;
import com.landarix.graphic.square.view.CollectHelper;
import com.landarix.graphic.widget.dialog.BottomCreateDirDialog;

import java.util.List;

/**
 * 收藏item数据显示与数据管理的fragment界面
 */
public class GraphicCollectFragment extends BaseManagerFragment {
    private static final String TAG = "GraphicCollectFragment";

    private LoadingDialog mDialogLoading;
    private BottomCreateDirDialog mDialogCreateDir;

    private ConstraintLayout mCtlEmptyView;
    private TextView mTvCreateDir;
    private RecyclerView mRvCollect;
    private GraphicCollectManagerAdapter mAdapterCollect;

    private GraphicCollectVm mVmCollectManager;
    private NavigationBarVm mVmNaviBar;

    private CollectHelper mCollectHelper;

    public GraphicCollectFragment() {
        super(R.layout.graphic_collect_content_fragment);
    }


    public static GraphicCollectFragment newInstance() {
        GraphicCollectFragment fragment = new GraphicCollectFragment();

        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Built in onAttach so it exists before onViewCreated registers the observers that show
        // and dismiss it.
        mDialogLoading = new LoadingDialog(context);
        mDialogLoading.setCancelable(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initEvent();
        initViewModel();
        // Runs last because mVmCollectManager is only assigned in initViewModel; the result
        // arrives through the observer registered there.
        mVmCollectManager.getCollectionDirList();
    }

    private void initView(View view) {
        mCtlEmptyView = view.findViewById(R.id.cl_default_container);
        mTvCreateDir = view.findViewById(R.id.tv_create);
        mRvCollect = view.findViewById(R.id.rv_collect_dir);

        // Starts with no data; the folder-list observer supplies it through setData.
        mAdapterCollect = new GraphicCollectManagerAdapter(null);
        mRvCollect.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRvCollect.setAdapter(mAdapterCollect);
    }

    private void initEvent() {
        mTvCreateDir.setOnClickListener(view -> {
            WidgetUtil.antiFastClick(view);
            showCollectionCreateDialog();

        });
        mAdapterCollect.setOnCollectionActionListener(new GraphicCollectManagerAdapter.OnCollectionActionListener() {
            @Override
            public void onItemSelect(int position, boolean selected) {
                // The view model owns the selection. The adapter only reports the change, and the
                // new total goes to the base class through notifySelectedCountChange.
                mVmCollectManager.updateSelectedChange(position, selected);
                notifySelectedCountChange(mVmCollectManager.getSelectedCounter());
            }

            @Override
            public void onModify(int position, CollectionDir collectionDir) {
                showCollectionModifyDialog(position, collectionDir);
            }

            @Override
            public void onOpen(int position, CollectionDir collectionDir) {
                // Request code 1024 is not checked on return; onActivityResult reloads the list
                // for any RESULT_OK.
                GraphicCollectIssueListActivity.startForResult(requireActivity(), collectionDir, 1024);
            }

            @Override
            public void onAdd() {
                showCollectionCreateDialog();
            }
        });
    }

    private void initViewModel() {
        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        mVmNaviBar = provider.get(NavigationBarVm.class);
        mVmCollectManager = provider.get(GraphicCollectVm.class);
        mCollectHelper = new CollectHelper(requireActivity(), mVmCollectManager, this);

        // Observed with the fragment as lifecycle owner, so updates stop once the fragment is
        // destroyed.
        mVmCollectManager.getDirListData().observe(this, directories -> {
            mDialogLoading.dismiss();
            // Navigation-bar and manager-enable updates are applied only while resumed, so a list
            // that arrives while the fragment is in the background leaves those host controls
            // unchanged.
            if (Lifecycle.State.RESUMED == getLifecycle().getCurrentState()) {
                mVmNaviBar.updateNaviBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }
            if (directories != null && !directories.isEmpty()) {
                if (Lifecycle.State.RESUMED == getLifecycle().getCurrentState()) {
                    notifyManagerEnableStatusChange(true);
                }
                // 收藏夹列表修改后，需要更新 选中管理数据
                mVmCollectManager.updateSelectAfterChange();
                mCtlEmptyView.setVisibility(View.GONE);
                mRvCollect.setVisibility(View.VISIBLE);
                // setData, setSelectedRecord and the full redraw run in this order so rows bind
                // against the new list and its updated selection together.
                mAdapterCollect.setData(directories);
                mAdapterCollect.setSelectedRecord(mVmCollectManager.getSelectRecord());
                mAdapterCollect.notifyDataSetChanged();
            } else {
                if (Lifecycle.State.RESUMED == getLifecycle().getCurrentState()) {
                    notifyManagerEnableStatusChange(false);
                }
                // 收藏夹列表修改后，需要更新 选中管理数据
                mVmCollectManager.updateSelectAfterChange();
                // A null or empty list keeps the adapter's previous data but hides the grid behind
                // the empty view.
                mCtlEmptyView.setVisibility(View.VISIBLE);
                mRvCollect.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void confirmDelete() {
        mDialogLoading.show();
        // Captured before the asynchronous delete, so the same items are applied on success even
        // if the selection changes meanwhile.
        List<CollectionDir> selectedItem = mVmCollectManager.getSelectedItem();
        mVmCollectManager.deleteCollectionDirs(selectedItem).observe(this, result -> {
            mDialogLoading.dismiss();
            // A null result only dismisses the loading dialog: no toast and no state change.
            if (result != null) {
                if (result) {
                    mVmCollectManager.updateAfterDeleteSuccess(selectedItem);
                    final List<CollectionDir> dir = mVmCollectManager.getDirList();
                    notifyManagerStatusChange(dir != null && !dir.isEmpty());
                    // 删除后退出管理模式
                    notifyManagerStatusChange(false);
                    ToastUtil.toastCenter(getResources().getString(R.string.Key_DeleteSuccessfully), 0);
                } else {
                    ToastUtil.toastCenter(getResources().getString(R.string.theme_delete_failure), 0);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not examined, so RESULT_OK from any screen launched here reloads the
        // folder list.
        if (resultCode == Activity.RESULT_OK) {
            mVmCollectManager.getCollectionDirList();
        }
    }

    private void showCollectionCreateDialog() {
        checkDialog();
        mDialogCreateDir.SetTitleText(getString(R.string.graphic_collection_create_dir));
        mDialogCreateDir.setOnCollectDirCreateListener(dirName -> {
            mDialogCreateDir.dismiss();
            mDialogLoading.show();
            // Observed with the activity as owner. On success the loading dialog stays up until
            // the list observer dismisses it after the re-fetch.
            mVmCollectManager.createOrModifyDir("", dirName).observe(requireActivity(), result -> {
                if (result.success) {
                    // 创建目录成功，需要重新拉取数据，数据展示由 获取目录列表 统一处理
                    mVmCollectManager.getCollectionDirList();
                } else {
                    mDialogLoading.dismiss();
                    if (!TextUtils.isEmpty(result.message)) {
                        ToastUtil.toastCenter(result.message);
                    }
                    // Reopened on failure so the name can be entered again.
                    mDialogCreateDir.show();
                }
            });
        });
        mDialogCreateDir.show();
    }

    private void showCollectionModifyDialog(int position, CollectionDir dir) {
        checkDialog();
        mDialogCreateDir.SetTitleText(getString(R.string.graphic_collection_modify_dir));
        // Set after checkDialog has cleared the text, so the field opens with the folder's current
        // name.
        mDialogCreateDir.setDirName(dir.documentName);
        // Each open replaces the dialog's callback, which lets one shared dialog serve both
        // creating and renaming.
        mDialogCreateDir.setOnCollectDirCreateListener(dirName -> {
            mDialogCreateDir.dismiss();
            mDialogLoading.show();
            // Passes the folder's id, where the create path passes an empty string instead.
            mVmCollectManager.createOrModifyDir(dir.id, dirName).observe(requireActivity(), result -> {
                mDialogLoading.dismiss();
                if (result.success) {
                    // 修改目录成功，自己修改数据集的数据，不需要重新拉取数据
                    dir.documentName = dirName;
                    mAdapterCollect.notifyItemChanged(position);

                } else {
                    if (!TextUtils.isEmpty(result.message)) {
                        ToastUtil.toastCenter(result.message);
                    }
                    mDialogCreateDir.show();
                }
            });
        });
        mDialogCreateDir.show();
    }

    private BottomCreateDirDialog checkDialog() {
        // Created lazily once and reused; on reuse its text is cleared so a previous entry does
        // not carry over into the next open.
        if (mDialogCreateDir == null) {
            mDialogCreateDir = new BottomCreateDirDialog(requireActivity());
        } else {
            mDialogCreateDir.clearText();
        }
        return mDialogCreateDir;
    }

    @Override
    protected void onSelectAllChange(boolean select) {
        super.onSelectAllChange(select);
        // The view model applies select-all first, so the count and selection record pushed next
        // already reflect it.
        mVmCollectManager.updateBySelectedAllChange(select);
        notifySelectedCountChange(mVmCollectManager.getSelectedCounter());
        //数据变化
        mAdapterCollect.setSelectedRecord(mVmCollectManager.getSelectRecord());
        mAdapterCollect.notifyDataSetChanged();
    }

    @Override
    protected void onManagerStatusChange(boolean managerOpen) {
        super.onManagerStatusChange(managerOpen);
        // Every visible row is rebound so all items switch to the new mode at once.
        mAdapterCollect.setManagerMode(managerOpen);
        mAdapterCollect.notifyDataSetChanged();
    }
}

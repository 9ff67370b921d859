/*
 * Shows the user's collection folders in a two-column grid and lets the user create, rename,
 * delete and open them. CollectManagerVm holds the folder list plus the loading and manage-mode
 * flags. Observers turn these into the loading dialog, the empty view, the adapter contents and a
 * Manage/Complete toolbar button. Each folder action calls a view-model method that returns
 * LiveData and updates the UI when it emits. Opening a folder starts
 * GraphicCollectIssueListActivity for a result, and any RESULT_OK return reloads the list. A
 * single BottomCreateDirDialog is reused for both create and rename.
 */
package com.landarix.graphic.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.graphic.R;
import com.landarix.graphic.mine.view.adapter.GraphicCollectDirAdapter;
import com.landarix.graphic.mine.vm.CollectManagerVm;
import com.landarix.graphic.model.api.dto.CollectionDir;
import com.landarix.graphic.square.view.CollectHelper;
import com.landarix.graphic.widget.dialog.BottomCreateDirDialog;

import java.util.List;

/**
 * 我的-收藏 列表Activity
 */
public class GraphicMineCollectActivity extends BaseActivity {
    private static final String TAG = "CollectActivity";

    // Vm
    private CollectManagerVm vmCollectManager;

    // ui
    private ConstraintLayout ctlEmptyView;
    private TextView tvCreateDir;
    private RecyclerView rvCollect;
    private GraphicCollectDirAdapter adapterCollect;
    private AppCompatTextView tvManager;
    private LoadingDialog dialogLoading;
    /**
     * One instance serves both create and rename. checkDialog builds it on first use and clears
     * its text on later uses.
     */
    private BottomCreateDirDialog dialogCreateDir;


    // helper
    private CollectHelper collectHelper;

    /**
     * interface: 启动Activity的入口
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GraphicMineCollectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graphic_mine_collect_activity);
        // The toolbar must exist before initViewModel, because the manage-status observer writes
        // to tvManager. initView must also run before initEvent, which attaches listeners to the
        // adapter.
        initToolBar();
        this.dialogLoading = new LoadingDialog(this);
        initViewModel();
        initView();
        initEvent();
        vmCollectManager.updateLoadingStatus(true);
        // The loading dialog shown here is dismissed by the folder-list observer when the list
        // arrives.
        vmCollectManager.getCollectionDirList();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setToolbarTitle(getString(R.string.graphic_collection_page_title));

        // A text button built in code and placed on the toolbar's right side; clicking it toggles
        // manage mode in the view model.
        this.tvManager = new AppCompatTextView(this);
        final int touchAreaPadding = (int) getResources().getDimension(R.dimen.common_touch_area_padding);
        this.tvManager.setPadding(touchAreaPadding, touchAreaPadding, touchAreaPadding, touchAreaPadding);
        this.tvManager.setGravity(Gravity.CENTER_VERTICAL);
        this.tvManager.setTextSize(Dimension.SP, 13);
        this.tvManager.setTextColor(getResources().getColor(R.color.textColorPrimary));
        this.tvManager.setText(R.string.manage);
        this.tvManager.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            this.vmCollectManager.updateManagerStatus();
        });
        // Starts disabled; the folder-list observer enables it only when at least one folder
        // exists.
        WidgetUtil.setEnable(this.tvManager, false);
        addRightIcon(this.tvManager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request that returns RESULT_OK reloads the folders. GraphicCollectIssueListActivity
        // sends RESULT_OK whenever back is pressed.
        if (resultCode == RESULT_OK) {
            vmCollectManager.getCollectionDirList();
        }
    }

    /**
     * 初始化ViewModel
     */
    private void initViewModel() {
        this.vmCollectManager = new ViewModelProvider(this).get(CollectManagerVm.class);
        this.collectHelper = new CollectHelper(this, vmCollectManager, this);

        vmCollectManager.getManagerStatusLv().observe(this, isManager -> {
            // A null value counts as leaving manage mode. Either way the whole grid is redrawn so
            // every cell picks up the mode.
            if (isManager != null && isManager) {
                this.tvManager.setText(getString(R.string.complete));
                adapterCollect.setManagerMode(true);
                adapterCollect.notifyDataSetChanged();
            } else {
                this.tvManager.setText(getString(R.string.manage));
                adapterCollect.setManagerMode(false);
                adapterCollect.notifyDataSetChanged();
            }
        });

        vmCollectManager.getDirListData().observe(this, collectionDirs -> {
            // Every emission, including null, ends the loading state first.
            vmCollectManager.updateLoadingStatus(false);
            // A null or empty list shows the empty container and disables the Manage button, so
            // manage mode cannot be entered with nothing to manage.
            if (collectionDirs == null || collectionDirs.isEmpty()) {
                // 空布局显示
                ctlEmptyView.setVisibility(View.VISIBLE);
                WidgetUtil.setEnable(tvManager, false);
                rvCollect.setVisibility(View.GONE);
            } else {
                ctlEmptyView.setVisibility(View.GONE);
                WidgetUtil.setEnable(tvManager, true);
                rvCollect.setVisibility(View.VISIBLE);
                adapterCollect.setData(collectionDirs);
                adapterCollect.notifyDataSetChanged();
            }
        });
        vmCollectManager.getLoadingStatusLv().observe(this, aBoolean -> {
            if (aBoolean) {
                dialogLoading.show();
            } else {
                dialogLoading.dismiss();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        this.ctlEmptyView = findViewById(R.id.cl_default_container);
        this.tvCreateDir = findViewById(R.id.tv_create);
        this.rvCollect = findViewById(R.id.rv_collect_dir);
        // The adapter is seeded with whatever list the view model already holds, which is null
        // before the first load. The observer supplies the real data later.
        List<CollectionDir> value = vmCollectManager.getDirListData().getValue();
        this.adapterCollect = new GraphicCollectDirAdapter(value);
        this.rvCollect.setLayoutManager(new GridLayoutManager(this, 2));
        this.rvCollect.setAdapter(adapterCollect);
    }

    private void initEvent() {
        this.tvCreateDir.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            showCollectionCreateDialog();
        });

        adapterCollect.setOnCollectionActionListener(new GraphicCollectDirAdapter.OnCollectionActionListener() {
            @Override
            public void onDelete(int position, CollectionDir dir) {
                // A folder with no collected articles is deleted straight away; otherwise the user
                // must confirm first.
                if (dir.userCollectCount == 0) {
                    doDelete(position);
                } else {
                    final ConfirmDialog dialogDelete = new ConfirmDialog(GraphicMineCollectActivity.this);
                    dialogDelete.setMessage(getString(R.string.graphic_collect_delete_confirm))
                            .setNegative(getString(R.string.Key_Cancel))
                            .setPositive(getString(R.string.delete))
                            .setOnBtnClickListener(confirmDialog -> doDelete(position));
                    dialogDelete.show();
                }
            }

            @Override
            public void onModify(int position, CollectionDir dir) {
                showCollectionModifyDialog(position, dir);
            }

            @Override
            public void onOpen(int position, CollectionDir dir) {
                // Request code 1024; the RESULT_OK this screen sends on back press is handled in
                // onActivityResult.
                GraphicCollectIssueListActivity.startForResult(GraphicMineCollectActivity.this, dir, 1024);
            }

            @Override
            public void onAdd() {
                showCollectionCreateDialog();
            }
        });
    }

    /**
     * Deletes the folder at this grid position through the view model. On success it removes the
     * item locally instead of reloading, and a null or false result shows a failure toast.
     */
    private void doDelete(int position) {
        vmCollectManager.updateLoadingStatus(true);
        vmCollectManager.deleteDirItem(position).observe(GraphicMineCollectActivity.this, isSuccess -> {
            vmCollectManager.updateLoadingStatus(false);
            if (isSuccess != null && isSuccess) {
                vmCollectManager.removeItem(position);
                // After the last folder is removed, manage mode is switched off so the button
                // reads Manage again.
                if (!vmCollectManager.hasDir()) {
                    vmCollectManager.setManagerStatus(false);
                }
            } else {
                ToastUtil.toastCenter(getResources().getString(R.string.graphic_delete_failure));
            }
        });
    }

    /**
     * 弹出创建收藏夹弹框
     */
    private void showCollectionCreateDialog() {
        checkDialog();
        dialogCreateDir.SetTitleText(getString(R.string.graphic_collection_create_dir));
        // The listener is replaced on every call because the dialog instance is shared with
        // rename.
        dialogCreateDir.setOnCollectDirCreateListener(dirName -> {
            // The dialog is hidden during the request. On failure it is shown again with the typed
            // name intact, since the text is cleared only in checkDialog.
            dialogCreateDir.dismiss();
            vmCollectManager.updateLoadingStatus(true);
            // An empty folder id asks for a new folder; rename passes the existing id.
            vmCollectManager.createOrModifyDir("", dirName).observe(GraphicMineCollectActivity.this,
                    emptyResult -> {
                        if (emptyResult.success) {
                            // On success the loading state stays on. The reload's list observer
                            // then turns it off.
                            vmCollectManager.getCollectionDirList();
                        } else {
                            vmCollectManager.updateLoadingStatus(false);
                            if (!TextUtils.isEmpty(emptyResult.message)) {
                                ToastUtil.toastCenter(emptyResult.message);
                            }
                            dialogCreateDir.show();
                        }
                    });
        });
        dialogCreateDir.show();
    }

    /**
     * 修改收藏夹名称
     *
     * @param pos 要修改的收藏夹下标
     * @param dir 要修改的收藏夹对象引用
     */
    private void showCollectionModifyDialog(final int pos, CollectionDir dir) {
        checkDialog();
        dialogCreateDir.SetTitleText(getString(R.string.graphic_collection_modify_dir));
        dialogCreateDir.setDirName(dir.documentName);
        dialogCreateDir.setOnCollectDirCreateListener(dirName -> {
            dialogCreateDir.dismiss();
            vmCollectManager.updateLoadingStatus(true);
            vmCollectManager.createOrModifyDir(dir.id, dirName).observe(GraphicMineCollectActivity.this,
                    emptyResult -> {
                        // Rename does not reload the list. It writes the new name into the shared
                        // CollectionDir object and redraws only that cell.
                        vmCollectManager.updateLoadingStatus(false);
                        if (emptyResult.success) {
                            dir.documentName = dirName;
                            adapterCollect.notifyItemChanged(pos);
                        } else {
                            if (!TextUtils.isEmpty(emptyResult.message)) {
                                ToastUtil.toastCenter(emptyResult.message);
                            }
                            dialogCreateDir.show();
                        }
                    });
        });
        dialogCreateDir.show();
    }

    /**
     * 创建dialog或清空内容
     *
     * @return BottomCreateDirDialog
     */
    private BottomCreateDirDialog checkDialog() {
        // On the first call the dialog is created; on later calls the name left from the previous
        // create or rename is cleared.
        if (dialogCreateDir == null) {
            dialogCreateDir = new BottomCreateDirDialog(this);
        } else {
            dialogCreateDir.clearText();
        }
        return dialogCreateDir;
    }
}

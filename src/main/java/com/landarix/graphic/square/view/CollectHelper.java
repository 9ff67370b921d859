/*
 * Runs the collect and uncollect flow behind an item's collect button. Uncollecting an already
 * collected item calls the view model directly with its stored folder id. Collecting first fetches
 * the folder list and shows a bottom selection dialog, which can branch to a create-folder dialog;
 * after a folder is created the list is fetched and shown again. On success the item's flag,
 * folder id and count are changed in place, the button is re-rendered and the item is passed to
 * GraphicItemUpdateVm. Both dialogs are created lazily and reused, and destroy() nulls every
 * field, so calls made after it would find no view model or host.
 */
package com.landarix.graphic.square.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.LibraryKit;
import com.landarix.graphic.R;
import com.landarix.graphic.model.api.dto.CollectionDir;
import com.landarix.graphic.model.api.dto.GraphicItemDto;
import com.landarix.graphic.util.NumberUtil;
import com.landarix.graphic.vm.CollectionVm;
import com.landarix.graphic.vm.GraphicItemUpdateVm;
import com.landarix.graphic.widget.dialog.BottomCollectionDialog;
import com.landarix.graphic.widget.dialog.BottomCreateDirDialog;

import java.util.List;

public class CollectHelper {
    private static final String TAG = "CollectHelper";

    private CollectionVm vmCollection;
    private Activity hostAct;
    /**
     * Every LiveData result in this class is observed with this owner.
     */
    private LifecycleOwner lifecycleOwner;
    //收藏夹弹窗
    protected BottomCollectionDialog dialogCollection;
    /**
     * Created on first use and then reused; its listener is replaced each time it is shown.
     */
    protected BottomCreateDirDialog dialogCreateDir;


    public CollectHelper(Activity hostAct, CollectionVm vmCollection, LifecycleOwner lifecycleOwner ) {
        this.vmCollection = vmCollection;
        this.hostAct = hostAct;
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * A dialog that is showing is dismissed before its reference is dropped, so it is not left
     * attached to the host after teardown.
     */
    public void destroy() {
        if (dialogCollection != null && dialogCollection.isShowing()) {
            dialogCollection.dismiss();
        }
        dialogCollection = null;
        if (null != dialogCreateDir && dialogCreateDir.isShowing()) {
            dialogCreateDir.dismiss();
        }
        dialogCreateDir = null;
        vmCollection   = null;
        hostAct = null;
        lifecycleOwner = null;
    }

    /**
     * Returns early when the item has no id, or when it is collected but has no usable folder id.
     * The "0" check matches the value written after a successful uncollect. The button stays
     * disabled until the request answers or the folder dialog is dismissed, which blocks repeated
     * taps.
     */
    public void startCollect(GraphicItemDto issue, View actionView) {
        if (TextUtils.isEmpty(issue.id)) {
            return;
        }
        if (issue.isCollection) {
            if (TextUtils.isEmpty(issue.documentId) || issue.documentId.equals("0")) {
                return;
            }
        }
        actionView.setEnabled(false);
        if (issue.isCollection) {
            // Uncollect path: a null or false result only re-enables the button and leaves the
            // item unchanged.
            vmCollection.collectIssue(issue.id, issue.documentId).observe(lifecycleOwner, isSuccess -> {
                actionView.setEnabled(true);
                if (isSuccess == null || !isSuccess) {
                    return;
                }
                issue.isCollection = !issue.isCollection;
                actionView.setSelected(issue.isCollection);
                // Clearing the folder id here means a later uncollect is refused by the guard
                // above until the item is collected again. The count drops by one, for example 12
                // to 11.
                issue.documentId = "0";
                --issue.collectNumber;
                ((TextView)actionView).setText(NumberUtil.covertNumber(issue.collectNumber));
                // Sends the changed item on so other lists can copy its new state.
                GraphicItemUpdateVm.updateGraphic(issue);
            });
        } else {
            // Collect path: the button stays disabled while the folder list loads and the dialog
            // is open.
            requestCollectDirListAndShow(issue, actionView);
        }
    }

    /**
     * 请求收藏文件夹列表
     *
     * @param issue      收藏项
     * @param actionView 点击的收藏view
     */
    private void requestCollectDirListAndShow(GraphicItemDto issue, View actionView) {
        // Each value this LiveData emits opens the selection dialog again with that list.
        vmCollection.getCollectionDirList().observe(lifecycleOwner, collectionDirs -> {
            //获取收藏夹后，弹出对话框
            showCollectionSelectDialog(issue, actionView, collectionDirs);
        });
    }

    /**
     * 显示选择收藏文件夹对话框
     *
     * @param issue 操作对像
     * @param actionView 触发操作的view
     * @param collectionDirs 收藏文件夹
     */
    private void showCollectionSelectDialog(GraphicItemDto issue, View actionView, List<CollectionDir> collectionDirs) {
        if (dialogCollection == null) {
            dialogCollection = new BottomCollectionDialog(hostAct);
        }
        // Set on every show so it refers to the current button; any dismissal, including after a
        // selection, re-enables it.
        dialogCollection.setOnDismissListener(dialog -> actionView.setEnabled(true));
        dialogCollection.setOnCollectionActionListener(new BottomCollectionDialog.OnCollectActionListener() {
            //创建文件夹
            @Override
            public void onCreate() {
                dialogCollection.dismiss();
                // The selection dialog is only dismissed, not released, so cancelling the create
                // dialog can show it again.
                showCollectionCreateDialog(issue, actionView);
            }

            //选中文件夹
            @Override
            public void onSelectedItem(CollectionDir dir) {
                dialogCollection.dismiss();
                // Stores the chosen folder's id as the item's folder id, so a later tap can
                // uncollect from that folder.
                vmCollection.collectIssue(issue.id,dir.id).observe(lifecycleOwner,isSuccess -> {
                    actionView.setEnabled(true);
                    if (isSuccess) {
                        issue.isCollection = !issue.isCollection;
                        actionView.setSelected(issue.isCollection);
                        issue.documentId = dir.id;
                        // Count rises by one, for example 11 to 12.
                        ++issue.collectNumber;
                        ((TextView)actionView).setText(NumberUtil.covertNumber(issue.collectNumber));
                        GraphicItemUpdateVm.updateGraphic(issue);
                    } else {
                        ToastUtil.toastCenter(LibraryKit.getContext().getResources().getString(R.string.graphic_modify_failed));
                    }
                });
            }
        });
        // The list is set before showing, so a reused dialog shows the latest folders.
        dialogCollection.setData(collectionDirs);
        dialogCollection.show();
    }

    /**
     * 显示创建收藏文件夹对话框
     *
     * @param issue 操作对像
     * @param actionView 触发操作的view
     */
    private void showCollectionCreateDialog(GraphicItemDto issue, View actionView) {
        //首次创建时创建dialog创建对话框，后续操作时，新建使用次dialog。
        if (null == dialogCreateDir) {
            dialogCreateDir = new BottomCreateDirDialog(hostAct);
        } else {
            // Clears the name typed last time when the dialog is reused.
            dialogCreateDir.clearText();
        }
        dialogCreateDir.setOnCollectDirCreateListener(new BottomCreateDirDialog.OnCollectDirCreateListener() {
            @Override
            public void onDirCreated(String dirName) {
                dialogCreateDir.dismiss();
                // On success the list is fetched again so the new folder appears in a new
                // selection dialog. On failure the message is toasted if present and this dialog
                // is reopened so the user can retry.
                vmCollection.createOrModifyDir("", dirName).observe(lifecycleOwner, operationResult -> {
                    if (operationResult.success) {
                        requestCollectDirListAndShow(issue, actionView);
                    } else {
                        if (!TextUtils.isEmpty(operationResult.message)) {
                            ToastUtil.toastCenter(operationResult.message);
                        }
                        dialogCreateDir.show();
                    }
                });

            }

            @Override
            public void onCancel() {
                // Cancelling returns the user to the folder selection dialog.
                dialogCollection.show();
            }
        });
        dialogCreateDir.show();
    }
}

/*
 * Shows drafts in a paged list and lets the user open, rename, select and delete them.
 * onCreateView builds the views, registers the LiveData observers and creates the dialogs, then
 * asks DraftingBoxViewModel for the first page. Later pages come from the refresh layout's
 * load-more listener. Rename and open first store the tapped entity (and, for rename, its
 * position) on the view model, and the network callbacks read those fields back to update the row.
 * Selection counts are written to the host SmartCropEditHistoryActivity, which is the activity
 * type this fragment casts its host to.
 */
package com.landarix.document.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.util.GlideUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.dialog.InputDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.manager.DefaultViewManager;
import com.landarix.basicres.widget.refreshlayout.ThemeRefreshLayout;
import com.landarix.document.R;
import com.landarix.document.SmartCropEditHistoryActivity;
import com.landarix.document.SmartCropEditImageActivity;
import com.landarix.document.adapter.DraftingBoxAdapter;
import com.landarix.document.viewmodels.DraftingBoxViewModel;
import com.landarix.document.vo.DraftingBoxVo;

public class DraftingBoxFragment extends BaseHistoryFragment {
    private DefaultViewManager mDefaultViewManager;
    private InputDialog mInputDialog;
    private LoadingDialog mLoadingDialog;
    private DraftingBoxViewModel mViewModel;
    private DraftingBoxAdapter mAdapter;
    private RecyclerView mRv;
    private ThemeRefreshLayout mTrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_print_history, container, false);

        // initView runs before initViewModel because the observers registered there use mAdapter,
        // mDefaultViewManager and mTrl as soon as data is delivered.
        initView(view);
        initViewModel();
        initDialog();
        // Only this initial request passes true; the load-more listener passes false.
        mViewModel.requestDrafting(true);
        return view;
    }

    private void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(DraftingBoxViewModel.class);
        // A null list shows the empty placeholder, while a non-null list, even an empty one, hides
        // the placeholder and replaces the adapter contents.
        mViewModel.getVosData().observe(getViewLifecycleOwner(), vos -> {
            if (vos != null) {
                mDefaultViewManager.hideDefaultView();
                mAdapter.reload(vos);
                mAdapter.notifyDataSetChanged();
            } else {
                mDefaultViewManager.showLoadEmpty();
            }
        });
        // The refresh layout receives the negation, so hasNextPage false gives
        // notifySuccess(true); a null value is handled the same way as no next page.
        mViewModel.getHasNextPage().observe(getViewLifecycleOwner(), hasNextPage -> {
            if (hasNextPage != null) {
                mTrl.notifySuccess(!hasNextPage);
            } else {
                mTrl.notifySuccess(true);
            }
        });
    }

    private void initDialog() {
        mInputDialog = new InputDialog(requireActivity());
        mInputDialog.setTitle(R.string.document_name);
        mInputDialog.setHint(R.string.no_more_than_8_characters);
        // The typed name is capped at 8 characters.
        mInputDialog.setMaxLength(8);
        // The input dialog is closed first, then the text is sent as the new name of the entity
        // stored by the edit callback.
        mInputDialog.setConfirmListener(content -> {
            mInputDialog.dismiss();
            updateFileName(content);
        });
        mLoadingDialog = new LoadingDialog(requireContext());
    }

    private void updateFileName(final String content) {
        mLoadingDialog.show();
        mViewModel.updateFileName(content, new ApiCallback<Integer>() {
            @Override
            public void onSuccess(@NonNull Integer integer) {
                mLoadingDialog.dismiss();
                // The local name is set and the row at editingPos redrawn on every success
                // callback, but only a result of 1 gives the success toast; any other value shows
                // the failure toast.
                mViewModel.editingEntity.setName(content);
                mAdapter.notifyItemChanged(mViewModel.editingPos);
                ToastUtil.toastCenter(integer == 1 ? R.string.modified_success : R.string.modified_failed);
            }

            @Override
            public void onFailed(int errcode, String errMsg) {
                mLoadingDialog.dismiss();
                ToastUtil.toastCenter(R.string.modified_failed);
            }

            @Override
            public void onException(Throwable e) {
                mLoadingDialog.dismiss();
                ToastUtil.toastCenter(R.string.network_error);
            }
        });
    }

    private void initView(View inflate) {
        mTrl = inflate.findViewById(R.id.trl);

        mRv = inflate.findViewById(R.id.rv);
        mAdapter = new DraftingBoxAdapter(requireContext());
        mAdapter.setOnItemClick((vo, pos) -> go2EditPage(vo));
        // Entity and position are kept on the view model because the dialog's confirm handler only
        // receives the text; the content is cleared so earlier input does not reappear.
        mAdapter.setOnItemEdit((vo, pos) -> {
            mViewModel.editingEntity = vo.entity;
            mViewModel.editingPos = pos;
            mInputDialog.setContent("");
            mInputDialog.show();
        });
        mAdapter.setOnItemSelected((vo, pos) -> {
            SmartCropEditHistoryActivity activity = (SmartCropEditHistoryActivity) requireActivity();
            // The count is recomputed from the adapter on each toggle rather than adjusted by one.
            activity.selectNumLiveData.setValue(mAdapter.getSelectNum());
        });
        mRv.setAdapter(mAdapter);

        mDefaultViewManager = new DefaultViewManager(inflate.findViewById(R.id.vs_default), -1);

        mTrl.setEnableLoadMore(true);
        // Load-more stays enabled when the list does not fill the screen, so a short first page
        // can still fetch the next one.
        mTrl.setEnableLoadMoreWhenContentNotFull(true);
        mTrl.setOnLoadMoreListener(refreshLayout -> mViewModel.requestDrafting(false));
    }

    /**
     * Downloads the draft's image through the view model and opens the crop editor on the returned
     * local path. The entity is stored first because downloadPhotoFile takes no entity argument.
     */
    private void go2EditPage(DraftingBoxVo vo) {
        mLoadingDialog.show();
        try {
            mViewModel.editingEntity = vo.entity;
            mViewModel.downloadPhotoFile(requireContext(), new GlideUtil.DownloadStateChangeListener() {
                @Override
                public void onComplete(String imgPath) {
                    mLoadingDialog.dismiss();
                    SmartCropEditImageActivity.start(requireContext(), imgPath);
                }

                @Override
                public void onException(Throwable e) {
                    mLoadingDialog.dismiss();
                    ToastUtil.toastCenter(R.string.load_fail);
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown synchronously by the call; errors reported later arrive
            // through onException. Either way the loading dialog is closed.
            mLoadingDialog.dismiss();
            ToastUtil.toastCenter(R.string.load_fail);
        }
    }

    @Override
    public void selectAll(boolean b) {
        // requireActivity throws when the fragment is not attached, so nothing happens before
        // attachment or after detachment.
        if (isAdded()) {
            if (mAdapter != null) {
                mAdapter.selectAll(b);
            }
            SmartCropEditHistoryActivity activity = (SmartCropEditHistoryActivity) requireActivity();
            MutableLiveData<Integer> selectNumLiveData = activity.selectNumLiveData;
            // Selecting all reports the full item count (for example 5 rows gives 5); clearing
            // reports 0.
            if (b) {
                selectNumLiveData.setValue(mAdapter.getItemCount());
            } else {
                selectNumLiveData.setValue(0);
            }
        }
    }

    @Override
    public void switchEditMode(boolean b) {
        if (mAdapter != null) {
            mAdapter.switchEditMode(b);
        }
    }

    @Override
    public void deleteSelect() {
        mLoadingDialog.show();
        // The adapter's list is passed as it stands; success redraws the whole list, and both
        // failure paths show the same toast.
        mViewModel.deletePhoto(mAdapter.getList(), new ApiCallback<Integer>() {
            @Override
            public void onSuccess(@NonNull Integer integer) {
                mLoadingDialog.dismiss();
                mAdapter.notifyDataSetChanged();
                ToastUtil.toastCenter(R.string.Key_DeleteSuccessfully);
            }

            @Override
            public void onFailed(int errcode, String errMsg) {
                mLoadingDialog.dismiss();
                ToastUtil.toastCenter(R.string.theme_delete_failure);
            }

            @Override
            public void onException(Throwable e) {
                mLoadingDialog.dismiss();
                ToastUtil.toastCenter(R.string.theme_delete_failure);
            }
        });
    }

    @Override
    public boolean isNoData() {
        // Before onCreateView has run the adapter is null, which counts as no data.
        if (mAdapter == null) {
            return true;
        }
        return mAdapter.getList().isEmpty();
    }

    @Override
    public int getDataSize() {
        // Reports 0 until the adapter exists, otherwise the adapter's item count.
        if (mAdapter == null) {
            return 0;
        }
        return mAdapter.getItemCount();
    }
}

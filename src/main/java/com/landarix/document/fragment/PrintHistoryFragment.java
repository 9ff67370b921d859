/*
 * Lists print history entries and lets the user open, rename, select and delete them. onCreateView
 * builds the views, registers the LiveData observer and creates the rename dialog, then starts one
 * query through PrintHistoryViewModel; there is no paging. Rename stores the tapped entity and
 * position on the view model, and the RxJava callbacks read the position back to redraw that row.
 * Selection counts are written to the host SmartCropEditHistoryActivity's selectNumLiveData, and
 * deletion results decide whether the empty placeholder is shown.
 */
package com.landarix.document.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.dialog.InputDialog;
import com.landarix.basicres.manager.DefaultViewManager;
import com.landarix.document.R;
import com.landarix.document.SmartCropEditHistoryActivity;
import com.landarix.document.SmartCropEditImageActivity;
import com.landarix.document.adapter.PrintHistoryAdapter;
import com.landarix.document.viewmodels.PrintHistoryViewModel;

import io.reactivex.CompletableObserver;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PrintHistoryFragment extends BaseHistoryFragment {
    private DefaultViewManager mDefaultViewManager;
    private InputDialog mInputDialog;
    private PrintHistoryViewModel mViewModel;
    private PrintHistoryAdapter mAdapter;
    private RecyclerView mRv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_print_history, container, false);

        // initView runs before initViewModel so the observer can use mAdapter and
        // mDefaultViewManager once results are delivered.
        initView(view);
        initViewModel();
        initDialog();
        // Results reach the screen only through the getVosData observer.
        mViewModel.queryPrintHistoryByPhone(requireContext());
        return view;
    }

    private void initDialog() {
        mInputDialog = new InputDialog(requireActivity());
        mInputDialog.setTitle(R.string.document_name);
        mInputDialog.setHint(R.string.no_more_than_8_characters);
        mInputDialog.setMaxLength(8);
        // The dialog is closed, then the typed text goes to the view model as the new name for the
        // stored entity.
        mInputDialog.setConfirmListener(content -> {
            mInputDialog.dismiss();
            updatePrintHistory(content);
        });
    }

    private void updatePrintHistory(final String content) {
        // No loading dialog is shown here; completion toasts success and redraws the row at
        // editingPos, while any error only toasts failure.
        mViewModel.updatePrintHistory(content, new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onComplete() {
                ToastUtil.toastCenter(R.string.modified_success);
                mAdapter.notifyItemChanged(mViewModel.editingPos);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                ToastUtil.toastCenter(R.string.modified_failed);
            }
        });
    }

    private void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(PrintHistoryViewModel.class);
        mViewModel.getVosData().observe(getViewLifecycleOwner(), vos -> {
            // Both a null and an empty list show the empty placeholder, and in that case the
            // adapter keeps its previous contents.
            if(vos != null && !vos.isEmpty()) {
                mDefaultViewManager.hideDefaultView();
                mAdapter.reload(vos);
            }else{
                mDefaultViewManager.showLoadEmpty();
            }
        });
    }

    private void initView(View inflate) {
        mRv = inflate.findViewById(R.id.rv);
        mAdapter = new PrintHistoryAdapter(requireContext());
        // Opens the editor directly on the entity's stored imgPath, with no download step.
        mAdapter.setOnItemClick((vo, pos) -> SmartCropEditImageActivity.start(requireContext(), vo.entity.imgPath));
        // Entity and position are kept on the view model for the confirm handler, which only
        // receives the text; the content is cleared so earlier input does not reappear.
        mAdapter.setOnItemEdit((vo, pos) -> {
            mViewModel.editingEntity = vo.entity;
            mViewModel.editingPos = pos;
            mInputDialog.setContent("");
            mInputDialog.show();
        });
        mAdapter.setOnItemSelected((vo, pos) -> {
            SmartCropEditHistoryActivity activity = (SmartCropEditHistoryActivity) requireActivity();
            activity.selectNumLiveData.setValue(mAdapter.getSelectNum());
        });
        mRv.setAdapter(mAdapter);

        mDefaultViewManager = new DefaultViewManager(inflate.findViewById(R.id.vs_default), -1);
    }

    @Override
    public void selectAll(boolean b) {
        // requireActivity throws when the fragment is not attached, so the guard skips the update
        // before attachment or after detachment.
        if (isAdded()) {
            if (mAdapter != null) {
                mAdapter.selectAll(b);
            }
            SmartCropEditHistoryActivity activity = (SmartCropEditHistoryActivity) requireActivity();
            MutableLiveData<Integer> selectNumLiveData = activity.selectNumLiveData;
            // Select-all reports the full item count (for example 4 rows gives 4); clearing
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
        // The result arrives in onNext: a count above 0 (for example 3) is success, while 0 or
        // less is logged and reported as failure.
        mViewModel.deleteSelect(mAdapter.getList(), new Observer<Integer>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull Integer integer) {
                if (integer > 0) {
                    ToastUtil.toastCenter(R.string.Key_DeleteSuccessfully);
                    mAdapter.notifyDataSetChanged();
                    // After a successful delete the empty placeholder is shown once the adapter
                    // list has become empty.
                    if (isNoData()) {
                        mDefaultViewManager.showLoadEmpty();
                    }
                } else {
                    Log.e(getClass().getSimpleName(), "onNext: " + integer);
                    ToastUtil.toastCenter(R.string.theme_delete_failure);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Errors are logged with their stack trace and share the failure toast with a zero
                // result.
                Log.e(getClass().getSimpleName(), "onError: " + e.getLocalizedMessage(), e);
                ToastUtil.toastCenter(R.string.theme_delete_failure);
            }

            @Override
            public void onComplete() {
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
        if (mAdapter == null) {
            return 0;
        }
        return mAdapter.getItemCount();
    }
}

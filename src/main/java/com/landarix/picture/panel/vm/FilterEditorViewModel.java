/*
 * Loads the filter list once in init. When a position is chosen, it applies that filter to the
 * shared editing picture and fires the shared filter/adjust change event. init must precede both
 * getFilterList and selectFilter.
 */
package com.landarix.picture.panel.vm;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import com.landarix.basicres.vm.BaseViewModel;
import com.landarix.picture.model.entity.Filter;
import com.landarix.picture.model.entity.Picture;
import com.landarix.picture.model.repository.FilterRepository;
import com.landarix.picture.util.PictureEditUtil;

import java.util.List;

/**
 * 滤镜面板 ViewModel
 */
public class FilterEditorViewModel extends BaseViewModel {

    private final FilterRepository mFilterRepository = new FilterRepository();
    private EditPanelViewModel mEditPanelVM;
    private List<Filter> mFilterList;

    public FilterEditorViewModel(@NonNull SavedStateHandle handle) {
        super(handle);
    }

    public void init(EditPanelViewModel editPanelVM) {
        mEditPanelVM = editPanelVM;
        mFilterList = mFilterRepository.getFilterList();
    }

    public List<Filter> getFilterList() {
        return mFilterList;
    }

    public void selectFilter(Context context, int position) {
        Picture picture = mEditPanelVM.getEditingPicture();
        Filter filter = mFilterList.get(position);
        // This is a reference comparison, so choosing the Filter instance already applied does
        // nothing and fires no event. position must be a valid index into the list loaded in init.
        if (picture.filter != filter) {
            PictureEditUtil.applyFilter(context, picture, filter);
            mEditPanelVM.getFilterAdjustChangeEvent().call(picture);
        }
    }

}

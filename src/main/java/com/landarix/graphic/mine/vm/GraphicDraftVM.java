/*
 * Loads locally saved drafts from GraphicDraftManager off the main thread, keeps a selection array
 * indexed like the draft list, and deletes the selected drafts. getGraphicDraftList creates the
 * LiveData and must be called before getGraphicDrafts, which sets its result on that LiveData
 * directly. Each load also resets draftSelectStatus to the list size. deleteIssues works on the
 * same list and array on an io thread and reports its result on the main thread.
 */
package com.landarix.graphic.mine.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.graphic.square.vo.GraphicDraftModel;
import com.landarix.graphic.util.GraphicDraftManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphicDraftVM extends ViewModel {

    /**
     * Created lazily by getGraphicDraftList.
     */
    private MutableLiveData<List<GraphicDraftModel>> graphicDraftList;
    /**
     * Matches the draft list by index; a new array replaces it each time drafts load or are
     * deleted, so no selection carries over.
     */
    private volatile boolean[] draftSelectStatus;

    public MutableLiveData<List<GraphicDraftModel>> getGraphicDraftList() {
        if (graphicDraftList == null) {
            graphicDraftList = new MutableLiveData<>();
        }
        return graphicDraftList;
    }

    public void getGraphicDrafts() {
        // subscribeOn runs the load on an io thread, and observeOn hands the result to doOnNext on
        // the main thread, where setValue must be called.
        Observable.create(new ObservableOnSubscribe<List<GraphicDraftModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GraphicDraftModel>> emitter) throws Exception {
                // A null result from the manager becomes an empty list, so observers always get a
                // list and the array has length zero.
                List<GraphicDraftModel> graphicDraftModelList = GraphicDraftManager.getInstance().getDraftList();
                if (graphicDraftModelList == null) {
                    graphicDraftModelList = new ArrayList<>();
                }
                draftSelectStatus = new boolean[graphicDraftModelList.size()];
                emitter.onNext(graphicDraftModelList);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnNext(list -> graphicDraftList.setValue(list))
                .subscribe();
    }

    public boolean[] getDraftSelectStatus() {
        return draftSelectStatus;
    }

    /**
     * A missing array or an out-of-range position is ignored.
     */
    public void updateSelectStatus(int position, boolean isSelect) {
        if (draftSelectStatus != null) {
            if (position >= 0 && position < draftSelectStatus.length) {
                draftSelectStatus[position] = isSelect;
            }
        }
    }

    /**
     * Compares the selected count with the list size, so an empty list with nothing selected
     * counts as all selected (0 equals 0). Example: 3 drafts with 3 set slots gives true.
     */
    public boolean isSelectedAll() {
        if (graphicDraftList == null || graphicDraftList.getValue() == null) {
            return false;
        }
        int selectedCount = getSelectedCount();
        return selectedCount == graphicDraftList.getValue().size();
    }

    public int getSelectedCount() {
        if (draftSelectStatus == null || draftSelectStatus.length == 0)
            return 0;
        int count = 0;
        for (boolean b : draftSelectStatus) {
            if (b) {
                count++;
            }
        }
        return count;
    }

    public void selectAll(boolean isAll) {
        if (draftSelectStatus == null || draftSelectStatus.length == 0)
            return;
        Arrays.fill(draftSelectStatus, isAll);
    }

    /**
     * Precondition: drafts have been loaded, so the list and the array both exist and have the
     * same length. An error in the block is reported as false.
     */
    public LiveData<Boolean> deleteIssues() {
        MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();
        Observable.create(emitter -> {
            List<GraphicDraftModel> list = graphicDraftList.getValue();
            List<GraphicDraftModel> deleteList = new ArrayList<>();
            // Becomes true if at least one deleteDraft call succeeds, even when others fail.
            boolean deleteResult = false;
            for (int i = 0; i < draftSelectStatus.length; i++) {
                if (draftSelectStatus[i]) {
                    GraphicDraftModel itemData = list.get(i);
                    deleteList.add(itemData);
                    boolean result = GraphicDraftManager.getInstance().deleteDraft(itemData.saveTime);
                    if (result) {
                        deleteResult = true;
                    }
                }
            }
            // Removes the chosen drafts in place from the list held by graphicDraftList, without
            // calling setValue, then resets every selection to false at the new size.
            list.removeAll(deleteList);
            draftSelectStatus = new boolean[list.size()];
            emitter.onNext(deleteResult);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        o -> resultLiveData.setValue((Boolean) o),
                        error -> resultLiveData.setValue(false)
                );
        return resultLiveData;
    }
}

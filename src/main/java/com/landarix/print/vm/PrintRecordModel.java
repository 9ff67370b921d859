/*
 * Loads print history from the local database and deletes records together with their image files.
 * Both jobs run on an io thread and deliver results on the main thread. queryPrintRecord reads
 * every row through getAll and publishes the whole list to pageList. nextPage only adds a guard,
 * through isLoading, against starting a load while one is in flight.
 */
package com.landarix.print.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.landarix.basiclib.db.QSDatabase;
import com.landarix.basiclib.db.table.history.PrintHistoryModel;
import com.landarix.basiclib.util.FileUtil;
import com.landarix.basiclib.util.JsonHelper;
import com.landarix.basicres.LibraryKit;
import com.landarix.basicres.vm.BaseViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PrintRecordModel extends BaseViewModel {
    public static final int PageSize = 20;
    public MutableLiveData<List<PrintHistoryModel>> pageList = new MutableLiveData<>();

    /**
     * Set when a query starts and cleared in the main-thread handler once that query's list
     * arrives.
     */
    private boolean isLoading = false;

    public PrintRecordModel(@NonNull SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
    }

    public void nextPage() {
        if (isLoading) {
            return;
        }
        queryPrintRecord();
    }

    public MutableLiveData<List<PrintHistoryModel>> getLiveData() {
        return pageList;
    }

    public void queryPrintRecord() {
        isLoading = true;
        // Emits a single list and never calls onComplete.
        Observable.<List<PrintHistoryModel>>create(emitter -> {
                    List<PrintHistoryModel> printHistoryModels = QSDatabase.getInstance(LibraryKit.getContext()).printHistoryDao().getAll();
                    emitter.onNext(printHistoryModels);
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                doOnNext(printHistoryModels -> {
                    pageList.postValue(printHistoryModels);
                    isLoading = false;
                }).subscribe();
    }

    /**
     * Database rows are deleted first, then the files named in each record's imgJson list. Records
     * whose list is null or empty skip file deletion.
     */
    public void deletePrintRecord(List<PrintHistoryModel> history, Consumer<Boolean> callback) {
        Observable.<Boolean>create(emitter -> {
            QSDatabase.getInstance(LibraryKit.getContext()).printHistoryDao().delete(history);
            for (PrintHistoryModel model : history) {
                List<String> imgPathList = JsonHelper.fromJsonToList(model.imgJson);
                if (imgPathList != null && !imgPathList.isEmpty()) {
                    for (String s : imgPathList) {
                        FileUtil.deleteFile(s);
                    }
                }
            }
            // Sent only after all rows and files are handled, so the callback receives true on the
            // main thread. Any exception before this point means the callback is not called.
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                doOnNext(callback).subscribe();
    }
}

/*
 * Manages print history stored locally for the user whose phone number is kept in preferences. It
 * loads that user's rows from the Room repository into LiveData, renames the entity being edited,
 * and deletes selected rows along with their cached image files. Database work runs on the IO
 * scheduler and results come back on the main thread. Cache file deletion runs as a separate
 * background job that nothing waits for.
 */
package com.landarix.document.viewmodels;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.document.database.DocumentRoomRepository;
import com.landarix.document.database.entity.PrintHistoryEntity;
import com.landarix.document.vo.PrintHistoryVo;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrintHistoryViewModel extends ViewModel {
    private static final String TAG="PrintHistoryViewModel";
    private final DocumentRoomRepository mRoomRepository=DocumentRoomRepository.RepositoryInstant.INSTANT.getInstant();

    /**
     * The UI sets this to the row being renamed; updatePrintHistory does nothing while it is null.
     */
    public PrintHistoryEntity editingEntity;

    private final MutableLiveData<List<PrintHistoryVo>> mVosData=new MutableLiveData<>();
    public int editingPos=0;

    public LiveData<List<PrintHistoryVo>> getVosData() {
        return mVosData;
    }

    public void queryPrintHistoryByPhone(Context context){
        Observable.<List<PrintHistoryVo>>create(emitter -> {
            // Rows are filtered by the phone number in the User preferences, or an empty string if
            // none is saved.
            SharedPreferences pf= context.getSharedPreferences("User", 0);
            String phone=pf.getString("UserPhone","");

            List<PrintHistoryEntity> entityList=mRoomRepository.queryPrintHistoryByPhone(phone);
            ArrayList<PrintHistoryVo> vos=new ArrayList<>();
            for(PrintHistoryEntity entity:entityList){
                vos.add(new PrintHistoryVo(entity));
            }
            emitter.onNext(vos);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<PrintHistoryVo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<PrintHistoryVo> printHistoryVos) {
                        mVosData.setValue(printHistoryVos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: "+e.getLocalizedMessage(),e);
                        // On error null is published, so observers can tell a failure apart from
                        // an empty history.
                        mVosData.setValue(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void updatePrintHistory(String newName, CompletableObserver observer){
        if(editingEntity!=null){
            // The name is changed on the in-memory entity first, then that same object is passed
            // to insertPrintHistoryEntity on the IO thread.
            editingEntity.name=newName;
            Completable.create(emitter -> {
                mRoomRepository.insertPrintHistoryEntity(editingEntity);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    public void deleteSelect(List<PrintHistoryVo> printHistoryVos, Observer<Integer> observer){
        Observable.<Integer>create(emitter -> {
            // Selected items are gathered first and removed in a single removeAll, so the caller's
            // list is not changed while it is being iterated.
            ArrayList<PrintHistoryVo> tempVos=new ArrayList<>();
            for(PrintHistoryVo vo:printHistoryVos){
                if(vo.isSelected){
                    tempVos.add(vo);
                }
            }
            printHistoryVos.removeAll(tempVos);
            ArrayList<PrintHistoryEntity> entities=new ArrayList<>();
            for(PrintHistoryVo vo:tempVos){
                entities.add(vo.entity);
            }

            //删除缓存文件
            deletePrintHistoryCache(entities);

            // The number of rows the repository reports as deleted is sent to the observer on the
            // main thread.
            int count=mRoomRepository.delete(entities);
            emitter.onNext(count);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private void deletePrintHistoryCache(ArrayList<PrintHistoryEntity> entities){
        Completable.create(emitter -> {
            for(PrintHistoryEntity entity:entities){
                File imgFile=new File(entity.imgPath);
                // Existence and isFile checks skip directories and paths already removed; the
                // result of delete is ignored.
                if(imgFile.exists()&&imgFile.isFile()){
                    imgFile.delete();
                }
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete: deletePrintHistoryCache done");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: deletePrintHistoryCache"+e.getLocalizedMessage(),e);
                    }
                });
    }
}

/*
 * Loads the user's draft documents from the cloud API one page at a time and exposes them as
 * LiveData, together with whether another page exists. A refresh resets to page 1 and replaces the
 * list, while a load-more advances the page and appends to the current list. Documents with no
 * name or the default untitled name are relabeled as drafts. The caller sets editingEntity, which
 * rename and download then use.
 */
package com.landarix.document.viewmodels;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.dto.ResultPagerDto;
import com.landarix.basiclib.util.GlideUtil;
import com.landarix.document.api.DocumentApi;
import com.landarix.document.api.dto.PhotoDocument;
import com.landarix.document.api.dto.PhotoFile;
import com.landarix.document.vo.DraftingBoxVo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 草稿箱文档列表，数据来自云端
 */
public class DraftingBoxViewModel extends ViewModel {
    private static final String TAG="DraftingBoxViewModel";

    private final DocumentApi mDocumentApi=new DocumentApi();
    //当前正在编辑的entity。
    public PhotoDocument editingEntity;
    private final MutableLiveData<List<DraftingBoxVo>> mVosData=new MutableLiveData<>();

    //当前正在编辑的位置
    public int editingPos=0;

    /**
     * Page number of the most recent request; starts at 1 and a refresh resets it.
     */
    private int mPageNum=1;

    private MutableLiveData<Boolean> mHasNextPage=new MutableLiveData<>();

    public LiveData<List<DraftingBoxVo>> getVosData() {
        return mVosData;
    }

    public LiveData<Boolean> getHasNextPage() {
        return mHasNextPage;
    }

    /**
     * isFlush true reloads page 1 and false asks for the next page; the counter moves before the
     * request is sent, whatever its outcome.
     */
    public void requestDrafting(boolean isFlush){
        if(isFlush){
            mPageNum=1;
        }else{
            mPageNum++;
        }

        mDocumentApi.getPhotoDocumentList(mPageNum, new ApiCallback<ResultPagerDto<List<PhotoDocument>>>() {
            @Override
            public void onSuccess(ResultPagerDto<List<PhotoDocument>> data) {
                if(data!=null){
                    List<PhotoDocument> entityList=data.getData();
                    ArrayList<DraftingBoxVo> vos=createDraftingBoxVoList(entityList);
                    // Page 1 replaces the list; later pages are appended to a copy of the current
                    // value, so observers get a new list object.
                    if(mPageNum==1){
                        changeDirName(vos);
                        mVosData.setValue(vos);
                    }else{
                        ArrayList<DraftingBoxVo> sumVos=new ArrayList<>(mVosData.getValue());
                        sumVos.addAll(vos);
                        changeDirName(sumVos);
                        mVosData.setValue(sumVos);
                    }
                    // The server's hasNextPage decides whether the UI may ask for more.
                    mHasNextPage.setValue(data.hasNextPage());
                }else{
                    mHasNextPage.setValue(false);
                }
            }

            @Override
            public void onFailed(int failedCode, String msg) {
                // On failure the list becomes null and paging stops; observers must treat null as
                // the error state.
                mVosData.setValue(null);
                mHasNextPage.setValue(false);
            }

            @Override
            public void onException(Throwable e) {
                mVosData.setValue(null);
                mHasNextPage.setValue(false);
            }
        });
    }

    private void changeDirName(ArrayList<DraftingBoxVo> vos){
        for(DraftingBoxVo vo:vos){
            String name=vo.entity.getName();
            // An empty name or the default untitled name is replaced with the drafts label,
            // changing the entity in place.
            if(TextUtils.isEmpty(name)||name.equals("未命名文档")){
                //修改
                vo.entity.setName("草稿箱");
            }
        }
    }

    /**
     * Returns null rather than an empty list when the server page has no documents.
     */
    private ArrayList<DraftingBoxVo> createDraftingBoxVoList(List<PhotoDocument> entityList){
        if(entityList!=null&&!entityList.isEmpty()){
            ArrayList<DraftingBoxVo> vos=new ArrayList<>();
            for(PhotoDocument entity:entityList){
                vos.add(new DraftingBoxVo(entity));
            }
            return vos;
        }else{
            return null;
        }
    }

    public void updateFileName(String name, ApiCallback<Integer> apiCallback){
        // editingEntity must be set first; the new name is sent to the server with that document's
        // id.
        mDocumentApi.renameDocument(editingEntity.getId(),name,apiCallback);
    }

    public void downloadPhotoFile(Context context, GlideUtil.DownloadStateChangeListener listener){
        PhotoFile photoFile=editingEntity.getFileList().get(0);
        String cacheFile=context.getExternalCacheDir()+"/CropImage_"+photoFile.getId();
        GlideUtil.download(photoFile.getUrl(),new File(cacheFile),listener);
    }

    public void deletePhoto(List<DraftingBoxVo> draftingBoxVos, ApiCallback<Integer> apiCallback){
        ArrayList<Long> ids=new ArrayList<>();
        // An explicit iterator lets selected items be removed from the caller's list while walking
        // it, which a for-each loop would reject with ConcurrentModificationException; the list
        // changes before the server answers.
        Iterator<DraftingBoxVo> iterator=draftingBoxVos.iterator();
        while (iterator.hasNext()){
            DraftingBoxVo vo=iterator.next();
            if(vo.isSelected){
                ids.add(vo.entity.getId());
                iterator.remove();
            }
        }
        // All selected ids go out in a single delete call, even when the selection is empty.
        mDocumentApi.deleteDocument(ids,false,apiCallback);
    }
}

/*
 * Shows one template group as a paged list, fetched through LabelApi into the list owned by
 * P1000TemplateAdapter, with load-more adding further pages. setTemplateGroupId must be called
 * before initData runs, because requestData does nothing while the id is -1. Tapping a row child
 * prepares the fonts of the template's text elements, downloading any that are missing, and then
 * opens LabelEditorActivity. The shared count field tracks outstanding fonts across the
 * synchronous loop and the download callbacks. A network callback requests the first page again
 * when connectivity returns.
 */
package com.landarix.quickstencil.page.p1000;

import android.graphics.Typeface;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.api.dto.label.editor.elements.text.LabelTextEntity;
import com.landarix.basiclib.api.dto.label.template.ElementInfo;
import com.landarix.basiclib.api.dto.label.template.LabelModel;
import com.landarix.basiclib.db.table.FontMaterial;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.dto.ResultPagerDto;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.manager.NetworkManager;
import com.landarix.basiclib.manager.TypefaceManager;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.label.api.LabelApi;
import com.landarix.label.common.BaseFragment;
import com.landarix.label.ui.editor.LabelEditorActivity;
import com.landarix.label.ui.editor.expand.helper.DownLoadHelper;
import com.landarix.label.ui.editor.expand.interfaces.FontDownloadListener;
import com.landarix.label.widget.loadmore.CustomLoadMoreView;
import com.landarix.quickstencil.R;
import com.landarix.quickstencil.page.P1000MainHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TemplateP1000Fragment extends BaseFragment {
    /**
     * Holds the fonts still pending for the template being opened, or -1 once preparation has been
     * abandoned. It is shared by handleTemplate and the download callbacks.
     */
    private int count = 0;

    public void switchShowMode(boolean show) {
        if (mAdapter != null) {
            mAdapter.switchMode(show);
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_template;
    }

    /**
     * Declare view
     */
    private RecyclerView recyclerView;

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.templateRecyclerView);
        initRecyclerView();
        initNetworkManager();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // The adapter wraps labelTemplateList itself, so requestData changes that list and then
        // only sends notify calls.
        mAdapter = new P1000TemplateAdapter(labelTemplateList);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    private P1000MainHolder holder;

    public void setHolder(P1000MainHolder holder) {
        this.holder = holder;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initData() {
        requestData(false);
    }

    @Override
    protected void initListener() {
        if (mAdapter != null) {
            // Each load-more request asks for the next page number through requestData(true).
            mAdapter.setOnLoadMoreListener(() -> requestData(true), recyclerView);
            mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // When exitDownloadTask() returns true, the tap is ignored apart from a toast.
                if (downLoadHelper != null && downLoadHelper.exitDownloadTask()) {
                    ToastUtil.toastTop(getString(R.string.exit_download_task));
                    return;
                }
                // A tap without a network connection only shows a toast; with a connection, a
                // loading dialog stays up until handleTemplate or a download callback dismisses
                // it.
                if (mNetworkManager != null && mNetworkManager.isConnectedNetwork()) {
                    LoadingDialog loadingDialog = new LoadingDialog(context);
                    loadingDialog.show();
                    handleTemplate(position, loadingDialog);
                } else {
                    ToastUtil.toastTop(getString(R.string.network_error));
                }
            });
        }
    }

    private void handleTemplate(int position, LoadingDialog loadingDialog) {
        if (holder == null) {
            return;
        }
        // Resets the counter left by an earlier template before this template's fonts are counted.
        count = 0;
        Map<String, FontMaterial> typeFaceList = TypefaceManager.getTypeFaceList();
        if (downLoadHelper == null) {
            downLoadHelper = new DownLoadHelper();
        }
        if (mAdapter == null) {
            return;
        }
        LabelModel labelModel = null;
        try {
            labelModel = mAdapter.getData().get(position);
            if (labelModel != null) {
                List<LabelTextEntity> textEntityList = new ArrayList<>();
                for (ElementInfo elementInfo : labelModel.getElementInfos()) {
                    LabelTextEntity textEntity = elementInfo.getTextLabelInfo();
                    if (textEntity != null && textEntity.font != null) {
                        textEntityList.add(textEntity);
                    }
                }
                // For example, three text elements with fonts give count 3. One font already local
                // brings it to 2, and two finished downloads bring it to 0, which opens the
                // editor.
                count = textEntityList.size();
                // No fonts to prepare: open the editor right away
                if (count == 0) {
                    loadingDialog.dismiss();
                    goToEditor(labelModel);
                }
                for (LabelTextEntity textEntity : textEntityList) {
                    String font = textEntity.font;
                    // An empty font name is looked up under the default_typeface string instead.
                    if (font.isEmpty()) {
                        font = getString(R.string.default_typeface);
                    }
                    FontMaterial typeFont = typeFaceList.get(font);
                    if (typeFont != null) {
                        // A non-empty material URL means the font file still has to be fetched. A
                        // successful download clears the URL, so the same font is treated as local
                        // next time.
                        if (!typeFont.getMaterialUrl().isEmpty()) {
                            downloadFont(typeFont, textEntity, loadingDialog, labelModel);
                        } else {
                            count--;
                            textEntity.setFontFace(getTypeface(typeFont));
                            if (count == 0) {
                                loadingDialog.dismiss();
                                goToEditor(labelModel);
                            }
                        }
                    } else {
                        // A font missing from the TypefaceManager map stops the loop and opens the
                        // editor with whatever faces were set so far. The -1 value keeps any later
                        // decrement from reaching 0 and opening the editor a second time.
                        count = -1;
                        downLoadHelper.close();
                        loadingDialog.dismiss();
                        goToEditor(labelModel);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            count = -1;
            downLoadHelper.close();
            loadingDialog.dismiss();
            if (labelModel != null) {
                goToEditor(labelModel);
            } else {
                ToastUtil.toastTop(getString(R.string.fail_download));
            }
        }
    }

    private DownLoadHelper downLoadHelper;

    private void downloadFont(FontMaterial typeFont, LabelTextEntity textEntity, LoadingDialog loadingDialog, LabelModel labelModel) {
        downLoadHelper.downloadTextFace(typeFont, new FontDownloadListener() {
            @Override
            public void successDownload(long id) {
                // Clearing the URL marks this font as downloaded, so getTypeface loads it from the
                // file and later taps skip the download.
                typeFont.setMaterialUrl("");
                textEntity.setFontFace(getTypeface(typeFont));
                // The last outstanding font to finish opens the editor. Callbacks arriving after
                // count has become -1 only push it further below zero.
                count -= 1;
                if (count == 0) {
                    downLoadHelper.close();
                    loadingDialog.dismiss();
                    goToEditor(labelModel);
                }
            }

            @Override
            public void failDownload(long id) {
                // A single failed download abandons the rest and opens the editor anyway. The -1
                // value stops the remaining successes from ever reaching 0.
                count = -1;
                downLoadHelper.close();
                loadingDialog.dismiss();
                goToEditor(labelModel);
            }
        });
    }

    /**
     * handle data
     */
    private List<LabelModel> labelTemplateList = new ArrayList<>();
    /**
     * The last page requested. It starts at 0, so the first request asks for page 1.
     */
    private int mPageNum;
    /**
     * The total item count reported by the server; it decides between loadMoreComplete and
     * loadMoreEnd.
     */
    private int mTotal;
    private P1000TemplateAdapter mAdapter;

    /**
     * Jump to Label Editor page.
     */
    public void goToEditor(LabelModel labelModel) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LabelEditorActivity.start(activity, labelModel);
        }
    }

    private long templateTypeId = -1;

    public void setTemplateGroupId(long id) {
        templateTypeId = id;
    }

    private NetworkManager mNetworkManager;

    private void initNetworkManager() {
        mNetworkManager = new NetworkManager(context);
        mNetworkManager.registerNetworkCallback(new NetworkManager.
                NetWorkStateCallBack() {
            @Override
            protected void onAvailable() {
                // Each time the network becomes available, the first page is requested again while
                // the callback is enabled.
                requestData(false);
            }
        });
    }

    private Typeface getTypeface(FontMaterial typeFont) {
        String materialName = typeFont.getMaterialName();
        // The default typeface name, or an empty name, maps to Typeface.DEFAULT without touching
        // the disk.
        if (materialName.equals(getString(R.string.default_typeface)) || materialName.isEmpty()) {
            return Typeface.DEFAULT;
        }
        try {
            // The font file is located by the numeric material id. A non-numeric id
            // (NumberFormatException) or a file that cannot be read both fall back to the default
            // typeface.
            return Typeface.createFromFile(FileManager.getTypefaceFile(Long.parseLong(typeFont.getMaterialId())));
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    private void requestData(boolean isLoadMore) {
        if (!isLoadMore) {
            // A first-page request switches off the network callback, so reconnect events do not
            // fire duplicate requests while this one is running.
            mNetworkManager.setCallBackEnable(false);
        }
        if (templateTypeId != -1) {
            // The page number is advanced before the call and rolled back on failure or exception,
            // so a retry asks for the same page.
            mPageNum++;
            new LabelApi().getTemplateByGroundId(templateTypeId, mPageNum, new ApiCallback<ResultPagerDto<List<LabelModel>>>() {
                @Override
                public void onSuccess(ResultPagerDto<List<LabelModel>> data) {
                    // Get totalNum
                    mTotal = data.getTotalNum();
                    // Add item label
                    if (!isLoadMore) {
                        // A refresh replaces the list contents rather than appending to them.
                        labelTemplateList.clear();
                    }
                    labelTemplateList.addAll(data.getData());

                    // notify data
                    if (!isLoadMore) {
                        // An empty first page sends no notification and no load-more state.
                        if (!labelTemplateList.isEmpty()) {
                            mAdapter.notifyDataSetChanged();
                            if (labelTemplateList.size() >= mTotal) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                        }
                    } else {
                        // Only the appended range is announced. For example, if 20 items were
                        // present and 10 arrived, the insert starts at position 20 with 10 items.
                        mAdapter.notifyItemRangeInserted(labelTemplateList.size() - data.getData().size(), data.getData().size());
                        if (labelTemplateList.size() < mTotal) {
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    mPageNum--;
                    mAdapter.loadMoreFail();
                }

                @Override
                public void onException(Throwable e) {
                    mPageNum--;
                    mAdapter.loadMoreFail();
                    // Only a first-page request that threw re-enables the network callback, so a
                    // later reconnect can retry the load.
                    if (!isLoadMore) {
                        mNetworkManager.setCallBackEnable(true);
                    }
                }
            });
        }

    }
}

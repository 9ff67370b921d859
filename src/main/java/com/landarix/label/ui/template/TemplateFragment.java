/*
 * Shows a paged list of templates for one group and opens the editor for a picked template once
 * the fonts of its text elements are resolved. requestData fetches a page through LabelApi,
 * filters it by printer model width, appends the result to labelTemplateList, which the adapter
 * uses as its data, and updates load-more state; a network-available callback also triggers a
 * reload. On a child click, handleTemplate collects the text elements that carry a font and
 * resolves each through the host activity's font map, downloading with DownLoadHelper when a
 * material URL is still set. count tracks pending fonts, and reaching zero, a missing font, a
 * failed download or an exception closes the helper, dismisses the dialog and opens the editor.
 * While templateTypeId is -1, requestData sends nothing.
 */
package com.landarix.label.ui.template;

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
import com.landarix.basiclib.loader.TypefaceLoader;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.manager.NetworkManager;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.label.R;
import com.landarix.label.api.LabelApi;
import com.landarix.label.common.BaseFragment;
import com.landarix.label.ui.editor.LabelEditorActivity;
import com.landarix.label.ui.editor.expand.helper.DownLoadHelper;
import com.landarix.label.ui.editor.expand.interfaces.FontDownloadListener;
import com.landarix.label.ui.template.m02s.TemplateActivity;
import com.landarix.label.widget.loadmore.CustomLoadMoreView;
import com.landarix.print.PrinterController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TemplateFragment extends BaseFragment {

    /**
     * Text elements still waiting for a font for the template being opened; handleTemplate and the
     * download callbacks share it, and -1 marks a run that has already opened the editor.
     */
    private int count = 0;
    private RecyclerView recyclerView;
    private TemplateAdapter mAdapter;
    private NetworkManager mNetworkManager;
    /**
     * The same list instance is handed to the adapter, so clearing or appending here changes the
     * adapter's data and must be followed by a notify call.
     */
    private List<LabelModel> labelTemplateList = new ArrayList<>();
    /**
     * Starts at 0 and is incremented before each request, so the first request asks for page 1;
     * failures decrement it again.
     */
    private int mPageNum;
    private int mTotal;
    /**
     * -1 means no group has been set, and requestData skips the request while it holds.
     */
    private long templateTypeId = -1;
    /**
     * Created on the first template click and reused for later clicks.
     */
    private DownLoadHelper downLoadHelper;

    // 改变 Item 显示模式
    public void switchShowMode(boolean isShow) {
        // Before initView runs there is no adapter, so the call is ignored.
        if (mAdapter != null) {
            mAdapter.switchMode(isShow);
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_template;
    }

    @Override
    protected void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.templateRecyclerView);
        // The adapter is created before the network manager, because the network callback can call
        // requestData, which uses both.
        initRecyclerView();
        initNetworkManager();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mAdapter = new TemplateAdapter(labelTemplateList);
        // Load more is switched on here, but the listener that fetches the next page is attached
        // in initListener.
        mAdapter.setEnableLoadMore(true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData() {
        // A full reload: the first successful response replaces the list contents.
        requestData(false);
    }

    @Override
    protected void initListener() {
        if (mAdapter != null) {
            // Scrolling to the end calls requestData(true), which appends the next page.
            mAdapter.setOnLoadMoreListener(() -> requestData(true), recyclerView);
            mAdapter.setOnItemChildClickListener((baseQuickAdapter, view1, position) -> {
                // While exitDownloadTask returns true, or when there is no network, a toast is
                // shown and no template is opened.
                if (downLoadHelper != null && downLoadHelper.exitDownloadTask()) {
                    ToastUtil.toastTop(getString(R.string.exit_download_task));
                } else if (mNetworkManager == null || !mNetworkManager.isConnectedNetwork()) {
                    ToastUtil.toastTop(getString(R.string.network_error));
                } else {
                    // The dialog stays up until handleTemplate or a download callback dismisses
                    // it.
                    LoadingDialog loadingDialog = new LoadingDialog(context);
                    loadingDialog.show();
                    handleTemplate(position, loadingDialog);
                }
            });
        }
    }

    private void handleTemplate(int position, LoadingDialog loadingDialog) {
        FragmentActivity activity = getActivity();
        if (activity instanceof TemplateActivity) {
            // Reset for this click; a value left over from an earlier template would break the
            // countdown.
            count = 0;
            Map<String, FontMaterial> fontMap = ((TemplateActivity) activity).getFontMap();
            // typeFace 字体下载
            if (downLoadHelper == null) {
                downLoadHelper = new DownLoadHelper();
            }
            if (mAdapter != null) {
                LabelModel label = null;
                try {
                    // An out-of-range position throws here and is handled by the catch below.
                    label = mAdapter.getData().get(position);
                    if (label != null) {
                        List<LabelTextEntity> textEntityList = new ArrayList<>();
                        List<ElementInfo> elementInfoList = label.getElementInfos();
                        for (ElementInfo elementInfo : elementInfoList) {
                            LabelTextEntity textLabelInfo = elementInfo.getTextLabelInfo();
                            if (textLabelInfo != null && textLabelInfo.font != null) {
                                textEntityList.add(textLabelInfo);
                            }
                        }
                        // For example, three text elements with fonts give count 3, and the editor
                        // opens only when all three are resolved.
                        count = textEntityList.size();
                        // 没有需要处理字体的文本时直接进入编辑器
                        if (count == 0) {
                            loadingDialog.dismiss();
                            goToEditor(label);
                        }
                        // When count is 0 this list is empty, so the editor is not opened a second
                        // time.
                        for (LabelTextEntity textEntity : textEntityList) {
                            String typefaceName = textEntity.font;
                            // An empty font name is looked up under the default typeface string.
                            if (typefaceName.isEmpty()) {
                                typefaceName = getString(R.string.default_typeface);
                            }
                            FontMaterial typFont = fontMap.get(typefaceName);
                            if (typFont != null) {
                                // A non-empty material URL means the font still has to be
                                // downloaded; a successful download clears the URL, so later
                                // clicks take the else branch.
                                if (!typFont.getMaterialUrl().isEmpty()) {
                                    downloadFont(typFont, textEntity, loadingDialog, label);
                                } else {
                                    // A font already on hand is counted down at once; with count
                                    // 2, one local font gives 1 and the other font's successful
                                    // download then gives 0 and opens the editor.
                                    count = count - 1;
                                    textEntity.setFontFace(getTypeface(typFont));
                                    if (count == 0) {
                                        loadingDialog.dismiss();
                                        goToEditor(label);
                                    }
                                }
                            } else {
                                // A font missing from the map abandons the countdown: -1 means
                                // later successful downloads give -2, -3 and so on, never 0, so
                                // they do not open the editor again.
                                count = -1;
                                downLoadHelper.close();
                                loadingDialog.dismiss();
                                goToEditor(label);
                                break;
                            }
                        }
                    }
                } catch (Exception exception) {
                    // Any exception, such as a null element list or a bad position, opens the
                    // editor with whatever fonts were already set, if the label could be read.
                    count = -1;
                    downLoadHelper.close();
                    loadingDialog.dismiss();
                    if (label != null) {
                        goToEditor(label);
                    } else {
                        ToastUtil.toastTop("下载失敗");
                    }
                }
            }
        }
    }

    /**
     * Each callback runs later and works on the shared count, so it must not be reset while
     * downloads for this template are still running.
     */
    private void downloadFont(FontMaterial typFont, LabelTextEntity textEntity, LoadingDialog loadingDialog, LabelModel label) {
        downLoadHelper.downloadTextFace(typFont, new FontDownloadListener() {
            @Override
            public void successDownload(long materialId) {
                // Clearing the URL marks the font in the shared map as downloaded; getTypeface
                // then loads it from the file named by its material id.
                typFont.setMaterialUrl("");
                textEntity.setFontFace(getTypeface(typFont));
                count = count - 1;
                if (count == 0) {
                    downLoadHelper.close();
                    loadingDialog.dismiss();
                    goToEditor(label);
                }
            }

            @Override
            public void failDownload(long materialId) {
                // Sets -1 so that later successes never reach 0; the editor opens with the fonts
                // resolved so far.
                count = -1;
                downLoadHelper.close();
                loadingDialog.dismiss();
                goToEditor(label);
            }
        });
    }

    /**
     * Does nothing when the fragment is no longer attached to an activity.
     */
    public void goToEditor(LabelModel label) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LabelEditorActivity.start(activity, label);
        }
    }

    /**
     * Must be called with a group id for requestData to fetch anything.
     */
    public void setTemplateGroupId(long templateGroupId) {
        this.templateTypeId = templateGroupId;
    }

    private void initNetworkManager() {
        mNetworkManager = new NetworkManager(context);
        // When the network becomes available this calls requestData(false), a full reload.
        mNetworkManager.registerNetworkCallback(new NetworkManager.NetWorkStateCallBack() {
            @Override
            protected void onAvailable() {
                requestData(false);
            }
        });
    }

    private Typeface getTypeface(FontMaterial typeFont) {
        Typeface typeface;
        String materialName = typeFont.getMaterialName();
        // The default typeface name, or an empty name, uses the built-in print typeface without
        // reading a file.
        if (materialName.equals(getString(R.string.default_typeface)) || materialName.isEmpty()) {
            typeface = TypefaceLoader.loadDefaultPrint();
        } else {
            try {
                // The file is found by the numeric material id; a non-numeric id or a file that
                // fails to load falls back to the default print typeface.
                typeface = Typeface.createFromFile(FileManager.getTypefaceFile(Long.parseLong(typeFont.getMaterialId())));
            } catch (Exception exception) {
                typeface = TypefaceLoader.loadDefaultPrint();
            }
        }
        return typeface;
    }

    // 获取模板数据
    private void requestData(final boolean isLoadMore) {
        // A full reload turns the network callback off; in the shown code only onException turns
        // it back on.
        if (!isLoadMore) {
            mNetworkManager.setCallBackEnable(false); // 在做其他的网络操作不请求自动请求
        }
        if (templateTypeId != -1) {
            // Incremented before the call so that onFailed and onException can decrement it and a
            // retry asks for the same page.
            mPageNum++;
            new LabelApi().getTemplateByGroundId(templateTypeId, mPageNum, new ApiCallback<ResultPagerDto<List<LabelModel>>>() {
                @Override
                public void onSuccess(ResultPagerDto<List<LabelModel>> result) {
                    mTotal = result.getTotalNum();
                    if (!isLoadMore) {
                        // A full reload drops the old rows before the new page is added.
                        labelTemplateList.clear();
                    }

                    List<LabelModel> adapterData = new ArrayList<>();

                    // M03S 只保留 25mm 宽的模板，M03AS/M04AS/Y04S 只保留 15mm 宽的模板，其他型号不过滤
                    if ("M03S".equals(PrinterController.getModel())) {
                        // For example, an M03S with a page of widths 15, 25 and 25 keeps the two
                        // 25 mm templates.
                        for (LabelModel labelModel : result.getData()) {
                            if (labelModel.getLabelWidth() == 25) {
                                adapterData.add(labelModel);
                            }
                        }
                    } else if ("M03AS".equals(PrinterController.getModel()) || "M04AS".equals(PrinterController.getModel()) || "Y04S".equals(PrinterController.getModel())) {
                        for (LabelModel labelModel : result.getData()) {
                            if (labelModel.getLabelWidth() == 15) {
                                adapterData.add(labelModel);
                            }
                        }
                    } else {
                        adapterData.addAll(result.getData());
                    }

                    labelTemplateList.addAll(adapterData);

                    if (!isLoadMore) {
                        // When filtering leaves nothing on a reload, the adapter is neither
                        // notified nor given a load-more state.
                        if (!labelTemplateList.isEmpty()) {
                            mAdapter.notifyDataSetChanged();
                            if (!result.hasNextPage()) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                        }
                    } else {
                        // The new rows sit at the end; with 10 rows before and 4 added, the size
                        // is 14 and the insert starts at index 10 with count 4.
                        mAdapter.notifyItemRangeInserted(labelTemplateList.size() - adapterData.size(), adapterData.size());
                        if (result.hasNextPage()) {
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                    }
                }

                @Override
                public void onFailed(int code, String error) {
                    // Undoing the increment lets the next load-more attempt request the same page.
                    mPageNum--;
                    mAdapter.loadMoreFail();
                }

                @Override
                public void onException(Throwable e) {
                    mPageNum--;
                    mAdapter.loadMoreFail();
                    // Only a full reload turns the network callback back on after an exception.
                    if (!isLoadMore){
                        mNetworkManager.setCallBackEnable(true);
                    }
                }
            });
        }
    }
}

/*
 * Builds the home page for the current printer model: it fetches the label template groups, then
 * shows one tab and one page per group through a ViewPager2. A loading dialog covers the fetch,
 * and on an empty or failed reply DefaultViewManager shows an empty or network-loss state in place
 * of the tabs, pager and new-label button. Pages are created off the main thread with RxJava, and
 * the adapter and tabs are attached on the main thread. After a failed fetch, onNetworkEnable
 * repeats the typeface and template requests. Each page fragment receives this holder.
 */
package com.landarix.quickstencil.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.landarix.basiclib.api.dto.label.template.LabelTemplateTypeInfo;
import com.landarix.basiclib.db.table.FontMaterial;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.manager.TypefaceManager;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.manager.DefaultViewManager;
import com.landarix.label.api.LabelApi;
import com.landarix.label.ui.editor.LabelEditorActivity;
import com.landarix.print.PrinterController;
import com.landarix.quickstencil.R;
import com.landarix.quickstencil.page.p1000.P1000TemplatePagerAdapter;
import com.landarix.quickstencil.page.p1000.TemplateP1000Fragment;
import com.landarix.umeng.StatisticsUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class P1000MainHolder extends RecyclerView.ViewHolder {

    private TabLayout mTlTitle;
    private ViewPager2 viewPager;
    private Button newView;

    /**
     * Collects the page-building subscription so it can be tracked with other disposables.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private DefaultViewManager mDefaultViewManager;


    private Map<String, FontMaterial> typefaceMap = new HashMap<>();
    /**
     * The tab titles are read from this list by position, so it must hold the groups in the same
     * order as the pages in mFuncFragmentList.
     */
    private List<LabelTemplateTypeInfo> groundTitleList = new ArrayList<>();

    // 贴纸标签Fragment列表
    private List<Fragment> mFuncFragmentList = new ArrayList<>();
    private P1000TemplatePagerAdapter mAdapterContent;

    /**
     * Set only when the last template request failed; onNetworkEnable retries only then.
     */
    private boolean mIsRequestException;
    public P1000MainHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_page_p1000_main, parent, false));
        initView();
        initData();
        initListener();
    }

    private void initView(){
        newView = itemView.findViewById(R.id.newLabelView);
        viewPager = itemView.findViewById(R.id.vp_content);
        mTlTitle = itemView.findViewById(R.id.tabLayout);
        mDefaultViewManager = new DefaultViewManager(itemView.findViewById(R.id.vs_default), null);
    }

    private void initData(){
        TypefaceManager.getTypeFaceList(itemView.getContext(), null);
        getTemplateList();
    }

    private void getTemplateList(){
        LoadingDialog loadingDialog = new LoadingDialog(itemView.getContext());
        loadingDialog.show();
        // Cleared before each request, so a later network event does not repeat a fetch that is
        // still running or has succeeded.
        mIsRequestException = false;
        // Templates are requested for the model PrinterController reports now.
        new LabelApi().getAllLabelTemplateTypeListNew(PrinterController.getModel(), new ApiCallback<List<LabelTemplateTypeInfo>>() {
            @Override
            public void onSuccess(List<LabelTemplateTypeInfo> data) {
                // A null or empty list shows the empty state and closes the dialog at once, since
                // no pages will be built.
                if(data == null || data.isEmpty()) {
                    // 暂无数据
                    showNoData();
                    loadingDialog.dismiss();
                    return;
                }
                groundTitleList.clear();
                groundTitleList = data;
                // On success the dialog stays open; createStickerFuncFragmentList1 closes it once
                // the adapter is attached.
                createStickerFuncFragmentList1(data,loadingDialog);
                showContent();
            }

            @Override
            public void onFinish(boolean success) {
                // Only failures are handled here; a successful reply has already been processed in
                // onSuccess.
                if(!success) {
                    // 加载失败
                    mIsRequestException = true;
                    showNetworkLoss();
                    loadingDialog.dismiss();
                }
            }
        });

    }

    private void showContent() {
        // 显示列表
        mTlTitle.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        newView.setVisibility(View.VISIBLE);
        mDefaultViewManager.hideDefaultView();
    }

    private void showNoData() {
        mTlTitle.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        newView.setVisibility(View.GONE);
        mDefaultViewManager.showLoadEmpty();
    }

    private void showNetworkLoss() {
        mTlTitle.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        newView.setVisibility(View.GONE);
        mDefaultViewManager.showNetworkLoss();
    }

    /**
     * 贴纸标签分页
     */
    private void createStickerFuncFragmentList1(List<LabelTemplateTypeInfo> typeList, LoadingDialog mLoadingDialog) {

        // The fragments are built on the io scheduler; the returned 1 only signals completion to
        // the main-thread step that attaches them.
        Disposable subscribe = Observable.just(typeList)
                .subscribeOn(Schedulers.io())
                .map(new Function<List<LabelTemplateTypeInfo>, Integer>() {
                    @Override
                    public Integer apply(List<LabelTemplateTypeInfo> infoList) {
                        // The loop appends to mFuncFragmentList, one fragment per group, with the
                        // group id telling each page which templates to show.
                        for (int i = 0; i < typeList.size(); i++) {
                            LabelTemplateTypeInfo info = typeList.get(i);
                            TemplateP1000Fragment fragment = new TemplateP1000Fragment();
                            fragment.setHolder(P1000MainHolder.this);
                            fragment.setTemplateGroupId(info.getLabelGroupId());
                            mFuncFragmentList.add(fragment);
                        }
                        return 1;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        // The cast requires the parent's context to be a FragmentActivity.
                        mAdapterContent = new P1000TemplatePagerAdapter(mFuncFragmentList, (FragmentActivity)itemView.getContext());
                        viewPager.setAdapter(mAdapterContent);
                        // Each tab takes its label from the group at the same position, so for two
                        // groups tab 0 shows the first group's name and tab 1 the second's.
                        TabLayoutMediator mediator = new TabLayoutMediator(mTlTitle, viewPager,(tab, position) -> tab.setText(groundTitleList.get(position).getLabelGroupName()));
                        mediator.attach();
                        mLoadingDialog.dismiss();
                    }
                });
        if (disposable != null) {
            disposable.add(subscribe);
        }
    }

    private void initListener() {
        // 贴纸新建标签
        newView.setOnClickListener(v -> {
            Context context = itemView.getContext();
            // The editor opens and the statistics event is recorded only when the view still has a
            // context.
            if (context != null) {
                LabelEditorActivity.start(context );
                StatisticsUtil.enterEvent(itemView.getContext(), "ac_homePageP1000_new");
            }
        });

    }

    public Map<String, FontMaterial> getFontMap() {
        return typefaceMap;
    }

    public void onNetworkEnable() {
        // Typefaces are reloaded along with the templates, matching the first load in initData.
        if (mIsRequestException) {
            // 重新请求数据数据
            TypefaceManager.getTypeFaceList(itemView.getContext(), null);
            getTemplateList();
        }
    }
}

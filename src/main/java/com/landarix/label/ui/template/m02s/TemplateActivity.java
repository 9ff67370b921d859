/*
 * Loads label template groups for the current printer model and shows one TemplateFragment per
 * group in a ViewPager under a scrolling tab bar. It also loads font materials into a map keyed by
 * name, which other code reads through getFontMap. The toolbar icon switches the display mode of
 * every TemplateFragment, and the bottom radio group opens the draft box or the editor. When
 * template loading ends, startTask queues a one-time guide and a paper width dialog. These run one
 * after another because each calls nextTask when it is done.
 */
package com.landarix.label.ui.template.m02s;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.landarix.basiclib.api.dto.label.editor.ChannelBean;
import com.landarix.basiclib.api.dto.label.template.LabelTemplateTypeInfo;
import com.landarix.basiclib.db.table.FontMaterial;
import com.landarix.basiclib.guide.GuideBuilder;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.label.R;
import com.landarix.label.api.LabelApi;
import com.landarix.label.ui.editor.LabelEditorActivity;
import com.landarix.label.ui.editor.expand.helper.KeyBoardUtils;
import com.landarix.label.ui.editor.expand.panel.PagerPanel;
import com.landarix.label.ui.history.BoxActivity;
import com.landarix.label.ui.template.TemplateFragment;
import com.landarix.label.widget.dialog.PaperWidthTipsDialog;
import com.landarix.label.widget.indicator.MagicIndicator;
import com.landarix.label.widget.indicator.ViewPagerHelper;
import com.landarix.label.widget.indicator.commonnavigator.CommonNavigator;
import com.landarix.label.widget.indicator.commonnavigator.abs.CommonNavigatorAdapter;
import com.landarix.label.widget.indicator.commonnavigator.abs.IPagerIndicator;
import com.landarix.label.widget.indicator.commonnavigator.abs.IPagerTitleView;
import com.landarix.label.widget.indicator.commonnavigator.indicators.LinePagerIndicator;
import com.landarix.label.widget.indicator.commonnavigator.titles.SimplePagerTitleView;
import com.landarix.print.PrinterController;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class TemplateActivity extends BaseActivity {

    /**
     * Collects the subscriptions created by createStickerFuncFragmentList1 and integrateTypeFace.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Filled on an io thread in integrateTypeFace, then given the default entry on the main
     * thread. A later font with the same name replaces an earlier one.
     */
    private Map<String, FontMaterial> typefaceMap = new HashMap<>();

    /**
     * Passed to every TemplateFragment on toggle. It starts true, which matches the
     * ic_template_live icon set in initToolBar.
     */
    private boolean showLiveTemplate = true;
    private ViewPager viewPager;
    private MagicIndicator indicatorView;
    private RadioGroup radioGroup;
    private RadioButton draftRb;
    private RadioButton newRb;
    /**
     * Parallel to mFuncFragmentList: entry i names the tab for fragment i. Both lists are filled
     * in the same loop and are only appended to, never cleared.
     */
    protected List<ChannelBean> mFuncTypeList = new ArrayList<>();
    protected List<Fragment> mFuncFragmentList = new ArrayList<>();
    private ImageView switchTemplateView;
    /**
     * Pending prompts that run one at a time. Each task must call nextTask when it finishes, or
     * the tasks behind it never run.
     */
    private Queue<Runnable> mTaskQueue = new ArrayDeque<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        // initToolBar has to run before initListener, because it creates switchTemplateView, which
        // gets a click listener there.
        initToolBar();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setTitle(R.string.label_area);

        // An ImageButton is stored in the ImageView field; this is valid because ImageButton
        // extends ImageView.
        switchTemplateView = new ImageButton(this);
        switchTemplateView.setImageResource(R.mipmap.ic_template_live);
        int padding = getResources().getDimensionPixelOffset(R.dimen.common_touch_area_padding);
        switchTemplateView.setPadding(padding, padding, padding, padding);
        addRightIcon(switchTemplateView);
    }

    private void initView() {
        viewPager = findViewById(R.id.typePagerView);
        indicatorView = findViewById(R.id.indicatorView);
        radioGroup = findViewById(R.id.rg_navigation);
        draftRb = findViewById(R.id.rb_draft);
        newRb = findViewById(R.id.rb_new);
    }

    private void initData() {
        getTemplateList();
        getTypefaceList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, but the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initListener() {
        // Flips the mode, swaps the icon to match, and pushes the new mode to each
        // TemplateFragment. Other fragment types in the list are skipped.
        switchTemplateView.setOnClickListener((v) -> {
            showLiveTemplate = !showLiveTemplate;
            switchTemplateView.setImageDrawable(ContextCompat.getDrawable(this, showLiveTemplate ? R.mipmap.ic_template_live : R.mipmap.ic_rowlie_dot));
            for (Fragment fragment : mFuncFragmentList) {
                if (fragment instanceof TemplateFragment) {
                    ((TemplateFragment) fragment).switchShowMode(showLiveTemplate);
                }
            }
        });

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The radio buttons act as launch buttons. After starting the target screen the button
            // is unchecked, so the same option can be chosen again later.
            if (checkedId == R.id.rb_draft) {
                BoxActivity.getIntent(this);
                draftRb.setChecked(false);
            } else if (checkedId == R.id.rb_new) {
                LabelEditorActivity.start(this);
                newRb.setChecked(false);
            }
        });
    }

    private void getTemplateList() {
        // Stays visible until the fragments are built, or until loading fails.
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        new LabelApi().getAllLabelTemplateTypeListNew(PrinterController.getModel(), new ApiCallback<List<LabelTemplateTypeInfo>>() {
            @Override
            public void onSuccess(List<LabelTemplateTypeInfo> labelList) {
                createStickerFuncFragmentList1(labelList, loadingDialog);
            }

            @Override
            public void onFinish(boolean isSuccess) {
                // On failure the dialog is closed here and the prompts still run. On success this
                // branch is skipped, because createStickerFuncFragmentList1 closes the dialog
                // after the pager is ready.
                if (!isSuccess) {
                    loadingDialog.dismiss();
                    startTask();
                }
            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    private void createStickerFuncFragmentList1(List<LabelTemplateTypeInfo> labelList, LoadingDialog loadingDialog) {
        // The map step runs on an io thread and loops over labelList, which is the same list it
        // was given. Each ChannelBean gets the group id as text, the group name, and its position
        // as text; the third group gets "2". The emitted 1 only signals that building is done.
        Disposable disposable = Observable.just(labelList).subscribeOn(Schedulers.io())
                .map((list) -> {
                    for (int i = 0; i < labelList.size(); i++) {
                        LabelTemplateTypeInfo labelTemplateTypeInfo = labelList.get(i);
                        ChannelBean channelBean = new ChannelBean(
                                String.valueOf(labelTemplateTypeInfo.getLabelGroupId()),
                                labelTemplateTypeInfo.getLabelGroupName(), String.valueOf(i));
                        mFuncTypeList.add(channelBean);
                        TemplateFragment f = new TemplateFragment();
                        f.setTemplateGroupId(labelTemplateTypeInfo.getLabelGroupId());
                        mFuncFragmentList.add(f);
                    }
                    return 1;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((o) -> {
                    // Runs on the main thread after both lists are complete, so the adapters see
                    // every group.
                    initIndicator(getSupportFragmentManager());
                    // Handler() here is bound to the main looper because this runs on the main
                    // thread. After 500 ms it closes the loading dialog and starts the prompt
                    // queue.
                    new Handler().postDelayed(() -> {
                        loadingDialog.dismiss();
                        startTask();
                    }, 500);
                });
        if (this.disposable != null) {
            this.disposable.add(disposable);
        }
    }

    protected void initIndicator(FragmentManager supportFragmentManager) {
        // Builds the tab strip. Each tab reads its title from mFuncTypeList, and tapping it moves
        // the pager to the same index.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setEnablePivotScroll(true);
        commonNavigator.setLeftPadding(ScreenUtil.dp2px(10));

        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mFuncTypeList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setBold();
                simplePagerTitleView.setText(mFuncTypeList.get(index).getMaterialGroupName());
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.shallowGray));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.Accent));
                // index is captured per tab, so each title jumps to its own page.
                simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(ScreenUtil.dp2px(2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator());
                indicator.setMode(1);
                int height = KeyBoardUtils.dip2px(context, 6);
                indicator.setYOffset(height);
                indicator.setRoundRadius(4f);
                indicator.setColors(ContextCompat.getColor(context, R.color.Accent));
                return indicator;
            }
        };
        // The limit equals the page count, so every group's fragment is kept alive once created;
        // with 6 groups all 6 pages stay loaded.
        viewPager.setOffscreenPageLimit(mFuncTypeList.size());
        viewPager.setAdapter(new PagerPanel.LabelEditPagerAdapter(mFuncFragmentList, mFuncTypeList, supportFragmentManager));
        commonNavigator.setAdapter(adapter);
        indicatorView.setNavigator(commonNavigator);
        // Links pager scrolling and page changes to the indicator, so the selected tab follows
        // swipes.
        ViewPagerHelper.bind(indicatorView, viewPager);
    }

    private void getTypefaceList() {
        // Requests fonts only while the map is empty. The callback hands the list to
        // integrateTypeFace.
        if (typefaceMap.size() == 0) {
            new LabelApi().getTypefaceList(this::integrateTypeFace);
        }
    }

    private void integrateTypeFace(List<FontMaterial> typefaceList) {
        Disposable disposable = Observable.just(typefaceList)
                .subscribeOn(Schedulers.io())
                .map((list) -> {
                    // For each font, the numeric material id locates its local file. If that file
                    // exists, the URL is cleared to an empty string. The font is then stored under
                    // its name.
                    for (FontMaterial fontMaterial : list) {
                        long id = Long.parseLong(fontMaterial.getMaterialId());
                        if (FileManager.getTypefaceFile(id).exists()) {
                            fontMaterial.setMaterialUrl("");
                        }
                        typefaceMap.put(fontMaterial.getMaterialName(), fontMaterial);
                    }
                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((list) -> {
                    // Adds an entry that has only the localized default name at the front of the
                    // list and in the map. list.add needs the list returned by getTypefaceList to
                    // be modifiable.
                    FontMaterial fontMaterial = new FontMaterial();
                    fontMaterial.setMaterialName(getString(R.string.default_typeface));
                    list.add(0, fontMaterial);
                    typefaceMap.put(fontMaterial.getMaterialName(), fontMaterial);
                });
        this.disposable.add(disposable);
    }

    /**
     * Returns the live map rather than a copy, so callers also see fonts added later by
     * integrateTypeFace.
     */
    public Map<String, FontMaterial> getFontMap() {
        return typefaceMap;
    }

    private void showListModeGuide() {
        // The "Guide" preferences hold one flag per guide. "labelAreaListMode" defaults to true,
        // so the guide shows until it has been removed once.
        SharedPreferences sp = getSharedPreferences("Guide", MODE_PRIVATE);
        boolean isFirst = sp.getBoolean("labelAreaListMode", true);
        if (isFirst) {
            new GuideBuilder(this, "labelAreaListMode")
                    .setHighLightRound(ScreenUtil.dp2px(8))
                    .setBorderRound(ScreenUtil.dp2px(10))
                    .setBorderPadding(ScreenUtil.dp2px(3))
                    .setRelativePadding(ScreenUtil.dp2px(12))
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onRemoved(Controller controller) {
                            // The flag is written only when the guide is removed, so a guide that
                            // is never dismissed shows again on the next visit.
                            sp.edit().putBoolean("labelAreaListMode", false).apply();
                            nextTask();
                        }

                        @Override
                        public void onShowed(Controller controller) {
                        }
                    })
                    .addGuidePage(R.layout.guide_known_btn, R.id.btn_know)
                    .addHighLight(switchTemplateView, R.layout.guide_list_mode, Gravity.BOTTOM)
                    .build().show();
        } else {
            // If the guide was already seen, the queue moves straight on to the next prompt.
            nextTask();
        }
    }

    private void showPaperWidthTipsDialog() {
        // For these three model strings the paper width dialog is skipped and the queue advances
        // at once.
        if ("M03AS".equals(PrinterController.getModel())
                || "M04AS".equals(PrinterController.getModel())
                || "Y04S".equals(PrinterController.getModel())) {
            nextTask();
            return;
        }
        PaperWidthTipsDialog dialog = new PaperWidthTipsDialog(this);
        // Advancing only on dismiss keeps any later task from appearing over this dialog.
        dialog.setOnDismissListener((dialogInterface -> {
            nextTask();
        }));
        dialog.show();
    }

    private void startTask() {
        // The guide always comes before the paper width dialog. Calling startTask again would add
        // both tasks a second time.
        mTaskQueue.add(this::showListModeGuide);
        mTaskQueue.add(this::showPaperWidthTipsDialog);
        nextTask();
    }

    private void nextTask() {
        // poll returns null once the queue is empty, so calling this after the last task does
        // nothing.
        Runnable task = mTaskQueue.poll();
        if (task != null) {
            task.run();
        }
    }
}

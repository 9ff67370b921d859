/*
 * Shows the saved labels of one page type, drafts or history, and lets the user filter them by tag
 * and delete them while in manage mode. initData reads the label rows and the matching TagsStorage
 * row from AppDatabase on an IO thread. Back on the main thread it rebuilds the views, gathers
 * every label's tags into allTag and tagList, and picks the empty or content state. labelDataList
 * and clickDataSet are passed by reference to HisLabelAdapter, so the click handlers change them
 * in place and then call notifyDataSetChanged. On resume, types 3 and 4 also reload when a sticky
 * LabelHistoryEvent reports a save or a print. On destroy, the gathered tags are written back to
 * the database for types 1 to 10.
 */
package com.landarix.label.ui.history;

import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.landarix.basiclib.api.dto.label.history.TagModel;
import com.landarix.basiclib.db.AppDatabase;
import com.landarix.basiclib.db.table.history.HisLabelModel;
import com.landarix.basiclib.db.table.history.TagsStorage;
import com.landarix.basiclib.manager.TypefaceManager;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.label.R;
import com.landarix.label.common.BaseFragment;
import com.landarix.label.ui.history.event.LabelHistoryEvent;
import com.landarix.label.utils.RxBus;
import com.landarix.label.utils.disk.DiskCacheManager;
import com.landarix.label.widget.dialog.HisTipDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LabelHistoryFragment extends BaseFragment {

    // 当前页面类型：通过type%2==0来判定是历史记录，否则为草稿箱

    public static String BUNDLE_TYPE = "BUNDLE_TYPE";

    /**
     * Tag chips shown in the filter panel. filterView rebuilds them from allTag.tags, and each
     * chip's checked flag is what sureView copies into clickDataSet.
     */
    private List<TagModel> tagList = new ArrayList<>();
    private TagAdapter tagAdapter;
    /**
     * Created in initRecyclerView. It holds the same labelDataList and clickDataSet objects as
     * this fragment, so those collections must be mutated, never reassigned.
     */
    private HisLabelAdapter hisLabelAdapter;

    //标签数据
    private List<HisLabelModel> labelDataList = new ArrayList<>();

    /**
     * labelRecyclerView lists the labels. recyclerView is the flexbox tag panel, whose INVISIBLE
     * or VISIBLE state the filter and manager buttons use as an open/closed flag.
     */
    private RecyclerView labelRecyclerView, recyclerView;
    private TextView sureView, resetView, deleteLabelView, managerView, filterView, noContentView;

    private CheckBox checkBox;

    /**
     * Tag messages confirmed by the sure button. The adapter filters with this set, and filterView
     * uses it to decide which chips start checked.
     */
    private Set<String> clickDataSet = new LinkedHashSet<>();

    private ImageView noContentImageView;
    private View noContentContainer, buttonContainer, resetContainer;
    /**
     * Built on the first delete and then reused, so its confirm callback is created once and
     * always acts on the current field values.
     */
    private HisTipDialog dialog = null;

    /**
     * Stays null until initData's IO step assigns either the stored row for this type or a new
     * TagsStorage whose type equals the page type. onDestroy persists it.
     */
    private TagsStorage allTag = null;

    /**
     * Stores the page type in the arguments rather than a field, so the value is read back again
     * by initBundle after the fragment is recreated.
     */
    public static LabelHistoryFragment getInstance(int type) {
        LabelHistoryFragment fragment = new LabelHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 1 to 18 choose the queries in initData, and the parity chooses the draft or history empty
     * text. 3 and 4 additionally reload on events and do not finish the activity on an adapter
     * click.
     */
    private int type = 0; //进入当前页面的方式

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_label_history;
    }

    @Override
    protected void initView(View currentView) {
        sureView = currentView.findViewById(R.id.tv_determine);
        resetView = currentView.findViewById(R.id.tv_reset);

        deleteLabelView = currentView.findViewById(R.id.tv_delete_label);
        labelRecyclerView = currentView.findViewById(R.id.label_ry_view);
        recyclerView = currentView.findViewById(R.id.ry_view);

        managerView = currentView.findViewById(R.id.managerView);
        noContentView = currentView.findViewById(R.id.tv_nocontent);
        noContentContainer = currentView.findViewById(R.id.lin_nodata);
        noContentImageView = currentView.findViewById(R.id.iv_no_data);

        checkBox = currentView.findViewById(R.id.box_allclick);

        resetContainer = currentView.findViewById(R.id.con_layout);

        filterView = currentView.findViewById(R.id.filterView);
        buttonContainer = currentView.findViewById(R.id.bottom_layout);

        // initBundle must run before initRecyclerView, because the adapter's click callback reads
        // type.
        initBundle();
        initRecyclerView();

        // Text equal to "complete" means manage mode is on. Clicking the button runs its listener,
        // which turns manage mode off after a rebuild.
        if (managerView.getText().toString().equals(getString(R.string.complete))) {
            managerView.callOnClick();
        }

    }

    /**
     * Set for one second after onResume subscribes. Resumes that land inside that window skip
     * notifyDataChange, so repeated resumes do not stack subscriptions.
     */
    private boolean isChanging = false;

    private void initBundle() {
        // Without arguments, type keeps its default of 0, which no switch case in initData
        // matches.
        Bundle bundle = getArguments();

        if (bundle != null) {
            type = bundle.getInt(BUNDLE_TYPE);
        }
    }


    @Override
    protected void loadData() {
        tagList.clear();
        labelDataList.clear();
        clickDataSet.clear();

        //展示数据
        initData();

        // managerView is null if loadData runs before initView. The check is skipped then, instead
        // of throwing.
        if (managerView != null && managerView.getText().toString().equals(getString(R.string.complete))) {
            managerView.callOnClick();
        }

        //获取字体集合
        TypefaceManager.getTypeFaceList(context,null);

    }

    @Override
    protected void initListener() {
        // Unchecks every chip and removes the adapter filter. clickDataSet is left unchanged, so
        // chips are re-checked from it the next time the panel opens unless the sure button is
        // pressed first.
        resetView.setOnClickListener(v -> {
            for (TagModel tagModel : tagList) {
                tagModel.setClick(false);
            }
            if (hisLabelAdapter != null && tagAdapter != null) {
                hisLabelAdapter.unfilter();
                hisLabelAdapter.notifyDataSetChanged();
                tagAdapter.setNewData(tagList);
            }

            // The empty state depends on the full label list, not the filtered one. An empty
            // filter result is reported separately through the adapter's noFilter callback.
            if (labelDataList.size() == 0) {
                if ((type % 2) == 0) {
                    noHistoryContent();
                } else {
                    noDraftContent();
                }
            } else {
                hasContent();
            }
        });

        // Rebuilds clickDataSet from the checked chips, then applies or clears the adapter filter.
        // For example, with chips A (checked) and B (unchecked), the set becomes {A} and filter()
        // runs. With none checked, the set is empty and unfilter() runs.
        sureView.setOnClickListener(v -> {

            clickDataSet.clear();
            for (TagModel tagModel : tagList) {
                if (tagModel.isClick()) {
                    clickDataSet.add(tagModel.getMessage());
                }
            }

            if (hisLabelAdapter != null) {
                if (clickDataSet.size() > 0) {
                    hisLabelAdapter.filter();
                } else {
                    hisLabelAdapter.unfilter();
                }

                hisLabelAdapter.notifyDataSetChanged();
            }


            // Confirming closes the tag panel and its reset/sure buttons. INVISIBLE is the state
            // filterView treats as closed.
            recyclerView.setVisibility(View.INVISIBLE);
            resetContainer.setVisibility(View.INVISIBLE);

            if (labelDataList.size() == 0) {
                if ((type % 2) == 0) {
                    noHistoryContent();
                } else {
                    noDraftContent();
                }
            } else {
                hasContent();
            }
        });

        // Toggles the tag panel. Opening it rebuilds tagList from allTag.tags, one chip per tag,
        // checked when the tag is in clickDataSet. For example, tags {A, B, C} with clickDataSet
        // {B} give A unchecked, B checked, C unchecked.
        filterView.setOnClickListener(view -> {
            if (recyclerView.getVisibility() == View.INVISIBLE) {
                recyclerView.setVisibility(View.VISIBLE);

                List<TagModel> list = new ArrayList<>();
                for (String str : allTag.tags) {

                    if (clickDataSet.contains(str)) {
                        list.add(new TagModel(str, true));
                    } else {
                        list.add(new TagModel(str, false));
                    }
                }


                tagList.clear();
                tagList.addAll(list);

                // tagList was refilled in place, and setNewData is called with that same list so
                // the adapter redraws the new chips.
                tagAdapter.setNewData(tagList);

                resetContainer.setVisibility(View.VISIBLE);

                // 清空编辑状态
                if (buttonContainer.getVisibility() == View.VISIBLE) {
                    // Opening the filter leaves manage mode, so selection checkboxes and the
                    // filter panel are never shown together from this path.
                    buttonContainer.setVisibility(View.GONE);
                    managerView.setText(R.string.manage);
                    hisLabelAdapter.changeSelete(false);
                }

            } else {
                recyclerView.setVisibility(View.INVISIBLE);
                resetContainer.setVisibility(View.INVISIBLE);
            }
        });


        // Toggles manage mode according to the bottom bar's visibility. Entering resets the
        // select-all box and the delete state, switches the adapter to selection, and hides the
        // tag panel with GONE. Leaving turns selection off.
        managerView.setOnClickListener(v -> {
            if (buttonContainer.getVisibility() == View.GONE) {
                buttonContainer.setVisibility(View.VISIBLE);
                managerView.setText(R.string.complete);

                checkBox.setChecked(false);
                deleteLabelView.setSelected(false);
                hisLabelAdapter.changeSelete(true);

                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                    resetContainer.setVisibility(View.GONE);
                }
            } else {
                buttonContainer.setVisibility(View.GONE);
                managerView.setText(R.string.manage);
                hisLabelAdapter.changeSelete(false);
            }

            // Only true when leaving manage mode with the panel open. filterView's else branch
            // then closes it.
            if (recyclerView.getVisibility() == View.VISIBLE) {
                filterView.callOnClick();
            }
        });

        // Select-all copies the checkbox state into every label, so unchecking it clears every
        // selection. The delete button's selected look follows the same state.
        checkBox.setOnClickListener(v -> {
            for (HisLabelModel hisLabelModel : labelDataList) {
                hisLabelModel.setSelect(checkBox.isChecked());
            }
            deleteLabelView.setSelected(checkBox.isChecked());
            hisLabelAdapter.notifyDataSetChanged();
        });

        deleteLabelView.setOnClickListener(v -> {
            // Deletion needs at least one selected label. Otherwise a toast is shown and no dialog
            // opens.
            boolean isSelect = false;
            for (HisLabelModel labelModel : labelDataList) {
                if (labelModel.isSelect()) {
                    isSelect = true;
                    break;
                }
            }
            if (!isSelect) {
                ToastUtil.toastCenter(R.string.tips_select_data);
                return;
            }
            if (dialog == null) {
                dialog = new HisTipDialog(context, getString(R.string.history_delete_tip), getString(R.string.Key_Cancel), getString(R.string.sure), new HisTipDialog.HisLabelDialogListen() {
                    @Override
                    public void confirm() {
                        // Selected rows are collected first and removed with removeAll, which
                        // avoids changing labelDataList while iterating over it.
                        List<HisLabelModel> list = new ArrayList<HisLabelModel>();

                        for (HisLabelModel hisLabelModel : labelDataList) {
                            if (hisLabelModel.isSelect()) {
                                list.add(hisLabelModel);
                            }
                        }

                        labelDataList.removeAll(list);

                        // The cached file and the database rows are deleted off the main thread.
                        // The list captured here is local, so it stays valid while the UI keeps
                        // changing labelDataList. The map returns an empty string because RxJava 2
                        // does not allow null values.
                        Observable.just(1).subscribeOn(Schedulers.io()).map(integer -> {

                            DiskCacheManager mDiskCacheManager = new DiskCacheManager(context, "FileCashName");   //缓存路径
                            // 删除缓存图
                            for (HisLabelModel model : list) {
                                // Cache entries are keyed by the label's time value as a string,
                                // the same key under which its cached image is looked up.
                                mDiskCacheManager.deleteFile("" + model.getTime());
                            }

                            AppDatabase.getInstance(context).boxLabelDao().delectHisLabelModelList(list);
                            return "";
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                        });


                        // Adds the tags of every remaining label to allTag.tags and appends them
                        // to tagList. Tags used only by deleted labels are not removed here.
                        for (HisLabelModel hisLabelModel : labelDataList) {

                            for (String str : hisLabelModel.getTag()) {
                                allTag.tags.add(str);
                                tagList.add(new TagModel(str));
                            }
                        }

                        hisLabelAdapter.notifyDataSetChanged();

                        if (labelDataList.size() == 0) {
                            if ((type % 2) == 0) {
                                noHistoryContent();
                            } else {
                                noDraftContent();
                            }
                            // With no labels left, the manager button is disabled as well, because
                            // there is nothing to manage.
                            WidgetUtil.setEnable(managerView, false);
                        } else {
                            hasContent();
                        }

                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // Delete is reachable only in manage mode, so this click runs the manager
                        // listener's leaving branch, hiding the bottom bar and turning selection
                        // off.
                        managerView.callOnClick();
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
            dialog.show();
        });
    }


    @Override
    protected void initData() {
        Observable.just(type).subscribeOn(Schedulers.io()).map(integer -> {

            switch (integer) {
                case 1:
                    labelDataList.addAll(AppDatabase.getInstance(context).boxLabelDao().selectM02SDrafLabelModel());//草稿
                    List<TagsStorage> allDrafTagsOneList = AppDatabase.getInstance(context).tagsStorageDao().selectM02SDrafTagsStorage();
                    if (allDrafTagsOneList.size() > 0) {
                        allTag = allDrafTagsOneList.get(0);
                    } else {
                        allTag = new TagsStorage();
                        allTag.type = 1;
                    }
                    break;
                case 2://M02历史记录
                    labelDataList.addAll(AppDatabase.getInstance(context).boxLabelDao().selectM02SHisLabelModel());
                    List<TagsStorage> allHisTagsOneList = AppDatabase.getInstance(context).tagsStorageDao().selectM02SHisTagsStorage();
                    if (allHisTagsOneList.size() > 0) {
                        allTag = allHisTagsOneList.get(0);
                    } else {
                        allTag = new TagsStorage();
                        allTag.type = 2;
                    }
                    break;
                case 3://P1000草稿
                    // Types 3 and 4 use helper methods because notifyDataChange reloads them with
                    // the same queries.
                    getP1000DraftRecord();
                    break;
                case 4://P1000记录
                    getP1000HistoryRecord();
                    break;
                case 5:
                    labelDataList.addAll(AppDatabase.getInstance(context).boxLabelDao().selectM02SProDrafLabelModel());//草稿
                    List<TagsStorage> allProDrafTagsOneList = AppDatabase.getInstance(context).tagsStorageDao().selectM02SProDrafTagsStorage();
                    if (allProDrafTagsOneList.size() > 0) {
                        allTag = allProDrafTagsOneList.get(0);
                    } else {
                        allTag = new TagsStorage();
                        allTag.type = 5;
                    }
                    break;
                case 6://M02SPro历史记录
                    labelDataList.addAll(AppDatabase.getInstance(context).boxLabelDao().selectM02SProHisLabelModel());
                    List<TagsStorage> allProHisTagsOneList = AppDatabase.getInstance(context).tagsStorageDao().selectM02SProHisTagsStorage();
                    if (allProHisTagsOneList.size() > 0) {
                        allTag = allProHisTagsOneList.get(0);
                    } else {
                        allTag = new TagsStorage();
                        allTag.type = 6;
                    }
                    break;
                case 7:
                    labelDataList.addAll(AppDatabase.getInstance(context).boxLabelDao().selectM02HDrafLabelModel());//草稿
                    List<TagsStorage> allDrafTagsTwoList = AppDatabase.getInstance(context).tagsStorageDao().selectM02HDrafTagsStorage();
                    if (allDrafTagsTwoList.size() > 0) {
                        allTag = allDrafTagsTwoList.get(0);
                    } else {
                        allTag = new TagsStorage();
                        allTag.type = 7;
                    }
                    break;
                case 8://M02H历史记录
                    labelDataList.addAll(AppDatabase.getInstance(context).boxLabelDao().selectM02HHisLabelModel());
                    List<TagsStorage> allHisTagsTwoList = AppDatabase.getInstance(context).tagsStorageDao().selectM02HHisTagsStorage();
                    if (allHisTagsTwoList.size() > 0) {
                        allTag = allHisTagsTwoList.get(0);
                    } else {
                        allTag = new TagsStorage();
                        allTag.type = 8;
                    }
                    break;
                case 9:
                    labelDataList.addAll(AppDatabase.getInstance(context).boxLabelDao().selectM03SDrafLabelModel());//草稿
                    List<TagsStorage> allDrafM03STags = AppDatabase.getInstance(context).tagsStorageDao().selectM03SDrafTagsStorage();
                    if (allDrafM03STags.size() > 0) {
                        allTag = allDrafM03STags.get(0);
                    } else {
                        allTag = new TagsStorage();
                        allTag.type = 9;
                    }
                    break;
                case 10://M03S历史记录
                    labelDataList.addAll(AppDatabase.getInstance(context).boxLabelDao().selectM03SHisLabelModel());
                    List<TagsStorage> allHisM03STags = AppDatabase.getInstance(context).tagsStorageDao().selectM03SHisTagsStorage();
                    if (allHisM03STags.size() > 0) {
                        allTag = allHisM03STags.get(0);
                    } else {
                        allTag = new TagsStorage();
                        allTag.type = 10;
                    }

                    break;
                case 11://Y02草稿
                    labelDataList.addAll(AppDatabase.getInstance(context).boxLabelDao().selectY02SDrafLabelModel());
                    List<TagsStorage> allDrafY02STags = AppDatabase.getInstance(context).tagsStorageDao().selectY02SDrafTagsStorage();
                    if (allDrafY02STags.size() > 0) {
                        allTag = allDrafY02STags.get(0);
                    } else {
                        allTag = new TagsStorage();
                        allTag.type = 11;
                    }

                    break;
                case 12://Y02历史记录
                    labelDataList.addAll(AppDatabase.getInstance(context).boxLabelDao().selectY02SHisLabelModel());
                    List<TagsStorage> allHisY02STags = AppDatabase.getInstance(context).tagsStorageDao().selectY02SHisTagsStorage();
                    if (allHisY02STags.size() > 0) {
                        allTag = allHisY02STags.get(0);
                    } else {
                        allTag = new TagsStorage();
                        allTag.type = 12;
                    }

                    break;
                case 13://M03A草稿
                    labelDataList.addAll(AppDatabase.getInstance(context).boxLabelDao().selectM03ASDrafLabelModel());
                    List<TagsStorage> allDrafM03AStags = AppDatabase.getInstance(context).tagsStorageDao().selectM03ASDrafTagsStorage();
                    if (allDrafM03AStags.size() > 0) {
                        allTag = allDrafM03AStags.get(0);
                    } else {
                        allTag = new TagsStorage();
                        allTag.type = 13;
                    }
                    break;
                case 14://M03A历史记录
                    labelDataList.addAll(AppDatabase.getInstance(context).boxLabelDao().selectM03ASHisLabelModel());
                    List<TagsStorage> allHisM03AStags = AppDatabase.getInstance(context).tagsStorageDao().selectM03ASHisTagsStorage();
                    if (allHisM03AStags.size() > 0) {
                        allTag = allHisM03AStags.get(0);
                    } else {
                        allTag = new TagsStorage();
                        allTag.type = 14;
                    }
                    break;
                case 15://Y04草稿
                    labelDataList.addAll(AppDatabase.getInstance(context).boxLabelDao().selectY04SDrafLabelModel());
                    List<TagsStorage> allDrafY04STags = AppDatabase.getInstance(context).tagsStorageDao().selectY04SDrafTagsStorage();
                    if (allDrafY04STags.size() > 0) {
                        allTag = allDrafY04STags.get(0);
                    } else {
                        allTag = new TagsStorage();
                        allTag.type = 15;
                    }

                    break;
                case 16://Y04历史记录
                    labelDataList.addAll(AppDatabase.getInstance(context).boxLabelDao().selectY04SHisLabelModel());
                    List<TagsStorage> allHisY04STags = AppDatabase.getInstance(context).tagsStorageDao().selectY04SHisTagsStorage();
                    if (allHisY04STags.size() > 0) {
                        allTag = allHisY04STags.get(0);
                    } else {
                        allTag = new TagsStorage();
                        allTag.type = 16;
                    }

                    break;
                case 17://M04A草稿
                    labelDataList.addAll(AppDatabase.getInstance(context).boxLabelDao().selectM04ASDrafLabelModel());
                    List<TagsStorage> allDrafM04AStags = AppDatabase.getInstance(context).tagsStorageDao().selectM04ASDrafTagsStorage();
                    if (allDrafM04AStags.size() > 0) {
                        allTag = allDrafM04AStags.get(0);
                    } else {
                        allTag = new TagsStorage();
                        allTag.type = 17;
                    }
                    break;
                case 18://M04A历史记录
                    labelDataList.addAll(AppDatabase.getInstance(context).boxLabelDao().selectM04ASHisLabelModel());
                    List<TagsStorage> allHisM04AStags = AppDatabase.getInstance(context).tagsStorageDao().selectM04ASHisTagsStorage();
                    if (allHisM04AStags.size() > 0) {
                        allTag = allHisM04AStags.get(0);
                    } else {
                        allTag = new TagsStorage();
                        allTag.type = 18;
                    }
                    break;
            }

            // RxJava 2 map cannot emit null, so a placeholder string carries completion to the
            // main-thread subscriber.
            return "";
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {

            // Rebuilds the views and adapters now that allTag is set. The listeners from
            // initListener stay attached because findViewById returns the same view objects.
            initView(rootView);
            tagList.clear();
            // Each label contributes every one of its tags. For example, labels tagged [A, B] and
            // [B] add A, B, B to tagList and add A and B to allTag.tags. The duplicate chip
            // disappears once filterView rebuilds tagList from allTag.tags.
            for (HisLabelModel hisLabelModel : labelDataList) {
                for (String str : hisLabelModel.getTag()) {
                    allTag.tags.add(str);
                    tagList.add(new TagModel(str));
                }
            }
            // An empty page shows the type's message and disables the manager button. Otherwise
            // both are reversed, so a page that gains labels after a reload becomes manageable
            // again.
            if (labelDataList.size() == 0) {
                if ((type % 2) == 0) {
                    noHistoryContent();
                } else {
                    noDraftContent();
                }
                WidgetUtil.setEnable(managerView, false);
            } else {
                hasContent();
                WidgetUtil.setEnable(managerView, true);
            }

            hisLabelAdapter.notifyDataSetChanged();
            tagAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Sets up the flexbox tag panel, where chips wrap left to right across rows, and the vertical
     * label list. It also styles the reset and sure buttons.
     */
    private void initRecyclerView() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

        recyclerView.setLayoutManager(flexboxLayoutManager);

        tagAdapter = new TagAdapter(tagList);

        recyclerView.setAdapter(tagAdapter);

        labelRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // allTag is null on the first initView, so the adapter gets an empty LinkedHashSet until
        // initData calls initView again.
        hisLabelAdapter = new HisLabelAdapter(allTag != null ? allTag.tags : new LinkedHashSet<>(), clickDataSet, labelDataList, new HisLabelAdapter.JumpListener() {
            @Override
            public void onClick() {
                // Types 3 and 4 keep the hosting activity open when the adapter reports a click.
                // Every other type finishes it.
                if (type != 3 && type != 4) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }

            @Override
            public void noFilter() {
                noFilterData();
            }

            @Override
            public void onSelectChange() {
                int count = 0;
                for (HisLabelModel model : labelDataList) {
                    if (model.isSelect()) {
                        count++;
                    }
                }
                deleteLabelView.setSelected(count > 0);
                checkBox.setChecked(labelDataList.size() == count);
            }
        });

        labelRecyclerView.setAdapter(hisLabelAdapter);


        // White fill, a 1-pixel stroke in the unselected color, and a 15-pixel corner radius. Each
        // button gets its own drawable instance.
        GradientDrawable drawable1 = new GradientDrawable();
        drawable1.setStroke(1, getResources().getColor(R.color.bottom_unselect));
        drawable1.setCornerRadius(15);
        drawable1.setColor(getResources().getColor(android.R.color.white));
        resetView.setBackground(drawable1);

        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setStroke(1, getResources().getColor(R.color.bottom_unselect));
        drawable2.setCornerRadius(15);
        drawable2.setColor(getResources().getColor(android.R.color.white));
        sureView.setBackground(drawable2);


        // The outline uses the same 15-pixel radius as the background. Combined with
        // setClipToOutline, this keeps the button content inside the rounded corners.
        resetView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 15);
            }
        });
        resetView.setClipToOutline(true);

        sureView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 15);
            }
        });
        sureView.setClipToOutline(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isChanging) {
            isChanging = true;

            //通知数据变化
            notifyDataChange();

            new Handler().postDelayed(() -> isChanging = false, 1000);
        }
    }

    private void notifyDataChange() {
        // Hosts other than BoxActivity subscribe to the sticky LabelHistoryEvent. Only type 3
        // acting on a save and type 4 acting on a print reload. Other types ignore the event.
        FragmentActivity activity = getActivity();
        if (!(activity instanceof BoxActivity)) {
            RxBus.getInstance().toObservableSticky(activity, LabelHistoryEvent.class).doOnNext(labelHistoryEvent -> {
                if (type == 3) {
                    if (labelHistoryEvent.isSave()) {
                        // Cleared on the main thread before the IO reload, because
                        // getP1000DraftRecord appends.
                        labelDataList.clear();
                        Observable.just(1).subscribeOn(Schedulers.io()).map(integer -> {
                            getP1000DraftRecord();
                            return "";
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                            if (labelDataList.size() == 0) {
                                // type is 3 here, so the odd branch runs and shows the draft
                                // message.
                                if ((type % 2) == 0) {
                                    noHistoryContent();
                                } else {
                                    noDraftContent();
                                }
                            } else {
                                hasContent();
                            }
                            hisLabelAdapter.notifyDataSetChanged();
                            // Removes the stored sticky event once handled, so a later
                            // subscription on the next resume does not reload again for the same
                            // save.
                            RxBus.getInstance().removeStickyEvent(LabelHistoryEvent.class);
                        });
                    }
                } else if (type == 4) {
                    if (labelHistoryEvent.isPrint()) {
                        // Cleared first for the same reason as the draft case, since
                        // getP1000HistoryRecord appends to the list.
                        labelDataList.clear();
                        Observable.just(1).subscribeOn(Schedulers.io()).map(integer -> {
                            getP1000HistoryRecord();
                            return "";
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                            if (labelDataList.size() == 0) {
                                if ((type % 2) == 0) {
                                    noHistoryContent();
                                } else {
                                    noDraftContent();
                                }
                            } else {
                                hasContent();
                            }
                            hisLabelAdapter.notifyDataSetChanged();
                            RxBus.getInstance().removeStickyEvent(LabelHistoryEvent.class);
                        });
                    }
                }

            }).subscribe();
        }
    }

    /**
     * Must run off the main thread, because it queries AppDatabase directly. It appends to
     * labelDataList and replaces allTag, with a new TagsStorage of type 3 when no row exists.
     */
    private void getP1000DraftRecord() {
        labelDataList.addAll(AppDatabase.getInstance(context).boxLabelDao().selectP1000SDrafLabelModel());
        List<TagsStorage> allP1000DrafTags = AppDatabase.getInstance(context).tagsStorageDao().selectP1000SDrafTagsStorage();
        if (allP1000DrafTags.size() > 0) {
            allTag = allP1000DrafTags.get(0);
        } else {
            allTag = new TagsStorage();
            allTag.type = 3;
        }
    }

    /**
     * Same contract as getP1000DraftRecord, but for history rows, with a fallback TagsStorage of
     * type 4.
     */
    private void getP1000HistoryRecord() {
        labelDataList.addAll(AppDatabase.getInstance(context).boxLabelDao().selectP1000SHisLabelModel());
        List<TagsStorage> allP1000HisTags = AppDatabase.getInstance(context).tagsStorageDao().selectP1000SHisTagsStorage();
        if (allP1000HisTags.size() > 0) {
            allTag = allP1000HisTags.get(0);
        } else {
            allTag = new TagsStorage();
            allTag.type = 4;
        }
    }

    /**
     * Enables the manager button only when the list is not empty. It is skipped while the fragment
     * has no activity.
     */
    private void switchManagerState(boolean empty) {
        if (getActivity() != null) {
            WidgetUtil.setEnable(managerView, !empty);
        }
    }

    /**
     * The draft empty message is styled in two sizes. The text before the first line break is
     * shown at 18 dp, and the rest, starting at the break, at 14 dp.
     */
    private void noDraftContent() {

        String str1 = getString(R.string.no_draft_box);
        SpannableString builder = new SpannableString(str1);

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
        // The string resource must contain a line break. indexOf returns -1 otherwise, and setSpan
        // rejects a negative end.
        builder.setSpan(sizeSpan, 0, str1.indexOf("\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(14, true);
        builder.setSpan(sizeSpan2, str1.indexOf("\n"), str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        noContentView.setText(builder);
        noContentContainer.setVisibility(View.VISIBLE);
        // The image is hidden for an empty page and shown only by noFilterData, which tells the
        // two states apart.
        noContentImageView.setVisibility(View.GONE);

        switchManagerState(true);
    }

    /**
     * Same two-size layout as noDraftContent, using the history string, which must also contain a
     * line break.
     */
    private void noHistoryContent() {
        String str = getString(R.string.no_history_box);
        SpannableString builder = new SpannableString(str);

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
        builder.setSpan(sizeSpan, 0, str.indexOf("\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(14, true);
        builder.setSpan(sizeSpan2, str.indexOf("\n"), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        noContentView.setText(builder);
        noContentContainer.setVisibility(View.VISIBLE);
        noContentImageView.setVisibility(View.GONE);

        switchManagerState(true);
    }

    /**
     * Called through the adapter's noFilter callback when a filter matches nothing. It shows the
     * image with plain text and leaves the manager button's state unchanged.
     */
    private void noFilterData() {
        noContentContainer.setVisibility(View.VISIBLE);
        noContentImageView.setVisibility(View.VISIBLE);
        noContentView.setText(getString(R.string.no_filter_data));
    }

    /**
     * Hides the empty-state views and enables the manager button.
     */
    private void hasContent() {
        noContentContainer.setVisibility(View.GONE);
        noContentImageView.setVisibility(View.GONE);
        switchManagerState(false);
    }


    @Override
    public void onDestroy() {
        Observable.just(type).subscribeOn(Schedulers.io()).map(integer -> {
            if (allTag != null && allTag.tags.size() > 0) {
                // Cases 1 to 10 each check whether a stored row of their kind exists, then update
                // allTag if so or insert it if not.
                switch (integer) {
                    case 1://M02草稿
                        List<TagsStorage> allDrafTagsOneList = AppDatabase.getInstance(context).tagsStorageDao().selectM02SDrafTagsStorage();
                        if (allDrafTagsOneList.size() > 0) {
                            AppDatabase.getInstance(context).tagsStorageDao().updateTagsStorage(allTag);
                        } else {
                            AppDatabase.getInstance(context).tagsStorageDao().insertTagsStorage(allTag);
                        }
                        break;
                    case 2://M02
                        List<TagsStorage> allHisTagsOneList = AppDatabase.getInstance(context).tagsStorageDao().selectM02SHisTagsStorage();
                        if (allHisTagsOneList.size() > 0) {
                            AppDatabase.getInstance(context).tagsStorageDao().updateTagsStorage(allTag);
                        } else {
                            AppDatabase.getInstance(context).tagsStorageDao().insertTagsStorage(allTag);
                        }
                        break;
                    case 3://P1000草稿
                        List<TagsStorage> allP1000DrafTags = AppDatabase.getInstance(context).tagsStorageDao().selectP1000SDrafTagsStorage();
                        if (allP1000DrafTags.size() > 0) {
                            AppDatabase.getInstance(context).tagsStorageDao().updateTagsStorage(allTag);
                        } else {
                            AppDatabase.getInstance(context).tagsStorageDao().insertTagsStorage(allTag);
                        }
                        break;
                    case 4://P1000打印记录
                        List<TagsStorage> allP1000HisTags = AppDatabase.getInstance(context).tagsStorageDao().selectP1000SHisTagsStorage();
                        if (allP1000HisTags.size() > 0) {
                            AppDatabase.getInstance(context).tagsStorageDao().updateTagsStorage(allTag);
                        } else {
                            AppDatabase.getInstance(context).tagsStorageDao().insertTagsStorage(allTag);
                        }
                        break;
                    case 5://M02SPro草稿
                        List<TagsStorage> allDrafM02EuSTags = AppDatabase.getInstance(context).tagsStorageDao().selectM02SProDrafTagsStorage();
                        if (allDrafM02EuSTags.size() > 0) {
                            AppDatabase.getInstance(context).tagsStorageDao().updateTagsStorage(allTag);
                        } else {
                            AppDatabase.getInstance(context).tagsStorageDao().insertTagsStorage(allTag);
                        }
                        break;
                    case 6://M02SPro
                        List<TagsStorage> allHisM02EuSTags = AppDatabase.getInstance(context).tagsStorageDao().selectM02SProHisTagsStorage();
                        if (allHisM02EuSTags.size() > 0) {
                            AppDatabase.getInstance(context).tagsStorageDao().updateTagsStorage(allTag);
                        } else {
                            AppDatabase.getInstance(context).tagsStorageDao().insertTagsStorage(allTag);
                        }
                        break;
                    case 7:
                        List<TagsStorage> allDrafHTagsOneList = AppDatabase.getInstance(context).tagsStorageDao().selectM02HDrafTagsStorage();
                        if (allDrafHTagsOneList.size() > 0) {
                            AppDatabase.getInstance(context).tagsStorageDao().updateTagsStorage(allTag);
                        } else {
                            AppDatabase.getInstance(context).tagsStorageDao().insertTagsStorage(allTag);
                        }
                        break;
                    case 8:
                        List<TagsStorage> allHisHTagsOneList = AppDatabase.getInstance(context).tagsStorageDao().selectM02HHisTagsStorage();
                        if (allHisHTagsOneList.size() > 0) {
                            AppDatabase.getInstance(context).tagsStorageDao().updateTagsStorage(allTag);
                        } else {
                            AppDatabase.getInstance(context).tagsStorageDao().insertTagsStorage(allTag);
                        }
                        break;
                    case 9:
                        List<TagsStorage> allDrafM03STagsOneList = AppDatabase.getInstance(context).tagsStorageDao().selectM03SDrafTagsStorage();
                        if (allDrafM03STagsOneList.size() > 0) {
                            AppDatabase.getInstance(context).tagsStorageDao().updateTagsStorage(allTag);
                        } else {
                            AppDatabase.getInstance(context).tagsStorageDao().insertTagsStorage(allTag);
                        }
                        break;
                    case 10:
                        List<TagsStorage> allHisM03STagsOneList = AppDatabase.getInstance(context).tagsStorageDao().selectM03SHisTagsStorage();
                        if (allHisM03STagsOneList.size() > 0) {
                            AppDatabase.getInstance(context).tagsStorageDao().updateTagsStorage(allTag);
                        } else {
                            AppDatabase.getInstance(context).tagsStorageDao().insertTagsStorage(allTag);
                        }
                        break;
                }
            }

            // As in initData, a placeholder string stands in for null, which RxJava 2 does not
            // allow.
            return "";
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
        });

        super.onDestroy();
    }
}

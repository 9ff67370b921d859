/*
 * Binds history label records to list rows. Each row shows a formatted time, a preview image read
 * from the disk cache, the record's tags as rounded chips, an add-tag entry and an optional
 * selection checkbox. The owner sets the filter flag with filter()/unfilter() and the selection
 * mode with changeSelete(), and both flags are read during binding. Tag edits made in NewTagDialog
 * change the in-memory tag sets, refresh the list, and write the changed records to the database
 * on an IO thread. JumpListener reports back to the owner when no row matches the filter, when the
 * editor is opened and when the selection changes.
 */
package com.landarix.label.ui.history;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landarix.basiclib.db.AppDatabase;
import com.landarix.basiclib.db.table.history.HisLabelModel;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.label.R;
import com.landarix.label.ui.editor.LabelEditorActivity;
import com.landarix.label.ui.history.event.FinishLabelEvent;
import com.landarix.label.utils.RxBus;
import com.landarix.label.utils.disk.DiskCacheManager;
import com.landarix.label.widget.dialog.NewTagDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class HisLabelAdapter extends BaseQuickAdapter<HisLabelModel, BaseViewHolder> {

    /**
     * allTag is handed to NewTagDialog as the set of all known tags. clickData holds the tags
     * chosen for filtering; while filtering, a row stays visible only if its tags share at least
     * one entry with it.
     */
    private Set<String> allTag;
    private Set<String> clickData;
    private boolean isFilter = false;
    /**
     * Counts the rows hidden by the filter in the current binding pass, so it can be compared
     * against the data size to detect that nothing matched.
     */
    private int count = 0;
    //选择状态
    private boolean isNeedSelected = false;
    private JumpListener listener;

    /**
     * Keeps the most recently opened dialog so its confirm callback can dismiss it.
     */
    private NewTagDialog dialog;

    public HisLabelAdapter(Set<String> allTag, Set<String> clickData, List<HisLabelModel> data, JumpListener listener) {
        super(R.layout.item_history_label, data);
        this.allTag = allTag;
        this.clickData = clickData;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, HisLabelModel item) {
        ImageView imageView = helper.getView(R.id.iv_view);
        View contentContainer = helper.getView(R.id.contentContainer);
        CheckBox cbSelect = helper.getView(R.id.cb_select);
        LinearLayout tagView = helper.getView(R.id.lin_layout);
        TextView addView = helper.getView(R.id.tv_view);
        ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
        List<HisLabelModel> mData = getData();
        if (isFilter) {
            // Works on a copy because retainAll would otherwise shrink the shared filter set.
            // Example: clickData {a, b} and item tags {b, c} leave {b}, so the row is shown.
            Set<String> clickTag = new LinkedHashSet<>(clickData);
            clickTag.retainAll(item.getTag());
            if (clickTag.size() > 0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                contentContainer.setLayoutParams(params);
                contentContainer.setVisibility(View.VISIBLE);
            } else {
                // Rows with no matching tag are hidden, given zero size and counted.
                contentContainer.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
                count++;
            }
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            contentContainer.setLayoutParams(params);
            contentContainer.setVisibility(View.VISIBLE);
        }
        // Fires once every item has been counted as hidden. Example: with 5 items and none
        // matching, count reaches 5 on the fifth hidden row.
        if (count == mData.size()) {
            listener.noFilter();
        }
        // The time value is used as the item identity here: binding the item whose time equals the
        // last item's time resets the counter for the next pass.
        if (item.getTime() == mData.get(mData.size() - 1).getTime()) {
            count = 0;
        }

        helper.setText(R.id.tv_time, dataToStr(item.getTime()));
        // The checkbox state is only synced in selection mode; outside it, setGone hides the
        // checkbox.
        if (isNeedSelected) {
            helper.setChecked(R.id.cb_select, item.isSelect());
        }
        helper.setGone(R.id.cb_select, isNeedSelected);

        // Rows are recycled, so the listener is replaced on every bind. It only writes the
        // selection while selection mode is on.
        cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isNeedSelected) {
                item.setSelect(isChecked);
                if (null != listener) {
                    listener.onSelectChange();
                }

            }
        });

        // Clears chips left from the previous item bound to this row. This also detaches addView,
        // which is re-added below when there is room.
        tagView.removeAllViews();
        //以下是给ll添加内容
        for (String tag : item.getTag()) {
            TextView textView = new TextView(mContext);
            textView.setText(tag);
            // Tapping a tag chip behaves like tapping the add entry and opens the tag dialog.
            textView.setOnClickListener(v -> addView.callOnClick());
            tagView.addView(textView);
            // The params are read after addView because the LinearLayout assigns
            // LinearLayout.LayoutParams when the view is added; before that, a freshly created
            // view has none.
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            textParams.gravity = Gravity.CENTER;
            textParams.setMargins(10, 5, 10, 5);
            textView.setLayoutParams(textParams);
            textView.setPadding(ScreenUtil.dp2px(5), ScreenUtil.dp2px(5), ScreenUtil.dp2px(5), ScreenUtil.dp2px(5));
            textView.setBackgroundColor(0xFFF2F2F2);
            textView.setTextColor(0xFFC1C1C1);
            textView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 15);
                }
            });
            textView.setClipToOutline(true);
        }
        //以下是给ll添加一个添加入口,tagList小于3个才可以添加
        if (addView != null) {
            // The add entry is appended only while a record has fewer than 3 tags. For example, 2
            // tags show the entry and 3 tags hide it.
            if (item.getTag().size() < 3) {
                tagView.addView(addView);
            }
            //以下是针对最后添加的view设置
            addView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 15);
                }
            });
            addView.setClipToOutline(true);
            addView.setOnClickListener(v -> {
                // The dialog receives the item's own tag set and the shared set of all tags.
                dialog = new NewTagDialog(mContext, item.getTag(), allTag, new NewTagDialog.TagDialogListen() {
                    @Override
                    public void confirm(Set<String> tag) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The contents are replaced in place, so the same set object stays
                        // attached to the item. The list is then refreshed and the record
                        // persisted in the background; the emitted value is ignored.
                        item.getTag().clear();
                        item.getTag().addAll(tag);
                        HisLabelAdapter.this.notifyDataSetChanged();
                        Observable.just(1)
                                .subscribeOn(Schedulers.io())
                                .map(integer -> {
                                    AppDatabase.getInstance(mContext).boxLabelDao().updateHisLabelModel(item);
                                    return "";
                                }).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> {
                        });
                    }

                    @Override
                    public void delete(String tag) {
                        // Deleting a tag strips it from every record in the adapter and saves each
                        // record in its own background task. The list is refreshed once
                        // afterwards.
                        for (HisLabelModel model : HisLabelAdapter.this.getData()) {
                            model.getTag().remove(tag);
                            Observable.just(1)
                                    .subscribeOn(Schedulers.io())
                                    .map(integer -> {
                                        AppDatabase.getInstance(mContext).boxLabelDao().updateHisLabelModel(model);
                                        return "";
                                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> {
                            });
                        }
                        HisLabelAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialog.show();
            });
            //以下是图片的点击设置：选择模式下切换选中状态，否则跳转编辑界面
            imageView.setOnClickListener(v -> {
                // In selection mode, a tap on the image flips the checkbox and copies its new
                // state into the item. Otherwise it opens the editor.
                if (isNeedSelected) {
                    cbSelect.setChecked(!cbSelect.isChecked());
                    item.setSelect(cbSelect.isChecked());
                    if (null != listener) {
                        listener.onSelectChange();
                    }
                } else {
                    // Posts FinishLabelEvent(true) before opening the editor with the item's label
                    // model, then notifies the listener.
                    RxBus.getInstance().post(new FinishLabelEvent(true));
                    LabelEditorActivity.start(mContext, item.getLabelModel());
                    listener.onClick();
                }
            });
            //以下是获取图片的方法
            Observable.just(1)
                    .subscribeOn(Schedulers.io())//在IO线程读取缓存
                    .map(new Function<Integer, byte[]>() {
                        @Override
                        public byte[] apply(Integer integer) {
                            // Cached previews are keyed by the record's time as a string; for
                            // example, a time of 1234 gives the key "1234".
                            DiskCacheManager diskCacheManager = new DiskCacheManager(mContext, "FileCashName");
                            // 通过key获取缓存的图片字节
                            byte[] bytes = diskCacheManager.getBytes(item.getTime() + "");
                            if (bytes != null) {
                                return bytes;
                            }
                            // A cache miss returns an empty array rather than null, since an
                            // RxJava 2 map cannot emit null. Decoding an empty array yields a null
                            // bitmap, which clears the image.
                            return new byte[]{};
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(bytes -> {
                        if (bytes != null) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            imageView.setImageBitmap(bitmap);
                        }
                    });
        }
    }

    /**
     * 切换编辑模式
     */
    public void changeSelete(boolean isSelete) {
        // Clears every item's selection even if the mode stays the same. The list is only redrawn
        // when the mode actually changes.
        for (HisLabelModel dataBean : getData()) {
            dataBean.setSelect(false);
        }
        if (isSelete != isNeedSelected) {
            this.isNeedSelected = isSelete;

            notifyDataSetChanged();
        }
    }

    /**
     * Only sets the flag; the filter takes effect at the next binding.
     */
    public void filter() {
        isFilter = true;
    }

    public void unfilter() {
        isFilter = false;
    }

    private String dataToStr(long time) {
        Date date = new Date(time);
        // Formats as year.month.day hour:minute on a 24-hour clock in the default locale. A new
        // formatter is created on each call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * Callbacks from the rows to the owning screen.
     */
    public interface JumpListener {
        /**
         * 无过滤结果
         */
        void noFilter();

        /**
         * 跳转编辑界面
         */
        void onClick();

        //选中的数据发生改变
        void onSelectChange();
    }
}

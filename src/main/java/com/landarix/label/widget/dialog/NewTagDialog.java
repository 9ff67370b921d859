/*
 * A tag picker that lets the user select up to three tags from a paged grid of known tags and add
 * new tags typed into a field capped at four characters. showSelectTag is the working selection,
 * copied from the caller's set in insertion order. It is passed to ListTagAdapter together with
 * allTag, which is the caller's own set and is rewritten in place when a tag is added. The adapter
 * reports selection changes through rcSelectTag. setTextDate then shows the selection in three
 * chip views and hides the input once three are chosen. The pager layout manager reports page
 * count and current page to draw indicator dots. Confirm hands the selection to the listener
 * without closing the dialog; cancel closes it.
 */
package com.landarix.label.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.label.R;
import com.landarix.label.ui.editor.expand.helper.KeyBoardUtils;
import com.landarix.label.ui.history.ListTagAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class NewTagDialog extends Dialog implements PagerGridLayoutManager.PageListener {
    private Context context;
    private TagDialogListen listen;

    /**
     * This is the caller's set, not a copy, so added tags are visible to the caller.
     */
    private Set<String> allTag;
    private Set<String> selectTag;
    /**
     * The LinkedHashSet keeps insertion order, which decides which chip shows which tag in
     * setTextDate.
     */
    private Set<String> showSelectTag = new LinkedHashSet<>();

    private ListTagAdapter tagAdapter;
    private RecyclerView rv_tags;

    public NewTagDialog(Context context, Set<String> selectTag, Set<String> allTag, TagDialogListen listen) {
        super(context, R.style.Dialog_Alert_Theme);
        this.context = context;
        this.listen = listen;
        this.selectTag = selectTag;
        this.allTag = allTag;
        init();
    }

    /**
     * Called from the constructor. It recopies selectTag into showSelectTag, so calling it again
     * discards selection changes and inflates the content view again.
     */
    public void init() {
        showSelectTag.clear();
        showSelectTag.addAll(selectTag);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_new_tag);

        RelativeLayout lin_root = findViewById(R.id.lin_root);
        ViewGroup.LayoutParams layoutParams = lin_root.getLayoutParams();
        // The root width is the screen width minus dp2px(40). For example, on a 1080 px screen
        // where dp2px(40) returns 120, the width is 960 px; the chip widths below are derived from
        // it.
        layoutParams.width = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(40);
        lin_root.setLayoutParams(layoutParams);

        View tv_cancel = findViewById(R.id.tv_cancel);
        View tv_determine = findViewById(R.id.tv_determine);
        EditText et_input = findViewById(R.id.et_input);

        TextView ev_insert_1 = findViewById(R.id.ev_insert_1);
        TextView ev_insert_2 = findViewById(R.id.ev_insert_2);
        TextView ev_insert_3 = findViewById(R.id.ev_insert_3);

        rv_tags = findViewById(R.id.rv_tags);

        View fl_tag1 = findViewById(R.id.fl_tag1);
        View fl_tag2 = findViewById(R.id.fl_tag2);
        View fl_tag3 = findViewById(R.id.fl_tag3);


        // setFrame draws a white fill, a 1 px coloured stroke and 15 px corners. setRadius clips
        // the view's content to the same rounded outline.
        setFrame(tv_cancel, context.getResources().getColor(android.R.color.white),
                context.getResources().getColor(R.color.bottom_unselect), 15);
        setRadius(tv_cancel, 15);

        setFrame(tv_determine, context.getResources().getColor(android.R.color.white),
                context.getResources().getColor(R.color.Accent), 15);
        setRadius(tv_determine, 15);

        setFrame(et_input, context.getResources().getColor(android.R.color.white),
                context.getResources().getColor(R.color.bg_image), 15);
        setRadius(et_input, 15);

        setFrame(ev_insert_1, context.getResources().getColor(android.R.color.white),
                context.getResources().getColor(R.color.Accent), 15);
        setRadius(ev_insert_1, 15);

        setFrame(ev_insert_2, context.getResources().getColor(android.R.color.white),
                context.getResources().getColor(R.color.Accent), 15);
        setRadius(ev_insert_2, 15);

        setFrame(ev_insert_3, context.getResources().getColor(android.R.color.white),
                context.getResources().getColor(R.color.Accent), 15);
        setRadius(ev_insert_3, 15);

        setTextDate();

        tv_determine.setOnClickListener(v -> {
            // The duplicate check compares the untrimmed text, while the emptiness check below
            // compares the trimmed text.
            if (allTag.contains(et_input.getText().toString())) {
                ToastUtil.toastCenter(R.string.tag_dialog_tip);
            } else {
                if (!et_input.getText().toString().trim().equals("")) {
                    List<String> allTags = new ArrayList<>(allTag);
                    // When three tags are already selected, the new text is neither selected nor
                    // added to allTag. It is still cleared from the field, and the listener is
                    // still called.
                    if (showSelectTag.size() < 3) {
                        showSelectTag.add(et_input.getText().toString());
                        allTags.add(0, et_input.getText().toString());
                    }
                    // Rebuilding through a list puts the new tag at index 0. In a LinkedHashSet
                    // this makes it first after clear and addAll; other Set types keep their own
                    // order.
                    allTag.clear();
                    allTag.addAll(allTags);
                    Objects.requireNonNull(rv_tags.getAdapter()).notifyDataSetChanged();
                    setTextDate();
                    et_input.setText("");
                }
            }

            // Runs on every press, including duplicate or empty input, and the dialog stays open.
            listen.confirm(showSelectTag);


        });

        tv_cancel.setOnClickListener(v -> {
            listen.cancel();
            dismiss();
        });

        // Returning false lets the default editor action also run after the tag is added and the
        // keyboard is closed.
        et_input.setOnEditorActionListener((v, actionId, event) -> {
            addLabel(et_input);
            KeyBoardUtils.closeSoftKeyboard(et_input);
            return false;
        });

        et_input.addTextChangedListener(new KeyBoardUtils.TextWatcherListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s1 = s.toString();
                // Input longer than four characters is truncated, for example a pasted "abcdef"
                // becomes "abcd" with the caret at 4. The setText call re-enters this method with
                // length 4, so it does not loop.
                if (s1.length() > 4) {
                    et_input.setText(s1.substring(0, 4));
                    et_input.setSelection(4);
                    ToastUtil.toastCenter(R.string.mostly_input_four_text);
                }
            }
        });

        // notifyDataSetChanged only schedules a rebind, so the chip handlers below that notify
        // before removing still rebind with the tag already gone.
        ev_insert_1.setOnClickListener(v -> {
            showSelectTag.remove(ev_insert_1.getText().toString());
            Objects.requireNonNull(rv_tags.getAdapter()).notifyDataSetChanged();
            setTextDate();
        });

        ev_insert_2.setOnClickListener(v -> {
            Objects.requireNonNull(rv_tags.getAdapter()).notifyDataSetChanged();
            showSelectTag.remove(ev_insert_2.getText().toString());
            setTextDate();
        });

        ev_insert_3.setOnClickListener(v -> {
            Objects.requireNonNull(rv_tags.getAdapter()).notifyDataSetChanged();
            showSelectTag.remove(ev_insert_3.getText().toString());
            setTextDate();
        });

        PagerGridLayoutManager mLayoutManager = new PagerGridLayoutManager(4, 4, 1);
//注册页面切换监听器
        mLayoutManager.setPageListener(this);
//最好和 PagerGridSnapHelper 一起使用
        rv_tags.setLayoutManager(mLayoutManager);
        // The adapter gets the live selection, the live allTag set, and a separate list copy of
        // allTag taken at this point.
        tagAdapter = new ListTagAdapter(showSelectTag, allTag, new ArrayList<>(allTag), new ListTagAdapter.RcTagListen() {
            @Override
            public void rcSelectTag() {
                setTextDate();
            }

            @Override
            public void deleteTag(String tag) {
                if (null != listen) {
                    listen.delete(tag);
                }
            }
        });
        rv_tags.setAdapter(tagAdapter);
        // Tapping the dialog background turns off the adapter's delete mode.
        lin_root.setOnClickListener(v -> tagAdapter.setShowDelete(false));

        new PagerGridSnapHelper().attachToRecyclerView(rv_tags);


        ViewGroup.LayoutParams lp_tag1 = fl_tag1.getLayoutParams();
        // Each chip is a quarter of the root width minus a quarter of dp2px(20), using integer
        // division. With a 960 px root and dp2px(20) = 60, that gives 240 − 15 = 225 px.
        lp_tag1.width = layoutParams.width / 4 - ScreenUtil.dp2px(20) / 4;
        fl_tag1.setLayoutParams(lp_tag1);

        ViewGroup.LayoutParams lp_tag2 = fl_tag2.getLayoutParams();
        lp_tag2.width = layoutParams.width / 4 - ScreenUtil.dp2px(20) / 4;
        fl_tag2.setLayoutParams(lp_tag2);

        ViewGroup.LayoutParams lp_tag3 = fl_tag3.getLayoutParams();
        lp_tag3.width = layoutParams.width / 4 - ScreenUtil.dp2px(20) / 4;
        fl_tag3.setLayoutParams(lp_tag3);
    }

    /**
     * Handles the keyboard's editor action. Unlike the confirm button, it trims before the
     * duplicate check and has no three-tag limit, but setTextDate already hides this field once
     * three tags are selected. It also pushes the new sets into the adapter.
     */
    private void addLabel(EditText et_input) {
        String s = et_input.getText().toString().trim();
        if (allTag.contains(s)) {
            ToastUtil.toastCenter(R.string.tag_dialog_tip);
        } else {
            if (!et_input.getText().toString().trim().equals("")) {
                showSelectTag.add(et_input.getText().toString());
                List<String> allTags = new ArrayList<>(allTag);
                allTags.add(0, et_input.getText().toString());
                allTag.clear();
                allTag.addAll(allTags);
                ListTagAdapter adapter = (ListTagAdapter) rv_tags.getAdapter();
                if (null != adapter) {
                    adapter.setData(showSelectTag, allTag);
                }
                Objects.requireNonNull(rv_tags.getAdapter()).notifyDataSetChanged();
                setTextDate();
                et_input.setText("");
            }
        }
    }


    private void setFrame(View view, int color, int frameColor, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(1, frameColor);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(color);
        view.setBackground(gradientDrawable);
    }

    private void setRadius(View view, float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }


    /**
     * Chooses chip and input visibility from the selection size: zero hides all chips, and three
     * hides the input. Sizes above three fall to the default case and change nothing.
     */
    public void setTextDate() {
        View fl_tag1 = findViewById(R.id.fl_tag1);
        View fl_tag2 = findViewById(R.id.fl_tag2);
        View fl_tag3 = findViewById(R.id.fl_tag3);
        View et_input = findViewById(R.id.et_input);

        TextView ev_insert_1 = findViewById(R.id.ev_insert_1);
        TextView ev_insert_2 = findViewById(R.id.ev_insert_2);
        TextView ev_insert_3 = findViewById(R.id.ev_insert_3);
        Iterator<String> iterator = showSelectTag.iterator();

        switch (showSelectTag.size()) {
            case 0:
                fl_tag1.setVisibility(View.GONE);
                fl_tag2.setVisibility(View.GONE);
                fl_tag3.setVisibility(View.GONE);
                et_input.setVisibility(View.VISIBLE);
                break;
            case 1:
                fl_tag1.setVisibility(View.VISIBLE);
                fl_tag2.setVisibility(View.GONE);
                fl_tag3.setVisibility(View.GONE);
                et_input.setVisibility(View.VISIBLE);
                // With one element, the loop runs once and fills the first chip.
                while (iterator.hasNext()) {
                    ev_insert_1.setText(iterator.next());
                }
                break;
            case 2:
                fl_tag1.setVisibility(View.VISIBLE);
                fl_tag2.setVisibility(View.VISIBLE);
                fl_tag3.setVisibility(View.GONE);
                et_input.setVisibility(View.VISIBLE);
                // n becomes 1 after the first tag goes to chip 1, then stays 1. The second tag
                // goes to chip 2, and the iterator is exhausted after two passes.
                int n = 0;
                while (iterator.hasNext()) {
                    switch (n) {
                        case 0:
                            ev_insert_1.setText(iterator.next());
                            n++;
                            break;
                        case 1:
                            ev_insert_2.setText(iterator.next());
                            break;

                        default:
                            break;
                    }
                }
                break;
            case 3:
                fl_tag1.setVisibility(View.VISIBLE);
                fl_tag2.setVisibility(View.VISIBLE);
                fl_tag3.setVisibility(View.VISIBLE);
                et_input.setVisibility(View.GONE);
                // m grows on every pass, so the three tags go to chips 1, 2 and 3 in order.
                int m = 0;

                while (iterator.hasNext()) {
                    switch (m) {
                        case 0:
                            ev_insert_1.setText(iterator.next());
                            break;
                        case 1:
                            ev_insert_2.setText(iterator.next());
                            break;
                        default:
                            ev_insert_3.setText(iterator.next());
                            break;
                    }
                    m++;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Replaces the working selection with a copy of the given set. The given allTag goes only to
     * the adapter; the allTag field used by duplicate checks keeps its old set.
     */
    public void setData(Set<String> showSelectTag, Set<String> allTag) {
        this.showSelectTag.clear();
        this.showSelectTag.addAll(showSelectTag);
        setTextDate();
        ListTagAdapter adapter = (ListTagAdapter) rv_tags.getAdapter();
        if (null != adapter) {
            adapter.setData(this.showSelectTag, allTag);
        }

    }


    /**
     * Rebuilds the indicator with one 5 dp dot per page, each with 5 dp side margins, and
     * highlights the first dot. The row is invisible when there is at most one dot. When pageSize
     * is 0, the loop does not run, so old dots are removed but visibility is left unchanged.
     */
    @Override
    public void onPageSizeChanged(int pageSize) {
        LinearLayout lin_point_collect = findViewById(R.id.lin_point_collect);
        lin_point_collect.removeAllViews();
        for (int i = 0; i < pageSize; i++) {
            View view = new View(context);
            if (i == 0) {
                view.setBackgroundColor(context.getResources().getColor(R.color.Accent));
            } else {
                view.setBackgroundColor(context.getResources().getColor(R.color.shallowGray));
            }
            lin_point_collect.addView(view);

            // addView without explicit params gives the child LinearLayout.LayoutParams generated
            // by the parent, so this cast holds.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(ScreenUtil.dp2px(5), 0, ScreenUtil.dp2px(5), 0);
            layoutParams.width = ScreenUtil.dp2px(5);
            layoutParams.height = ScreenUtil.dp2px(5);
            view.setLayoutParams(layoutParams);
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // A corner radius of half the width turns each square dot into a circle.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), (float) (view.getWidth() / 2.0));
                }
            });
            view.setClipToOutline(true);
            lin_point_collect.requestLayout();
            if (lin_point_collect.getChildCount() <=1) {
                lin_point_collect.setVisibility(View.INVISIBLE);
            }else{
                lin_point_collect.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageSelect(int pageIndex) {
        // The page index is taken modulo the dot count. For example, with 3 dots, page 4
        // highlights dot 1.
        LinearLayout lin_point_collect = findViewById(R.id.lin_point_collect);
        if (null != lin_point_collect) {
            if (lin_point_collect.getChildCount() > 0) {
                for (int i = 0; i < lin_point_collect.getChildCount(); i++) {
                    View view = lin_point_collect.getChildAt(i);

                    if (i == pageIndex % lin_point_collect.getChildCount()) {
                        view.setBackgroundColor(context.getResources().getColor(R.color.Accent));
                    } else {
                        view.setBackgroundColor(context.getResources().getColor(R.color.shallowGray));
                    }
                }
            }
        }
    }

    /**
     * confirm receives the live showSelectTag set, not a copy; delete is called only when the
     * adapter reports a tag deletion.
     */
    public interface TagDialogListen {
        void cancel();

        void confirm(Set<String> showSelectTag);

        void delete(String tag);
    }
}

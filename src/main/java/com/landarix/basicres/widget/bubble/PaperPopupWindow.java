/*
 * Shows a drop-down list of paper sizes in a RecyclerView. Each row shows a name, a size string in
 * millimetres or inches chosen by isMM, and a check mark on the row at selPosition. The
 * constructor only builds the view, so setData must run before setMm, because setMm refreshes the
 * adapter that setData creates. A click stores the position, reports the row's name to the caller
 * and dismisses the popup; getPaperDataSource builds the Letter and Legal rows with both unit
 * strings already filled in.
 */
package com.landarix.basicres.widget.bubble;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.NumberUtil;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.R;
import com.landarix.basicres.adapter.CommonAdapter;
import com.landarix.basicres.adapter.ViewHolder;
import com.landarix.basicres.sp.PaperSizeType;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印纸张选择框
 */

public class PaperPopupWindow extends PopupWindow {

    /**
     * -1 means no row is selected, so no check mark shows until setSelPosition or a click sets a
     * position.
     */
    private int selPosition = -1;
    private RecyclerView mRvSelector;
    private int width;
    /**
     * Picks the description each row binds: desc (millimetres) when true, inDesc (inches) when
     * false.
     */
    private boolean isMM;
    CommonAdapter<ListItemBean> adapter;
    public interface OnItemClickListener {
        void onItemClickListener(View view, int position, String name);
    }

    public PaperPopupWindow(Context context, boolean isMM) {
        super(context);
        this.isMM = isMM;

        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_popup_list, null);
        setContentView(inflate);
        setFocusable(true);
        setOutsideTouchable(true);
        // 0x00000000 is a fully transparent ARGB colour, so only the inflated layout's own
        // background is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        mRvSelector = inflate.findViewById(R.id.rv_selector);
        mRvSelector.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Only re-binds the existing rows so their descriptions switch unit; the adapter must already
     * exist from setData.
     */
    public void setMm(boolean mm) {
        this.isMM = mm;
        adapter.notifyDataSetChanged();
    }

    /**
     * name is the value passed to the click listener, and desc and inDesc are the two
     * unit-specific size strings chosen between by isMM.
     */
    public static class ListItemBean{
        public String name;
        public String desc;

        public String inDesc;

        public ListItemBean(String name, String desc, String inDesc) {
            this.name = name;
            this.desc = desc;
            this.inDesc = inDesc;
        }
    }

    /**
     * The pixel width is kept in the width field because showDropDown(View) uses it to centre the
     * popup; only the list's layout params are changed here.
     */
    public void setWidthDp(int width) {
        this.width = ScreenUtil.dp2px(width);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRvSelector.getLayoutParams();
        layoutParams.width = this.width;
    }

    public void setWidthPx(int width) {
        this.width = width;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRvSelector.getLayoutParams();
        layoutParams.width = this.width;
    }

    /**
     * @param view 参考view
     */
    public void showDropDown(View view) {
        int screenWidth = ScreenUtil.getScreenWidth();
        // The X offset is measured from the anchor's start edge, for example screen 1080px, width
        // 600px and density 3: 540 - 300 - 60 = 180px right, and Y = -45px so the popup overlaps
        // the anchor slightly.
        showDropDown(view, screenWidth / 2 - width / 2 - ScreenUtil.dp2px(20.0F), -ScreenUtil.dp2px(15.0F));
    }

    /**
     * 设置布局及显示位置
     *
     * @param view    参考view
     * @param offsetX 偏移量
     * @param offsetY 偏移量
     */
    public void showDropDown(View view, int offsetX, int offsetY) {
        // Gravity.START lines up the popup's start edge with the anchor's start edge before the
        // offsets are applied.
        showAsDropDown(view, offsetX, offsetY, Gravity.START);
    }

    public void setSelPosition(int selPosition) {
        this.selPosition = selPosition;
    }

    /**
     * Each call replaces the adapter, and items is kept by reference so the click handler can read
     * the row name from it later.
     */
    public void setData(List<ListItemBean> items, OnItemClickListener itemClickListener) {
        adapter = new CommonAdapter<ListItemBean>(getContentView().getContext(), R.layout.dialog_popup_list_item, items) {
            @Override
            public void convert(ViewHolder holder, int position, ListItemBean item) {
                holder.setText(R.id.tv_item, item.name);
                holder.setText(R.id.tv_desc, isMM ? item.desc : item.inDesc);
                // INVISIBLE rather than GONE keeps the check mark's space, so every row's text
                // stays aligned.
                holder.setVisible(R.id.iv_sel, selPosition == position ? View.VISIBLE : View.INVISIBLE);
            }
        };
        adapter.setItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View itemView, int position) {
                // The order matters: store the selection, refresh so the check mark moves, report
                // position and items.get(position).name, then close the popup.
                selPosition = position;
                adapter.notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.onItemClickListener(itemView, position, items.get(position).name);
                }
                dismiss();
            }

            @Override
            public void onItemLongClickListener(View itemView, int position) {

            }
        });
        mRvSelector.setAdapter(adapter);
    }

    public int getSelPosition() {
        return selPosition;
    }

    /**
     * Returns a new two-entry list on every call, so callers may change it freely.
     */
    public static List<ListItemBean> getPaperDataSource() {
        List<PaperPopupWindow.ListItemBean> list = new ArrayList<>();
        // The (int) cast truncates millimetres rather than rounding, so a width of 215.9 would
        // show as 215, while the inch text goes through formatNumber.
        list.add(new PaperPopupWindow.ListItemBean("Letter", "(" + (int) PaperSizeType.Letter.printWidth + "mm x " + (int) PaperSizeType.Letter.printHeight + "mm)", "(" + formatNumber(PaperSizeType.Letter.printWidth) + "in x " + formatNumber(PaperSizeType.Letter.printHeight) + "in)"));
        list.add(new PaperPopupWindow.ListItemBean("Legal", "(" + (int) PaperSizeType.Legal.printWidth + "mm x " + (int) PaperSizeType.Legal.printHeight + "mm)", "(" + formatNumber(PaperSizeType.Legal.printWidth) + "in x " + formatNumber(PaperSizeType.Legal.printHeight) + "in)"));
        return list;
    }

    /**
     * The argument is in millimetres; NumberUtil.mm2in converts it to inches, and
     * NumberUtil.formatNumber turns the result into text.
     */
    public static String formatNumber(float mm) {
        return NumberUtil.formatNumber(NumberUtil.mm2in(mm));
    }
}

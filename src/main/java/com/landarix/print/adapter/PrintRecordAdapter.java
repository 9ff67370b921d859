/*
 * Fills each print-history row from a PrintHistoryModel and lets the user either preview a record
 * or, in edit mode, select records for bulk actions. The isEdit flag chooses which of the two a
 * tap does. Selection lives in each model's isSelect field inside the adapter's data list, so
 * selOrUnSelAll, removeSelList and getSelList all read and write that same list. Rows are grouped
 * by calendar day: each row compares its own date with its neighbours' to pick the title, divider
 * and corner shape.
 */
package com.landarix.print.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landarix.basiclib.db.table.history.PrintHistoryModel;
import com.landarix.basiclib.util.DateUtil;
import com.landarix.basiclib.util.GlideUtil;
import com.landarix.basiclib.util.JsonHelper;
import com.landarix.basicres.sp.AppFunc;
import com.landarix.print.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrintRecordAdapter extends BaseQuickAdapter<PrintHistoryModel, BaseViewHolder> {
    /**
     * When true, rows show the selection marker and taps toggle selection; changing it does not
     * redraw rows by itself.
     */
    public boolean isEdit;
    private itemClickListener listener;

    public void setItemClickListener(itemClickListener listener) {
        this.listener = listener;
    }

    public PrintRecordAdapter(int layoutId) {
        super(layoutId);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PrintHistoryModel item) {
        // Taken at bind time for the day-grouping below; the click handler reads the position
        // again because removals shift rows after binding.
        final int position = holder.getLayoutPosition();
        ImageView iv = holder.getView(R.id.iv_image);
        final List<String> imgList = JsonHelper.fromJsonToList(item.imgJson);
        // A null or empty image list shows the error placeholder; otherwise only the first image
        // is loaded.
        if (!(imgList != null && !imgList.isEmpty())) {
            iv.setImageResource(R.mipmap.placeholder_error);
        }else
            GlideUtil.load(imgList.get(0), iv);

        ImageView ivSel = holder.getView(R.id.iv_sel);
        ivSel.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        ivSel.setSelected(item.isSelect);
        // The arrow's state follows the opposite of isEdit, so the arrow and the selection marker
        // swap between modes.
        holder.setGone(R.id.iv_arrow, !isEdit);
        holder.setText(R.id.tv_type, AppFunc.getFuncById(item.funcType).descRes);
        holder.setText(R.id.tv_date, DateUtil.date2Str(new Date(item.createTime), "HH:mm:ss"));
        holder.setText(R.id.tv_count, String.valueOf(item.imgCount));
        holder.setGone(R.id.tv_count, item.imgCount > 1);
        View clItem = holder.getView(R.id.cl_item);
        clItem.setOnClickListener(view -> {
            // Read at tap time, not from the captured position, so the model under the row is the
            // current one.
            int curPos = holder.getLayoutPosition();
            if(isEdit){
                // Flips the model's flag, redraws only this row, then reports the whole current
                // selection rather than the single change.
                boolean isSel = getData().get(curPos).isSelect;
                getData().get(curPos).isSelect = !isSel;
                notifyItemChanged(curPos);
                if(listener != null)
                    listener.onItemSelect(getSelList());
            }else {
                if(listener != null)
                    listener.toPreview(getData().get(curPos));
            }
        });
        // Records of the same day form one group: the first shows the date title,
        // and the group's corners are rounded at its first and last item
        TextView tvDateTitle = holder.getView(R.id.tv_date_title);
        // Positions outside the list give an empty string, so the list's first and last rows
        // always count as group edges. Example: three records from one day followed by one from
        // the next day. The first of the three gets the title and top corners, the second plain
        // white, the third bottom corners. The lone fourth row gets the title and all corners
        // rounded.
        String beforeDate = getItemDate(position - 1);
        String curDate = getItemDate(position);
        String afterDate = getItemDate(position + 1);
        boolean isFinal = !curDate.equals(afterDate);
        boolean isFirst = !curDate.equals(beforeDate);
        holder.setGone(R.id.line, !isFinal);
        if(isFirst){
            tvDateTitle.setVisibility(View.VISIBLE);
            tvDateTitle.setText(curDate);
            clItem.setBackgroundResource(isFinal ? R.drawable.theme_shape_white_corner_16 : R.drawable.theme_shape_top_corner_16);
        }else{
            tvDateTitle.setVisibility(View.GONE);
            clItem.setBackgroundResource(isFinal ? R.drawable.theme_shape_bottom_corner_16 : R.drawable.theme_shape_white);
        }

    }

    public void selOrUnSelAll(boolean isSel){
        List<PrintHistoryModel> records = getData();
        for (int i = 0; i < records.size(); i++) {
            PrintHistoryModel itemIns = records.get(i);
            // Only rows whose flag actually changes are redrawn, but the listener is called even
            // when nothing changed.
            boolean isChanged = itemIns.isSelect != isSel;
            itemIns.isSelect = isSel;
            if(isChanged)
                notifyItemChanged(i);
        }
        if(listener != null)
            listener.onItemSelect(getSelList());
    }

    public void removeSelList(){
        List<PrintHistoryModel> historyList = getData();
        // Walks backwards so that removing an item does not shift the indices still to be visited;
        // no listener call follows the removal.
        for (int i = historyList.size() - 1; i >= 0; i--) {
            if(historyList.get(i).isSelect){
                historyList.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    public List<PrintHistoryModel> getSelList(){
        // A new list on each call, in data order; it is empty when nothing is selected.
        List<PrintHistoryModel> selList = new ArrayList<>();
        for (PrintHistoryModel item:getData()) {
            if(item.isSelect) selList.add(item);
        }
        return selList;
    }

    private String getItemDate(int position){
        // Formats to day precision only, so records from the same calendar day compare equal
        // regardless of time.
        if(position >= getData().size() || position < 0) return "";
        return DateUtil.date2Str(new Date(getData().get(position).createTime), "yyyy/MM/dd");
    }

    /**
     * onItemSelect fires after every selection change; toPreview fires on a tap outside edit mode.
     */
    public interface itemClickListener{
        void onItemSelect(List<PrintHistoryModel> selList);
        void toPreview(PrintHistoryModel history);
    }
}

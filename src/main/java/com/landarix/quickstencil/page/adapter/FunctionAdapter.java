/*
 * Binds a list of Function entries into RecyclerView items, each showing an icon and a name taken
 * from resource ids plus two optional badges. The adapter keeps the caller's list by reference, so
 * whoever changes that list must notify the adapter. Each bind first runs the base
 * ItemClickAdapter binding, then fills the holder's views.
 */
package com.landarix.quickstencil.page.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basicres.adapter.ItemClickAdapter;
import com.landarix.quickstencil.R;
import com.landarix.quickstencil.model.entity.Function;
import com.landarix.quickstencil.widget.FunctionView;

import java.util.List;

public class FunctionAdapter extends ItemClickAdapter<FunctionAdapter.ViewHolder> {

    private List<Function> mFunctionList;

    public FunctionAdapter(List<Function> list) {
        mFunctionList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.home_page_quin_item_function, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Function function = mFunctionList.get(position);
        // The tag is the function's name resource id. Anyone reading the tag gets a key that
        // identifies the function, not its adapter position.
        holder.itemView.setTag(function.nameRid);
        holder.mFunctionView.setIcon(holder.itemView.getResources().getDrawable(function.iconRid));
        holder.mFunctionView.setName(holder.itemView.getResources().getString(function.nameRid));
        // Both badges are set on every bind, to either VISIBLE or GONE, because a recycled holder
        // keeps whatever badge state its previous item left behind.
        if (function.showRedDot) {
            holder.mRedDot.setVisibility(View.VISIBLE);
        } else {
            holder.mRedDot.setVisibility(View.GONE);
        }
        if (function.showRedNEW) {
            holder.mRedNEW.setVisibility(View.VISIBLE);
        } else {
            holder.mRedNEW.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mFunctionList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private FunctionView mFunctionView;
        private TextView mRedDot;
        private TextView mRedNEW;

        /**
         * Views are looked up once, when the holder is created, and the label size is fixed at 12
         * dip here rather than on each bind, since it is the same for every item.
         */
        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            mFunctionView = itemView.findViewById(R.id.functionView);
            mFunctionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mRedDot = itemView.findViewById(R.id.tv_red_dot);
            mRedNEW = itemView.findViewById(R.id.tv_red_new);
        }

        /**
         * The view fields are private, so this getter is the only way code outside the holder can
         * reach the FunctionView.
         */
        public FunctionView getFunctionView() {
            return mFunctionView;
        }
    }

}

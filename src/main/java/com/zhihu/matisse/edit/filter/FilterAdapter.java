/*
 * Shows the filters from getFilters as a RecyclerView list with a name, thumbnail and selection
 * mark for each. setTargetImage shrinks the image once on an IO thread and applies every filter to
 * it, refreshing each row as its thumbnail is ready. Taps move the selection and report the filter
 * id to the abstract onFilterSelected. getFilters is called from the constructor, so an override
 * runs before subclass fields are set.
 */
package com.zhihu.matisse.edit.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.yxslib.util.BitmapUtil;
import com.zhihu.matisse.R;
import com.zhihu.matisse.databinding.FilterListItemBinding;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;

public abstract class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    /**
     * Position of the selected row; 0 at start marks the first item, -1 marks none.
     */
    private int mSelectedIndex;
    private FilterItem[] mFilterItems;

    public FilterAdapter() {
        mFilterItems = getFilters();
    }

    public void setTargetImage(final Bitmap bitmap, final String path) {
        // With neither a bitmap nor a path, nothing runs and the stock drawables stay.
        if (bitmap == null && TextUtils.isEmpty(path)) {
            return;
        }
        Observable.create((ObservableOnSubscribe<Integer>) e -> {
            // A given bitmap takes precedence over the path.
            Bitmap src = bitmap == null ? BitmapUtil.decodePath(path) : bitmap;
            Matrix matrix = new Matrix();
            matrix.postScale(.3f, .3f);//长和宽放大缩小的比例
            // Scales both sides to 30%, so 1000x800 becomes a 300x240 thumbnail source.
            Bitmap tinyBit = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality value; the bytes are decoded back into the
            // bitmap the filters work on.
            tinyBit.compress(Bitmap.CompressFormat.PNG, 30, baos);
            byte[] bitmapByte = baos.toByteArray();
            Bitmap bmp = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
            for (int i = 0; i < mFilterItems.length; i++) {
                FilterItem item = mFilterItems[i];
                // Written on the IO thread and read on the main thread in onBindViewHolder; the
                // emitted index is the adapter position, since the array order is the row order.
                item.effectBitmap = Filter.effect(bmp, item.id);
                e.onNext(i);
            }
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        notifyItemChanged(integer);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public void setSelectedFilter(int filterId) {
        int oldPosition = mSelectedIndex;
        // Clears the old row first; if no item has filterId, the selection stays -1.
        mSelectedIndex = -1;
        notifyItemChanged(oldPosition);
        // Searches from the end, so if two items shared an id the later one would be chosen.
        for (int i = mFilterItems.length - 1; i >= 0; i--) {
            FilterItem item = mFilterItems[i];
            if (item.id == filterId) {
                mSelectedIndex = i;
                notifyItemChanged(mSelectedIndex);
                break;
            }
        }
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FilterListItemBinding binding = FilterListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new FilterHolder(binding);
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        FilterItem item = mFilterItems[position];
        holder.binding.tvName.setText(item.nameStringId);
        // Shows the filtered thumbnail once it exists, otherwise the item's stock drawable.
        if (item.effectBitmap != null) {
            holder.binding.ivFilter.setImageBitmap(item.effectBitmap);
        } else {
            holder.binding.ivFilter.setImageResource(item.drawableId);
        }
        holder.binding.vSel.setSelected(position == mSelectedIndex);
        // Uses the position from this bind, redraws the old and new rows, then reports the id of
        // the new row.
        holder.binding.clFilter.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            int oldPosition = mSelectedIndex;
            mSelectedIndex = position;
            notifyItemChanged(oldPosition);
            notifyItemChanged(mSelectedIndex);
            onFilterSelected(mFilterItems[mSelectedIndex].id);
        });
    }

    @Override
    public int getItemCount() {
        return mFilterItems.length;
    }

    protected FilterItem[] getFilters() {
        // The order of this array sets the adapter positions and the order of thumbnail updates.
        return new FilterItem[]{
                new FilterItem(Filter.ORIGINAL, R.mipmap.filter_icon_original, R.string.Key_Original2),
                new FilterItem(Filter.THRESHOLD, R.mipmap.filter_icon_threshold, R.string.text_enhancement),
                new FilterItem(Filter.OUTLINE, R.mipmap.filter_icon_outline, R.string.outline),
                new FilterItem(Filter.SKETCH, R.mipmap.filter_icon_sketch, R.string.sketch),
                new FilterItem(Filter.GREY, R.mipmap.filter_icon_gray, R.string.grey),
                new FilterItem(Filter.NEGATIVE, R.mipmap.filter_icon_negative, R.string.negative_color),
                new FilterItem(Filter.NOSTALGIA, R.mipmap.filter_icon_nostalgia, R.string.nostalgia)
        };
    }

    public abstract void onFilterSelected(int filterId);

    /**
     * Holds one filter's id, stock icon, name and, once built, its thumbnail.
     */
    public class FilterItem {
        int id;
        int drawableId;
        int nameStringId;
        Bitmap effectBitmap;

        public FilterItem(int id, int drawableId, int nameStringId) {
            this.id = id;
            this.drawableId = drawableId;
            this.nameStringId = nameStringId;
        }
    }

    public static class FilterHolder extends RecyclerView.ViewHolder {
        private final FilterListItemBinding binding;

        private FilterHolder(FilterListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

/*
 * Shows the image filters in a RecyclerView, where each cell previews the current picture with
 * that filter applied. setTargetImage decodes the picture on an io thread and scales it to 30%. It
 * then renders every filter through one GPUImage and stores each result on the Filter object
 * itself. Each finished index is handed to notifyItemChanged on the main thread, so cells fill in
 * one by one. The isRefresh flag makes the adapter ignore new requests while a pass runs.
 * Selection is kept by ItemSelectAdapter through mSelectedPosition.
 */
package com.landarix.picture.panel.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.landarix.basicres.adapter.BindingViewHolder;
import com.landarix.picture.databinding.FilterItemBinding;
import com.landarix.picture.model.entity.Filter;
import com.landarix.picture.util.PictureEditUtil;
import com.landarix.yxslib.adapter.ItemSelectAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class FilterAdapter extends ItemSelectAdapter<BindingViewHolder<FilterItemBinding>> {

    /**
     * The caller's Filter objects; their previewBitmap fields are written on the io thread and
     * read when cells bind.
     */
    private final List<Filter> mFilterList;
    /**
     * True from the start of a render pass until onComplete or onError; calls made while it is
     * true are dropped, not queued.
     */
    private boolean isRefresh;


    public FilterAdapter(List<Filter> filterList) {
        mFilterList = filterList;
    }

    public void setTargetImage(final Activity context, final String targetImagePath) {
        if (isRefresh) return;
        isRefresh = true;
        // One GPUImage serves the whole loop, and its filter is switched before each render.
        GPUImage gpuImage = new GPUImage(context);
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {

                    Bitmap targetBitmap = PictureEditUtil.decodePath(targetImagePath);

                    // Downscale the image to build the filter previews
                    Matrix matrix = new Matrix();
                    // A 4000x3000 source yields a 1200x900 preview, which keeps per-filter
                    // rendering cheap.
                    matrix.postScale(0.3f, 0.3f);
                    Bitmap scaleBit = Bitmap.createBitmap(targetBitmap, 0, 0,
                            targetBitmap.getWidth(), targetBitmap.getHeight(), matrix, true);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless and ignores the quality argument, so this round trip yields
                    // a decoded copy of the scaled bitmap at full fidelity.
                    scaleBit.compress(Bitmap.CompressFormat.PNG, 30, baos);
                    byte[] bytes = baos.toByteArray();
                    Bitmap previewBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    for (int i = 0, size = mFilterList.size(); i < size; i++) {
                        Filter filter = mFilterList.get(i);
                        gpuImage.setFilter(filter.filterGPU);
                        // A null filterGPU marks the unfiltered entry, which shares the plain
                        // preview instead of rendering a copy.
                        if (filter.filterGPU == null) {
                            filter.previewBitmap = previewBitmap;
                        } else {
                            filter.previewBitmap = gpuImage.getBitmapWithFilterApplied(previewBitmap);
                        }
                        // Emitting the index lets just that cell rebind as soon as its preview
                        // exists.
                        emitter.onNext(i);
                    }
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer index) {
                        // Emissions can arrive after the screen has gone, so UI updates stop once
                        // the activity is finishing or destroyed.
                        if (!context.isFinishing() && !context.isDestroyed()) {
                            notifyItemChanged(index);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag on error lets a later call start a new pass; otherwise
                        // every future request would be ignored.
                        isRefresh = false;
                    }

                    @Override
                    public void onComplete() {
                        isRefresh = false;
                    }
                });
    }

    @Override
    @NonNull
    public BindingViewHolder<FilterItemBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new BindingViewHolder<>(FilterItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder<FilterItemBinding> holder, @SuppressLint("RecyclerView") int position) {
        super.onBindViewHolder(holder, position);
        Filter filter = mFilterList.get(position);
        holder.mBinding.ivFilter.setImageBitmap(filter.previewBitmap);
        // The unfiltered entry reads "Original"; any other reads "IN " plus its position, e.g. "IN
        // 2" for the third item.
        holder.mBinding.tvName.setText(filter.filterGPU == null?"Original":"IN " + position);
        holder.mBinding.vSel.setSelected(position == mSelectedPosition);
    }

    @Override
    public int getItemCount() {
        return mFilterList.size();
    }

    /**
     * A filter that is not in the list falls back to position 0, the first entry.
     */
    public void setSelected(Filter filter) {
        int selectedPosition = mFilterList.indexOf(filter);
        setSelected(selectedPosition == -1 ? 0 : selectedPosition);
    }

}

/*
 * Shows each picked image as a page whose preview is fitted to the printable area of the current
 * paper size. addItems wraps each path in an ImageViewItem, appends it and refreshes the list.
 * onBindViewHolder takes the item's effect bitmap and reshapes it through generatePrintBitmap.
 * notifySize swaps the paper size and rebinds every page. getPicList returns the adapter's own
 * list, so callers and the adapter share the same items.
 */
package com.landarix.picture.edit.view.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.BitmapUtil;
import com.landarix.basicres.sp.PaperSizeType;
import com.landarix.picture.R;
import com.landarix.picture.edit.view.model.ImageViewItem;
import com.landarix.picture.util.PictureEditUtil;
import com.landarix.printkit.QuinApi;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.ShowViewHolder> {

    /**
     * Read at every bind, so a change here shows only after a refresh such as notifySize.
     */
    private PaperSizeType sizeType;
    private ArrayList<ImageViewItem> picList = new ArrayList<>();
    private Context mContext;


    public ImagePagerAdapter(Context context, PaperSizeType sizeType) {
        this.mContext = context;
        this.sizeType = sizeType;
    }

    public void notifySize(PaperSizeType sizeType) {
        this.sizeType = sizeType;
        notifyDataSetChanged();
    }

    @Override
    public ShowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShowViewHolder(LayoutInflater.from(mContext).inflate(R.layout.picture_edit_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ShowViewHolder holder, int position) {
        holder.imageView.setImageBitmap(generatePrintBitmap(picList.get(position).getEffectBitmap()));
    }

    /**
     * Converts the paper's print width and height into pixels by dividing by the printer's dot
     * width, e.g. 48 / 0.125 = 384. Roll paper passes height 0 to getBitmapInContent because only
     * its width is fixed. Other sizes fit the image into a width-by-height box with
     * getBitmapInCenter.
     */
    private Bitmap generatePrintBitmap(Bitmap bitmap) {
        float dotWidth = QuinApi.getPrinter().getPrinterSpec().getDotWidth();
        if (sizeType == PaperSizeType.Roll) {
            return BitmapUtil.getBitmapInContent(bitmap, (int) (sizeType.printWidth / dotWidth), 0);
        } else {
            return BitmapUtil.getBitmapInCenter(bitmap, (int) (sizeType.printWidth / dotWidth), (int) (sizeType.printHeight / dotWidth));
        }
    }


    @Override
    public int getItemCount() {
        return picList.size();
    }

    class ShowViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ShowViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_show);

        }
    }

    public void addItems(ArrayList<String> pics) {
        // Null or empty input adds nothing and skips the refresh.
        if (pics != null && pics.size() > 0) {
            for (int i = 0; i < pics.size(); i++) {
                picList.add(new ImageViewItem(pics.get(i)));
            }
            notifyDataSetChanged();
        }
    }


    /**
     * The decode and the listener call both run on an RxJava IO thread, so the listener must not
     * touch views directly.
     */
    private void loadBitmap(final String path, final onLoadImgListener listener) {
        Observable.create(emitter -> {
            Bitmap mPicture = PictureEditUtil.decodePath(path);
            listener.onLoadImgComplete(mPicture);
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public void deleteItem(int index) {
        // Indexes at or past the end are ignored without a refresh.
        if (index >= picList.size()){
            return;
        }
        picList.remove(index);
        notifyDataSetChanged();
    }

    public interface onLoadImgListener {
        void onLoadImgComplete(Bitmap bitmap);
    }

    public ArrayList<ImageViewItem> getPicList() {
        return picList;
    }
}

/*
 * Lists typefaces behind a built-in default entry at index 0, showing a preview for each row and
 * tracking one selected index. Tapping a row whose font file exists selects it and reports its id.
 * Tapping a row without a file starts an okdownload task that writes to "<id>.tmp" in the same
 * folder and shows progress. When the download completes, the file is renamed and the row is
 * selected if it is still the last one tapped. Running tasks are kept by typeface id so that
 * repeated taps do not start duplicate downloads.
 */
package com.landarix.basicres.adapter;

import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.landarix.basiclib.api.dto.TypefaceInfo;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.GlideUtil;
import com.landarix.basicres.LibraryKit;
import com.landarix.basicres.R;
import com.landarix.basicres.widget.DownloadProgress;

import java.io.File;
import java.util.List;

public class TypefaceAdapter extends RecyclerView.Adapter<TypefaceAdapter.TypefaceItemHolder> {

    private List<TypefaceInfo> mData;
    private OnTypefaceSelectListener mOnTypefaceSelectListener;
    /**
     * Index into mData of the highlighted row; 0 is the default entry that setData inserts.
     */
    private int mSelectedIndex = 0;
    /**
     * Position of the latest tap. A finished download selects its row only when that row matches
     * this value, so the most recent tap wins.
     */
    private int mLastClickPosition;
    /**
     * Added after the id to form the download file name, and stripped again by downloadSuccess to
     * get the final path.
     */
    private String mTmpSuffix = ".tmp";

    /**
     * Downloads in flight, keyed by typeface id. An entry is removed on success or failure, and a
     * tap on an id present here is ignored.
     */
    private ArrayMap<Long, DownloadTask> downloadTasks = new ArrayMap<>();

    /**
     * Modifies the caller's list in place by inserting a default entry with id 0 at index 0, which
     * shifts every other item down by one. The list must therefore support add.
     */
    public void setData(List<TypefaceInfo> pInfoList) {
        mData = pInfoList;
        mData.add(0, new TypefaceInfo(0, LibraryKit.getContext().getResources().getString(R.string.default_typeface), null, null));
    }

    /**
     * setData must be called before the adapter is used, because every other method reads mData.
     */
    public TypefaceAdapter() {
    }

    public TypefaceAdapter(List<TypefaceInfo> pTypefaces) {
        setData(pTypefaces);
    }

    @Override
    public TypefaceItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypefaceItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.note_recycle_typeface, parent, false));
    }

    /**
     * Selects the first row whose id matches and redraws the old and new rows; an unknown id
     * leaves the selection unchanged. Example: with ids [0, 12, 7] and pTypefaceId 7, the
     * selection moves from row 0 to row 2.
     */
    public void setTypefaceId(long pTypefaceId) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).typefaceId != pTypefaceId) {
                continue;
            }
            int laseSelectedIndex = mSelectedIndex;
            mSelectedIndex = i;
            notifyItemChanged(laseSelectedIndex);
            notifyItemChanged(mSelectedIndex);
            break;
        }
    }

    @Override
    public void onBindViewHolder(TypefaceItemHolder holder, int position) {
        if (mSelectedIndex == position) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        TypefaceInfo info = mData.get(position);
        // Id 0 is the default entry. It uses a bundled image, is always ready, shows full
        // progress, and is selected by a tap.
        if (info.typefaceId == 0) {
            holder.ivPreview.setImageResource(R.mipmap.typeface_ic_default);
            holder.dpProgress.setProgress(1);
            holder.ivPreview.setOnClickListener(v -> {
                resetSelectedItem(position);
                holder.itemView.setSelected(true);
                mLastClickPosition = position;
                if (mOnTypefaceSelectListener != null)
                    mOnTypefaceSelectListener.onSelected(mData.get(position).typefaceId);
            });
        } else {
            GlideUtil.loadFromUrlCache(info.typefaceThumbUrl, holder.ivPreview);
            // Whether the final file exists decides if the row is ready or needs a download.
            File lFile = FileManager.getTypefaceFile(info.typefaceId);
            if (lFile.exists()) {
                holder.dpProgress.setProgress(1);
                holder.ivPreview.setOnClickListener(v -> {
                    resetSelectedItem(position);
                    holder.itemView.setSelected(true);
                    mLastClickPosition = position;
                    if (mOnTypefaceSelectListener != null)
                        mOnTypefaceSelectListener.onSelected(mData.get(position).typefaceId);
                });
            } else {
                holder.dpProgress.setProgress(0);
                holder.ivPreview.setOnClickListener(v -> {

                    // This is recorded even when the tap is ignored below, so a later tap on
                    // another row takes over the auto-select of a running download.
                    mLastClickPosition = position;

                    if (downloadTasks.containsKey(info.typefaceId)) {
                        return;
                    }
                    // The file may have appeared after this row was bound, so the check is made
                    // again at tap time.
                    if (FileManager.getTypefaceFile(info.typefaceId).exists()) {
                        holder.dpProgress.setProgress(1);
                        resetSelectedItem(position);
                        holder.itemView.setSelected(true);
                        if (mOnTypefaceSelectListener != null) {
                            mOnTypefaceSelectListener.onSelected(mData.get(position).typefaceId);
                        }
                        return;
                    }
                    holder.dpProgress.setProgress(0.01f);
                    //不存在构建文件路径
                    String lTypefaceName = info.typefaceId + mTmpSuffix;
                    File lDownloadTmp = new File(lFile.getParentFile(), lTypefaceName);
                    // A leftover temp file from an earlier interrupted run is removed, so the
                    // download starts from empty.
                    if (lDownloadTmp.exists()) {
                        lDownloadTmp.delete();
                    }


                    // Downloads into the final file's folder under the temp name. Passing false to
                    // setPassIfAlreadyCompleted forces a fresh transfer, and progress callbacks
                    // arrive at most every 30 ms.
                    DownloadTask lDownloadTask = new DownloadTask.Builder(mData.get(position).typefaceUrl, lFile.getParentFile())
                            .setFilename(lTypefaceName).setMinIntervalMillisCallbackProcess(30)
                            .setPassIfAlreadyCompleted(false).build();
                    lDownloadTask.setTag(info.typefaceId);
                    lDownloadTask.cancel();
                    lDownloadTask.enqueue(new DownloadListener1() {

                        // Set when progress reaches full, so that taskEnd skips its own handling
                        // once progress has already finished the download.
                        boolean isFinish = false;

                        @Override
                        public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {

                        }

                        @Override
                        public void retry(DownloadTask task, ResumeFailedCause cause) {

                        }

                        @Override
                        public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {

                        }

                        @Override
                        public void progress(DownloadTask task, long currentOffset, long totalLength) {
                            float totalBytesSent = currentOffset;
                            // Fraction of bytes received; for example, 512 of 2048 gives 0.25.
                            // Exactly 1 is treated as completion here, ahead of taskEnd.
                            float p = totalBytesSent / totalLength;
                            holder.dpProgress.setProgress(p);
                            if (p == 1f) {
                                isFinish = true;
                                downloadSuccess(task, holder, info);
                                downloadTasks.remove(info.typefaceId);
                                task.cancel();
                            }
                        }

                        @Override
                        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                            if (isFinish) {
                                return;
                            }

                            downloadTasks.remove(info.typefaceId);
                            // A normal completion that progress did not catch is finished here.
                            // Any other cause resets progress and deletes the partial temp file,
                            // so a later tap retries.
                            if (cause == EndCause.COMPLETED) {
                                downloadSuccess(task, holder, info);
                            } else {
                                holder.dpProgress.setProgress(0);
                                File tmpFile = task.getFile();
                                if (tmpFile != null && tmpFile.exists()) {
                                    tmpFile.delete();
                                }
                            }
                            task.cancel();
                        }
                    });
                    downloadTasks.put(info.typefaceId, lDownloadTask);
                });
            }
        }
    }

    /**
     * Strips the temp suffix to get the final path, so ".../12.tmp" becomes ".../12", then renames
     * the file onto that path. Only when the rename succeeds is the row marked ready, and it is
     * selected and reported only while the holder still sits at the last-tapped position.
     */
    private void downloadSuccess(DownloadTask task, TypefaceItemHolder holder, TypefaceInfo info) {
        String filePath = task.getFile().getAbsolutePath();
        filePath = filePath.substring(0, filePath.lastIndexOf(mTmpSuffix));
        if (task.getFile().renameTo(new File(filePath))) {
            holder.dpProgress.setProgress(1);
            if (holder.getAdapterPosition() == mLastClickPosition) {
                resetSelectedItem(mLastClickPosition);
                holder.itemView.setSelected(true);
                if (mOnTypefaceSelectListener != null) {
                    mOnTypefaceSelectListener.onSelected(info.typefaceId);
                }
            }
        }
    }

    /**
     * Moves the selection and redraws only the previously selected row. Callers mark the new row
     * themselves by calling setSelected on its view.
     */
    private void resetSelectedItem(int pPosition) {
        int laseSelectedIndex = mSelectedIndex;
        if (mSelectedIndex == pPosition) {
            return;
        }
        mSelectedIndex = pPosition;
        notifyItemChanged(laseSelectedIndex);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class TypefaceItemHolder extends RecyclerView.ViewHolder {
        private ImageView ivPreview;
        private DownloadProgress dpProgress;

        public TypefaceItemHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(R.id.iv_preview);
            dpProgress = itemView.findViewById(R.id.dp_progress);
        }
    }

    public void setOnTypefaceSelectListener(OnTypefaceSelectListener pOnTypefaceSelectListener) {
        mOnTypefaceSelectListener = pOnTypefaceSelectListener;
    }

    public interface OnTypefaceSelectListener {
        void onSelected(long pTypefaceId);
    }
}

/*
 * Lists font materials in a grid and lets the user either pick a font or download one that is not
 * yet local. A row whose material URL is non-empty counts as not downloaded, so a click starts an
 * OkDownload task instead of notifying the listener. In-flight tasks are kept in a map keyed by
 * font id, and each progress view carries the id of the task it currently shows, so callbacks from
 * a recycled row leave the wrong view untouched. When a download finishes, the model's URL is
 * cleared, and later clicks on that row select the font.
 */
package com.landarix.label.ui.editor.expand.panel.text;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.landarix.basiclib.db.table.FontMaterial;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.label.R;
import com.landarix.label.widget.progress.CircleProgressView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class TypefaceAdapter extends BaseQuickAdapter<FontMaterial, BaseViewHolder> {

    /**
     * Receives font picks; while null, clicks on downloaded rows do nothing.
     */
    private OnTextFaceSelectedListener onTextFaceSelectedListener;

    /**
     * Collects the delayed callbacks scheduled from download events; once clearDispatcher disposes
     * it, RxJava disposes any later addition at once.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Downloads in progress, keyed by font id: added right after enqueue and removed first thing
     * in taskEnd, so a second click on the same font only shows a toast.
     */
    private HashMap<Long, DownloadTask> tasks = new HashMap<>();

    public TypefaceAdapter(List<FontMaterial> data) {
        super(R.layout.item_type_face, data);
    }

    public void setOnTextFaceSelectedListener(OnTextFaceSelectedListener onTextFaceSelectedListener) {
        this.onTextFaceSelectedListener = onTextFaceSelectedListener;
    }

    /**
     * Marks every item whose name equals the argument as selected and clears the rest, so a name
     * that matches nothing leaves no item selected.
     */
    public void setCurrentTypeFace(String typeFaceName) {
        List<FontMaterial> typeFaceList = getData();
        for (FontMaterial item : typeFaceList) {
            if (item.getMaterialName().equals(typeFaceName)) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
        // Hands back the same list so the adapter rebinds each row with its new selected flag and
        // background.
        setNewData(typeFaceList);
    }

    @Override
    protected void convert(BaseViewHolder holder, FontMaterial typeface) {
        holder.setText(R.id.typeView, typeface.getMaterialName());
        // The download badge shows only while a URL is left, that is, until the font has been
        // downloaded.
        holder.setVisible(R.id.downloadView, !typeface.getMaterialUrl().isEmpty());
        holder.itemView.setOnClickListener(v -> {
            // The URL is read when the click happens, not at bind time, so a row whose download
            // has since cleared the URL behaves as selectable.
            if (!typeface.getMaterialUrl().equals("")) {
                // The material id must parse as a long; this same value is used as the task tag
                // and as the key in tasks.
                long fontId = Long.parseLong(typeface.getMaterialId());
                if (tasks.containsKey(fontId)) {
                    ToastUtil.toastTop("下载中..");
                } else {
                    downloadTextFace(holder, typeface);
                }
            } else {
                if (onTextFaceSelectedListener != null) {
                    // The built-in default font is reported with id -1 instead of its material id.
                    if (typeface.getMaterialName().equals(mContext.getString(R.string.default_typeface))) {
                        onTextFaceSelectedListener.onTextFaceSelect(-1L, holder.getAdapterPosition());
                    } else {
                        onTextFaceSelectedListener.onTextFaceSelect(Long.parseLong(typeface.getMaterialId()), holder.getAdapterPosition());
                    }
                }
            }
        });

        holder.setBackgroundRes(R.id.typefaceView, typeface.isSelected() ? R.drawable.editor_grid_bg_selected : R.drawable.editor_grid_bg_normal);
    }

    private void downloadTextFace(BaseViewHolder holder, FontMaterial typeface) {
        CircleProgressView progressView = holder.getView(R.id.progressView);
        View downloadView = holder.getView(R.id.downloadView);
        long fontId = Long.parseLong(typeface.getMaterialId());
        // FileManager picks the target path from the font id; the task writes into that file's
        // parent folder under that file's name.
        File typeFaceFile = FileManager.getTypefaceFile(fontId);

        // A 1 ms minimum callback interval gives near-continuous progress, and pass-if-completed
        // off makes the file download again even when it already exists.
        DownloadTask task = new DownloadTask
                .Builder(typeface.getMaterialUrl(), Objects.requireNonNull(typeFaceFile.getParentFile()))
                .setFilename(typeFaceFile.getName())
                .setMinIntervalMillisCallbackProcess(1)
                .setPassIfAlreadyCompleted(false)
                .build();
        task.setTag(fontId);

        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
                // Rows are recycled, so the view is touched only if its task id still equals this
                // task's font id.
                if (progressView.getTaskId() == (long) task.getTag()) {
                    progressView.setVisibility(View.VISIBLE);
                    downloadView.setVisibility(View.GONE);
                    progressView.setProgress(0);
                }
            }

            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                if ((long) task.getTag() == progressView.getTaskId()) {
                    // Percent as a float, e.g. 512 of 2048 bytes gives 25.0; the int cast below
                    // turns 99.7 into 99.
                    float progress = currentOffset * 1.f / totalLength * 100;
                    // Equals 100 only once offset reaches total; 400 ms later the row is finished
                    // as a success if the file exists and as a failure if not.
                    if (progress == 100) {
                        Disposable disposable = Observable.timer(400, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(l -> {
                                    long taskTag = (long) task.getTag();
                                    // If taskEnd has already run, the entry is gone and this timer
                                    // does nothing.
                                    if (tasks.containsKey(taskTag)) {
                                        if (getTypeFaceFileById(taskTag).exists()) {
                                            int adapterPosition = holder.getAdapterPosition();
                                            successDownloadFile(adapterPosition, taskTag, progressView);
                                        } else {
                                            failDownloadFile(taskTag, progressView, downloadView, true);
                                        }
                                    }
                                });
                        disposables.add(disposable);
                    }
                    progressView.setProgress((int) progress);
                }
            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

            }

            @SuppressLint("CheckResult")
            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause,
                                @NonNull Listener1Assist.Listener1Model model) {
                // Removed before anything else so that the font can be downloaded again after any
                // outcome.
                tasks.remove(task.getTag());
                if (cause == EndCause.COMPLETED) {
                    if ((long) task.getTag() == progressView.getTaskId()) {
                        // Runs the success handling on the main thread after a short delay; if it
                        // throws, the row goes back to showing the download badge.
                        Disposable disposable = Observable.just(1).delay(300, TimeUnit.MICROSECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(i -> {
                                    try {
                                        int adapterPosition = holder.getAdapterPosition();
                                        successDownloadFile(adapterPosition, task.getId(), progressView);
                                    } catch (Exception e) {
                                        downloadView.setVisibility(View.VISIBLE);
                                        progressView.setProgress(0);
                                        e.printStackTrace();
                                    }
                                });
                        disposables.add(disposable);
                    }
                    // Clears the URL on the model even when the view shows another task, so the
                    // font becomes selectable once its row is bound again.
                    Observable.create(emitter -> typeface.setMaterialUrl(""))
                            .subscribeOn(Schedulers.io()).subscribe();
                } else {
                    // The task ended without completing, but a file from before may still be
                    // there; it counts as a success if so, and as a failure otherwise, with no
                    // toast when the end was a cancel.
                    Long taskTag = (Long) task.getTag();
                    try {
                        if (getTypeFaceFileById(taskTag).exists()) {
                            int adapterPosition = holder.getAdapterPosition();
                            successDownloadFile(adapterPosition, taskTag, progressView);
                        } else {
                            failDownloadFile(taskTag, progressView, downloadView, cause != EndCause.CANCELED);
                        }
                    } catch (Exception e) {
                        OkDownload.with().downloadDispatcher().cancel(task);
                        e.printStackTrace();
                    }
                    OkDownload.with().downloadDispatcher().cancel(task);
                }
            }
        });

        // Registered after enqueue; setTaskId binds this progress view to the font so callbacks
        // can tell whether the row still shows it.
        tasks.put(fontId, task);
        progressView.setTaskId(fontId);
    }

    /**
     * A negative position means the holder is not attached to a row, so nothing is changed;
     * otherwise the progress view is hidden and reset, and the model at that position loses its
     * URL.
     */
    private void successDownloadFile(int adapterPosition, long taskTag, CircleProgressView progressView) {
        if (adapterPosition < 0) {
            return;
        }
        progressView.setVisibility(View.INVISIBLE);
        progressView.setProgress(0);

        FontMaterial fontMaterial = getData().get(adapterPosition);
        if (fontMaterial != null) {
            fontMaterial.setMaterialUrl("");
        }
        ToastUtil.toastCenter("字体下载成功");
    }

    /**
     * The toast appears only when hint is true; the badge and progress come back only if the view
     * still shows this task.
     */
    private void failDownloadFile(long taskTag, CircleProgressView progressView, View downloadView, boolean hint) {
        if (hint) {
            ToastUtil.toastTop("文件下载失败..");
        }
        if (taskTag == progressView.getTaskId()) {
            downloadView.setVisibility(View.VISIBLE);
            progressView.setProgress(0);
        }
    }

    private File getTypeFaceFileById(Long id) {
        return FileManager.getTypefaceFile(id);
    }

    public interface OnTextFaceSelectedListener {
        void onTextFaceSelect(long typeFaceId, int position);
    }

    /**
     * Meant to be called when the adapter is done with, so that pending delayed callbacks do not
     * touch views after that.
     */
    public void clearDispatcher() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

}

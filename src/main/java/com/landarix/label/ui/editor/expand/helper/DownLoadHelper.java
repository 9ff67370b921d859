/*
 * Downloads font files with OkDownload and reports each result once to a FontDownloadListener
 * registered per material. Listeners and running tasks are kept in static maps keyed by material
 * id, so every helper instance shares them. Each instance keeps its own disposables for the
 * main-thread callbacks it schedules. A result is decided either when the task ends or shortly
 * after progress reaches 100%, and whichever comes first notifies the listener and unregisters it.
 * close() drops all listeners and cancels downloads when the page is released.
 */
package com.landarix.label.ui.editor.expand.helper;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.landarix.basiclib.db.table.FontMaterial;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.label.ui.editor.expand.interfaces.FontDownloadListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 下载类
 */
public class DownLoadHelper {

    private CompositeDisposable disposables;
    private static HashMap<Long, FontDownloadListener> listenerMap = new HashMap<>();
    private static HashMap<Long, DownloadTask> tasks = new HashMap<>();

    public DownLoadHelper() {
        disposables = new CompositeDisposable();
    }

    /**
     * 下载字体文件
     */
    public void downloadTextFace(FontMaterial typeface, FontDownloadListener downloadListener) {
        // Long.parseLong throws NumberFormatException for a non-numeric id. A repeated id replaces
        // the earlier listener, and later the earlier task entry.
        long materialId = Long.parseLong(typeface.getMaterialId());
        listenerMap.put(materialId, downloadListener);
        File file = FileManager.getTypefaceFile(materialId);
        // Objects.requireNonNull fails at once if the target file has no parent directory.
        // setPassIfAlreadyCompleted(false) makes an existing complete file download again instead
        // of being skipped.
        DownloadTask downloadTask = new DownloadTask.Builder(typeface.getMaterialUrl(), Objects.requireNonNull(file.getParentFile()))
                .setFilename(file.getName())
                .setMinIntervalMillisCallbackProcess(1)
                .setPassIfAlreadyCompleted(false)
                .build();
        // The tag carries the material id into the callbacks, which read it back as the map key.
        downloadTask.setTag(materialId);
        downloadTask.enqueue(new DownloadListener1() {

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                long key = (Long) task.getTag();
                // Removing the task first makes any pending progress timer skip its check.
                tasks.remove(key);
                if (cause == EndCause.COMPLETED) {
                    //下载完成
                    Disposable disposable = Observable.just(1).delay(300, TimeUnit.MICROSECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                try {
                                    successDownloadFile(key);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                    disposables.add(disposable);
                    // Clears the material URL on an io thread once the file is complete.
                    Observable.create(emitter -> {
                        typeface.setMaterialUrl("");
                    }).subscribeOn(Schedulers.io()).subscribe();
                } else {
                    //未正常完成时按文件是否存在判断结果
                    try {
                        if (DownLoadHelper.this.getTypeFaceFileById(key).exists()) {
                            successDownloadFile(key);
                        } else {
                            failDownloadFile(key);
                        }
                    } catch (Exception e) {
                        OkDownload.with().downloadDispatcher().cancel(task);
                        e.printStackTrace();
                    }
                    // The task is cancelled through the dispatcher after the check, including when
                    // the check throws.
                    OkDownload.with().downloadDispatcher().cancel(task);
                }
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                // For example, 512 of 1024 bytes gives 50.0, and only an exact 100 schedules the
                // check. With totalLength 0 the result is NaN or infinity, so no check is
                // scheduled.
                float progress = currentOffset * 1.0F / totalLength * 100;
                if (progress == 100) {
                    Disposable disposable = Observable.timer(400, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(c -> {
                                long key = (Long) task.getTag();
                                // After 400 ms the check runs only if taskEnd has not already
                                // removed the task. It then decides success by whether the file
                                // exists.
                                if (tasks.containsKey(key)) {
                                    if (DownLoadHelper.this.getTypeFaceFileById(key).exists()) {
                                        successDownloadFile(key);
                                    } else {
                                        failDownloadFile(key);
                                    }
                                }
                            });
                    disposables.add(disposable);
                }
            }

            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {

            }

            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {

            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {

            }
        });
        // The task is registered after enqueue. exitDownloadTask reports true while any entry
        // remains.
        tasks.put(materialId, downloadTask);
    }

    /**
     * The listener is removed after it is notified, so each registration receives at most one of
     * success or failure.
     */
    private void successDownloadFile(long materialId) {
        FontDownloadListener listener = listenerMap.get(materialId);
        if (listener != null) {
            listener.successDownload(materialId);
            listenerMap.remove(materialId);
        }
    }

    private void failDownloadFile(long materialId) {
        FontDownloadListener listener = listenerMap.get(materialId);
        if (listener != null) {
            listener.failDownload(materialId);
            listenerMap.remove(materialId);
        }
    }

    /**
     * 获取字体文件
     */
    public File getTypeFaceFileById(Long materialId) {
        return FileManager.getTypefaceFile(materialId);
    }

    /**
     * True while any task from any instance is still tracked.
     */
    public boolean exitDownloadTask() {
        return tasks.size() > 0;
    }

    //释放页面
    public void close() {
        if (tasks != null && listenerMap != null) {
            listenerMap.clear();
            // cancelAll stops every task in the OkDownload dispatcher, including those started by
            // other helper instances or other code.
            OkDownload.with().downloadDispatcher().cancelAll();
            tasks.clear();
        }
    }
}

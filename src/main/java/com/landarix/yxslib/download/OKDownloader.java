/*
 * Downloader backed by the OkDownload library. Each start builds a DownloadTask saving into the
 * given directory, tags it with the key and runs it asynchronously. The library's callbacks are
 * translated into DownloadListener calls. Success is judged by whether progress ever reached the
 * total length, and the key's map entry is dropped when finish is reported.
 */
package com.landarix.yxslib.download;

import android.os.Handler;
import android.os.Looper;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;

public class OKDownloader extends Downloader<DownloadTask> {

    @Override
    protected DownloadTask startTask(String key, String url, String path, DownloadListener downloadListener) {
        File parentFile = new File(path);
        DownloadTask downloadTask = new DownloadTask.Builder(url, parentFile)
                .setMinIntervalMillisCallbackProcess(5)
                .setPassIfAlreadyCompleted(true)
                .build();
        downloadTask.setTag(key);
        downloadTask.execute(new DownloadListener1() {
            boolean isProgressComplete = false;
            boolean isCalledTaskEnd = false;

            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
                downloadListener.onStart(key);

            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {
            }

            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                downloadListener.onProgress(key, currentOffset, totalLength);
                // Fallback in case taskEnd does not follow. One second after progress reaches the
                // total, success is reported unless taskEnd has already run. For example, 100/100
                // at t followed by taskEnd at t+200 ms yields only taskEnd's report.
                if (currentOffset == totalLength) {
                    isProgressComplete = true;
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (!isCalledTaskEnd) {
                            downloadListener.onFinish(key, true);
                            mTaskMap.remove(key);
                        }
                    }, 1000);
                }
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                isCalledTaskEnd = true;
                // Success is true only if progress reached totalLength, so a cancel or error
                // before that reports false.
                downloadListener.onFinish(key, isProgressComplete);
                mTaskMap.remove(key);
            }
        });

        return downloadTask;
    }

    @Override
    protected void cancelTask(DownloadTask downloadTask) {
        // Null arrives when cancel is called with a key that has no task.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

}

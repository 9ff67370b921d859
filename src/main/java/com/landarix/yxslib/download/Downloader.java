/*
 * Keeps a key-to-task map over a pluggable download engine. start hands the work to startTask and
 * records the returned task under the key. cancel removes and cancels one task, and cancelAll
 * cancels every recorded task. Starting with a key already present overwrites its map entry.
 */
package com.landarix.yxslib.download;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class Downloader<Task> {

    public interface DownloadListener {
        void onStart(String key);

        void onProgress(String key, long current, long total);

        void onFinish(String key, boolean success);
    }

    protected Map<String, Task> mTaskMap;

    public Downloader() {
        mTaskMap = new HashMap<>();
    }

    public void start(String key, String url, String path, DownloadListener downloadListener) {
        Task downloadTask = startTask(key, url, path, downloadListener);
        mTaskMap.put(key, downloadTask);
    }

    /**
     * An unknown key passes null to cancelTask, so implementations must accept null.
     */
    public void cancel(String key) {
        Task downloadTask = mTaskMap.remove(key);
        cancelTask(downloadTask);
    }

    /**
     * Entries stay in the map here; OKDownloader removes them when its tasks end.
     */
    public void cancelAll() {
        Set<Map.Entry<String, Task>> entrySet = mTaskMap.entrySet();
        for (Map.Entry<String, Task> entry : entrySet) {
            Task downloadTask = entry.getValue();
            cancelTask(downloadTask);
        }
    }

    protected abstract Task startTask(String key, String url, String path, DownloadListener downloadListener);

    protected abstract void cancelTask(Task downloadTask);

}

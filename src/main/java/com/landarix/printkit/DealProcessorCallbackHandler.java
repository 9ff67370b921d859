/*
 * Keeps one process-wide set of FIFO queues of Runnable, keyed by string. putCallback appends to a
 * key's queue, runCallback removes and runs only the oldest entry, and cleanCallback empties the
 * queue but leaves the key mapped.
 */
package com.landarix.printkit;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public enum DealProcessorCallbackHandler {
    INSTANCE;

    private final ConcurrentHashMap<String, ConcurrentLinkedQueue<Runnable>> mCallbackMap = new ConcurrentHashMap<>();

    /**
     * A key seen for the first time gets a new queue that holds just this runnable.
     */
    public void putCallback(String key, Runnable runnable) {
        if (mCallbackMap.get(key) != null) {
            mCallbackMap.get(key).offer(runnable);
        } else {
            ConcurrentLinkedQueue<Runnable> callBackList = new ConcurrentLinkedQueue<>();
            callBackList.offer(runnable);
            mCallbackMap.put(key, callBackList);
        }
    }

    public void runCallback(String key) {
        ConcurrentLinkedQueue<Runnable> list = mCallbackMap.get(key);
        if (list != null && !list.isEmpty()) {
            // Each call uses up at most one callback; an unknown key or an empty queue does
            // nothing.
            Runnable run = list.poll();
            if (run != null) {
                run.run();
            }
        }
    }

    public void cleanCallback(String key) {
        if (mCallbackMap.get(key) != null) {
            mCallbackMap.get(key).clear();
        }
    }
}

/*
 * Runs batches of IssueTask objects on a fixed-size thread pool, tracking each batch with a
 * CountDownLatch sized to it that callers fetch and await.
 */
package com.landarix.graphic.util.executor;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecManager {

  private static final String TAG = "ExecManager";

  private ExecutorService executor;
  private CountDownLatch countDownLatch;

  private int threadCount;

  public static ExecManager newInstance(int threadCount) {
    return new ExecManager(threadCount);
  }

  private ExecManager(int threadCount) {
    this.threadCount = threadCount;
    executor = Executors.newFixedThreadPool(threadCount);
  }

  public CountDownLatch getCountDownLatch() {
    return countDownLatch;
  }

  public <T extends IssueTask> void execTask(List<T> tasks) {
    // Each call replaces the previous latch, so getCountDownLatch reflects only the latest batch;
    // an empty list yields a latch already at zero.
    countDownLatch = new CountDownLatch(tasks.size());
    for (T task : tasks) {
      task.setCountDownLatch(countDownLatch);
      executor.execute(task);
    }
  }

  public void destroyInstance() {
    // Drops queued tasks and interrupts the running ones.
    executor.shutdownNow();
  }

}

/*
 * Censors one image on a worker thread: run() passes the file's absolute path to AipApi's
 * synchronous censor call, gives the result to the callback, then counts down the latch set by
 * setCountDownLatch.
 */
package com.landarix.graphic.util.executor;

import androidx.core.util.Consumer;

import com.landarix.graphic.baiduaip.AipApi;
import com.landarix.graphic.baiduaip.dto.CensorResult;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class CensorTask extends IssueTask {

  private static final String TAG = "CensorTask";
  private Consumer<CensorResult> callback;
  private File imageFile;

  public CensorTask(File imageFile, Consumer<CensorResult> callback) {
    this.imageFile = imageFile;
    this.callback = callback;
  }

  @Override
  public void run() {
    CensorResult censorResult = new CensorResult();
    AipApi api = new AipApi();
    censorResult = api.censorImageSync(imageFile.getAbsolutePath());

    callback.accept(censorResult);

    // Comes after the callback, so threads awaiting the latch see results already delivered.
    countDownLatch.countDown();
  }

  @Override
  public void setCountDownLatch(CountDownLatch countDownLatch) {
    this.countDownLatch = countDownLatch;
  }

}

/*
 * Compresses one image on a worker thread with an ImageCompressor, passes the output file to the
 * callback and counts down the latch that setCountDownLatch must supply before run().
 */
package com.landarix.graphic.util.executor;

import androidx.core.util.Consumer;

import com.landarix.graphic.util.image.ImageCompressor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class CompressTask extends IssueTask {

  private static final String TAG = "CensorTask";
  private Consumer<File> callback;
  private String imagePath;

  public CompressTask(String imagePath, Consumer<File> callback) {
    this.imagePath = imagePath;
    this.callback = callback;
  }

  @Override
  public void run() {
    ImageCompressor imageCompressor = new ImageCompressor(500);
    File compressedFile = null;
    try {
      compressedFile = imageCompressor.compress(imagePath);
    } catch (IOException e) {
      e.printStackTrace();
    }

    // If compress throws IOException, compressedFile stays null and the callback receives null, so
    // callers must check it.
    callback.accept(compressedFile);

    countDownLatch.countDown();
  }

  @Override
  public void setCountDownLatch(CountDownLatch countDownLatch) {
    this.countDownLatch = countDownLatch;
  }

}

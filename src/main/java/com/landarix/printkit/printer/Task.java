/*
 * Carries one print job's content and settings as a mutable value object: a single bitmap, a
 * bitmap list or raw bytes, plus copy count, density, offsets, threshold and page-size type. Each
 * setter stores its argument unchanged and returns the same instance, so calls chain, e.g. new
 * Task().setBitmap(b).setCount(2). No setter checks its argument's range. Protected fields such as
 * concentration have no getter and are read directly by code in the same package.
 */
package com.landarix.printkit.printer;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Task {
    private Bitmap bitmap; // 要打印的图片
    private ArrayList<Bitmap> bitmaps;
    private byte[] bytes;  // 要打印的数据
    private int count = 1; // 要打印的次数，缺省为1
    protected boolean isCancel;
    /**
     * Read directly as task.concentration by VsonPrinter's density mapping, where this default of
     * 3 becomes the SDK value 40.
     */
    protected int concentration = 3; // 打印浓度，缺省为3
    private float width = 0;
    protected int printType = 1; // 打印指令类型，缺省为1
    protected int paperType = 11; // 纸张类型，缺省为11
    protected int printLevel = 2;
    /**
     * Returned by getThreshold as set; the setter accepts any int, with no clamping to a pixel
     * range.
     */
    private int threshold = 127;
    private float headerOffset = 0; // 头部偏移量
    /**
     * Only readable through the protected field, since no getter exists; the same holds for
     * taskOffset below.
     */
    protected float rearOffset = 8; // 尾部偏移量
    protected float taskOffset = 4; // 任务偏移量

    private boolean isScale;
    private boolean isFirstBitmap = false;// 是否为第一张图片，默认false

    private int mPrintPageSizeType = 0; // 打印页面尺寸类型

    public boolean isFirstBitmap() {
        return isFirstBitmap;
    }

    /**
     * The setter and getter names differ (setIsFirstBitmap vs isFirstBitmap) but both use the same
     * field.
     */
    public Task setIsFirstBitmap(boolean firstBitmap) {
        isFirstBitmap = firstBitmap;

        return this;
    }

    public int getPrintPageSizeType() {
        return mPrintPageSizeType;
    }

    public Task setPrintPageSizeType(int printPageSizeType) {
        mPrintPageSizeType = printPageSizeType;
        return this;
    }

    public Task setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * Keeps the caller's list reference itself, so later additions or removals by the caller are
     * seen by this task.
     */
    public Task setBitmaps(ArrayList<Bitmap> bitmap) {
        this.bitmaps = bitmap;
        return this;
    }

    public ArrayList<Bitmap> getBitmaps() {
        return this.bitmaps;
    }

    /**
     * Stores the array reference, not a copy, so the caller must not reuse the buffer while the
     * task is pending.
     */
    public Task setBytes(byte[] bytes) {
        this.bytes = bytes;

        return this;
    }

    public byte[] getBytes() {
        return this.bytes;
    }

    public Task setCount(int count) {
        this.count = count;

        return this;
    }

    public Task setRearOffset(float offset) {
        rearOffset = offset;

        return this;
    }

    public Task setHeadOffset(float offset) {
        headerOffset = offset;

        return this;
    }

    public Task setTaskOffset(float offset) {
        taskOffset = offset;

        return this;
    }

    /**
     * The only accessor for headerOffset, because that field is private while rearOffset and
     * taskOffset are protected.
     */
    protected float getHeadOffset(){
        return headerOffset;
    }

    public int getCount() {
        return this.count;
    }

    public Task setConcentration(int number) {
        this.concentration = number;

        return this;
    }

    public Task setWidth(float width) {
        this.width = width;

        return this;
    }

    public float getWidth() {
        return this.width;
    }

    public Task setScale(boolean isScale) {
        this.isScale = isScale;

        return this;
    }

    public boolean isScale() {
        return this.isScale;
    }

    public Task setPrintType(int printType) {
        this.printType = printType;

        return this;
    }

    public Task setPrintLevel(int printLevel) {
        this.printLevel = printLevel;

        return this;
    }

    public Task setPaperType(int paperType) {
        this.paperType = paperType;

        return this;
    }

    public Task setThreshold(int threshold) {
        this.threshold = threshold;
        return this;
    }

    public int getThreshold() {
        return threshold;
    }
}

/*
 * Holds one model's print geometry: dot pitch in millimetres, print width in millimetres and in
 * dots, and resolution in dpi. Printer.setModel creates one for each model, and Printer's length
 * conversions divide or multiply by dotWidth.
 */
package com.landarix.printkit.printer;

/**
 * @description: 描述打印机的打印幅宽、分辨率等信息
 */
public class PrinterSpec {
    private String model;
    /**
     * Package-private so that Printer reads it directly in its conversions.
     */
    float dotWidth;
    private float width_mm;
    private int width_dot;
    private int dpi;
    private int paperBinWidth;

    public String getModel() {
        return model;
    }

    /**
     * @return 打印幅宽，单位毫米
     */
    public float getWidth_mm() {
        return width_mm;
    }

    /**
     * @return 打印幅宽，单位点数
     */
    public int getWidth_dot() {
        return width_dot;
    }

    /**
     * @return 点宽（行走一个点的长度），单位毫米
     */
    public float getDotWidth() {
        return dotWidth;
    }
    /**
     * @return 打印机的分辨率，单位dpi
     */
    public int getDpi() {
        return dpi;
    }

    public PrinterSpec(String model, float dotWidth, float width_mm, int width_dot, int dpi) {
        this.model = model;
        this.dotWidth = dotWidth;
        this.width_mm = width_mm;
        this.width_dot = width_dot;
        this.dpi = dpi;
    }


}

/*
 * Holds the print parameters saved for one module: the printer model, paper type and paper width.
 * The constructor does not set id, so it starts at 0.
 */
package com.landarix.basiclib.db.table;

/**
 * 打印参数
 */
public class PrintParamDo {

    public int id;
    public int moduleId;
    public String printerModel;
    public int paperType;
    public float paperWidth;

    public PrintParamDo(final int moduleId, final String printerModel, final int paperType, final float paperWidth) {
        this.moduleId = moduleId;
        this.printerModel = printerModel;
        this.paperType = paperType;
        this.paperWidth = paperWidth;
    }
}

/*
 * Static lookups and unit conversions keyed by printer model, dpi and paper settings. Model
 * strings map to icon and preview drawables and to a default paper width in mm.
 * getInvalidPaperWidth turns a paper width into printable millimetres, and getInvalidPrintWidth
 * turns those into printable dots. The dot-based methods read the selected printer's spec from the
 * printer library, and the 190 mm case also reads the selected model, paper size and margin type,
 * so results change with those settings. Other helpers map power-off codes and paper type codes to
 * string resources.
 */
package com.landarix.print;

import com.landarix.basiclib.Constant;
import com.landarix.basicres.LibraryKit;
import com.landarix.printkit.PrintModelCollections;
import com.landarix.printkit.QuinApi;

/**
 * 打印机工具类
 */
public class PrinterUtil {

    /**
     * DH 打印机列表
     */
    public static final String[] DH_PRINTER_LIST = {
            "M02H"
    };


    public static int getPrinterMipmap(String model) {
        // A null model throws, because a switch on a String calls hashCode. Several models share
        // artwork: the S821 variants use the s621 icon, M03AS uses the M03A one and M02A uses the
        // M02S one. Any unlisted name gets the P1000 icon.
        switch (model) {
            case "M02":
                return R.drawable.printer_icon_m02;
            case "M02S":
                return R.drawable.printer_icon_m02s;
            case "M03":
            case "ASL-301":
                return R.drawable.printer_icon_m03;
            case "Y02S":
                return R.drawable.printer_icon_y02s;
            case "S821":
            case "S821K":
            case "S821X":
                return R.drawable.printer_icon_s621;
            case "MR2":
                return R.drawable.printer_icon_mr2;
            case "M02F":
                return R.drawable.printer_icon_m02f;
            case "KP-Q1":
                return R.drawable.printer_icon_kpq1;
            case "M03A":
                return R.drawable.printer_icon_m03a;
            case "M04S":
                return R.drawable.printer_icon_m04s;
            case "M04AS":
                return R.drawable.printer_icon_m04as;
            case "OZERX":
                return R.drawable.printer_icon_ozerx;
            case "M02D":
                return R.drawable.printer_icon_m02d;
            case "M02 Pro":
                return R.drawable.printer_icon_m02pro;
            case "M03AS":
                return R.drawable.printer_icon_m03a;
            case "M08/MR8":
                return R.drawable.printer_icon_m08;
            case "M08 pro":
                return R.drawable.printer_icon_m08pro;
            case "M08F":
                return R.drawable.printer_icon_m08f;
            case "M03S":
                return R.drawable.printer_icon_m03;
            case "M02A":
                return R.drawable.printer_icon_m02s;
            case "Y04S":
                return R.drawable.printer_icon_y04s;
            case "M02X/L":
                return R.drawable.printer_icon_m02x_l;
            case "M02X":
                return R.drawable.printer_icon_m02x;
            case "T02":
                return R.drawable.printer_icon_t02;
            case "M02H":
                return R.drawable.printer_icon_m02h;
            default: // 默认使用 P1000 图标
                return R.drawable.printer_icon_p1000;
        }
    }

    public static int getPrinterPreview(String model) {
        // Uses the same model grouping and P1000 fallback as getPrinterMipmap, so a model added
        // there needs a matching case here.
        switch (model) {
            case "M02":
                return R.drawable.printer_preview_m02;
            case "M02S":
                return R.drawable.printer_preview_m02s;
            case "M03":
            case "ASL-301":
                return R.drawable.printer_preview_m03;
            case "Y02S":
                return R.drawable.printer_preview_y02s;
            case "S821":
            case "S821K":
            case "S821X":
                return R.drawable.printer_preview_s621;
            case "MR2":
                return R.drawable.printer_preview_mr2;
            case "M02F":
                return R.drawable.printer_preview_m02f;
            case "KP-Q1":
                return R.drawable.printer_preview_kpq1;
            case "M03A":
                return R.drawable.printer_preview_m03a;
            case "M04S":
                return R.drawable.printer_preview_m04s;
            case "M04AS":
                return R.drawable.printer_preview_m04as;
            case "OZERX":
                return R.drawable.printer_preview_ozerx;
            case "M02D":
                return R.drawable.printer_preview_m02d;
            case "M02 Pro":
                return R.drawable.printer_preview_m02pro;
            case "M03AS":
                return R.drawable.printer_preview_m03a;
            case "M08/MR8":
                return R.drawable.printer_preview_m08;
            case "M08 pro":
                return R.drawable.printer_preview_m08pro;
            case "M08F":
                return R.drawable.printer_preview_m08f;
            case "M03S":
                return R.drawable.printer_preview_m03;
            case "M02A":
                return R.drawable.printer_preview_m02s;
            case "Y04S":
                return R.drawable.printer_preview_y04s;
            case "M02X/L":
                return R.drawable.printer_preview_m02x_l;
            case "M02X":
                return R.drawable.printer_preview_m02x;
            case "T02":
                return R.drawable.printer_preview_t02;
            case "M02H":
                return R.drawable.printer_preview_m02h;
            default: // 默认使用 P1000 预览图
                return R.drawable.printer_preview_p1000;
        }
    }

    /**
     * 打印机的自动关机时间
     *
     * @param duration 自动关机时间代码 2:10分钟 6:30分钟 12:1小时 36:3小时 60:5小时 120:10小时 其他:不自动关机
     * @return 不同语言下的字符串
     */
    public static String getPoweroffTime(int duration) {
        int resId;
        // Any unlisted code, including 0 or a negative value, gives the no-auto-off text.
        switch (duration) {
            case 2:
                resId = R.string.Key_10Mins;
                break;
            case 6:
                resId = R.string.Key_30Mins;
                break;
            case 12:
                resId = R.string.Key_1H;
                break;
            case 36:
                resId = R.string.Key_3H;
                break;
            case 60:
                resId = R.string.Key_5H;
                break;
            case 120:
                resId = R.string.Key_10H;
                break;
            default:
                resId = R.string.Key_NoAutoOff;
                break;
        }
        return LibraryKit.getContext().getResources().getString(resId);
    }

    /**
     * 获取打印机支持的默认纸张宽度(mm)
     *
     * @param model 机型
     * @return 纸张宽度
     */
    public static float getPrinterDefaultPaperWidth(String model) {
        // Example: M04AS gives 110 mm, which getInvalidPaperWidth turns into 104 mm printable; an
        // unlisted model gets 53 mm.
        switch (model) {
            case "M03S":
            case "M03":
            case "ASL-301":
            case "M03A":
            case "M03AS":
                return 80f;
            case "M04S":
            case "M04AS":
            case "Y04S":
                return 110f;
            case "S821X":
            case "S821":
            case "S821K":
            case "P831":
                return 210f;
            case "M02F":
                return 57f;
            case "M08/MR8":
            case "M08 pro":
            case "M08F":
                return 210f;
            default:
                return 53f;
        }
    }

    /**
     * 根据纸张宽度(mm)获取可打印宽度(mm)
     */
    public static int getInvalidPaperWidth(int paperWidth_mm) {
        // Unlisted widths such as 53 or 57 fall to 48 mm. Example: 80 gives 72.
        switch (paperWidth_mm) {
            case 80:
                return 72;
            case 110:
                return 104;
            case 210:
                return getInvalidPrintWidth210();
            default:
                return 48;
        }
    }

    private static int getInvalidPrintWidth210() {
        int invalidPrintWidth;
        // Both branches give 190 mm, so every 210 mm paper ends up in getInvalidPrintWidth190 on
        // 203-dpi printers.
        if (PrintModelCollections.DOCUMENT_OPTIMIZED_PRINTERS.contains((PrinterController.getModel()))) {
            invalidPrintWidth = 190;
        } else {
            invalidPrintWidth = 190;
        }
        return invalidPrintWidth;
    }

    /**
     * 获取可打印宽度（打印点）
     *
     * @param invalidWidth_mm 可打印宽度( 单位 mm)
     */
    public static int getInvalidPrintWidth(int invalidWidth_mm) {
        // At 203 dpi the table assumes 8 dots per mm, so 48 mm gives 384 and 72 gives 576. 190 mm
        // goes to a table that depends on paper size and margin, and any other width, 104
        // included, is converted by the printer library.
        if (QuinApi.getPrinter().getPrinterSpec().getDpi() == 203) {
            if (invalidWidth_mm == 48) {
                return 384; //48*8
            } else if (invalidWidth_mm == 72) {
                return 576;
            } else if (invalidWidth_mm == 190) {
                return getInvalidPrintWidth190();
            } else {
                return QuinApi.getPrinter().getPrintLength_dot(invalidWidth_mm);
            }
        }
        // Other dpi values use a second table: 48 gives 576, 72 gives 864 and 104 gives 1228. Any
        // other width, 190 included, is converted by the printer library.
        if (invalidWidth_mm == 48) {
            return 576; //48*12
        } else if (invalidWidth_mm == 72) {
            return 864;
        } else if (invalidWidth_mm == 104) {
            return 1228;
        } else {
            return QuinApi.getPrinter().getPrintLength_dot(invalidWidth_mm);  // DPI 300
        }
    }

    private static int getInvalidPrintWidth190() {
        int invalidPrintWidth;
        //文档优化机型按纸型与边距类型取宽度
        if (PrintModelCollections.DOCUMENT_OPTIMIZED_PRINTERS.contains(PrinterController.getModel())) {
            switch (PrintParam.getPaperSizeType()) {
                case 0:// A4
                    if (Constant.getSelectedMarginType() == 0) {
                        invalidPrintWidth = 1176;
                    } else {
                        invalidPrintWidth = 1520;
                    }
                    break;
                case 1:// A5
                    if (Constant.getSelectedMarginType() == 0) {
                        invalidPrintWidth = 856;
                    } else {
                        invalidPrintWidth = 1104;
                    }
                    break;
                case 2: //B5
                default:
                    if (Constant.getSelectedMarginType() == 0) {
                        invalidPrintWidth = 984;
                    } else {
                        invalidPrintWidth = 1272;
                    }
                    break;
            }
        } else {
            // Other models always get 1520 dots, whatever the paper or margin.
            invalidPrintWidth = 1520;
        }
        return invalidPrintWidth;
    }

    /**
     * 毫米转为打印点
     *
     * @param millimeter 毫米
     * @return 真实打印点
     */
    public static int mm2dot(float millimeter) {
        // Dot width is millimetres per dot. Example: with a dot width of 0.125 mm, 48 mm gives 384
        // dots.
        return Math.round(millimeter / QuinApi.getPrinter().getPrinterSpec().getDotWidth());
    }

    /**
     * point 转为打印点
     * @param pt  磅值
     * @return 打印点
     */
    public static int pt2dot(float pt) {
        // Scales points by 0.376 before dividing by the dot width. Example at 0.125 mm: 10 pt
        // gives 3.76 / 0.125 = 30.08, which rounds to 30.
        return Math.round(pt * 0.376f / QuinApi.getPrinter().getPrinterSpec().getDotWidth());
    }

    /**
     * 打印点转为 point
     * @param dot  打印点
     * @return 磅值
     */
    public static int dot2pt(int dot) {
        // Inverse of pt2dot, but rounding means a round trip can drift. Example at 0.125 mm: 30
        // dots give 3.75 / 0.376 = 9.97, which rounds back to 10.
        return Math.round(dot * QuinApi.getPrinter().getPrinterSpec().getDotWidth() / 0.376f);
    }

    public static int getPaperTypeName(int paperType) {
        int resourceID;
        // Returns a string resource ID, not text; any code other than 56 or 38 counts as
        // continuous paper.
        switch (paperType) {
            case 56: // 卡纸
                resourceID = R.string.paper_type_card;
                break;
            case 38: // 黑标纸
                resourceID = R.string.paper_type_black;
                break;
            default: // 连续纸
                resourceID = R.string.paper_type_continuous;
        }
        return resourceID;
    }

    /**
     * 根据打印 DPI 计算文字比例  203: 1  其他: 1.5
     * @return 文字比例
     */
    public static float getTextRatioByPrintDpi() {
        return QuinApi.getPrinter().getPrinterSpec().getDpi() == 203 ? 1 : 1.5f;

    }
}

/*
 * Holds app-wide print settings as static fields: text size, rich-text size index, three darkness
 * levels (general, label, A4) and A4 paper size. A static initializer loads them once from the
 * private "Printer" preferences the first time the class is used, so the library context must be
 * available by then. Getters read the cached fields, and setters update a field and write the same
 * preference key with apply(). Paper size keeps two stored values and chooses between them with
 * the S821X flag, which PrinterController sets whenever the model changes.
 */
package com.landarix.print;

import android.content.SharedPreferences;

import com.landarix.basicres.LibraryKit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

public class PrintParam {

    public static final int TEXT_SIZE_MIN = 7;
    public static final int TEXT_SIZE_MAX = 33;

    private static int textSize;
    private static int textSizeRich;
    private static int concentration;
    private static int concentrationInLabel;
    private static int concentrationInA4Printer;
    private static int paperSizeType;
    private static int paperSizeTypeNoSupportB5;
    /**
     * Not persisted; it stays false until PrinterController calls setIsConnectingS821X, and it
     * selects which paper-size slot getPaperSizeType and setPaperSizeType use.
     */
    private static boolean isConnectingS821X;

    static {
        // Mode 0 is Context.MODE_PRIVATE. Defaults on first run are text size 10, rich index 2
        // (100%), darkness 3 (medium) and paper type 0 (A4).
        SharedPreferences sp = LibraryKit.getContext().getSharedPreferences("Printer", 0);
        textSize = sp.getInt("textSize", 10);
        textSizeRich = sp.getInt("textSizeRich", 2);
        concentration = sp.getInt("Concentration", 3);
        concentrationInLabel = sp.getInt("CONCENTRATION_IN_LABEL",3);
        concentrationInA4Printer = sp.getInt("PRINT_A4_CONCENTRATION",3);
        paperSizeType = sp.getInt("PRINT_A4_PAPER_SIZE", 0);
        paperSizeTypeNoSupportB5 = sp.getInt("PRINT_A4_PAPER_SIZE_NO_B5", 0);
    }

    public static int getTextSize() {
        return textSize;
    }

    public static void setTextSize(@TextSize int textSize) {
        // An unchanged value skips the preference write; setTextSizeRich does the same.
        if (PrintParam.textSize == textSize) {
            return;
        }
        PrintParam.textSize = textSize;
        LibraryKit.getContext().getSharedPreferences("Printer",
                0).edit().putInt("textSize", textSize).apply();
    }

    public static int getTextSizeRich() {
        return textSizeRich;
    }

    /**
     * 实际显示值的百分比
     * @return 文字缩放百分比
     */
    public static int getTextSizeRichTextZoom(){
        // Maps the stored index 0..8 to a percentage; index 2 and any out-of-range index give 100.
        // Example: index 5 gives 175.
        int textZoom = 100;
        switch (textSizeRich) {
            case 0:
                textZoom = 50;
                break;
            case 1:
                textZoom = 80;
                break;
            case 3:
                textZoom = 125;
                break;
            case 4:
                textZoom = 150;
                break;
            case 5:
                textZoom = 175;
                break;
            case 6:
                textZoom = 200;
                break;
            case 7:
                textZoom = 250;
                break;
            case 8:
                textZoom = 300;
                break;
            case 2:
            default:
                textZoom = 100;
                break;
        }
        return textZoom;
    }
    public static void setTextSizeRich(@TextSizeRich int textSizeRich) {
        if (PrintParam.textSizeRich == textSizeRich) {
            return;
        }
        PrintParam.textSizeRich = textSizeRich;
        LibraryKit.getContext().getSharedPreferences("Printer",
                0).edit().putInt("textSizeRich", textSizeRich).apply();
    }

    public static int getConcentration() {
        return concentration;
    }

    /**
     * 获取浓度的显示文字
     * @return 浓度描述
     */
    public static String getConcetrationString() {
        // Level 1 maps to fine, 4 to thick and 5 to a separate resource; 3 and any other value
        // show medium, so unknown levels still get text.
        int concentration = getConcentration();
        switch (concentration) {
            case 1:
                return LibraryKit.getContext().getResources().getString(R.string.Key_Fine);
            case 3:
            default:
                return LibraryKit.getContext().getResources().getString(R.string.Key_Medium);
            case 4:
                return LibraryKit.getContext().getResources().getString(R.string.Key_Thick);
            case 5:
                return LibraryKit.getContext().getResources().getString(R.string.concentration_4);
        }
    }

    public static String getConcentrationStringA4() {
        // Unlike the general string, this has no case for level 5, so level 5 shows as medium
        // here.
        int concentration = getConcentrationInA4Printer();
        switch (concentration) {
            case 1:
                return LibraryKit.getContext().getResources().getString(R.string.Key_Fine);
            case 4:
                return LibraryKit.getContext().getResources().getString(R.string.Key_Thick);
            case 3:
            default:
                return LibraryKit.getContext().getResources().getString(R.string.Key_Medium);
        }
    }

    public static String getPageSizeStringA4() {
        // 0 is A4, 1 is A5, and any other value, including 2, is B5. The type comes through
        // getPaperSizeType, so M08F always shows A4.
        int page_size = getPaperSizeType();
        switch (page_size) {
            case 0:
                return LibraryKit.getContext().getResources().getString(R.string.page_size_a4);
            case 1:
                return LibraryKit.getContext().getResources().getString(R.string.page_size_a5);
            default:
                return LibraryKit.getContext().getResources().getString(R.string.page_size_b5);
        }
    }

    /**
     * 浓度调节
     *
     * @param concentration 1:淡， 3：中(默认)， 4： 浓
     */
    public static void setConcentration(int concentration) {
        // Writes even when the value is unchanged, unlike the text size setters.
        PrintParam.concentration = concentration;
        LibraryKit.getContext().getSharedPreferences("Printer", 0)
                .edit().putInt("Concentration", concentration).apply();
    }

    public static int getConcentrationInA4Printer() {
        return concentrationInA4Printer;
    }

    public static void setConcentrationInA4Printer(int concentration) {
        PrintParam.concentrationInA4Printer = concentration;
        LibraryKit.getContext().getSharedPreferences("Printer", 0)
                .edit().putInt("PRINT_A4_CONCENTRATION", concentration).apply();
    }
    public static int getConcentrationInLabel(){
        return concentrationInLabel;
    }

    public static void setConcentrationInLabel(int concentrationInLabel){
        PrintParam.concentrationInLabel = concentrationInLabel;
        LibraryKit.getContext().getSharedPreferences("Printer", 0)
                .edit().putInt("CONCENTRATION_IN_LABEL", concentrationInLabel).apply();
    }
    public static int getPaperSizeType() {
        // M08F returns 0 whatever is stored, but setPaperSizeType still writes to a stored slot
        // for it.
        if ("M08F".equals(PrinterController.getModel())) {
            return 0; // M08F只有A4， 直接设置
        }
        // S821X-class models read their own slot, so a B5 choice made for other models does not
        // carry over to printers without B5.
        if (isConnectingS821X){
            return paperSizeTypeNoSupportB5;
        }
        return paperSizeType;
    }

    public static void setPaperSizeType(int type) {
        // Writes to the slot that getPaperSizeType currently reads, so the flag must be set for
        // the current model before a size is chosen.
        if (isConnectingS821X){
            PrintParam.paperSizeTypeNoSupportB5 = type;
            LibraryKit.getContext().getSharedPreferences("Printer", 0)
                    .edit().putInt("PRINT_A4_PAPER_SIZE_NO_B5", type).apply();
        }else {
            PrintParam.paperSizeType = type;
            LibraryKit.getContext().getSharedPreferences("Printer", 0)
                    .edit().putInt("PRINT_A4_PAPER_SIZE", type).apply();
        }
    }

    public static void setIsConnectingS821X(boolean is){
        isConnectingS821X = is;
    }
    /**
     * Marker annotations with default class retention: they document the parameter, but nothing
     * checks the value at runtime.
     */
    @Target(ElementType.PARAMETER)
    public @interface TextSize {
    }

    @Target(ElementType.PARAMETER)
    public @interface TextSizeRich {
    }
}

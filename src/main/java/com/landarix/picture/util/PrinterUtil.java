/*
 * Maps a printer model name to the paper types it offers and whether paper choice is enabled. The
 * same two model strings are recognised by both methods. Any other model gets an empty list and
 * false.
 */
package com.landarix.picture.util;

import com.landarix.basicres.sp.PaperType;

import java.util.ArrayList;
import java.util.List;

public class PrinterUtil {
    public static List<PaperType> getSupportPaper(String model) {
        List<PaperType> mPapers = new ArrayList<>();
        if ("OZERX".equals(model)) {
            mPapers.add(PaperType.FourLayer);
            mPapers.add(PaperType.InfiniteRoll);
            mPapers.add(PaperType.SingleLayer);
        } else if ("M08 pro".equals(model)) {
            mPapers.add(PaperType.FourLayer);
            mPapers.add(PaperType.InfiniteRoll);
        }
        return mPapers;

    }

    public static boolean selPaperEnable(String model) {
        // A switch on a null String throws NullPointerException. getSupportPaper's constant-first
        // equals simply returns an empty list for null.
        switch (model) {
            case "OZERX":
            case "M08 pro":
                return true;
            default:
                return false;
        }
    }
}

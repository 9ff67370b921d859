/*
 * Lists the paper kinds a user can pick, each with an id and string and icon resources. The choice
 * is saved per printer model through ImageSP, which stores only the id, and this enum turns stored
 * ids back into constants.
 */
package com.landarix.basicres.sp;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.landarix.basicres.R;

import java.util.Arrays;
import java.util.List;

public enum PaperType {

    FourLayer(0, R.string.Key_Tattoopaper, R.string.Key_Tattoopapertip, R.drawable.paper_icon_four_paper),

    InfiniteRoll(1, R.string.Key_Tracingpaperroll, R.string.Key_Tracingpaperrolltip, R.drawable.paper_icon_roll_paper),
    SingleLayer(2, R.string.Key_SingleSheet, R.string.Key_papertip, R.drawable.paper_icon_single_paper);

    /**
     * 编号
     */
    public final int id;

    /**
     * 名称
     */
    @StringRes
    public final int nameRes;

    /**
     * 描述
     */
    @StringRes
    public final int descRes;

    /**
     * 图标
     */
    @DrawableRes
    public final int iconRes;

    PaperType(int id, int nameRes, int descRes, int iconRes) {
        this.id = id;
        this.nameRes = nameRes;
        this.descRes = descRes;
        this.iconRes = iconRes;
    }

    public static List<PaperType> getAllTypes() {
        // Arrays.asList returns a fixed-size list, so adding to it or removing from it throws.
        return Arrays.asList(PaperType.values());
    }

    public static PaperType getPaperById(int id) {
        for (PaperType type : PaperType.values()) {
            if (type.id == id) return type;
        }
        // An unknown stored id falls back to FourLayer, the same default ImageSP uses when nothing
        // is saved.
        return FourLayer;
    }

    public static PaperType getSavePaperType(String model) {
        return PaperType.getPaperById(ImageSP.getSavePaperType(model));
    }

    public static void savePaperType(String model, PaperType type) {
        // A null type leaves the saved choice unchanged.
        if (type == null) return;
        ImageSP.savePaperType(model, type.id);
    }
}

/*
 * Keeps print mileage in local preferences, reports it to the server through CommonApi, and maps
 * printer model names to a print margin. Server calls happen only when the "User" preferences hold
 * a "Token"; otherwise they return without a request. reportPrintMileage adds the current
 * printer's serial number, MAC, firmware version and model from QuinApi. It logs every outcome
 * instead of returning it.
 */
package com.landarix.basiclib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.landarix.basiclib.api.CommonApi;
import com.landarix.basiclib.api.dto.PrintMileagePostBody;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.PrinterInfo;
import com.landarix.yxslib.AppContext;

public class MileageUtil {

    private static final String TAG = "MileageUtil";

    /**
     * Created on the first report and reused by later reports; upDataMileageToWeb builds a new
     * instance on each call.
     */
    private static CommonApi mCommonApi;

    /**
     * Stores the value only when it exceeds the saved one, so local mileage never decreases. It is
     * kept as a float in the default preferences, a different file from the token's "User"
     * preferences.
     */
    public static void upDataMileageFromWeb(int newMileage) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContext.get());
        // A missing value reads as 0, so the first positive newMileage is always stored.
        float mileage = sp.getFloat("user.mileage", 0);
        if (newMileage > mileage) {
            sp.edit().putFloat("user.mileage", newMileage).apply();
        }
    }

    /**
     * context is used only to read the token, and only onSuccess is overridden, to log the
     * returned value.
     */
    public static void upDataMileageToWeb(Context context, int mileage) {
        SharedPreferences sp = context.getSharedPreferences("User", Context.MODE_PRIVATE);
        String token = sp.getString("Token", null);
        if (token == null) {
            return;
        }
        new CommonApi()
                .updatePrintMileage(mileage, new ApiCallback<Integer>() {

                    @Override
                    public void onSuccess(Integer t) {
                        Log.d(TAG, "更新里程成功--> " + t);
                    }
                });
    }

    /**
     * Any exception thrown while reading the printer or sending the report is caught and logged,
     * so callers never see a failure; the API's failed and exception callbacks only log too.
     */
    public static void reportPrintMileage(String prefix, int mileage) {
        try {
            SharedPreferences sp = AppContext.get().getSharedPreferences("User", Context.MODE_PRIVATE);
            String token = sp.getString("Token", null);
            if (token == null) {
                return;
            }
            if (mCommonApi == null) {
                mCommonApi = new CommonApi();
            }

            PrinterInfo printerInfo = QuinApi.getPrinter().getPrinterInfo();
            PrintMileagePostBody model = new PrintMileagePostBody(prefix, printerInfo.getSn(), printerInfo.getMac(),
                    printerInfo.getFirmwareVersion(), mileage, QuinApi.getPrinter().getPrinterSpec().getModel()
            );
            mCommonApi.reportPrintMileage(model, new ApiCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    Log.d(TAG, "onSuccess: " + mileage);
                }

                @Override
                public void onFailed(int errcode, String message) {
                    Log.e(TAG, " onFailed:" + errcode);
                }

                @Override
                public void onException(Throwable e) {
                    Log.e(TAG, "onException: " + e.getLocalizedMessage(), e);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "onException: " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * 获取打印的页边距
     *
     * @param model 打印机型号
     * @return 页边距
     */
    public static int getPrintMargin(String model) {
        // A switch on a null String throws NullPointerException, and an unknown model returns 0.
        // Combined names such as "M08/MR8" match only that exact string.
        switch (model) {
            case "M02 Pro":
            case "Y02S":
            case "M02S":
            case "M02H":
            case "M03":
            case "ASL-301":
                return 20;
            case "M04AS":
            case "Y04S":
                return 9;
            case "M02A":
            case "M02D":
            case "M02F":
            case "M04S":
            case "KP-Q1":
            case "M02X":
            case "MR2":
                return 16;
            case "T02":
            case "M02X/L":
                return 11;
            case "M02":
            case "M03A":
            case "M03AS":
            case "M03S":
                return 18;
            case "M08/MR8":
                return 22;
            case "P1000":
                return 30;
            default:
                return 0;
        }


    }

    /**
     * Constant string codes whose values do not always match the field names: MrIn_entrance_exam
     * contains a space and MrIn_To_do_list contains hyphens, so use the constants instead of
     * retyping the strings.
     */
    public final static class ReportCode {

        public static final String MrIn_entrance_exam = "MrIn_entrance exam";
        public static final String MrIn_class_schedule = "MrIn_class_schedule";
        public static final String MrIn_examination_paper = "MrIn_examination_paper";
        public static final String MrIn_To_do_list = "MrIn_To-do_list";
        public static final String MrIn_formula = "MrIn_formula";
        public static final String MrIn_foreign_language = "MrIn_foreign_language";
        public static final String MrIn_repetition_training = "MrIn_repetition_training";
        public static final String MrIn_mention_points_training = "MrIn_mention_points_training";
        public static final String MrIn_review = "MrIn_review";
        public static final String MrIn_development = "MrIn_development";
        public static final String MrIn_play_fine_print = "MrIn_play_fine_print";
        public static final String MrIn_calling_card = "MrIn_calling_card";
        public static final String MrIn_return_card = "MrIn_return_card";
        public static final String MrIn_carton_paper = "MrIn_carton_paper";
        public static final String MrIn_sticky_note = "MrIn_sticky_note";
        public static final String MrIn_original_print = "MrIn_original_print";
        public static final String MrIn_daily_english = "MrIn_daily_english";
        public static final String MrIn_banner = "MrIn_banner";
        public static final String MrIn_label = "MrIn_label";
        public static final String MrIn_photo_translation = "MrIn_photo_translation";
        public static final String MrIn_photo_print = "MrIn_photo_print";
        public static final String MrIn_graphic_editor = "MrIn_graphic_editor";
        public static final String MrIn_plain_text_printing = "MrIn_plain_text_printing";
        public static final String MrIn_problem_resolution = "MrIn_problem_resolution";
        public static final String MrIn_scanning_copy = "MrIn_scanning_copy";
        public static final String MrIn_children_english = "MrIn_children_english";
        public static final String MrIn_original_material = "MrIn_original_material";
        public static final String MrIn_decorative_frame = "MrIn_decorative_frame";
        public static final String MrIn_document_printing = "MrIn_document_printing";
        public static final String MrIn_material = "MrIn_material";
        public static final String MrIn_paper = "MrIn_paper";
        public static final String MrIn_material_square = "MrIn_material_square";
        public static final String MrIn_web_pages = "MrIn_web_pages";
    }
}

/*
 * Holds app-wide constant values (bundle and result keys, request codes, print dimensions) plus
 * one piece of mutable state: the selected margin type. Callers set the margin type with
 * setSelectedMarginType. getA4ContentRatio and getA4PrinterBitmapHeight then read it to choose
 * between the default-margin and narrow-margin values. Full-page width and height depend only on
 * the paper size type.
 */
package com.landarix.basiclib;

import com.landarix.yxslib.AppContext;

import java.util.Arrays;
import java.util.List;

public class Constant {
	/**
	 * Evaluated once, when the class is first loaded, by calling AppContext.get(). AppContext must
	 * therefore be ready before any member of this class is first touched.
	 */
	public static final String AUTHORITY = AppContext.get().getPackageName() + ".fileProvider";
	public static final String PRINT_TYPEFACE = "puhui.ttf";


	public static final String BUNDLE_KEY_EVENT = "EVENT_NAME";

	public static final String KEY_IMAGE_PATH = "key_image_path";
	public static final String KEY_IMAGE_POSITION = "key_image_position";

	public static final String EXTRA_FILE_IS_TEST_PAPER = "EXTRA_FILE_IS_TEST_PAPER";
	public static final String EXTRA_FILE_URL = "FILE_URL";
	public static final String EXTRA_FILE_NAME = "FILE_NAME";

	public static final int REQUEST_CODE_SELECT_PHOTO = 2001;
	public static final int REQUEST_CODE_TAKE_PHOTO = 2002;
	/**
	 * The crop request code is 2 and the choose-image code below is 1. Both sit outside the
	 * 2001/2002 photo range, so a new code must not reuse 1, 2, 2001 or 2002.
	 */
	public static final int REQUEST_CODE_CROP_IMAGE = 2;
	//存储图片key
	public static final String BUNDLE_KEY_PHOTO = "Photo_Path";
	//文件来自
	public static final String BUNDLE_KEY_FROM = "Photo_From";

	public static final String BUNDLE_KEY_MAX_COUNT = "maxCount";
	public static final String BUNDLE_KEY_COUNT_NUMBER = "templateModel_countNumber";
	public static final String BUNDLE_KEY_SHORT_ID_LIST = "shortIdList";
	/**
	 * Same string as BUNDLE_KEY_SHORT_ID_LIST, so the id list travels under one key both into a
	 * screen and back out in its result.
	 */
	public static final String RESULT_KEY_SHORT_ID_LIST = "shortIdList";
	//编辑页参数
	public static final String BUNDLE_KEY_ROTATION = "Photo_Rotation";
	public static final String BUNDLE_KEY_ORI_PATH = "oriPath";
	public static final String BUNDLE_KEY_CROP_ORIGIN = "Photo_Crop_Origin";
	public static final String BUNDLE_KEY_FLIP_X = "Photo_FlipX";
	public static final String BUNDLE_KEY_FLIP_Y = "Photo_FlipY";

	public static final String BUNDLE_KEY_DECOLORIZE = "decolorize";
	public static final String BUNDLE_KEY_ERASURE = "Photo_Erasure_Size";
	public static final String BUNDLE_KEY_FILTER_BRN = "Photo_Filter_Brightness";
	public static final String BUNDLE_KEY_FILTER_STR = "Photo_Filter_Saturation";
	public static final String BUNDLE_KEY_FILTER_GPU = "Photo_Filter_Gpu";
	public static final String BUNDLE_KEY_DENOISE = "denoise";
	public static final String BUNDLE_KEY_CROP_RECT = "cropRect";

	public static final String BUNDLE_KEY_JUMP_TO_HOME_ACTIVITY = "jump_to_home_activity";
	public static final String BUNDLE_KEY_SHOW_TOKEN_EXPIRE = "show_token_expire";
	public static final String BUNDLE_KEY_FIX_PATH = "fixPath";
	public static final String BUNDLE_KEY_FIRST_LOGIN = "first_open_login";
	public static final String BUNDLE_KEY_GRAPHIC_SHOW_ATTENTION_PAGE = "BUNDLE_KEY_GRAPHIC_SHOW_ATTENTION_PAGE";
	public static final String BUNDLE_KEY_ENABLE_WINDOW_SECURE = "Enable_Window_Secure";
	public static final int REQUEST_CODE_CHOOSE_IMAGE = 1;
	public static final String BUNDLE_KEY_WEB_URL = "webUrl";
	/**
	 * The two values below are meant to be stored under BUNDLE_KEY_MINE_COLLECT_FROM.
	 */
	public static final int VALUE_INE_COLLECT_FROM_HOME_PAGE = 0;
	public static final int VALUE_INE_COLLECT_FROM_PICTURE_BOOK = 1;
	public static final String BUNDLE_KEY_MINE_COLLECT_FROM = "whereFrom";
	public static final String ACTION_INSTALL_APK = "Mrin_INSTALL_APK";
	public static final long EXIT_WAIT_TIME = 2000;
	public static final String EXIT_MAIN_ACTIVITY_ACTION = "EXIT_MAIN_ACTIVITY_ACTION";
	public static final int HORIZONTAL_PRINT_PAGER_WIDTH = 1040;
	public static final int REQUEST_CODE_CONNECT_PRINTER = 0x0101;
	public static final int ANIMATION_TIME_EDITOR_PANEL = 200;
	public static final int REQUESTS_CODE_INSTALL_UN_KNOW_APK = 0x1f;

	/**
	 * 便利贴
	 */
	public static final String BUNDLE_KEY_NOTE_TEXT = "noteText";
	public static final String BUNDLE_KEY_NOTE_IMG_URI = "noteImgUri";
	public static final String BUNDLE_KEY_NOTE_IMG_PATH = "noteImgPath";

	public static final String BUNDLE_KEY_EVENT_PAGE_TITLE = "title";
	public static final String BUNDLE_KEY_EVENT_PAGE_URL = "url";
	public static final String BUNDLE_KEY_EVENT_PAGE_FROM_SPLASH = "fromSplash";
	public static final String BUNDLE_KEY_TEXT = "text";
	/**
	 * Arrays.asList returns a fixed-size list, so add or remove on it throws
	 * UnsupportedOperationException.
	 */
	public static final List<String> PB_MODEL_LIST = Arrays.asList(
			"Y02S",
			"Y04S"
	);
	/**
	 * Default-margin A4 content ratio, used by getA4ContentRatio when the margin type is
	 * A4_MARGIN_TYPE_DEFAULT.
	 */
	public static final float A4_DEFAULT_MARGIN_CONTENT_RATIO = 1.681694f;
	public static final int A4_WIDTH_DEFAULT_MARGIN = 1176;
	public static final int A4_HEIGHT_DEFAULT_MARGIN = 1970;
	public static final int A4_WIDTH_NARROW_MARGIN = 1520;
	public static final int A4_HEIGHT_NARROW_MARGIN = 2200;


	/**
	 * Equals 210/148, the height-to-width ratio of an A5 sheet in millimetres.
	 */
	public static final float A5_FULL_CONTENT_RATIO = 1.418919f;
	public static final int A5_WIDTH_DEFAULT_MARGIN = 856;
	public static final int A5_HEIGHT_DEFAULT_MARGIN = 1360;
	public static final int A5_WIDTH_NARROW_MARGIN = 1104;
	public static final int A5_HEIGHT_NARROW_MARGIN = 1520;

	/**
	 * Equals 250/176, the height-to-width ratio of a B5 sheet in millimetres.
	 */
	public static final float B5_FULL_CONTENT_RATIO = 1.4204545f;
	public static final int B5_WIDTH_DEFAULT_MARGIN = 984;
	public static final int B5_HEIGHT_DEFAULT_MARGIN = 1656;
	public static final int B5_WIDTH_NARROW_MARGIN = 1272;
	public static final int B5_HEIGHT_NARROW_MARGIN = 1848;

	/**
	 * The two allowed values for SELECTED_MARGIN_TYPE. The getters test only for equality with 0,
	 * so any other number acts as narrow.
	 */
	public static final int A4_MARGIN_TYPE_DEFAULT = 0;
	public static final int A4_MARGIN_TYPE_NARROW = 1;
	/**
	 * Process-wide state that starts at the default margin. It stays in effect until
	 * setSelectedMarginType changes it, and every later call to the margin-dependent getters sees
	 * the new value.
	 */
	private static int SELECTED_MARGIN_TYPE = Constant.A4_MARGIN_TYPE_DEFAULT;

	/**
	 * Equals 297/210, the height-to-width ratio of an A4 sheet in millimetres.
	 */
	public static final float A4_FULL_CONTENT_RATIO = 1.4142857f;

	public static int getA4ContentRatio() {
		// With the default margin this picks the default-margin ratio, and with any other type the
		// full A4 ratio. The chosen float is then cast to int, which drops its fractional part.
		return (int) (getSelectedMarginType() == A4_MARGIN_TYPE_DEFAULT ? A4_DEFAULT_MARGIN_CONTENT_RATIO : Constant.A4_FULL_CONTENT_RATIO);
	}

	public static int getSelectedMarginType() {
		return SELECTED_MARGIN_TYPE;
	}

	/**
	 * The value is stored without checks, so a value outside 0 and 1 takes the narrow branch in
	 * every getter.
	 */
	public static void setSelectedMarginType(int selectedMarginType) {
		SELECTED_MARGIN_TYPE = selectedMarginType;
	}

	/**
	 * Paper type 0 is A4, 1 is A5, and any other value, including negatives, falls to B5. The
	 * margin type then picks the height. For example, type 1 with margin type 1 returns
	 * A5_HEIGHT_NARROW_MARGIN, which is 1520.
	 */
	public static int getA4PrinterBitmapHeight(int paperSizeType) {
		switch (paperSizeType) {
			case 0://A4
				return getSelectedMarginType() == A4_MARGIN_TYPE_DEFAULT ? A4_HEIGHT_DEFAULT_MARGIN : A4_HEIGHT_NARROW_MARGIN;
			case 1://A5
				return getSelectedMarginType() == A4_MARGIN_TYPE_DEFAULT ? A5_HEIGHT_DEFAULT_MARGIN : A5_HEIGHT_NARROW_MARGIN;
			default:
				return getSelectedMarginType() == A4_MARGIN_TYPE_DEFAULT ? B5_HEIGHT_DEFAULT_MARGIN : B5_HEIGHT_NARROW_MARGIN;
		}
	}

	/**
	 * Full-page width in pixels for the paper type, independent of the margin type. For example,
	 * type 7 falls to the default branch and returns 1392.
	 */
	public static int getA4PrinterBitmapFullWidth(int paperSizeType) {
		switch (paperSizeType) {
			case 0://A4
				return 1680;
			case 1://A5
				return 1152;
			default:
				return 1392;
		}
	}

	/**
	 * Full-page height for the paper type, using the same 0, 1 and default mapping as the width,
	 * with no margin dependence.
	 */
	public static int getA4PrinterBitmapFullHeight(int paperSizeType) {
		switch (paperSizeType) {
			case 0://A4
				return 2296;
			case 1://A5
				return 1680;
			default:
				return 2000;
		}
	}
}

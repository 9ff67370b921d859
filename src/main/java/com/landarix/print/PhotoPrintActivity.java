/*
 * Previews and prints one image file whose path arrives in the launching intent, building on the
 * shared image preview screen. onCreate reads the path, an optional count-report body, the
 * official-material flag, a secure-window flag and an event name, then starts the preview.
 * getPreview decodes the file with subsampling, fits it to the selected printer and turns it grey.
 * getReportPrintMileageCode turns the event name and material flag into a report code, and that
 * code also decides whether the margin setting is hidden and whether A4 output is full-bleed. The
 * print-start and print-complete callbacks send counting and statistics events.
 */
package com.landarix.print;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.landarix.basiclib.Constant;
import com.landarix.basiclib.api.CommonApi;
import com.landarix.basiclib.util.BitmapUtil;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.print.preview.ImagePreviewActivity;
import com.landarix.printkit.PrintModelCollections;
import com.landarix.printkit.util.XNvUtil;
import com.landarix.umeng.StatisticsUtil;

/**
 * 图片打印
 */
public class PhotoPrintActivity extends ImagePreviewActivity {
	/**
	 * Intent extra key for the official-material flag read in onCreate.
	 */
	public static final String BUNDLE_KEY_IS_OFFICIAL_MATERIAL = "BUNDLE_KEY_IS_OFFICIAL_MATERIAL";
	/**
	 * 素材打印计数上报数据
	 */
	protected CommonApi.CountNumberBody mCountNumberBody;
	/**
	 * 解码图片允许的最大像素面积，超过则按比例采样
	 */
	private static final int PIXEL_AREA = 5242880;
	private final CommonApi mCommonApi = new CommonApi();
	private String mPhotoPath;
	private Bitmap mBitmap;
	/**
	 * Defaults to false when the extra is absent; when true, getReportPrintMileageCode returns the
	 * material-square code before any later check.
	 */
	private boolean mIsOfficialMaterial = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_print_activity);
		initToolBar();
		Intent intent = getIntent();
		if (intent != null) {
			mPhotoPath = intent.getStringExtra("Photo_Path");
			// Serializable extra that is null when absent, and a null body turns off count
			// reporting in onPrintPaperStarted.
			mCountNumberBody = (CommonApi.CountNumberBody) getIntent().getSerializableExtra("templateModel_countNumber");
			mIsOfficialMaterial = getIntent().getBooleanExtra(BUNDLE_KEY_IS_OFFICIAL_MATERIAL, false);
			if (intent.getBooleanExtra("Enable_Window_Secure", false)) {
                ScreenUtil.enableWindowSecure(getWindow());
            }
			mEventName = intent.getStringExtra("EVENT_NAME");
		}

		preview(false, false, false);
	}

	@Override
	public void showPrintSetting(View view) {
		super.showPrintSetting(view);
		// Material printing renders full-bleed on A4 models (see getPreview), so the margin choice
		// is hidden for that code.
		if ("MrIn_material".equals(getReportPrintMileageCode())){
			printSettingDialog.hideSettingMarginType();
		}
	}
	@Override
	protected void onPrintPaperStarted() {
		super.onPrintPaperStarted();
		// Only material launched with a count body is reported; the empty callback ignores the
		// result.
		if (mCountNumberBody != null) {
			mCommonApi.doCountNumber("old_material_market_print", mCountNumberBody.detailsId, mCountNumberBody.groupId, 1, integer -> {

			});
		}
	}

	@Override
	protected void onBack() {
		finish();
	}

	@Override
	protected void getPreview(int targetWidth) {
		mBitmapList.clear();
		if (mPhotoPath != null) {
			BitmapFactory.Options options = BitmapUtil.loadOption(mPhotoPath);
			// Area of the image from the bounds-only options. Example: a 4000 x 3000 image has
			// area 12,000,000, which is above PIXEL_AREA, so inSampleSize = ceil(12000000 /
			// 5242880) = 3, and the decoder may round that down to a power of two. An image at or
			// under the limit decodes at full size.
			float scale = options.outWidth * options.outHeight;
			// 像素面积超过 PIXEL_AREA 时进行采样压缩，否则保持原样
			options.inSampleSize = scale > PIXEL_AREA ? (int) Math.ceil(scale / PIXEL_AREA) : 1;
			// 压缩处理
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// decodeFile returns null when the file is missing or can't be decoded as an image.
			mBitmap = BitmapFactory.decodeFile(mPhotoPath, options);

			// On decode failure the toast goes through runOnUiThread and the screen closes; the
			// return stops any use of the null bitmap.
			if (mBitmap == null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.toastCenter(getString(R.string.tip_create_bitmap_failed));
					}
				});
				finish();
				return;
			}
			// A4 models get the image centred on a page-sized canvas whose height depends on the
			// paper size; other models only scale it to the print width.
			if (PrintModelCollections.A4_PRINTERS.contains(PrinterController.getModel())) {
				mBitmapList.clear();
				int targetHeight = Constant.getA4PrinterBitmapHeight(PrintParam.getPaperSizeType());
				// The material code uses the full-bleed page dimensions instead of targetWidth and
				// the margin-limited height.
				if ("MrIn_material".equals(getReportPrintMileageCode())){
					mBitmap = BitmapUtil.getBitmapInCenter(mBitmap, Constant.getA4PrinterBitmapFullWidth(PrintParam.getPaperSizeType()),Constant.getA4PrinterBitmapFullHeight(PrintParam.getPaperSizeType()));  // 不留白，按照满幅打印
				}else {
					mBitmap = BitmapUtil.getBitmapInCenter(mBitmap, targetWidth, targetHeight);
				}
				// Greyscale conversion runs after sizing in both branches.
				mBitmap = XNvUtil.grey(mBitmap, Bitmap.Config.ARGB_8888, true);
				mBitmapList.add(mBitmap);
			} else {
				mBitmap = XNvUtil.resize(mBitmap, mPrintWidth);
				mBitmap = XNvUtil.grey(mBitmap, Bitmap.Config.ARGB_8888, true);

			}

			// Posting to the view runs refreshPreview on the UI thread once the decode and sizing
			// work above is done.
			mSubImageView.post(() -> refreshPreview(mBitmap));
		}
	}

	@Override
	protected void onPrintComplete() {
		super.onPrintComplete();
		StatisticsUtil.printCompleteEvent(this, "ac_graphicSquare_printComplete", PrinterController.getModel());
	}

	@Override
	protected String getReportPrintMileageCode() {
		// Checks run in order and the first match wins. Example: event "MrIn_material", not
		// official, on a document-optimized model gives "MrIn_material"; the same event on another
		// model falls through to "MrIn_original_material"; official material that the first three
		// event checks don't match gives "MrIn_material_square".
		if ("ac_graphicAssistant_homePrintComplete".equals(mEventName)) {
			//照片翻译
			return "MrIn_photo_translation";
		}
		//搜索打印
		if (!TextUtils.isEmpty(mEventName) && mEventName.contains("ac_searchPrint")) {
			return "MrIn_original_print";
		}
		//发展打印
		if ("ac_pictureBook_ExpandResourcesPrintComplete".equals(mEventName)) {
			return "MrIn_development";
		}
		//图片广场
		if (mIsOfficialMaterial) {
			return "MrIn_material_square";
		}
		//文档优化机型上的素材打印
		if ("MrIn_material".equals(mEventName) && !mIsOfficialMaterial && PrintModelCollections.DOCUMENT_OPTIMIZED_PRINTERS.contains(PrinterController.getModel())) {
			return "MrIn_material";
		}
		//非官方素材
		if (!mIsOfficialMaterial) {
			return "MrIn_original_material";
		}
		//其他：原创打印
		return "MrIn_original_print";
	}
}

/*
 * Lets the user pick photos, stacks them as draggable TouchImageView items in a scrolling
 * DragLinearLayout, edits the selected item (rotate, crop, filter or parameter sub-panels) and
 * renders the whole stack as a grey bitmap for the print preview. At most one item is selected,
 * held in mDllPicture.mSelectedView, and selecting or unselecting calls setEditable. setEditable
 * flips mBtnOpt's selected state, which the picker callbacks read to decide between appending new
 * items and replacing the selected one. Cropping goes out to CropImageActivity with request code 2
 * and comes back through onActivityResult.
 */
package com.landarix.editor.picture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.landarix.basiclib.util.AnimationUtil;
import com.landarix.basiclib.util.FileUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.manager.DefaultViewManager;
import com.landarix.editor.R;
import com.landarix.editor.subpanel.FilterSubPanel;
import com.landarix.editor.subpanel.ParamSubPanel;
import com.landarix.editor.subpanel.SubPanel;
import com.landarix.photograph.album.view.AlbumStarter;
import com.landarix.print.preview.ImagePreviewActivity;
import com.landarix.printkit.util.XNvUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.crop.CropImageActivity;

import java.util.List;

public class PictureActivity extends ImagePreviewActivity {

    /**
     * Stays true until the first onActivityResult, so only a cancel of the first result closes the
     * screen.
     */
    private boolean mFirstOpen = true;
    private boolean mIsScaled = false;
    private AlbumStarter mAlbumStarter;

    private SubPanel mSubPanel;
    private DragLinearLayout mDllPicture;
    private View mViewDivider;
    private Button mBtnOpt;
    private Button mBtnCrop;
    private Button mBtnRotate;
    private ConstraintLayout mClExpand;
    private AppCompatRadioButton mRbFilter;
    private AppCompatRadioButton mRbParam;
    private RadioGroup mRgToolbar;
    private ImageButton mBtnPrint;
    private ScrollView mSlContainer;
    protected DefaultViewManager mDefaultViewManager;

    /**
     * One listener instance shared by every TouchImageView created in addImage.
     */
    private TouchImageView.OnEventListener mOnEventListener = new TouchImageView.OnEventListener() {
        @Override
        public void onRemove(TouchImageView view) {
            // After a removal, editing is switched off, and print stays enabled only while at
            // least one item remains.
            mDllPicture.removeDragView(view);
            setEditable(false);
            WidgetUtil.setEnable(mBtnPrint, mDllPicture.getChildCount() > 0);

            // With no items left, the empty placeholder is shown with a button that reopens the
            // picker.
            if (mDllPicture.getChildCount() <= 0) {
                mDefaultViewManager.showLoadEmpty(getString(R.string.Key_NoPicture));
                mDefaultViewManager.showButton(getString(R.string.Key_AddPhoto), v -> selectedImage());
            }
        }

        @Override
        public void onSelected(TouchImageView selectedView) {
            // The previous item is deselected before the new one takes its place, which keeps at
            // most one item selected.
            if (mDllPicture.mSelectedView != null) {
                mDllPicture.mSelectedView.setSelected(false);
            }
            mDllPicture.mSelectedView = selectedView;

            // An open sub-panel is pointed at the new selection so its controls act on it.
            if (mSubPanel != null) {
                mSubPanel.setImageView(selectedView);
            }

            setEditable(true);
        }

        @Override
        public void onUnSelected() {
            unselected();
        }

        @Override
        public void onScale(float newSize) {
            mIsScaled = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_activity);
        mEventName = "ac_picturePrinting_printComplete";

        initToolBar();
        initAlbumStarter();
        selectedImage();
        initView();
        // Nothing is selected yet, so the button reads as add and the edit controls start
        // disabled.
        setEditable(false);

        mDllPicture.setContainerScrollView(mSlContainer);
        mDllPicture.setOnEditListener(() -> setEditable(false));
        mViewDivider.setOnClickListener((v) -> unselected());

        // The result of this picker call appends or replaces depending on mBtnOpt.isSelected() at
        // the moment the result arrives.
        mBtnOpt.setOnClickListener((v) -> {
            mClExpand.setVisibility(View.GONE);
            mRgToolbar.clearCheck();
            selectedImage();
        });

        mRbFilter.setOnClickListener(v -> {
            // Clicking the radio of the panel already shown closes it: clearCheck fires the
            // checked-change listener below, which slides the panel away.
            if (mClExpand.getVisibility() == View.VISIBLE &&
                    mSubPanel instanceof FilterSubPanel) {
                mRgToolbar.clearCheck();
                return;
            }

            // An existing filter panel is reused; otherwise a new one built into mClExpand
            // replaces whatever panel was there.
            if (mSubPanel == null || !(mSubPanel instanceof FilterSubPanel)) {
                mSubPanel = new FilterSubPanel(mClExpand);
            }

            mSubPanel.setImageView(mDllPicture.mSelectedView);

            // The panel only slides in when hidden; if the other panel was showing, only its
            // content is switched.
            if (mClExpand.getVisibility() == View.GONE) {
                AnimationUtil.translate(mRgToolbar, mClExpand, 0, () -> {
                });
            }
        });

        mRbParam.setOnClickListener(v -> {
            if (mClExpand.getVisibility() == View.VISIBLE &&
                    mSubPanel instanceof ParamSubPanel) {
                mRgToolbar.clearCheck();
                return;
            }

            if (mSubPanel == null || !(mSubPanel instanceof ParamSubPanel)) {
                mSubPanel = new ParamSubPanel(mClExpand);
            }

            mSubPanel.setImageView(mDllPicture.mSelectedView);

            if (mClExpand.getVisibility() == View.GONE) {
                AnimationUtil.translate(mRgToolbar, mClExpand, 0, () -> {
                });
            }
        });

        mRgToolbar.setOnCheckedChangeListener((group, checkedId) -> {
            // RadioGroup reports -1 after clearCheck, so a negative id means no tool is chosen and
            // a visible panel is slid out.
            if (checkedId < 0) {
                if (mClExpand.getVisibility() == View.VISIBLE) {
                    AnimationUtil.translate(group, mClExpand, 0, null);
                }
            }
        });

        mDllPicture.setOnViewSwapListener(new DragLinearLayout.OnViewSwapListener() {
            @Override
            public void onMove() {
                // Starting a drag closes the tool panel and clears the tool choice.
                mClExpand.setVisibility(View.GONE);
                mRgToolbar.clearCheck();
            }

            @Override
            public void onSwap(View item1, int pos1, View item2, int pos2) {

            }
        });
    }

    private void initAlbumStarter() {
        // A null or empty pick is ignored. In add mode every path (up to 9) becomes a new item,
        // posted so mDllPicture has been laid out. In replace mode only the first path is used.
        mAlbumStarter = AlbumStarter.forResult(this, images -> {
            if (images == null || images.isEmpty()) {
                return;
            }

            if (!mBtnOpt.isSelected()) {
                mDllPicture.post(() -> {
                    addImage(images);
                    mDefaultViewManager.hideDefaultView();
                });
            } else {
                replace(images.get(0));
            }
        })
                .captureEnable(true)
                .maxSelect(9);
    }

    private void initView() {
        mDllPicture = findViewById(R.id.dll_picture);
        mViewDivider = findViewById(R.id.view_divider);
        mSlContainer = findViewById(R.id.sl_container);
        mBtnOpt = findViewById(R.id.btn_opt);
        mBtnRotate = findViewById(R.id.btn_rotate);
        mBtnCrop = findViewById(R.id.btn_crop);
        mClExpand = findViewById(R.id.expand_layout);
        mRgToolbar = findViewById(R.id.rg_toolbar);
        mRbFilter = findViewById(R.id.rb_filter);
        mRbParam = findViewById(R.id.rb_param);
        mDefaultViewManager = new DefaultViewManager((ViewStub) findViewById(R.id.vs_default), -1);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();

        setTitle(R.string.Key_PhotoEditing);

        // The print button is built in code, added to the toolbar's right side, and clears the
        // selection before calling preview.
        mBtnPrint = new ImageButton(this);
        mBtnPrint.setImageResource(R.mipmap.theme_icon_print);
        mBtnPrint.setOnClickListener(view -> {
            unselected();
            preview(true, false, false);
        });

        addRightIcon(mBtnPrint);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 carries Matisse paths filtered to images and follows the same add-or-replace
        // rule as the album callback. Request 2 carries the crop rectangle under the key "Rect".
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1: {
                    List<String> mImages = FileUtil.removeNoImagePath(Matisse.obtainPathResult(data));

                    if (mImages.isEmpty()) {
                        return;
                    }

                    if (!mBtnOpt.isSelected()) {
                        mDllPicture.post(() -> {
                            addImage(mImages);
                            mDefaultViewManager.hideDefaultView();
                        });
                    } else {
                        replace(mImages.get(0));
                    }

                    break;
                }
                case 2: {
                    float[] rect = data.getFloatArrayExtra("Rect");
                    if (mDllPicture.mSelectedView != null) {
                        mDllPicture.mSelectedView.setRectF(rect);
                    }

                    break;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling the first result closes the activity; later cancels keep it open.
            if (mFirstOpen) {
                finish();
            }
        }

        // Cleared after every result, including failed ones.
        mFirstOpen = false;
    }

    /**
     * mBtnOpt's selected state doubles as the mode flag: true means replace, false means add.
     * Turning editing off also clears the radio group, which closes any open panel.
     */
    private void setEditable(boolean editable) {
        mBtnOpt.setSelected(editable);
        if (editable) {
            mBtnOpt.setText(R.string.replace_picture);
        } else {
            mBtnOpt.setText(R.string.Key_AddPhoto);
            mRgToolbar.clearCheck();
        }

        WidgetUtil.setEnable(mBtnRotate, editable);
        WidgetUtil.setEnable(mBtnCrop, editable);
        WidgetUtil.setEnable(mBtnCrop, editable);
        WidgetUtil.setEnable(mRbFilter, editable);
        WidgetUtil.setEnable(mRbParam, editable);
    }

    private void selectedImage() {
        mAlbumStarter.start();
    }

    /**
     * Closes the tool panel, then rotates the selected item; without a selection only the panel
     * closes.
     */
    public void rotate(View view) {
        mRgToolbar.clearCheck();
        if (mDllPicture.mSelectedView != null) {
            mDllPicture.mSelectedView.rotate();
        }
    }

    /**
     * Sends the selected item's path, crop rectangle, rotation truncated to int, filter and sample
     * size; the new rectangle returns under request code 2.
     */
    public void crop(View view) {
        if (mDllPicture.mSelectedView != null) {
            mClExpand.setVisibility(View.GONE);
            mRgToolbar.clearCheck();
            TouchImageView selectedView = mDllPicture.mSelectedView;
            startActivityForResult(CropImageActivity.getIntent(PictureActivity.this,
                    selectedView.getPath(),
                    selectedView.getRectF(),
                    (int) selectedView.getRotation(),
                    selectedView.getFilter(),
                    selectedView.getImageSampleSize()), 2);
        }
    }

    /**
     * Callers pass a non-empty list. Each path gets its own TouchImageView wired to the shared
     * listener and fitted with scale2FullImage. image ends up as the last view created, and the
     * scroll to the bottom is posted on it so it runs after layout.
     */
    private void addImage(List<String> imageList) {
        TouchImageView image = null;
        for (String imagePath : imageList) {
            image = new TouchImageView(this);
            image.setOnEventListener(mOnEventListener);
            mDllPicture.addDragView(image, image);
            image.load(imagePath);
            image.scale2FullImage();
        }

        image.post(() -> mSlContainer.fullScroll(ScrollView.FOCUS_DOWN));

        WidgetUtil.setEnable(mBtnPrint, true);
    }

    /**
     * Called only when mBtnOpt is selected, which setEditable(true) sets only right after an item
     * is selected.
     */
    private void replace(String image) {
        TouchImageView selectedView = mDllPicture.mSelectedView;
        selectedView.load(image);
        selectedView.scale2FullImage();
    }

    @Override
    protected void getPreview(int width) {
        runOnUiThread(() -> {
            // Scales the list so its measured width matches the print width; for example, a width
            // of 1000 on a 500 px list gives a scale of 2.
            final float scale = (float) width / (float) mDllPicture.getMeasuredWidth();
            mDllPicture.setScaleX(scale);
            mDllPicture.setScaleY(scale);

            mDllPicture.post(new Runnable() {
                @Override
                public void run() {
                    // Waits for layout to apply the scale; a zero content height means there is
                    // nothing to draw, and the preview is left unchanged.
                    int contentHeight = mDllPicture.getContentHeight();
                    if (contentHeight == 0) {
                        return;
                    }

                    // The scrollbar is hidden only while the parent is captured at width by
                    // contentHeight times scale (1200 px of content at scale 2 gives 2400), then
                    // shown again.
                    mDllPicture.hideScrollBar();

                    Bitmap preview = WidgetUtil.getBitmap((View) mDllPicture.getParent(), width, (int) (contentHeight * scale));
                    preview = XNvUtil.grey(preview, Bitmap.Config.RGB_565, true);

                    refreshPreview(preview);

                    mDllPicture.showScrollBar();
                }
            });
        });
    }

    @Override
    protected void onBack() {
        super.onBack();
        // Restores the scale that getPreview applied for capture.
        mDllPicture.setScaleX(1f);
        mDllPicture.setScaleY(1f);
    }

    /**
     * Does nothing when no item is selected.
     */
    public void unselected() {
        if (mDllPicture.mSelectedView != null) {
            mDllPicture.mSelectedView.setSelected(false);
            mDllPicture.mSelectedView = null;
            setEditable(false);
        }
    }

    @Override
    protected String getReportPrintMileageCode() {
        return "MrIn_photo_print";
    }

}

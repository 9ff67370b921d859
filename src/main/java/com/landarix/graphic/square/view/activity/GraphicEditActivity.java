/*
 * Screen for composing a post from text, up to 18 images and an optional tag, started either fresh
 * or from a saved draft. onCreate builds the toolbar's publish button, then the view models,
 * intent data, views, listeners and album starter, in that order, because each later step uses
 * what the earlier ones create. EditVm holds the selected images, selected tag, issue result and
 * loading or upload state as observable data, and the activity re-renders from those observers.
 * Leaving with unsaved content offers to save a draft, and a publish result either closes the
 * screen or shows a toast or dialog.
 */
package com.landarix.graphic.square.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.util.Consumer;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.landarix.basiclib.manager.KeyboardManager;
import com.landarix.basiclib.util.FileUtil;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.graphic.R;
import com.landarix.graphic.databinding.GraphicSquareEditActivityBinding;
import com.landarix.graphic.model.api.dto.GraphicTag;
import com.landarix.graphic.square.vm.EditVm;
import com.landarix.graphic.square.vm.SquareVm;
import com.landarix.graphic.square.vm.SquareVmFactory;
import com.landarix.graphic.square.vo.GraphicDraftModel;
import com.landarix.graphic.square.vo.ViewIssueResult;
import com.landarix.graphic.widget.ImageGridView;
import com.landarix.graphic.widget.dialog.PublicTagSelectDialog;
import com.landarix.graphic.widget.preview.ImagePreviewHelper;
import com.landarix.photograph.album.view.AlbumStarter;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖
 *
 */
public class GraphicEditActivity extends BaseActivity {
    /**
     * Intent extra key under which startFromDraftBox stores the draft and onCreate reads it back.
     */
    public static final String BUNDLE_KEY_DRAFT = "draft";
    /**
     * Request code that onActivityResult matches to handle results from the Matisse picker.
     */
    private static final int CODE_IMAGE_PICKER = 100;
    /**
     * Limit on the post text length, enforced by truncation in the text watcher and shown in the
     * counter as "n/50".
     */
    public static final int MAX_TEXT_COUNT = 50;
    private static final String TAG = "GraphicEditActivity";

    private EditVm vmEdit;
    private SquareVm vmSquare;
    private AppCompatButton btnPublic;
    private GraphicSquareEditActivityBinding mLayoutBinding;
    private AlbumStarter mAlbumStarter;
    private LoadingDialog dialogLoading;
    private PublicTagSelectDialog dialogSelectorTag;
    /**
     * Private "Graphic" preferences file, used here only for the "don't show again" flag of the
     * success dialog.
     */
    private SharedPreferences preferences;

    // 从草稿列表中过来
    public static void startFromDraftBox(Context context, GraphicDraftModel data) {
        // The draft goes in as a Serializable extra, so GraphicDraftModel must be Serializable for
        // onCreate's cast to succeed.
        Intent intent = new Intent(context, GraphicEditActivity.class);
        intent.putExtra(BUNDLE_KEY_DRAFT, data);
        context.startActivity(intent);
    }

    // 普通方式
    public static void startFromNormal(Context context) {
        Intent intent = new Intent(context, GraphicEditActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutBinding = DataBindingUtil
                .setContentView(this, R.layout.graphic_square_edit_activity);
        dialogLoading = new LoadingDialog(this);
        // Cancelable, so the user can dismiss the spinner with back while a request is still
        // running.
        dialogLoading.setCancelable(true);
        preferences = getSharedPreferences("Graphic", MODE_PRIVATE);

        // The order matters: observers in initViewModel enable btnPublic created by initToolBar,
        // initData writes into vmEdit, and startSelectImage below needs mAlbumStarter from
        // initAlbumStarter.
        initToolBar();
        initViewModel();
        initData();
        initView();
        initEvent();
        initAlbumStarter();

        Intent intent = getIntent();
        GraphicDraftModel draft = intent != null
                ? (GraphicDraftModel) intent.getSerializableExtra(BUNDLE_KEY_DRAFT)
                : null;
        if (draft != null) { // 恢复
            // The text is restored into the EditText directly, because the text is not held in the
            // view model, while images and tag go through restoreDraftData.
            mLayoutBinding.etSquareInput.setText(draft.desc);
            vmEdit.restoreDraftData(draft);
        } else { // 普通进入，没有选择图片就开启图片选择器
            List<String> imagePathSelected = vmEdit.getSelectedImageData().getValue();
            // initData may already have filled images from the "Photo_Path" extra; the picker
            // opens automatically only when nothing is selected yet.
            if (imagePathSelected == null || imagePathSelected.isEmpty()) {
                // Marking this as the first pick lets onActivityResult close the screen if the
                // user cancels without choosing anything.
                vmEdit.setFirstSelectImage(true);
                startSelectImage();
            }
        }
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // Swaps the default back arrow for a close icon; its click handler is set in initEvent.
        mIvLeftIcon.setImageDrawable(getResources().getDrawable(R.drawable.graphic_square_toolbar_close));
        setToolbarTitle(getString(R.string.graphic_square_edit_title));
        // 发布按钮
        btnPublic = new AppCompatButton(this);
        btnPublic.setText(getResources().getString(R.string.graphic_square_btn_issue));
        btnPublic.setBackgroundDrawable(getResources().getDrawable(R.drawable.theme_btn_border));
        btnPublic.setTextColor(getResources().getColor(R.color.colorPrimary));
        // Text size is given in dp units, so it does not scale with the user's font setting.
        btnPublic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        int minHeight = ScreenUtil.dp2px(29);
        btnPublic.setMinHeight(minHeight);
        // Both setMinHeight (TextView) and setMinimumHeight (View) are set, since each keeps its
        // own minimum and the larger one wins; the same applies to the width.
        btnPublic.setMinimumHeight(minHeight);
        int minWidth = ScreenUtil.dp2px(65);
        btnPublic.setMinWidth(minWidth);
        btnPublic.setMinimumWidth(minWidth);
        // Removing the state list animator drops the default button's press elevation and shadow
        // in the toolbar.
        btnPublic.setStateListAnimator(null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = ScreenUtil.dp2px(10);
        addRightIcon(btnPublic, params);
        // Disabled until an observer finds that vmEdit.canPublic() is true.
        btnPublic.setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        String text = mLayoutBinding.etSquareInput.getText().toString();
        // Same check as the close icon in initEvent, so back and close behave alike.
        if (vmEdit.needSave(text)) {
            showDraftSaverDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) { // 正常返回值
            if (requestCode == CODE_IMAGE_PICKER) {
                // The loading dialog is shown while the view model processes the returned items.
                vmEdit.setLoadingDialogStatus(true);
                List<Item> select = Matisse.obtainItemResult(data);
                vmEdit.setImageSelected(select);
                // 标记不是第一次进入图片选择页面了
                vmEdit.setFirstSelectImage(false);
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == CODE_IMAGE_PICKER) {
                List<Item> selected = vmEdit.getSelectedImageItemData().getValue();
                // Closes the screen only when the picker was opened automatically on entry and
                // nothing was chosen; a cancel from a later "add" keeps the current selection and
                // the screen.
                if (vmEdit.isFirstSelectImage() && (selected == null || selected.isEmpty()) ) {
                    // 第一次进入图片选择页面没有选中图片，取消后退出编辑页面
                    this.finish();
                }
            }
        }
    }

    // 初始化数据
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Paths passed in under "Photo_Path" are filtered with FileUtil.removeNoImagePath
            // before being used as the initial selection.
            ArrayList<String> paths = intent.getStringArrayListExtra("Photo_Path");
            if (paths != null) {
                List<String> imagesPath = FileUtil.removeNoImagePath(paths);
                vmEdit.setSelectedImages(imagesPath);
            }
        }
    }

    private void initViewModel() {
        // SquareVm is built through its factory; its tag data is passed to vmEdit when the tag
        // selector opens.
        vmSquare = new ViewModelProvider(this, new SquareVmFactory()).get(SquareVm.class);
        vmEdit = new ViewModelProvider(this).get(EditVm.class);
        // 图片选择监听
        vmEdit.getSelectedImageData().observe(this, list -> {
            // Any change to the images re-evaluates whether publishing is allowed.
            btnPublic.setEnabled(vmEdit.canPublic());
            // 更新图片选择表格后重新布局
            mLayoutBinding.igvGraphicEditImageSelect.setImagesData(vmEdit.getSelectedImageData().getValue());
        });
        // 标签选择监听
        vmEdit.getSelectedTagData().observe(this, tag -> {
            btnPublic.setEnabled(vmEdit.canPublic());
            if (tag != null) {
                mLayoutBinding.tvSquareSelectedTag.setVisibility(View.VISIBLE);
                mLayoutBinding.tvSquareSelectedTag.setText(tag.tagName);
                updateSelectText(getString(R.string.graphic_square_edit_tag_holder_change));
            } else {
                mLayoutBinding.tvSquareSelectedTag.setVisibility(View.GONE);
                updateSelectText(Html.fromHtml(getString(R.string.graphic_square_edit_tag_holder)));
            }
        });
        // 标签下拉列表监听
        vmEdit.getSelectorTagsData().observe(this, tagMap -> {
            dialogLoading.dismiss();
            // The loading spinner is dismissed even when no dialog exists or the map is null, so
            // the tag click never leaves it spinning.
            if (dialogSelectorTag == null || tagMap == null) {
                return;
            }
            // The dialog title depends on whether a tag is already chosen.
            dialogSelectorTag.setTitle(vmEdit.getSelectedTagData().getValue() != null);
            // The map carries two lists, the history tags under "HISTORY" and all tags under
            // "ALL".
            dialogSelectorTag.setShowData(tagMap.get("HISTORY"), tagMap.get("ALL"));
            dialogSelectorTag.show();
        });
        // 发帖结果监听
        vmEdit.getIssueResultData().observe(this, result -> {
            // Null results are skipped, so only a non-null result closes the spinner and is
            // handled.
            if (result != null) {
                dialogLoading.dismiss();
                handleIssueResult(result);
            }
        });
        // 监听控制loadingDialog的显示/隐藏
        vmEdit.getLoadingDialogStatusLv().observe(this, isShow -> {
            if (isShow != null && dialogLoading != null) {
                if (isShow) {
                    // Old text from an upload status is cleared before the spinner is shown again.
                    dialogLoading.clearText();
                    dialogLoading.show();
                } else {
                    dialogLoading.dismiss();
                }
            }
        });
        // 监听文件上传相关状态
        vmEdit.getUploadProcessingStatusLv().observe(this, status -> {
            if (status != null && dialogLoading != null) {
                // Statuses 0 and 1 show the uploading text, 2 clears it, and any other value
                // leaves the dialog as it is.
                switch (status) {
                    case 0:
                    case 1:
                        dialogLoading.setText(getString(R.string.graphic_edit_upload_status_loading));
                        break;
                    case 2:
                        // 清除 DialogLoading 文字
                        dialogLoading.clearText();
                        break;
                    default:
                }
            }
        });
    }

    private void initView() {
        // 初始化标签选择布局
        updateSelectText(Html.fromHtml(getString(R.string.graphic_square_edit_tag_holder)));
        // 初始化图片选择
        GridLayoutManager selectImageManager = new GridLayoutManager(this, 3);
        mLayoutBinding.igvGraphicEditImageSelect.setImagesData(vmEdit.getSelectedImageData().getValue());
        // 初始化计数器
        updateTextCounter();
    }

    private void initEvent() {
        // 点击空白取消 EditText 的Focus
        mLayoutBinding.ctlSquareEditRoot.setOnClickListener(v -> {
            // antiFastClick guards against rapid repeated taps on the same view.
            WidgetUtil.antiFastClick(v);
            KeyboardManager.hideKeyboard(GraphicEditActivity.this);
            mLayoutBinding.etSquareInput.clearFocus();
        });
        // The content area gets the same handler as the root, so a tap on either hides the
        // keyboard.
        mLayoutBinding.ctlGraphicEditContent.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            KeyboardManager.hideKeyboard(GraphicEditActivity.this);
            mLayoutBinding.etSquareInput.clearFocus();
        });
        // 左上角关闭按钮
        mIvLeftIcon.setOnClickListener(view -> {
            WidgetUtil.antiFastClick(view);
            String text = mLayoutBinding.etSquareInput.getText().toString();
            if (vmEdit.needSave(text)) {
                showDraftSaverDialog();
            } else {
                GraphicEditActivity.this.finish();
            }
        });
        btnPublic.setOnClickListener(view -> {
            WidgetUtil.antiFastClick(view);
            // 清除EditText焦点
            clearEditTextFocus();
            // 收起键盘
            KeyboardManager.hideKeyboard(this);
            // 发布
            vmEdit.setLoadingDialogStatus(true);
            // The previous issue result is reset before the new request, because the observer
            // reacts to each non-null value.
            vmEdit.resetIssueResultData();
            vmEdit.issue(mLayoutBinding.etSquareInput.getText().toString());
        });
        // 标签选择
        mLayoutBinding.tvSquareSelectTag.setOnClickListener(view -> {
            WidgetUtil.antiFastClick(view);
            clearEditTextFocus();
            KeyboardManager.hideKeyboard(this);
            // 打开弹窗
            vmEdit.setLoadingDialogStatus(true);
            // The dialog is created once and reused; its select listener reads the GraphicTag
            // stored as the clicked view's tag and ignores views without one.
            if (dialogSelectorTag == null) {
                dialogSelectorTag = new PublicTagSelectDialog(GraphicEditActivity.this);
                dialogSelectorTag.setOnSelectListener( v -> {
                    if (v.getTag() instanceof GraphicTag) {
                        GraphicTag tag = (GraphicTag) v.getTag();
                        // 更新标签
                        vmEdit.updateSelectedTag(tag);
                    }
                });
            }
            // This request ends in the selector-tags observer, which fills and shows the dialog
            // with the returned map.
            vmEdit.getSelectTagData(vmSquare.getTagData().getValue());
        });
        mLayoutBinding.etSquareInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Example: pasting to 53 characters sets the text to its first 50, which fires
                // this watcher again with 50 characters and no cut; the cursor is then moved to
                // the end.
                if (content.length() > MAX_TEXT_COUNT) {
                    mLayoutBinding.etSquareInput.setText(content.substring(0, MAX_TEXT_COUNT));
                    Selection.setSelection(mLayoutBinding.etSquareInput.getText(), mLayoutBinding.etSquareInput.length());
                }
                updateTextCounter();
                // Uses >= so that a full 50/50 counter is already shown in the highlight color.
                if (content.length() >= MAX_TEXT_COUNT) {
                    mLayoutBinding.tvSquareInputCounter.setTextColor(getResources().getColor(R.color.theme_activated_color));
                } else {
                    mLayoutBinding.tvSquareInputCounter.setTextColor(getResources().getColor(R.color.textColorThird));
                }
            }
        });

        mLayoutBinding.igvGraphicEditImageSelect.setOnClickChildViewListener(new ImageGridView.OnClickChildViewListener() {
            @Override
            public void onPreview(ImageView srcView, int i, String s) {
                // Opens the preview over the current image paths, starting at the tapped index i.
                ImagePreviewHelper.startImagePreview(
                        GraphicEditActivity.this,
                        vmEdit.getSelectedImageData().getValue(),
                        srcView,
                        i,
                        false,
                        (imagePathsBrowser, selectIndex) -> {
                            // 滚动时找到正确的view，更新imagePathsBrowser的编辑view目标
                            imagePathsBrowser.updateSrcView(mLayoutBinding.igvGraphicEditImageSelect.getChildViewByPosition(selectIndex),
                                    (String) mLayoutBinding.igvGraphicEditImageSelect.getData().get(selectIndex));
                        });
            }

            @Override
            public void onAdd() {
                startSelectImage();
            }

            @Override
            public void onDelete(int position, String path) {
                vmEdit.deleteSelectedItem(position);
                // Publish state is recomputed right away after a delete.
                btnPublic.setEnabled(vmEdit.canPublic());
            }
        });
    }

    private void updateSelectText(CharSequence text) {
        mLayoutBinding.tvSquareSelectTag.setText(text);
    }

    private void startSelectImage() {
        List<String> imagePathSelected = vmEdit.getSelectedImageData().getValue();
        if (imagePathSelected != null) {
            // A copy of the current paths is passed so the album starts with them preselected and
            // cannot change the view model's list.
            mAlbumStarter.selected(new ArrayList<>(imagePathSelected)).start();
        } else {
            mAlbumStarter.start();
        }
    }

    private void initAlbumStarter() {
        mAlbumStarter = AlbumStarter.forResult(this, new Consumer<ArrayList<String>>() {
            @Override
            public void accept(ArrayList<String> mPhotoList) {
                // The spinner shows while the chosen paths are processed; an empty or null result
                // dismisses it at once and keeps the current selection.
                vmEdit.setLoadingDialogStatus(true);
                if (mPhotoList == null || mPhotoList.isEmpty())  {
                    dialogLoading.dismiss();
                    return;
                }
                vmEdit.setImagePathSelected(mPhotoList);
                // After any non-empty pick, a later cancel no longer closes the screen.
                vmEdit.setFirstSelectImage(false);
            }
        }).maxSelect(18)
                .captureEnable(true);
    }

    // 处理发布结果
    private void handleIssueResult(ViewIssueResult result) {
        switch (result.runStep) {
            // A step-1 result with a non-compliance flag shows the censor toast; without the flag
            // it breaks out to the generic failure toast at the end.
            case 1:
                if (result.hasNonCompliance()) {
                    ToastUtil.toastCenter(getString(R.string.graphic_square_issue_censor_failure));
                    return;
                }
                break;
            case 2:
                // Success needs issueResult other than -1 and userValidity 0 or 1; any other
                // combination falls through to the failure toast.
                if (result.issueResult != -1) { // 发帖成功
                    if (result.userValidity == 0) {
                        // 勾选过不再提示则直接结束
                        boolean noTipsAgainEnable = preferences.getBoolean("KEY_GRAPHIC_ISSUE_NO_TIPS_AGAIN", false);
                        if (noTipsAgainEnable) {
                            ToastUtil.toastResult(true,getString(R.string.graphic_square_issue_success));
                            finish();
                        } else {
                            issueTips();
                        }
                        return;
                    } else if (result.userValidity == 1) {
                        ToastUtil.toastResult(true,getString(R.string.graphic_square_issue_success));
                        finish();
                        return;
                    }
                }
                break;
            case -1:
                // A -1 step shows a single-button dialog and closes the screen only when OK is
                // pressed.
                ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.setMessage(getResources().getString(R.string.graphic_square_add_limit_tip))
                        .setPositive(getResources().getString(R.string.Key_OK))
                        .setMessageGravity(Gravity.CENTER)
                        .setOnBtnClickListener(new ConfirmDialog.OnBtnClickListener() {
                            @Override
                            public void onPositiveBtnClick(ConfirmDialog dialog) {
                                finish();
                            }
                        })
                        .setSingleButton();
                confirmDialog.show();
                return;
            default:
        }
        // Reached by the default case and by each break above, reporting a failed post.
        ToastUtil.toastResult(false,getString(R.string.graphic_square_issue_failure));
    }

    // 发布成功温馨提示弹窗
    private void issueTips() {
        ConfirmDialog dialog = new ConfirmDialog(this)
                .setMessage(getString(R.string.graphic_square_issue_confirm_lookup))
                .setPositive(getString(R.string.Key_OK))
                .setNegative(getString(R.string.Key_Cancel))
                .setNoTipAgain(true)
                .setOnBtnClickListener(new ConfirmDialog.OnBtnClickListener() {
                    @Override
                    public void onPositiveBtnClick(ConfirmDialog dialog) {
                        // The "don't show again" choice is saved only when the positive button is
                        // pressed, and the screen closes afterwards.
                        boolean checkStatus = dialog.getNoTipAgainCheckStatus();
                        preferences.edit().putBoolean("KEY_GRAPHIC_ISSUE_NO_TIPS_AGAIN", checkStatus).apply();
                        finish();
                    }
                });
        dialog.setSingleButton();
        dialog.show();
    }

    private void clearEditTextFocus() {
        mLayoutBinding.etSquareInput.clearFocus();
        // Relayout of the content parent after clearing focus, so the layout updates once the
        // keyboard is hidden.
        mLayoutBinding.ctlSquareEditcontentParent.requestLayout();
    }

    private void updateTextCounter() {
        String content = mLayoutBinding.etSquareInput.getText().toString();
        // Counts UTF-16 chars of the current text, e.g. 12 characters show as "12/50".
        String str = content.length() + "/" + MAX_TEXT_COUNT;
        mLayoutBinding.tvSquareInputCounter.setText(str);
    }

    private void showDraftSaverDialog() {
        new ConfirmDialog(this).setMessage(getString(R.string.graphic_square_text_save_tip))
                .setNegative(getString(R.string.no_save))
                .setPositive(getString(R.string.save))
                .setOnBtnClickListener(new ConfirmDialog.OnBtnClickListener() {
                    @Override
                    public void onPositiveBtnClick(ConfirmDialog dialog) {
                        vmEdit.setLoadingDialogStatus(true);
                        // The draft saves asynchronously; on success the screen closes, on failure
                        // it stays open with a toast so the content is kept.
                        vmEdit.saveToDraftBox(mLayoutBinding.etSquareInput.getText().toString(), isSuccess -> {
                            dialogLoading.dismiss();
                            if (isSuccess) {
                                GraphicEditActivity.this.finish();
                            } else {
                                ToastUtil.toastCenter(GraphicEditActivity.this.getString(R.string.save_failed));
                            }
                        });
                    }

                    @Override
                    public void onNegativeBtnClick(ConfirmDialog dialog) {
                        // "Don't save" closes the screen and discards the unsaved content.
                        GraphicEditActivity.this.finish();
                    }
                }).show();
    }
}

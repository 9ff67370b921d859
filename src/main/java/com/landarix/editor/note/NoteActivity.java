/*
 * Hosts the label-note editor, whose NoteLayout holds text, grid, image, QR-code and sticker
 * elements and doubles as the print-preview source. onCreate builds the toolbar, views and
 * listeners, then after the note is laid out either fills it from the launching intent or offers
 * to restore an auto-saved draft. onStop keeps that draft in storage and records its id and type
 * in the "Editor" preferences, which deleteUnFinished and a successful save-and-exit clear again.
 * The ExpandLayout panel, the bottom grid input window and the keyboard are opened and closed
 * together from the toolbar clicks and the note's edit callbacks. Printing scales the note to the
 * preview width, renders a grey bitmap, saves the note and reports text content.
 */
package com.landarix.editor.note;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.landarix.basiclib.api.CommonApi;
import com.landarix.basiclib.loader.TypefaceLoader;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.manager.KeyboardManager;
import com.landarix.basiclib.util.FileUtil;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.widget.bubble.BubbleHintPopupWindow;
import com.landarix.editor.R;
import com.landarix.editor.dialog.BottomInputWindow;
import com.landarix.editor.dialog.InputAreaDialog;
import com.landarix.editor.note.element.Element;
import com.landarix.editor.note.element.GridElement;
import com.landarix.editor.note.element.ImageElement;
import com.landarix.editor.note.element.NoteLayout;
import com.landarix.editor.note.element.QrcodeElement;
import com.landarix.editor.note.element.TextElement;
import com.landarix.editor.note.expand.ExpandLayout;
import com.landarix.editor.note.io.Saver;
import com.landarix.editor.note.io.loader.Loader;
import com.landarix.editor.note.notelist.NoteListActivity;
import com.landarix.photograph.album.view.AlbumStarter;
import com.landarix.print.PrinterController;
import com.landarix.print.list.PrinterListActivity;
import com.landarix.print.preview.ImagePreviewActivity;
import com.landarix.printkit.PrintModelCollections;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.util.XNvUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NoteActivity extends ImagePreviewActivity {

    /**
     * Request code for the note history list; 4097 + 7 = 4104, matched in onActivityResult to
     * reload the chosen note.
     */
    public static final int REQUEST_CODE_NOTES = 4097 + 7;
    private static final String TAG = "NoteActivity";
    /**
     * Request code whose result carries a "Rect" float array that is applied to the selected image
     * element.
     */
    private static final int REQUEST_CODE_PERMISSION_SAVE = 2;
    protected ScrollView mSlEditor;
    protected NoteLayout mNote;
    private RadioGroup mRgToolbar;
    private ImageButton mBtnSave;
    private ImageButton mBtnHistory;
    private ImageButton mBtnPrint;
    private ExpandLayout mExpandLayout;
    private BottomInputWindow mBottomInputWindow;
    /**
     * Non-null only while the restore-draft prompt is up; its dismiss listener resets it, and
     * onStop skips auto-saving while it is set.
     */
    private ConfirmDialog mLoadUnfinishedDialog;

    private LoadingDialog mDialogLoading;
    /**
     * Limits the empty-note text hint bubble to one showing per activity instance.
     */
    private boolean mHasShowTextBubble;
    private BubbleHintPopupWindow adjustHint;
    private CommonApi mCommonApi = new CommonApi();
    private AlbumStarter mAlbumStarter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Models in A4_PRINTERS are refused: the activity shows a toast and closes before any
        // layout is set.
        if (PrintModelCollections.A4_PRINTERS.contains(PrinterController.getModel())) {
            ToastUtil.toastCenter(R.string.nonsupport_model);
            finish();
            return;
        }
        setContentView(R.layout.note_activity);
        mEventName = "ac_editNote_printComplete";

        initToolBar();
        initView();
        initEvent();

        // Posted so the note has a width before elements are added, since the intent handlers size
        // new elements with mNote.getWidth(); the draft prompt appears only when the intent added
        // nothing.
        mNote.post(() -> {
            if (!handleIntentExtra()) {
                handleAutoSave();
            }
        });
        // Created after the post is queued, but the post runs later, so the loading dialog exists
        // before any intent content or save uses it.
        mDialogLoading = new LoadingDialog(this);
        KeyboardManager.hideKeyboard(this);
        initAlbumStarter();
    }

    /**
     * Configures the picker for at most nine pictures with camera capture; picked paths that are
     * not images are dropped, and an empty or null result adds nothing.
     */
    private void initAlbumStarter() {
        mAlbumStarter = AlbumStarter
                .forResult(this, selectPaths -> {
                    if (selectPaths == null || selectPaths.isEmpty()) {
                        return;
                    }
                    List<String> list = FileUtil.removeNoImagePath(selectPaths);
                    if (list.isEmpty()) {
                        return;
                    }
                    addImg(list);
                })
                .maxSelect(9)
                .captureEnable(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        KeyboardManager.hideKeyboard(this);
        // Auto-saves only when the activity is not finishing and no restore prompt is pending, so
        // an open prompt cannot have its draft overwritten by the current note.
        if (!isFinishing() && mLoadUnfinishedDialog == null) {
            if (mNote.getChildCount() > 0) {
                // The draft's note id and type are written to preferences only after a successful
                // save, so handleAutoSave never finds keys for a draft that failed to store.
                Saver.saveUnFinished(mNote, (success) -> {
                    if (success) {
                        getSharedPreferences("Editor", MODE_PRIVATE).edit()
                                .putLong("autoSaveNoteId", mNote.getNoteId())
                                .putInt("autoSaveNoteType", mNote.getCurrentType())
                                .apply();
                    }
                });
            } else {
                // An empty note leaves no draft behind, so the next launch does not offer to
                // restore one.
                deleteUnFinished();
            }
        }
    }

    @Override
    protected void onPause() {
        closePanel();
        super.onPause();
    }

    /**
     * Closes the panel when it shows type 0 or 1 or when the keyboard is up; sticker and other
     * panels stay open across a pause.
     */
    private void closePanel() {
        // panel type 0: text, 1: grid
        if (mExpandLayout != null && mExpandLayout.isOpen() && (mExpandLayout.getPanelType() == 0
                || mExpandLayout.getPanelType() == 1) || KeyboardManager.isShowing()) {
            mExpandLayout.close();
            KeyboardManager.hideKeyboard(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: a visible keyboard is hidden first, then the preview screen is
        // left, and only then is the unsaved-note prompt considered.
        if (KeyboardManager.isShowing()) {
            KeyboardManager.hideKeyboard(this);
            return;
        }

        if (mIsPreview) {
            super.onBackPressed();
            return;
        }

        // mConfirmDialog is an inherited field and is reused across presses; its title, texts and
        // listener are reset each time.
        if (mNote.isNeedSave()) {
            if (mConfirmDialog == null) {
                mConfirmDialog = new ConfirmDialog(this);
            }
            mConfirmDialog.setTitle(null);
            mConfirmDialog.setMessage(R.string.save_alert);
            mConfirmDialog.setNegative(R.string.no_save);
            mConfirmDialog.setPositive(R.string.save);
            mConfirmDialog.setOnBtnClickListener(new ConfirmDialog.OnBtnClickListener() {
                @Override
                public void onPositiveBtnClick(ConfirmDialog confirmDialog) {
                    // Closes the panel and clears selection before saving with mode 0; on success
                    // the auto-save draft is removed and the activity finishes, on failure it
                    // stays open.
                    mExpandLayout.close();
                    mNote.clearSelected();
                    mDialogLoading.show();
                    Saver.save(mNote, 0, (success) -> {
                        mDialogLoading.dismiss();
                        if (success) {
                            ToastUtil.toastCenter(R.string.save_success);
                            deleteUnFinished();
                            finish();
                        } else {
                            ToastUtil.toastCenter(R.string.save_failed);
                        }
                    });
                }

                @Override
                public void onNegativeBtnClick(ConfirmDialog confirmDialog) {
                    // Re-enters onBackPressed after clearSaveFlag; when isNeedSave then reports
                    // false, the else branch deletes the draft and exits without saving.
                    mNote.clearSaveFlag();
                    onBackPressed();
                }
            });
            mConfirmDialog.show();
        } else {
            deleteUnFinished();
            super.onBackPressed();
        }
    }

    private void deleteUnFinished() {
        SharedPreferences prefs = getSharedPreferences("Editor", MODE_PRIVATE);
        // Touches the stored draft only when either key exists, then removes both keys so the
        // restore prompt no longer appears.
        if (prefs.contains("autoSaveNoteId") || prefs.contains("autoSaveNoteType")) {
            Saver.deleteUnFinished();
            prefs.edit()
                    .remove("autoSaveNoteId")
                    .remove("autoSaveNoteType")
                    .apply();
        }
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();

        // Element.load runs before any element or button is created; onDestroy pairs it with
        // Element.unLoad.
        Element.load(this);
        mBtnSave = new ImageButton(this);
        mBtnSave.setImageResource(R.mipmap.theme_icon_save);
        // Manual save uses the same mode 0 as save-on-back but keeps the activity open and leaves
        // the auto-save draft in place.
        mBtnSave.setOnClickListener(v -> {
            mExpandLayout.close();
            mNote.clearSelected();
            mDialogLoading.show();
            Saver.save(mNote, 0, (success) -> {
                mDialogLoading.dismiss();
                if (success) {
                    ToastUtil.toastCenter(R.string.save_success);
                } else {
                    ToastUtil.toastCenter(R.string.save_failed);
                }
            });
        });
        // Save and print start disabled; onChildSizeChange enables them once the note has at least
        // one element.
        WidgetUtil.setEnable(mBtnSave, false);

        mBtnHistory = new ImageButton(this);
        mBtnHistory.setImageResource(R.mipmap.theme_icon_history);
        mBtnHistory.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(mBtnHistory);
            Intent intent = new Intent(this, NoteListActivity.class);
            // The chosen note comes back through onActivityResult under REQUEST_CODE_NOTES.
            startActivityForResult(intent, REQUEST_CODE_NOTES);
        });

        mBtnPrint = new ImageButton(this);
        mBtnPrint.setImageResource(R.mipmap.theme_icon_print);
        // Clears the selection before building the preview so selection decoration is not part of
        // the rendered note.
        mBtnPrint.setOnClickListener(v -> {
            mNote.clearSelected();
            preview(true, false, false);
        });
        WidgetUtil.setEnable(mBtnPrint, false);

        // Buttons are added in the order save, history, print.
        addRightIcon(mBtnSave, mBtnHistory, mBtnPrint);
    }

    private void initView() {
        mSlEditor = findViewById(R.id.sl_editor);
        mNote = findViewById(R.id.nl_note);
        mExpandLayout = findViewById(R.id.expand_layout);
        mRgToolbar = findViewById(R.id.rg_toolbar);

        findViewById(R.id.rb_sticker).setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            // panel type 4: sticker
            if (mExpandLayout.setPanelType(4).isOpen()) {
                mExpandLayout.close();
            } else {
                mExpandLayout.setContentView(mNote).open();
            }
        });
    }

    private void initEvent() {
        initPosition();
        // When the panel changes state the toolbar radio group is cleared, since -1 unchecks every
        // button.
        mExpandLayout.setStateListener(() -> mRgToolbar.check(-1));

        mNote.setParent(mSlEditor);
        mNote.setEditListener(new NoteLayout.EditListener() {
            @Override
            public void onChildSizeChange(int count) {
                // count 0 disables save and print; any other count enables both.
                boolean enable = count != 0;
                WidgetUtil.setEnable(mBtnSave, enable);
                WidgetUtil.setEnable(mBtnPrint, enable);
            }

            @Override
            public void onRemove(Element element) {
                // Removing a grid element (type 1) drops its bottom input window; removing any
                // other type closes the expand panel.
                if (element.getType() != 1) {
                    if (mExpandLayout.isOpen()) {
                        mExpandLayout.close();
                    }
                } else {
                    if (mBottomInputWindow != null) {
                        if (mBottomInputWindow.isShowing()) {
                            mBottomInputWindow.dismiss();
                        }
                        mBottomInputWindow = null;
                    }
                }
                if (KeyboardManager.isShowing()) {
                    KeyboardManager.hideKeyboard(NoteActivity.this);
                }
            }

            @Override
            public void onSelected(Element element) {
                // A grid panel with a live input window discards that window before a new element
                // is selected.
                if (mExpandLayout.getPanelType() == 1 && mBottomInputWindow != null) {
                    if (mBottomInputWindow.isShowing()) {
                        mBottomInputWindow.dismiss();
                    }
                    mBottomInputWindow = null;
                }

                // If the open panel is the sticker or grid panel and the selected element has the
                // same type, the panel is just retargeted; otherwise type 2 opens its own panel
                // over the toolbar and every other type closes it.
                if (mExpandLayout.isOpen() && (mExpandLayout.getPanelType() == 4 || mExpandLayout.getPanelType() == 1) && mExpandLayout.getPanelType() == element.getType()) {
                    mExpandLayout.setElement(element);
                } else {
                    if (element.getType() != 2) {
                        mExpandLayout.close();
                    } else {
                        mExpandLayout.setPanelType(2).setElement(element).setContentView(mRgToolbar).open();
                    }
                }
            }

            @Override
            public void onDoubleClick(Element element) {
                // Panel type follows the element type; 0 opens the text panel, 1 the grid text
                // input, 5 a QR-code content dialog, and other types only set the panel type.
                mExpandLayout.setPanelType(element.getType());
                switch (element.getType()) {
                    case 0:
                        // text
                        mRgToolbar.check(R.id.rb_text);
                        mExpandLayout.setPanelType(0).setElement(element).setContentView(mNote).open();
                        break;
                    case 1: {
                        // grid
                        GridElement gridElement = (GridElement) element;
                        if (mExpandLayout.isOpen()) {
                            // close(false) is used because the grid is edited in the bottom window
                            // rather than in the panel.
                            mExpandLayout.close(false);
                        }
                        // A window that is already showing is reused, so repeated double-clicks
                        // replace its content and listener instead of stacking windows.
                        if (mBottomInputWindow == null || !mBottomInputWindow.isShowing()) {
                            mBottomInputWindow = new BottomInputWindow((ConstraintLayout) mRgToolbar.getParent());
                        }

                        mBottomInputWindow.setContent(gridElement.getText());
                        mBottomInputWindow.setOnInputListener(gridElement::setText);
                        mBottomInputWindow.show();
                        break;
                    }
                    case 5: {
                        // qrcode
                        InputAreaDialog inputDialog = new InputAreaDialog(NoteActivity.this);
                        inputDialog.setCanceledOnTouchOutside(false);
                        final QrcodeElement qrcodeElement = (QrcodeElement) element;
                        inputDialog.setText(qrcodeElement.getContent());
                        inputDialog.setInputListener(content -> {
                            // Writes the edited text straight into the element, then dismisses the
                            // dialog; touching outside cannot cancel it.
                            qrcodeElement.setContent(content);
                            inputDialog.dismiss();
                        });
                        inputDialog.show();
                    }
                    break;
                }
            }

            @Override
            public void onTabEditor() {
                // On the first tap of an empty note a bubble pointing at the text button appears
                // for 3000 ms.
                if (mNote.getChildCount() == 0 && !mHasShowTextBubble) {
                    mHasShowTextBubble = true;
                    RadioButton rbText = findViewById(R.id.rb_text);
                    rbText.post(() -> {
                        if (adjustHint != null && adjustHint.isShowing()) {
                            adjustHint.dismiss();
                        }
                        adjustHint = new BubbleHintPopupWindow(NoteActivity.this, R.string.tip_text);
                        adjustHint.autoDismiss(3000);
                        adjustHint.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        // Centres the bubble over the button plus 8.5 dp; e.g. a 200 px bubble, a
                        // 100 px button and 17 px for 8.5 dp give 17 + 50 = 67.
                        int xOffset = (int) (ScreenUtil.dp2px(8.5f) + ((float) adjustHint.getContentView().getMeasuredWidth() - rbText.getWidth()) / 2);
                        adjustHint.showAsDrop(rbText, Gravity.TOP, xOffset, 0, -xOffset);
                    });
                }
                // Tapping empty editor area closes both the panel and any grid input window.
                if (mExpandLayout.isOpen()) {
                    mExpandLayout.close();
                }
                if (mBottomInputWindow != null) {
                    if (mBottomInputWindow.isShowing()) {
                        mBottomInputWindow.dismiss();
                    }
                    mBottomInputWindow = null;
                }
            }
        });

    }

    private void initPosition() {
        LinearLayout panelToolbar = findViewById(R.id.rg_toolbar);
        panelToolbar.post(() -> {
            ConstraintLayout.LayoutParams lpToolbar = (ConstraintLayout.LayoutParams) panelToolbar.getLayoutParams();
            // Runs after layout so measured widths exist; text and grid elements share the note's
            // measured width, and the note gets the printer's width in dots.
            TextElement.setParentWidth(mNote.getMeasuredWidth());
            GridElement.setParentWidth(mNote.getMeasuredWidth());
            mNote.setPrintWidth(QuinApi.getPrinter().getPrinterSpec().getWidth_dot());
            // Re-anchors the toolbar from the parent's bottom to its top at its current laid-out
            // offset, fixing it at that position.
            lpToolbar.topMargin = panelToolbar.getTop();
            lpToolbar.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            lpToolbar.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            panelToolbar.setLayoutParams(lpToolbar);
        });
    }

    /**
     * 文本选择或传递进来的text内容生成一个文字
     **/
    private boolean handleIntentExtra() {
        // Returns true when the intent added a text or image-path element; Uri images are copied
        // and added later and do not count, so the draft prompt can still appear for them.
        boolean hasPush = false;
        Intent intent = getIntent();
        final String action = intent.getAction();
        // ACTION_PROCESS_TEXT needs API 23, hence the M check; the selected text becomes a
        // full-width text element.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && action != null && !TextUtils.isEmpty(action)) {
            if (action.equals(Intent.ACTION_PROCESS_TEXT)) {
                String textData = String.valueOf(intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT));
                hasPush = true;
                TextElement textElement = new TextElement(NoteActivity.this);
                textElement.getEditText().setText(textData);
                mNote.addElement(textElement, new FrameLayout.LayoutParams(mNote.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                // Selecting then clearing leaves the new element unselected.
                mNote.setSelectedElement(textElement);
                mNote.setSelectedElement(null);
            }
        }

        String text = intent.getStringExtra("noteText");
        if (!TextUtils.isEmpty(text)) {
            TextElement textElement = new TextElement(NoteActivity.this);
            textElement.getEditText().setText(text);
            mNote.addElement(textElement, new FrameLayout.LayoutParams(mNote.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            mNote.setSelectedElement(textElement);
            mNote.setSelectedElement(null);
            hasPush = true;
        }

        String imgPath = intent.getStringExtra("noteImgPath");
        if (!TextUtils.isEmpty(imgPath)) {
            ImageElement imgElement = new ImageElement(NoteActivity.this);
            // The image starts full width with height 0 and top margin 0.
            FrameLayout.LayoutParams imgLp = new FrameLayout.LayoutParams(mNote.getWidth(), 0);
            imgLp.topMargin = 0;
            imgElement.setLayoutParams(imgLp);
            imgElement.loadImage(imgPath);

            mNote.addElement(imgElement);
            hasPush = true;
            mNote.scrollToBottom();
        }

        // Shared Uris are copied into temp files before being added as images.
        ArrayList<Uri> parcelableArrayListExtra = intent.getParcelableArrayListExtra("noteImgUri");
        if (parcelableArrayListExtra != null && !parcelableArrayListExtra.isEmpty()) {
            showMultipleImage(parcelableArrayListExtra);
        }
        return hasPush;
    }

    private void handleAutoSave() {
        SharedPreferences prefs = getSharedPreferences("Editor", MODE_PRIVATE);
        // MIN_VALUE marks a missing key; both id and type must be stored before the restore prompt
        // is shown.
        long autoSaveNoteId = prefs.getLong("autoSaveNoteId", Long.MIN_VALUE);
        int autoSaveNoteType = prefs.getInt("autoSaveNoteType", Integer.MIN_VALUE);
        if (autoSaveNoteId != Long.MIN_VALUE && autoSaveNoteType != Integer.MIN_VALUE) {
            mLoadUnfinishedDialog = new ConfirmDialog(this);
            mLoadUnfinishedDialog.setTitle(R.string.load_unfinished_dialog_title);
            mLoadUnfinishedDialog.setOnDismissListener(dialog -> mLoadUnfinishedDialog = null);
            mLoadUnfinishedDialog.setMessage(R.string.load_unfinished_dialog_message)
                    .setNegative(R.string.give_up)
                    .setPositive(R.string.continue_edit)
                    .setOnBtnClickListener(confirmDialog -> Loader.loadUnFinished(autoSaveNoteId, autoSaveNoteType, mNote));
            mLoadUnfinishedDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared element resources and typefaces loaded for this editor, and
        // dismisses the hint bubble so it outlives no window.
        Element.unLoad();
        TypefaceLoader.unload();
        if (adjustHint != null && adjustHint.isShowing()) {
            adjustHint.dismiss();
        }
        adjustHint = null;
    }

    public void clickText(View v) {
        WidgetUtil.antiFastClick(v);
        // Toggles the text panel; when opening, the selected element is reused if it is text,
        // otherwise a new full-width text element is added and selected.
        if (mExpandLayout.setPanelType(0).isOpen()) {
            mExpandLayout.close();
        } else {
            Element element = mNote.getSelectedElement();
            if (element == null || element.getType() != 0) {
                element = new TextElement(this);
                mNote.addElement(element, new FrameLayout.LayoutParams(mNote.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                mNote.setSelectedElement(element);
            }

            mExpandLayout.setElement(element).setContentView(mNote).open();
        }
    }

    public void clickGrid(View view) {
        WidgetUtil.antiFastClick(view);
        // Toggles the grid panel; unlike clickText it creates no element and only passes a
        // selected grid element to the panel.
        if (mExpandLayout.setPanelType(1).isOpen()) {
            mExpandLayout.close();
        } else {
            Element element = mNote.getSelectedElement();
            if (element != null && element.getType() == 1) {
                mExpandLayout.setElement(element);
            }
            mExpandLayout.setContentView(mNote).open();
        }
    }

    public void clickImage(View view) {
        WidgetUtil.antiFastClick(view);
        //插入图片
        if (mExpandLayout.isOpen()) {
            // Closes any open panel before the album picker starts; picked images arrive through
            // initAlbumStarter's callback.
            mExpandLayout.close();
        }
        mAlbumStarter.start();

    }

    public void clickQrcode(View view) {
        WidgetUtil.antiFastClick(view);
        //插入二维码
        if (mExpandLayout.isOpen()) {
            mExpandLayout.close();
        }

        InputAreaDialog inputDialog = new InputAreaDialog(NoteActivity.this);
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.setInputListener((content) -> {
            // The note builds the QR-code element from the entered content; the dialog cannot be
            // cancelled by touching outside.
            mNote.addQrcode(content);
            inputDialog.dismiss();
        });
        inputDialog.show();
        WidgetUtil.antiFastClick(view);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_NOTES:
                    // Clears the current note before loading; a missing id or type falls back to
                    // -1 and 0.
                    mNote.removeAllViews();
                    Loader.load(data.getLongExtra("NoteId", -1), data.getIntExtra("NoteType", 0), mNote);
                    break;
                case REQUEST_CODE_PERMISSION_SAVE:
                    if (mNote.getSelectedElement() instanceof ImageElement) {
                        ((ImageElement) mNote.getSelectedElement()).setRectF(data.getFloatArrayExtra("Rect"));
                    }
                    break;
            }
        }
    }

    @Override
    protected void startPrinterListActivity() {
        // Passes a predicate that is true for models listed in A4_PRINTERS.
        PrinterListActivity.start(this, true, (printerModel) -> PrintModelCollections.A4_PRINTERS.contains(printerModel));
    }

    @Override
    protected void getPreview(final int previewWidth) {
        // Runs on the UI thread because it changes view scale and draws the view.
        runOnUiThread(() -> {
            mNote.setPrintMode(true);
            // Scales the note so its width matches the preview; e.g. previewWidth 384 over a 768
            // px note gives 0.5.
            float scale = previewWidth / (float) mNote.getMeasuredWidth();
            mNote.setScaleX(scale);
            mNote.setScaleY(scale);
            mNote.post(() -> {
                mNote.hideScrollBar();
                //高度需要按比例来设置
                int frameHeight = (int) (scale * mNote.getContentHeight() + 0.5f);
                if (frameHeight <= 0) {
                    frameHeight = 100;
                }
                // Renders the note's parent at preview size with the scroll bar hidden, converts
                // it to grey, then restores the scroll bar.
                final Bitmap mCurrPreviewBitmap = WidgetUtil.getBitmap((View) mNote.getParent(), previewWidth, frameHeight);
                Bitmap greyBitmap = XNvUtil.grey(mCurrPreviewBitmap, Bitmap.Config.ARGB_8888, true);
                refreshPreview(greyBitmap);
                mNote.showScrollBar();
            });
        });
    }

    @Override
    protected void onBack() {
        // Undoes getPreview's print mode and scaling when the preview is left.
        mNote.setPrintMode(false);
        mNote.setScaleX(1f);
        mNote.setScaleY(1f);
    }

    @Override
    protected void onPrintPaperStarted() {
        super.onPrintPaperStarted();
        // Sends the text of each text element with the printer serial and model; any exception is
        // logged as a warning so printing is not interrupted.
        try {
            List<Element> allElement = mNote.getAllElement();
            for (Element element : allElement) {
                int type = element.getType();
                if (type == 0) {
                    mCommonApi.doDataCollection("editors_note", ((TextElement) element)
                                    .getEditText().getEditableText().toString(),
                            QuinApi.getPrinter().getPrinterInfo().getSn(), PrinterController.getModel());
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "onPrintPaperStarted: " + e.getLocalizedMessage());
        }
    }

    @Override
    public float print(int width, int height) {
        // Saves the note with mode 1 and no callback before printing, so the print does not wait
        // for the save.
        Saver.save(mNote, 1, null);
        return super.print(width, height);
    }

    private void addImg(List<String> list) {
        // The first image goes below existing content, at least 25 dp from the top; e.g. with 10
        // px of content and 50 px for 25 dp, it starts at 50.
        int imgElementMarginTop = mNote.getContentHeight();
        int inputDialogHeight = ScreenUtil.dp2px(25);
        if (imgElementMarginTop < inputDialogHeight) {
            imgElementMarginTop = inputDialogHeight;
        }
        for (int i = 0; i < list.size(); i++) {
            ImageElement imgElement = new ImageElement(NoteActivity.this);
            FrameLayout.LayoutParams imgLp = new FrameLayout.LayoutParams(mNote.getWidth(), 0);
            imgLp.topMargin = imgElementMarginTop;
            imgElement.setLayoutParams(imgLp);
            imgElement.loadImage(list.get(i));
            mNote.addElement(imgElement);
            // Advances by the params height as it stands after loadImage and addElement, less the
            // top padding, to place the next image.
            imgElementMarginTop += imgLp.height - imgElement.getPaddingTop();
        }

        //动态改变内容高度
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mNote.getLayoutParams();
        // Grows the note's own height to the final offset so the scroll view can reach the last
        // image before scrolling to the bottom.
        lp.height = imgElementMarginTop;
        mNote.setLayoutParams(lp);
        mNote.scrollToBottom();
    }

    private void showMultipleImage(ArrayList<Uri> parcelableArrayListExtra) {
        List<String> imgPath = new ArrayList<>();
        for (Uri uri : parcelableArrayListExtra) {
            boolean copyState = false;
            try {
                InputStream inputStream = getContentResolver().openInputStream(uri);
                final File imageFile = FileManager.getTempPicFile(System.currentTimeMillis());
                if (inputStream != null) {
                    int i = 0;
                    // Attempts the copy up to three times (i = 0, 1, 2) and stops at the first
                    // success; a null stream adds nothing.
                    while (!copyState && i <= 2) {
                        copyState = FileUtil.copyFileByStream(inputStream, imageFile);
                        i++;
                    }
                }

                if (copyState) {
                    imgPath.add(imageFile.toString());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Images are added on the note's queue so layout width is known; if no Uri could be
        // copied, the activity closes.
        if (imgPath.size() > 0) {
            mNote.post(() -> addImg(imgPath));
        } else {
            finish();
        }
    }

    @Override
    protected String getReportPrintMileageCode() {
        // Fixed code used by the inherited print-mileage reporting for this editor.
        return "MrIn_graphic_editor";
    }
}

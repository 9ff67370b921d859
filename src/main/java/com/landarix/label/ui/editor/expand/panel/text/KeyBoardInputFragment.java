/*
 * Edits the text of one label element through a text field while the soft keyboard is open. A
 * click on a single-row label item (labelTextClick) or on a sticker in double-row mode
 * (labelTextStickerClick) records the target, shows function panel 2 and, 300 ms later, loads the
 * target's text into the field. Each edit then goes through onTextChange. A sticker gets the new
 * text directly. A single-row item is measured off the main thread and then either accepted,
 * refreshing its adapter row, or rolled back when a fixed label length would be exceeded.
 * resetHandlingPosition clears the target and hides the keyboard, and the editor view and keyboard
 * are looked up lazily from LabelEditorActivity when not injected.
 */
package com.landarix.label.ui.editor.expand.panel.text;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.landarix.basiclib.api.dto.label.editor.elements.NormalMultipleEntity;
import com.landarix.basiclib.api.dto.label.editor.elements.text.LabelTextEntity;
import com.landarix.label.R;
import com.landarix.label.api.dto.text.LabelTextInfo;
import com.landarix.label.api.dto.text.LabelTextWidth;
import com.landarix.label.common.BaseFragment;
import com.landarix.label.ui.editor.LabelEditorActivity;
import com.landarix.label.ui.editor.content.single.LabelAdapterHelper;
import com.landarix.label.ui.editor.content.single.LabelCustomView;
import com.landarix.label.ui.editor.content.single.adapter.LabelMultipleItemRvAdapter;
import com.landarix.label.ui.editor.content.twice.LabelModelView;
import com.landarix.label.ui.editor.content.twice.sticker.TextSticker;
import com.landarix.label.ui.editor.expand.LabelInputKeyBoard;
import com.landarix.label.ui.editor.expand.helper.KeyBoardUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class KeyBoardInputFragment extends BaseFragment {
    /**
     * Scratch container handed to LabelTextWidth for measuring; emptied after each measurement
     * result.
     */
    private FrameLayout textLayout;
    private EditText mInputView;
    private LabelCustomView editorView;
    private LabelInputKeyBoard board;
    private LabelMultipleItemRvAdapter mLabelAdapter;
    /**
     * Adapter position of the single-row item being edited; -1 means none, and onTextChange then
     * ignores single-row edits.
     */
    private int mHandlingPosition = -1;
    /**
     * Sticker being edited in double-row mode; while null, text changes are not applied to any
     * sticker.
     */
    private TextSticker mTextSticker = null;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_label_input;
    }

    @Override
    protected void initView(View rootView) {
        textLayout = rootView.findViewById(R.id.textLayout);
        mInputView = rootView.findViewById(R.id.inputView);
    }

    public void setBoard(LabelInputKeyBoard board) {
        this.board = board;
    }

    public void setEditorView(LabelCustomView editorView) {
        this.editorView = editorView;
    }

    @Override
    protected void initData() {
        // The cached adapter may stay null here if the editor view is not found yet;
        // getLabelAdapter refreshes it later.
        LabelCustomView customView = getEditorView();
        if (null != customView) {
            LabelAdapterHelper helper = customView.getAdapterHelper();
            if (null != helper) {
                mLabelAdapter = helper.getAdapter();
            }
        }
    }

    @Override
    protected void loadData() {
        KeyBoardUtils.openSoftKeyboard(mInputView);
    }

    @Override
    protected void initListener() {
        // Restores focusability on touch when the field is unfocused; returning false lets the
        // EditText still handle the touch itself.
        mInputView.setOnTouchListener((view, motionEvent) -> {
            if (null != mInputView && !mInputView.isFocused()) {
                mInputView.setFocusable(true);
                mInputView.setFocusableInTouchMode(true);
            }
            return false;
        });
        // Programmatic setText calls also end up in onTextChange, including the loads in the click
        // handlers and the rollback in updateTextEntityForSingle.
        mInputView.addTextChangedListener(new KeyBoardUtils.TextWatcherListener() {
            @Override
            public void afterTextChanged(Editable s) {
                onTextChange(s.toString());
            }
        });
    }

    private void onTextChange(String text) {
        LabelCustomView customView = getEditorView();
        if (null != customView) {
            if (customView.isDoubleRow()) {
                LabelModelView modelView = customView.getLabelModelView();
                if (null != modelView) {
                    if (null != mTextSticker) {
                        modelView.setNeedSaved(true);
                        // An empty sticker is given the draft placeholder string so it never shows
                        // blank.
                        if (!TextUtils.isEmpty(text)) {
                            modelView.updateTextStickerText(mTextSticker, text);
                        } else {
                            modelView.updateTextStickerText(mTextSticker, getString(R.string.double_click_draft));
                        }
                    }
                }
            } else {
                if (null != mLabelAdapter && mHandlingPosition != -1) {
                    // The cast assumes the item at mHandlingPosition is a text element.
                    LabelTextEntity textEntity = (LabelTextEntity) mLabelAdapter.getItem(mHandlingPosition);
                    if (null != textEntity) {
                        if (customView.isFoldLabel() && TextUtils.isEmpty(text)) {
                            // 折叠模式下文字输入不可为空，需给定默认值
                            calculateWidthForSingleMode(textEntity, textEntity.getText(), getString(R.string.double_click_draft));
                        } else {
                            calculateWidthForSingleMode(textEntity, textEntity.getText(), text);
                        }
                    }
                }
            }
        }
    }

    /**
     * 算出文字宽度,用于在标签编辑的时候更新宽度，保证文字尺寸与标签尺寸相符
     */
    private void calculateWidthForSingleMode(final LabelTextEntity textEntity, String oldContent, String content) {
        // The entity's text is replaced with the new content before measuring, so the measurement
        // sees it; oldContent is kept separately for a rollback.
        Observable.create((ObservableOnSubscribe<LabelTextInfo>) emitter -> {
            LabelCustomView customView = getEditorView();
            LabelTextWidth textWidth = new LabelTextWidth(context, customView, textLayout);
            textWidth.setTextSize(textEntity.getTextSize());
            textWidth.setLetterSpacing(textEntity.getLetterSpacing());
            textWidth.setDirection(textEntity.getPrintDirection());
            textWidth.setFontTypeface(textEntity.getFontFace());
            textEntity.setText(content);
            textWidth.calculateTextWidthBySetting(textEntity, emitter);
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(labelTextInfo -> {
            updateTextEntityForSingle(labelTextInfo, oldContent);
            textLayout.removeAllViews();
        });
    }

    private void updateTextEntityForSingle(LabelTextInfo textInfo, String oldContent) {
        LabelCustomView customView = getEditorView();
        if (null != textInfo && null != customView) {
            LabelTextEntity entity = textInfo.getEntity();
            if (null != entity) {
                LabelAdapterHelper helper = customView.getAdapterHelper();
                if (null != helper) {
                    float fixLabelLength = helper.getFixLabelLength();
                    // -1 means the label has no fixed length, so any width is accepted.
                    if (fixLabelLength != -1) {
                        // 单标签修改的时候，使用修改后的宽度 减去原来的宽度，再加上其他元素的宽度，若是小于定长
                        float remainWidth = fixLabelLength - helper.getActualContentWidth() - customView.getDotNum() * 2 - 2;
                        // Example: fixLabelLength 100, actual content 70, 3 dots gives 100 - 70 -
                        // 6 - 2 = 22. A growth of 40 - 25 = 15 is accepted, but 30 is rejected.
                        // Both sides are truncated to int first, so 22.9 against 22.5 compares 22
                        // with 22 and passes.
                        if ((int) remainWidth >= (int) (textInfo.getWidth() - entity.getCurrentWidth())) {
                            helper.setNeedSaved(true);
                            mLabelAdapter.notifyItemChanged(mHandlingPosition);
                        } else {
                            // Rolling back the field re-triggers onTextChange with oldContent,
                            // which measures the old text again.
                            mInputView.setText(oldContent);
                            mInputView.setSelection(oldContent.length());
                            // Undoes the setText done before measuring, so the entity matches the
                            // field again.
                            entity.setText(oldContent);
                        }
                    } else {
                        // In fold mode the edited text is also copied to its paired item.
                        if (customView.isFoldLabel()) {
                            helper.setNeedSaved(true);
                            updateFoldModelData(entity);
                        } else {
                            helper.setNeedSaved(true);
                            mLabelAdapter.notifyItemChanged(mHandlingPosition);
                        }
                    }
                }
            }
        }

    }

    private void updateFoldModelData(LabelTextEntity textEntity) {
        LabelCustomView editorView = getEditorView();
        if (mHandlingPosition != -1 && null != editorView && editorView.isFoldLabel()) {
            int position = editorView.getFoldLabelPosition();
            if (position != -1) {
                // The paired item sits after the fold position, offset by the edited position.
                // Example: fold position 4 and edited position 1 give 4 + 1 + 1 = 6.
                int targetPosition = position + mHandlingPosition + 1;
                // The size check and the instanceof test below leave the pair untouched when the
                // target index is out of range or is not a text element.
                if (mLabelAdapter.getData().size() > targetPosition) {
                    NormalMultipleEntity multipleItem = mLabelAdapter.getItem(targetPosition);
                    if (multipleItem instanceof LabelTextEntity) {
                        ((LabelTextEntity) multipleItem).setText(textEntity.getText());
                        mLabelAdapter.notifyItemChanged(targetPosition);
                        mLabelAdapter.notifyItemChanged(mHandlingPosition);
                    }
                }
            }
        }
    }

    public void labelTextClick(int position, boolean needChange) {
        LabelInputKeyBoard board = getBoard();
        if (null != board) {
            if (!needChange) {
                // needChange picks the panel switch without animation.
                board.showFuncPanel(2);
            } else {
                board.showFuncPanelNoAnimation(2);
            }
        }

        LabelMultipleItemRvAdapter adapter = getLabelAdapter();
        if (null != adapter) {
            LabelTextEntity textEntity = (LabelTextEntity) adapter.getItem(position);
            if (null != textEntity) {
                // The position is recorded at once, but the text is loaded only after the 300 ms
                // delay; that setText runs onTextChange, which re-measures the unchanged text.
                mHandlingPosition = position;
                // A no-argument Handler posts to the looper of the calling thread.
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    if (null != mInputView) {
                        mInputView.setText(textEntity.getText());
                        mInputView.setSelection(mInputView.getText().length());
                        KeyBoardUtils.openSoftKeyboard(mInputView);
                    }
                }, 300);
            }
        }
    }

    public void labelTextStickerClick(TextSticker textSticker, boolean needChange) {
        LabelInputKeyBoard board = getBoard();
        if (null != board) {
            if (!needChange) {
                board.showFuncPanel(2);
            } else {
                board.showFuncPanelNoAnimation(2);
            }
        }

        Handler handler = new Handler();
        handler.postDelayed(() -> {
            // Assigning the sticker before setText makes the resulting text change write the same
            // text back to this sticker.
            mTextSticker = textSticker;
            if (null != mInputView) {
                mInputView.setText(textSticker.getText());
                mInputView.setSelection(mInputView.getText().length());
                KeyBoardUtils.openSoftKeyboard(mInputView);
            }
        }, 300);
    }

    public void resetHandlingPosition() {
        // Clearing both targets before setText("") makes the resulting onTextChange do nothing.
        mHandlingPosition = -1;
        mTextSticker = null;
        if (null != mInputView) {
            mInputView.setText("");
            mInputView.clearFocus();
            KeyBoardUtils.closeSoftKeyboard(mInputView);
        }
    }

    /**
     * Sets the target without loading its text into the field.
     */
    public void onTextFunOpen(int position) {
        mHandlingPosition = position;
        KeyBoardUtils.openSoftKeyboard(mInputView);
    }

    public LabelMultipleItemRvAdapter getLabelAdapter() {
        LabelCustomView editorView = getEditorView();
        if (null != editorView) {
            LabelAdapterHelper adapterHelper = editorView.getAdapterHelper();
            if (null != adapterHelper) {
                // Refreshes the cached adapter on each call; when no helper is found, null is
                // returned but the old cache is kept.
                mLabelAdapter = adapterHelper.getAdapter();
                return mLabelAdapter;
            }
        }
        return null;
    }

    public LabelCustomView getEditorView() {
        if (null == editorView) {
            FragmentActivity activity = getActivity();
            // The lookup runs only while no view is cached and the host is LabelEditorActivity;
            // once found, or injected by setEditorView, the view is reused.
            if (null != activity && activity instanceof LabelEditorActivity) {
                editorView = activity.findViewById(R.id.labelInsertView);
            }
        }
        return editorView;
    }

    public LabelInputKeyBoard getBoard() {
        if (null == board) {
            FragmentActivity activity = getActivity();
            if (null != activity && activity instanceof LabelEditorActivity) {
                // Resolved and cached the same way as the editor view, unless setBoard injected
                // one.
                board = activity.findViewById(R.id.keyboardLayout);
            }
        }
        return board;
    }
}

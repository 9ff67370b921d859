/*
 * Runs the text page of the label editor's expanded keyboard area. It builds a pager with a
 * keyboard page and a typeface page, plus a create page for single-row labels that are not fold
 * labels. It tracks which text item (single-row) or text sticker (double-row) is being edited. To
 * insert a placeholder text item, it lays out off-screen views in textLayout at the editor's min
 * and max text sizes and zips the two measured widths. It then checks the remaining room on
 * fixed-length labels and adds a LabelTextEntity to the editor's shared adapter. Closing drops
 * empty text items, resets the fragments, returns to page 0 and tells the board. create() must run
 * first, because it fills view, the fragments and mLabelAdapter.
 */
package com.landarix.label.ui.editor.expand.panel.text;

import android.content.Context;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.landarix.basiclib.api.dto.label.editor.ChannelBean;
import com.landarix.basiclib.api.dto.label.editor.elements.NormalMultipleEntity;
import com.landarix.basiclib.api.dto.label.editor.elements.text.LabelTextEntity;
import com.landarix.basiclib.api.dto.label.editor.frame.LabelFrameInfo;
import com.landarix.basiclib.api.dto.label.editor.frame.LabelLocationRatioInfo;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.label.R;
import com.landarix.label.api.dto.text.LabelTextInfo;
import com.landarix.label.ui.editor.content.single.LabelAdapterHelper;
import com.landarix.label.ui.editor.content.single.LabelCustomView;
import com.landarix.label.ui.editor.content.single.adapter.LabelMultipleItemRvAdapter;
import com.landarix.label.ui.editor.content.twice.sticker.TextSticker;
import com.landarix.label.ui.editor.expand.LabelInputKeyBoard;
import com.landarix.label.ui.editor.expand.panel.PagerPanel;
import com.landarix.label.widget.indicator.MagicIndicator;
import com.landarix.label.widget.text.HorizontalTextView;
import com.landarix.label.widget.text.LabelAutoFitTextView;
import com.landarix.label.widget.viewpager.ScrollViewPager;
import com.landarix.print.PrinterController;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Iterator;

public class TextPanel extends PagerPanel {

    /**
     * Adapter index of the text item being edited in single-row mode, with -1 meaning none. It is
     * changed through changeHandlingPosition so the border highlight follows it, except in
     * handleCloseDoubleTextFunc, which writes it directly.
     */
    private int mHandlingPosition = -1;
    /**
     * Sticker being edited in double-row mode, where text lives in stickers rather than adapter
     * items; null means none.
     */
    private TextSticker mCurrentTextSticker = null;
    private LabelMultipleItemRvAdapter mLabelAdapter;
    private KeyBoardInputFragment mKeyBoardFragment;
    /**
     * Only created when the label is neither a fold label nor double-row at setup, so it can stay
     * null.
     */
    private KeyBoardInputFragment mCreateFragment;
    private TextFontSettingFragment mTextFontSettingFragment;
    /**
     * Off-screen measuring container: getTextWidth adds two views to it per measurement and
     * insertTextItemToAdapter clears it once both measurements are in.
     */
    private FrameLayout textLayout;

    public TextPanel(Context context, LabelInputKeyBoard board) {
        super(context, board);
    }

    public void create() {
        // Without a context nothing is inflated, so view and every fragment stay unset.
        if (context != null) {
            create(R.layout.view_editor_text);
            initView();
        }
    }

    private void initView() {
        if (view != null) {
            MagicIndicator indicator = view.findViewById(R.id.textIndicatorView);
            ViewPager pager = view.findViewById(R.id.textViewPager);
            ImageView backView = view.findViewById(R.id.textTickView);
            textLayout = view.findViewById(R.id.textLayout);
            setPagerView(indicator, pager, backView);
            closeFuncLayout(backView);
            // Runs last, after the pager views from the inflated layout are bound.
            initData();
        }
    }

    private void initData() {
        setAdapter();
        LabelCustomView editorView = getEditorView();
        if (editorView != null) {
            // The adapter comes from the editor view; if there is no editor view, mLabelAdapter
            // stays null.
            mLabelAdapter = editorView.getAdapterHelper().getAdapter();
        }
        // Swiping is turned off, so pages change only through setCurrentItem calls here or from
        // the indicator.
        if (mFuncPager instanceof ScrollViewPager) {
            ((ScrollViewPager) mFuncPager).setCanScroll(false);
        }
    }

    private void setAdapter() {
        initTextFuncFragmentList();
    }

    private void initTextFuncFragmentList() {
        if (context != null) {
            // The order of these additions fixes the page positions that onPageSelected switches
            // on: 0 keyboard, 1 typeface, 2 create.
            mFuncTypeList.add(new ChannelBean("1", context.getString(R.string.keyboard), "0"));
            mFuncFragmentList.add(mKeyBoardFragment = new KeyBoardInputFragment());
            mKeyBoardFragment.setBoard(getBoard());
            mKeyBoardFragment.setEditorView(getEditorView());
            mFuncTypeList.add(new ChannelBean("2", context.getString(R.string.typeface), "1"));
            mFuncFragmentList.add(mTextFontSettingFragment = new TextFontSettingFragment());
            LabelCustomView view = getEditorView();
            // This check is made once at setup, so the pager has two pages for fold or double-row
            // labels and three otherwise.
            if (view != null && !view.isFoldLabel() && !view.isDoubleRow()) {
                mFuncTypeList.add(new ChannelBean("3", context.getString(R.string.create), "2"));
                mFuncFragmentList.add(mCreateFragment = new KeyBoardInputFragment());
                mCreateFragment.setBoard(getBoard());
                mCreateFragment.setEditorView(getEditorView());
            }
            // The indicator and listener are set up only after the page lists are complete.
            initIndicator(manager);
            initListener();
        }
    }

    private void closeFuncLayout(ImageView backView) {
        if (backView != null) {
            backView.setOnClickListener(v -> {
                WidgetUtil.antiFastClick(v);
                // The tick button shares the close path used elsewhere, so empty text items are
                // dropped on close.
                performTickClose();
            });
        }
    }

    public void performTickClose() {
        LabelCustomView view = getEditorView();
        if (view != null) {
            // Double-row labels use stickers, so they take the sticker close path; other labels
            // remove empty items and close with function key 2.
            if (view.isDoubleRow()) {
                handleCloseDoubleTextFunc(true);
            } else {
                handleCloseTextFunc(true, 2);
            }
        }
    }

    private void initListener() {
        mFuncPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LabelCustomView view = getEditorView();
                if (view == null) {
                    return;
                }
                // Both fragments drop their own selection before the panel re-sends its current
                // item or sticker to the page just shown.
                mKeyBoardFragment.resetHandlingPosition();
                if (mCreateFragment != null) {
                    mCreateFragment.resetHandlingPosition();
                }
                boolean isDoubleRow = view.isDoubleRow();
                switch (position) {
                    case 0:
                        if (isDoubleRow) {
                            if (mCurrentTextSticker != null) {
                                // Re-sends the current selection to the keyboard page with the
                                // letter-space flag off.
                                mKeyBoardFragment.labelTextStickerClick(mCurrentTextSticker, false);
                            }
                        } else {
                            if (mHandlingPosition != -1) {
                                mKeyBoardFragment.labelTextClick(mHandlingPosition, false);
                            }
                        }
                        break;
                    case 1:
                        if (isDoubleRow) {
                            if (mCurrentTextSticker != null) {
                                mTextFontSettingFragment.initTextFontData(mCurrentTextSticker);
                            }
                        } else {
                            if (mHandlingPosition != -1) {
                                // The typeface page loads the style of the item or sticker being
                                // edited; with no selection it is left as it was.
                                mTextFontSettingFragment.initTextFontData(mHandlingPosition);
                            }
                        }
                        break;
                    case 2:
                        if (isDoubleRow) {
                            ToastUtil.toastCenter(R.string.no_support_insert);
                        }
                        // A fold label only shows a toast; otherwise a placeholder item is
                        // inserted and the board is asked to show function panel 2.
                        if (view.isFoldLabel()) {
                            ToastUtil.toastCenter(R.string.no_support_insert);
                        } else {
                            insertTextItemToAdapter();
                            if (board != null) {
                                board.showFuncPanel(2);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void handleTextPanelOpen() {
        LabelCustomView view = getEditorView();
        if (view != null && !view.isDoubleRow()) {
            // Single-row labels only. The 300 ms delay goes through a Handler bound to the calling
            // thread's looper, so this must be called from a looper thread such as the UI thread.
            new Handler().postDelayed(this::insertTextItemToAdapter, 300);
        }
    }

    /**
     * A fixed length of -1 means the label has no fixed length, so the item is inserted at max
     * size. Otherwise remaining = fixed length - content width - 2 * dot count - 2. For example,
     * 400 - 300 - 2*10 - 2 = 78. With min width 60 and max width 120 that fits min only, so the
     * min size is used. Below both widths, a toast is shown and the panel closes after 500 ms. At
     * or above the max width, the max size is used.
     */
    private void checkSpaceInFixMode(LabelTextInfo minInfo, LabelTextInfo maxInfo) {
        LabelCustomView labelCustomView = getEditorView();
        if (labelCustomView == null || labelCustomView.isDoubleRow()) {
            return;
        }
        LabelAdapterHelper adapterHelper = labelCustomView.getAdapterHelper();
        if (adapterHelper != null) {
            float fixLabelLength = adapterHelper.getFixLabelLength();
            if (fixLabelLength != -1) {
                int contentRemainWidth = (int) (fixLabelLength - adapterHelper.getActualContentWidth()
                        - labelCustomView.getDotNum() * 2 - 2);
                if ((contentRemainWidth < minInfo.getWidth()) && (contentRemainWidth < maxInfo.getWidth())) {
                    ToastUtil.toastCenter(context.getString(R.string.no_enough_space));
                    new Handler().postDelayed(() -> handleCloseTextFunc(true, 2), 500);
                } else {
                    if ((contentRemainWidth >= minInfo.getWidth()) && (contentRemainWidth < maxInfo.getWidth())) {
                        insertTextItem(minInfo, maxInfo, false);
                    } else {
                        insertTextItem(minInfo, maxInfo, true);
                    }
                }
            } else {
                insertTextItem(minInfo, maxInfo, true);
            }
        }
    }

    /**
     * flag true builds the item at the editor's max text size and max-size width; false uses the
     * min size and min-size width.
     */
    private void insertTextItem(LabelTextInfo minInfo, LabelTextInfo maxInfo, boolean flag) {
        LabelCustomView labelCustomView = getEditorView();
        if (labelCustomView != null) {
            int minTextSize = labelCustomView.getMinTextSize();
            int maxTextSize = labelCustomView.getMaxTextSize();
            LabelAdapterHelper adapterHelper = labelCustomView.getAdapterHelper();
            adapterHelper.setNeedSaved(true);
            int printHeight = adapterHelper.getEditHeight();
            LabelTextEntity entity = new LabelTextEntity(0, context.getString(R.string.double_click_draft));
            entity.setMinTextSizeWidth(minInfo.getWidth());
            entity.setMaxTextSizeWidth(maxInfo.getWidth());
            entity.setPrintDotHeight(printHeight);
            // getTextViewMaxSize measures the entity's own text, so it must run after the entity
            // is built with the draft string.
            entity.setTextMaxSize(getTextViewMaxSize(context, printHeight, entity));
            if (flag) {
                entity.setPointSize(maxTextSize);
                // Point size is kept in dots, while the text size is that dot value converted to
                // sp.
                entity.setTextSize(convertDotToSpWithSingle(maxTextSize));
                entity.setCurrentWidth(maxInfo.getWidth());
            } else {
                entity.setPointSize(minTextSize);
                entity.setTextSize(convertDotToSpWithSingle(minTextSize));
                entity.setCurrentWidth(minInfo.getWidth());
            }
            // Raises the measured max size to at least the editor's min text size before it is
            // stored as the entity's max.
            if (maxInfo.getTextSize() < labelCustomView.getMinTextSize()) {
                maxInfo.setTextSize(labelCustomView.getMinTextSize());
            }
            entity.setMaxTextSize((int) maxInfo.getTextSize());
            entity.setPrintDirection(labelCustomView.getDirection());
            entity.setLabelFrameInfo(adapterHelper.getCurrentLabelFrameInfo());
            mLabelAdapter.addData(entity);
            // addData appends, so the new item sits at size - 1; selecting it moves the border
            // highlight onto it.
            changeHandlingPosition(mLabelAdapter.getData().size() - 1);
            adapterHelper.setMinLabelFrameWidthInEmpty(false);
            // The page currently showing is told about the new item: page 0 is the keyboard, and
            // any other page goes to the create fragment.
            if (mFuncPager.getCurrentItem() == 0) {
                mKeyBoardFragment.onTextFunOpen(mHandlingPosition);
            } else {
                mCreateFragment.onTextFunOpen(mHandlingPosition);
            }
        }
    }

    private void insertTextItemToAdapter() {
        LabelCustomView view = getEditorView();
        if (view != null) {
            int minTextSize = view.getMinTextSize();
            int maxTextSize = view.getMaxTextSize();
            // zip emits only after both measurements have emitted, pairing them as [min, max]. The
            // combiner then clears the four measuring views. If either measurement never emits,
            // nothing is inserted.
            Observable.zip(calculateTextWidthForTextSize(minTextSize), calculateTextWidthForTextSize(maxTextSize), (x, y) -> {
                ArrayList<LabelTextInfo> list = new ArrayList<>();
                list.add(x);
                list.add(y);
                textLayout.removeAllViews();
                return list;
            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(list -> checkSpaceInFixMode(list.get(0), list.get(1)));
        }
    }

    private Observable<LabelTextInfo> calculateTextWidthForTextSize(int textSize) {
        // Cold observable: the measurement starts only when zip subscribes to it.
        return Observable.create(emitter -> getTextWidth(textSize, emitter));
    }

    private void getTextWidth(int textSize, ObservableEmitter<LabelTextInfo> emitter) {
        LabelCustomView labelCustomView = getEditorView();
        // Returning without emitting leaves the zip in insertTextItemToAdapter waiting, so no item
        // is added.
        if (labelCustomView == null) {
            return;
        }
        // Views are added and measured on the UI thread inside textLayout's message queue.
        textLayout.post(() -> {
            LabelAutoFitTextView textView = new LabelAutoFitTextView(context);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            HorizontalTextView verText = new HorizontalTextView(context);
            verText.setGravity(Gravity.CENTER);
            textLayout.addView(textView);
            textLayout.addView(verText);
            String printDirection = labelCustomView.getDirection();
            LabelAdapterHelper adapterHelper = labelCustomView.getAdapterHelper();
            int contentHeight = adapterHelper.getEditHeight();
            String deviceName;
            try {
                deviceName = PrinterController.getModel();
                if (deviceName == null) {
                    // A null model or a thrown exception both fall back to the same model name, so
                    // the switch below always has a non-null value.
                    deviceName = "M02S";
                }
            } catch (Exception e) {
                deviceName = "M02S";
            }
            // Some printer models need a smaller measuring height
            switch (deviceName) {
                case "M02H":
                case "M02S":
                case "M02 Pro":
                case "Y02S":
                case "Y04S":
                case "M03S":
                case "M03AS":
                case "M04AS":
                    // For example, an edit height of 100 on one of these models becomes 96; models
                    // not listed keep the full height.
                    contentHeight -= 4;
                    break;
                case "P1000":
                    contentHeight -= 6;
                    break;
            }
            LabelFrameInfo labelFrameInfo = adapterHelper.getCurrentLabelFrameInfo();
            if (labelFrameInfo != null) {
                LabelLocationRatioInfo ratioInfo = labelFrameInfo.getLabelLocationRatioInfo();
                if (ratioInfo != null) {
                    // The frame's ratio scales the height after the model adjustment: for example,
                    // 96 with a ratio of 0.5 gives 48, truncated to int.
                    contentHeight = (int) (contentHeight * ratioInfo.getContentHeightRatio());
                }
            }
            // Only these two direction strings are handled; any other value emits nothing, leaving
            // the zip unfinished.
            switch (printDirection) {
                case "vertical":
                    ViewGroup.LayoutParams verLp = verText.getLayoutParams();
                    verLp.height = contentHeight;
                    verText.setLayoutParams(verLp);
                    verText.setHorText(context.getString(R.string.double_click_draft));
                    // After a 50 ms delay, the layout listener is set before the size is applied.
                    // The emitted info carries the laid-out rect width truncated to int and the
                    // view's resulting text size. The stream completes after one value.
                    verText.postDelayed(() -> {
                        verText.setOnLabelTextViewLayoutListener(rectF -> {
                            LabelTextInfo info = new LabelTextInfo((int) rectF.width(), verText.getTextSize());
                            emitter.onNext(info);
                            emitter.onComplete();
                        });
                        verText.setHorTextSize(textSize);
                    }, 50);
                    break;
                case "horizontal":
                    ViewGroup.LayoutParams lp = textView.getLayoutParams();
                    lp.height = contentHeight;
                    textView.setLayoutParams(lp);
                    textView.setText(context.getString(R.string.double_click_draft));
                    textView.postDelayed(() -> {
                        textView.setOnlabelTextViewLayoutListener(rectF -> {
                            LabelTextInfo info = new LabelTextInfo((int) rectF.width(), textView.getTextSize());
                            emitter.onNext(info);
                            emitter.onComplete();
                        });
                        // The size is applied in pixels, so the incoming value is used as-is
                        // without sp scaling.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }, 50);
                    break;
            }
        });
    }

    public void handleCloseTextFunc(boolean stateValue, int funcKey) {
        // The selection is cleared first so its border is turned off while positions are still
        // valid, before removals shift the indices.
        changeHandlingPosition(-1);
        // Iterator.remove lets empty text items be dropped during the loop without a concurrent
        // modification error; other entity types are kept.
        Iterator<NormalMultipleEntity> iterator = mLabelAdapter.getData().iterator();
        while (iterator.hasNext()) {
            NormalMultipleEntity entity = iterator.next();
            if (entity instanceof LabelTextEntity) {
                if (TextUtils.isEmpty(((LabelTextEntity) entity).getText())) {
                    iterator.remove();
                }
            }
        }
        mLabelAdapter.notifyDataSetChanged();
        if (mKeyBoardFragment != null) {
            mKeyBoardFragment.resetHandlingPosition();
        }
        if (mCreateFragment != null) {
            mCreateFragment.resetHandlingPosition();
        }
        // Goes back to page 0 without animation. Since the selection is already -1, the
        // page-change callback re-sends nothing in single-row mode.
        mFuncPager.setCurrentItem(0, false);
        if (board != null) {
            board.closeFuncLayout(stateValue, funcKey);
        }
    }

    /**
     * Clears the sticker and index directly, without touching adapter borders. With true, the
     * board closes the whole function layout; with false, only function panel 2 is hidden, without
     * animation.
     */
    public void handleCloseDoubleTextFunc(boolean closeFuncLayout) {
        mCurrentTextSticker = null;
        mHandlingPosition = -1;
        if (mKeyBoardFragment != null) {
            mKeyBoardFragment.resetHandlingPosition();
        }
        if (mCreateFragment != null) {
            mCreateFragment.resetHandlingPosition();
        }
        if (closeFuncLayout) {
            if (board != null) {
                board.closeFuncLayout();
            }
        } else {
            if (getFuncLayout() != null) {
                getFuncLayout().setInVisibilityNoAnimation(2);
            }
        }
    }

    /**
     * Unhighlights the old item and highlights the new one, notifying only those two rows. The
     * null checks skip any position for which the adapter returns no item. Nothing happens when
     * the position is unchanged.
     */
    private void changeHandlingPosition(int position) {
        if (mHandlingPosition != position) {
            NormalMultipleEntity entity = mLabelAdapter.getItem(mHandlingPosition);
            if (entity != null) {
                entity.setShowBorder(false);
                mLabelAdapter.notifyItemChanged(mHandlingPosition);
            }
            NormalMultipleEntity entityCurrent = mLabelAdapter.getItem(position);
            if (entityCurrent != null) {
                entityCurrent.setShowBorder(true);
                mLabelAdapter.notifyItemChanged(position);
            }
            mHandlingPosition = position;
        }
    }

    /**
     * Measures the text on one line at a 15 px paint and scales that size so the layout height
     * fills printHeight, then converts the result to sp. For example, with a measured height of
     * 20, a printHeight of 100 and 3 px per sp, the result is 15 * 5 / 3 = 25.
     */
    private float getTextViewMaxSize(Context context, int printHeight, LabelTextEntity labelTextEntity) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(15f);
        paint.setLetterSpacing(labelTextEntity.getLetterSpacing());
        float textWidth = paint.measureText(labelTextEntity.getText());
        StaticLayout size = new StaticLayout(labelTextEntity.getText(), paint, (int) textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f,
                labelTextEntity.getLineSpacing(), true);
        int measuredHeight = size.getHeight();
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, context.getResources().getDisplayMetrics());
        return paint.getTextSize() * (printHeight * 1.0f / measuredHeight) / textSize;
    }

    /**
     * If the pager is on another page, switching to page 0 lets onPageSelected send the click with
     * the letter-space flag off. On page 0, the click goes straight to the keyboard with the
     * caller's flag.
     */
    public void dispatchTextLabelAdapterClick(int position, boolean isLetterSpace) {
        if (mKeyBoardFragment != null && manager != null) {
            changeHandlingPosition(position);
            if (mFuncPager.getCurrentItem() != 0) {
                mFuncPager.setCurrentItem(0);
            } else {
                mKeyBoardFragment.labelTextClick(mHandlingPosition, isLetterSpace);
            }
        }
    }

    public void dispatchTextStickerClick(TextSticker textSticker, boolean isLetterSpace) {
        if (mKeyBoardFragment != null && manager != null) {
            // Sticker selection only stores the sticker and involves no adapter border changes.
            mCurrentTextSticker = textSticker;
            if (mFuncPager.getCurrentItem() != 0) {
                mFuncPager.setCurrentItem(0);
            } else {
                mKeyBoardFragment.labelTextStickerClick(textSticker, isLetterSpace);
            }
        }
    }

    public float convertDotToSpWithSingle(float dot) {
        // Divides the dot count by the display's scaled density: for example, 48 dots at 3.0 gives
        // 16 sp.
        return dot / context.getResources().getDisplayMetrics().scaledDensity;
    }
}

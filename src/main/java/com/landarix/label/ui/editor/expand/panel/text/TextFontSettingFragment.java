package com.landarix.label.ui.editor.expand.panel.text;

import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.api.dto.label.editor.elements.NormalMultipleEntity;
import com.landarix.basiclib.api.dto.label.editor.elements.text.LabelTextEntity;
import com.landarix.basiclib.api.dto.label.template.ElementInfo;
import com.landarix.basiclib.db.table.FontMaterial;
import com.landarix.basiclib.loader.TypefaceLoader;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.label.R;
import com.landarix.label.api.LabelApi;
import com.landarix.label.api.dto.text.LabelTextInfo;
import com.landarix.label.api.dto.text.LabelTextWidth;
import com.landarix.label.common.BaseFragment;
import com.landarix.label.ui.editor.LabelEditorActivity;
import com.landarix.label.ui.editor.content.single.LabelAdapterHelper;
import com.landarix.label.ui.editor.content.single.LabelCustomView;
import com.landarix.label.ui.editor.content.single.adapter.LabelMultipleItemRvAdapter;
import com.landarix.label.ui.editor.content.twice.LabelModelView;
import com.landarix.label.ui.editor.content.twice.sticker.TextSticker;
import com.landarix.label.ui.editor.expand.helper.KeyBoardUtils;
import com.landarix.label.widget.indicator.indicatorseekbar.IndicatorSeekBar;
import com.landarix.label.widget.indicator.indicatorseekbar.OnSeekChangeListener;
import com.landarix.label.widget.indicator.indicatorseekbar.SeekParams;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TextFontSettingFragment extends BaseFragment {
    private RecyclerView typeRecyclerView;
    private TypefaceAdapter typefaceAdapter;
    /**
     * Holds the subscription of the font-list processing started in integrateTypeFace.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Grid index of the font last picked by the user; it stays -1 until a pick happens, so
     * handleOnTextFace knows whether there is an earlier selection to clear.
     */
    private int mSelectedTextFacePosition = -1;
    /**
     * Backing list shared with the TypefaceAdapter created in initRecyclerView; integrateTypeFace
     * fills it in place, putting its default-font entry at index 0, which handleOnTextFace relies
     * on.
     */
    private List<FontMaterial> typefaceList = new ArrayList<>();
    /**
     * Cached editor view; many methods reassign it from getEditorView, which only looks it up
     * while it is null.
     */
    private LabelCustomView editorView;
    // bold italic under_line
    private CheckBox cbBold, cbItalic, cbUnderLine;
    // 文字间距和行间距的减少和增加
    private ImageView letterSpaceMinusView, letterSpacePlusView, lineSpaceMinusView, lineSpacePlusView;
    // 文字大小尺寸bar
    private IndicatorSeekBar mIndicatorSeekBar;
    // 数据处理相关
    private LabelMultipleItemRvAdapter mLabelAdapter;
    // 二段内容处理
    private LabelModelView mLabelModelView = null;
    /**
     * Sticker targeted by double-row edits; it is set through initTextFontData(TextSticker), and
     * while it is null the double-row branches do nothing.
     */
    private TextSticker mCurrentTextSticker = null;
    // 靠测量字体所需
    private FrameLayout textLayout;
    // 处理对象的位置
    private int mHandlingPosition = -1;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_label_attribute;
    }

    @Override
    protected void initView(View rootView) {
        if (rootView != null) {
            typeRecyclerView = rootView.findViewById(R.id.fontStyleView);
            // bold italic under_line
            cbBold = rootView.findViewById(R.id.cb_bold);
            cbItalic = rootView.findViewById(R.id.cb_italic);
            cbUnderLine = rootView.findViewById(R.id.cb_underline);
            // 文字间距和行间距的减少和增加
            letterSpaceMinusView = rootView.findViewById(R.id.letterSpaceMinusView);
            letterSpacePlusView = rootView.findViewById(R.id.letterSpacePlusView);
            lineSpaceMinusView = rootView.findViewById(R.id.lineSpaceMinusView);
            lineSpacePlusView = rootView.findViewById(R.id.lineSpacePlusView);
            // 文字尺寸bar
            mIndicatorSeekBar = rootView.findViewById(R.id.fontSizeBarView);
            // 用于测量字符的相关控件
            textLayout = rootView.findViewById(R.id.textLayout);

            // Starts the size bar at 20; updateIndicatorBar later sets it to the measured size of
            // the entity being edited.
            mIndicatorSeekBar.setProgress(20);
            // The adapter is created here over typefaceList, so addStyleListener can attach the
            // font-selection callback only if this ran first, which is why it checks for null.
            initRecyclerView();
        }
    }

    @Override
    protected void initData() {
        // Resolves the editor view once and takes its model view and the adapter that holds the
        // single-row entities; later handlers use mLabelAdapter without a null check.
        editorView = getEditorView();
        if (editorView != null) {
            mLabelModelView = editorView.getLabelModelView();
            // 从编辑器视图的适配器中获取适配器对象
            LabelAdapterHelper adapterHelper = editorView.getAdapterHelper();
            mLabelAdapter = adapterHelper.getAdapter();
        }
    }

    @Override
    protected void loadData() {
        // A Handler built without a Looper binds to the current thread's looper, so
        // getTypefaceList runs on that thread 400 ms later.
        Handler fontHandler = new Handler();
        fontHandler.postDelayed(this::getTypefaceList, 400);
    }

    @Override
    protected void initListener() {
        addSpaceListener(); // 增加文字间距，文字间距的监听
        addStyleListener(); // 文本格式的设置，监听
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Each time the panel becomes visible, the size range is read again from the editor view
        // and the soft keyboard is closed.
        if (isVisible) {
            // 初始化字号进度条的范围
            initSeekBarRange();
            KeyBoardUtils.closeSoftKeyboard(getContext());
        }
    }

    /**
     * 初始化字号进度条的范围
     */
    private void initSeekBarRange() {
        editorView = getEditorView();
        if (editorView != null && mIndicatorSeekBar != null) {
            // The range comes from the editor view's min and max text sizes, so changeTextSize
            // only receives progress values within them.
            mIndicatorSeekBar.setMin(editorView.getMinTextSize());
            mIndicatorSeekBar.setMax(editorView.getMaxTextSize());
        }
    }

    private void initRecyclerView() {
        // Four fonts per row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 4);
        typeRecyclerView.setLayoutManager(linearLayoutManager);
        typefaceAdapter = new TypefaceAdapter(typefaceList);
        typeRecyclerView.setAdapter(typefaceAdapter);
    }

    /**
     * 设置文字距离的元素控件的事件监听
     */
    private void addSpaceListener() {
        // 文字间距减
        letterSpaceMinusView.setOnClickListener(v->{
            // Every click reads isDoubleRow and the entity again, so a mode change or a new
            // mHandlingPosition takes effect at once.
            editorView = getEditorView();
            if (editorView != null) {
                // 如果是二段的排版模式
                boolean doubleRow = editorView.isDoubleRow();
                LabelTextEntity labelTextEntity = getLabelTextEntity(mHandlingPosition);
                setLetterSpaceMinus(doubleRow, labelTextEntity, editorView);
            }
        });
        // 文字间距加
        letterSpacePlusView.setOnClickListener(v->{
            editorView = getEditorView();
            if (editorView != null) {
                // 如果是二段的排版模式
                boolean doubleRow = editorView.isDoubleRow();
                LabelTextEntity labelTextEntity = getLabelTextEntity(mHandlingPosition);
                setLetterSpacePlus(doubleRow, labelTextEntity, editorView);
            }
        });
        // 行间距减
        lineSpaceMinusView.setOnClickListener(v->{
            editorView = getEditorView();
            if (editorView != null) {
                // 如果是二段的排版模式
                boolean doubleRow = editorView.isDoubleRow();
                LabelTextEntity labelTextEntity = getLabelTextEntity(mHandlingPosition);
                setLineSpaceMinus(doubleRow, labelTextEntity, editorView);
            }
        });
        // 行间距加
        lineSpacePlusView.setOnClickListener(v->{
            editorView = getEditorView();
            if (editorView != null) {
                // 如果是二段的排版模式
                boolean doubleRow = editorView.isDoubleRow();
                LabelTextEntity labelTextEntity = getLabelTextEntity(mHandlingPosition);
                setLineSpacePlus(doubleRow, labelTextEntity, editorView);
            }
        });
    }

    private void addStyleListener() {
        if (null != typefaceAdapter) {
            // Selecting a grid item calls handleOnTextFace with the font id and its grid position.
            typefaceAdapter.setOnTextFaceSelectedListener(this::handleOnTextFace);
        }
        // 粗体
        cbBold.setOnCheckedChangeListener((buttonView, isBld)->{
            editorView = getEditorView();
            if (editorView != null) {
                LabelTextEntity labelTextEntity = getLabelTextEntity(mHandlingPosition);
                setBold(isBld, labelTextEntity, editorView);
            }
        });
        // 斜体
        cbItalic.setOnCheckedChangeListener((buttonView, isItalic)->{
            editorView =getEditorView();
            if (editorView != null) {
                LabelTextEntity labelTextEntity = getLabelTextEntity(mHandlingPosition);
                setItalic(isItalic, labelTextEntity, editorView);
            }
        });
        // 下划线
        cbUnderLine.setOnCheckedChangeListener((buttonView, isUnderLine)->{
            editorView = getEditorView();
            if (editorView != null) {
                LabelTextEntity labelTextEntity = getLabelTextEntity(mHandlingPosition);
                setUnderLine(isUnderLine, labelTextEntity, editorView);
            }
        });
    }

    private void addTextSizeListener() {
        // 设置字号进度条的监听
        mIndicatorSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                changeTextSize(seekParams);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }

    /**
     * 根据Position获取所要处理的LabelTextEntity对象
     */
    private LabelTextEntity getLabelTextEntity(int handlingPosition) {
        // Returns null when the adapter is missing or the item at the position is not a text
        // entity, such as an image; callers treat null as nothing to change.
        NormalMultipleEntity item = null;
        LabelTextEntity labelTextEntity = null;
        if (null != mLabelAdapter) {
            item = mLabelAdapter.getItem(handlingPosition);
            if (item instanceof LabelTextEntity) {
                labelTextEntity = (LabelTextEntity) item;
            }
        }
        return labelTextEntity;
    }

    public void initTextFontData(int clickPosition) {
        // mHandlingPosition starts at -1; this sets the adapter position that every single-row
        // handler and every fold-mirror lookup uses.
        mHandlingPosition = clickPosition;
        // 初始化当前的字体设置
        updateState();
    }

    /**
     * 二段文本样式的处理
     * @param textSticker
     */
    public void initTextFontData(TextSticker textSticker) {
        // Double-row actions act on this sticker until another one is passed in.
        mCurrentTextSticker = textSticker;
        // 初始化当前的字体设置
        updateStateWithSticker(textSticker);
    }

    /**
     * 根据所设置的贴纸，对粗体/斜体/下划线进行状态的赋值
     * @param textSticker
     */
    private void updateStateWithSticker(TextSticker textSticker) {
        if (null != textSticker) {
            ElementInfo elementInfo = textSticker.getElementInfo();
            if (elementInfo != null) {
                // The style of the sticker is held in a LabelTextEntity inside its ElementInfo;
                // nothing is refreshed if either of them is null.
                LabelTextEntity labelTextEntity = elementInfo.getTextLabelInfo();
                if (null != labelTextEntity) {
                    // Measures the entity at its current point size so the seek bar shows it, then
                    // copies the three style flags into the check boxes.
                    updateIndicatorBar(labelTextEntity);
                    // 设置粗体
                    cbBold.setChecked(labelTextEntity.isBold());
                    cbUnderLine.setChecked(labelTextEntity.isUnderLine());
                    cbItalic.setChecked(labelTextEntity.isItalic());

                    Handler fontHandler = new Handler();
                    // After 300 ms the grid highlights the font of the entity; an empty font name
                    // is mapped to the default_typeface label, which is how handleOnTextFace
                    // stores the default font.
                    fontHandler.postDelayed(()->{
                        String textFontName = labelTextEntity.getFont();
                        if (textFontName.equals("")) {
                            textFontName = context.getString(R.string.default_typeface);
                        }
                        typefaceAdapter.setCurrentTypeFace(textFontName);
                    }, 300);
                }
            }
        }
    }

    private void updateState() {
        // Same steps as updateStateWithSticker but for the adapter entity at mHandlingPosition; if
        // that item is not a text entity, nothing changes.
        LabelTextEntity labelTextEntity = getLabelTextEntity(mHandlingPosition);
        if (null != labelTextEntity) {
            updateIndicatorBar(labelTextEntity);
            // 设置粗体
            cbBold.setChecked(labelTextEntity.isBold());
            cbUnderLine.setChecked(labelTextEntity.isUnderLine());
            cbItalic.setChecked(labelTextEntity.isItalic());
            // 字体的赋值状态
            Handler fontHandler = new Handler();
            fontHandler.postDelayed(()-> {
                String textFontName = labelTextEntity.getFont();
                if (textFontName.equals("")) {
                    textFontName = context.getString(R.string.default_typeface);
                }
                typefaceAdapter.setCurrentTypeFace(textFontName);
            },300);
        }
    }

    /**
     * 根据实体的字号初始化字号进度条
     * @param labelTextEntity
     */
    private void updateIndicatorBar(LabelTextEntity labelTextEntity) {
        // Both branches measure at the current point size of the entity with isInit true, which
        // sets the seek bar and attaches the size listener once the result arrives.
        if (labelTextEntity.getLabelFrameInfo() != null) {
            checkWidthForFixMode(labelTextEntity, labelTextEntity.getPointSize(), true);
        } else {
            checkWidthForFixMode(labelTextEntity, labelTextEntity.getPointSize(), true);
        }
    }

    /**
     * 检测斜体    在一定的阈值内该样式可以做出一定的改变，否则不可以.
     * @param labelTextEntity
     */
    private void checkWidthForItalic(LabelTextEntity labelTextEntity) {
        editorView = getEditorView();
        if (editorView  != null) {
            // Observable.create without subscribeOn runs this block on the subscribing thread,
            // here the caller's; the measurer lays the text out in textLayout and reports through
            // the emitter, and results are delivered on the main thread.
            Observable<LabelTextInfo> observable = Observable.create(emitter -> {
                LabelTextWidth labelTextWidth = new LabelTextWidth(context, editorView, textLayout);
                // The point size of the entity is divided by scaledDensity, as in every
                // measurement here; setItalic has already set the italic flag on the entity this
                // measurer receives.
                labelTextWidth.setTextSize(convertDotToSpWithSingle(labelTextEntity.getPointSize()));
                labelTextWidth.setLetterSpacing(labelTextEntity.getLetterSpacing());
                labelTextWidth.setDirection(labelTextEntity.getPrintDirection());
                labelTextWidth.setFontTypeface(labelTextEntity.getFontFace());
                labelTextWidth.calculateTextWidthBySetting(labelTextEntity, emitter);
            });
            observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(labelTextInfo -> {
                        // 更新实体传入的数值
                        updateTextEntityForItalic(labelTextInfo);
                        // Clears the views the measurement added to textLayout.
                        textLayout.removeAllViews();
                    });
        }
    }

    /**
     * 更新斜体状态
     */
    private void updateTextEntityForItalic(LabelTextInfo labelTextInfo) {
        editorView = getEditorView();
        if (editorView != null) {
            LabelAdapterHelper adapterHelper = editorView.getAdapterHelper();
            if (adapterHelper != null) {
                // Any value other than -1 is treated as a fixed label length; -1 selects the
                // free-length branch below.
                float fixLabelWidth = adapterHelper.getFixLabelLength();
                if (fixLabelWidth != -1) {
                    if (null != labelTextInfo) {
                        LabelTextEntity labelTextEntity = labelTextInfo.getEntity();

                        // Free space on a fixed label is the fixed length minus the current
                        // content width, minus two dots' worth, minus 2: 400 - 300 - 2*8 - 2 = 82.
                        // The growth is the measured width minus the current width of the entity,
                        // e.g. 120 - 100 = 20, and since 82 >= 20 the change is kept.
                        int leftOverWidth = (int) (fixLabelWidth - adapterHelper.getActualContentWidth() - editorView.getDotNum() * 2 - 2.0f);
                        int anchorWidth = (int) (labelTextInfo.getWidth() - labelTextEntity.getCurrentWidth());
                        if (leftOverWidth >= anchorWidth) {
                            // 进行赋值和更新
                            mLabelAdapter.notifyItemChanged(mHandlingPosition);
                        } else {
                            // The italic flag set before measuring is undone; unchecking the box
                            // then calls setItalic(false), which finds the entity already
                            // non-italic and does nothing more.
                            labelTextEntity.setItalic(false);
                            mLabelAdapter.notifyItemChanged(mHandlingPosition);
                            // 并把按钮的状态设置成非选
                            cbItalic.setChecked(false);
                        }
                    }
                } else {
                    LabelTextEntity labelTextEntity = labelTextInfo.getEntity();
                    // In free-length mode the flag stays and is copied to the fold mirror, if
                    // there is one.
                    updateFoldModelItalic(labelTextEntity.isItalic());
                    mLabelAdapter.notifyItemChanged(mHandlingPosition);
                }
            }
        }
    }

    /**
     * 进行加粗的操作
     * @param isBld
     * @param labelTextEntity
     * @param editorView
     */
    private void setBold(boolean isBld, LabelTextEntity labelTextEntity, LabelCustomView editorView) {
        // Double-row mode changes only the current sticker through the model view; single-row mode
        // changes the entity and its fold mirror. Both require the new value to differ from the
        // stored one, which also stops the programmatic setChecked calls from repeating the work.
        if (editorView.isDoubleRow()) {
            // 处理二段文本的内容
            if (mLabelModelView != null) {
                // 为空或者状态要更改时， 设置新的状态
                if (mCurrentTextSticker != null && mCurrentTextSticker.isBold() != isBld) {
                    cbBold.setChecked(isBld);
                    mLabelModelView.updateTextStickerBold(mCurrentTextSticker, isBld);
                }
            }
        } else {
            if (labelTextEntity != null && labelTextEntity.isBold() != isBld) {
                cbBold.setChecked(isBld);
                labelTextEntity.setBold(isBld);
                // 处理对应镜像的实体对象的内容
                LabelTextEntity foldLabelEntity = getFoldRelativePosition();
                if (null != foldLabelEntity && editorView.isFoldLabel()) {
                    foldLabelEntity.setBold(labelTextEntity.isBold());
                    // The mirror position is the handled position plus the fold offset plus one,
                    // e.g. 2 + 3 + 1 = 6, the same slot getFoldRelativePosition checks.
                    int position = mHandlingPosition + editorView.getFoldLabelPosition() + 1;
                    mLabelAdapter.notifyItemChanged(position);
                }
                mLabelAdapter.notifyItemChanged(mHandlingPosition);
            }
        }
    }

    private void setItalic(boolean isItalic, LabelTextEntity labelTextEntity, LabelCustomView editorView) {
        if (editorView.isDoubleRow()) {
            // 处理二段文本的内容
            if (mLabelModelView != null) {
                // 为空或者状态要更改时， 设置新的状态
                if (mCurrentTextSticker != null && mCurrentTextSticker.isItalic() != isItalic) {
                    cbItalic.setChecked(isItalic);
                    mLabelModelView.updateTextStickerItalic(mCurrentTextSticker, isItalic);
                }
            }
        } else {
            if (labelTextEntity != null && labelTextEntity.isItalic() != isItalic) {
                cbItalic.setChecked(isItalic);
                // Set before measuring, since the measurer receives this entity;
                // updateTextEntityForItalic reverts the flag if the wider text does not fit.
                labelTextEntity.setItalic(isItalic);
                // 并判断折叠的状态
                String direction = editorView.getDirection();
                // Horizontal text goes through the width check; vertical text is applied directly,
                // copied to the mirror and refreshed.
                switch (direction) {
                    case "horizontal":
                        checkWidthForItalic(labelTextEntity);
                        break;
                    case "vertical":
                        // 折叠模式下，开始进行处理： 处理镜像元素
                        updateFoldModelItalic(labelTextEntity.isItalic());
                        // 处理原始的元素
                        mLabelAdapter.notifyItemChanged(mHandlingPosition);
                    default:
                        break;
                }
            }
        }
    }

    private void updateFoldModelItalic(boolean isItalic) {
        editorView = getEditorView();
        if (null != editorView) {
            // 判断是否为折叠模式下
            LabelTextEntity labelTextEntity = getFoldRelativePosition();
            if (null != labelTextEntity) {
                // 处理标签实体
                labelTextEntity.setItalic(isItalic);
                int position = mHandlingPosition + editorView.getFoldLabelPosition() + 1;
                mLabelAdapter.notifyItemChanged(position);
            }
        }
    }

    private void setUnderLine(boolean isUnderLine, LabelTextEntity labelTextEntity, LabelCustomView editorView) {
        if (editorView.isDoubleRow()) {
            // 处理二段文本的内容
            if (mLabelModelView != null) {
                // 为空或者状态要更改时， 设置新的状态
                if (mCurrentTextSticker != null && mCurrentTextSticker.isUnderLine() != isUnderLine) {
                    cbUnderLine.setChecked(isUnderLine);
                    mLabelModelView.updateTextStickerUnderLine(mCurrentTextSticker, isUnderLine);
                }
            }
        } else {
            if (labelTextEntity != null && labelTextEntity.isUnderLine() != isUnderLine) {
                cbUnderLine.setChecked(isUnderLine);
                labelTextEntity.setUnderLine(isUnderLine);
                // 处理对应镜像的实体对象的内容
                LabelTextEntity foldLabelEntity = getFoldRelativePosition();
                // The mirror is updated only when the editor is in fold mode and a text entity
                // sits at the mirror slot.
                if (null != foldLabelEntity && editorView.isFoldLabel()) {
                    foldLabelEntity.setUnderLine(labelTextEntity.isUnderLine());
                    int position = mHandlingPosition + editorView.getFoldLabelPosition() + 1;
                    mLabelAdapter.notifyItemChanged(position);
                }
                // 更新原始的元素
                mLabelAdapter.notifyItemChanged(mHandlingPosition);
            }
        }
    }

    /**
     * 设置减再进行减数据的设置，最小的默认设置0
     * @param labelTextEntity
     */
    private void setLetterSpaceMinus(boolean doubleRow, LabelTextEntity labelTextEntity, LabelCustomView editorView) {
        // 情况一： 二段文本
        if (doubleRow) {
            if (mLabelModelView != null && mCurrentTextSticker != null) {
                // Sticker spacing changes are relative: the model view receives a step of -0.1,
                // while single-row entities step by 0.5.
                mLabelModelView.updateTextStickerLetterSpacing(mCurrentTextSticker, -0.1f);
            }
        } else {
            if (null != labelTextEntity) {
                // The new value is the current one minus 0.5, floored at 0: 0.3 becomes 0 and 1.5
                // becomes 1.0. A decrease is still measured, but updateTextEntityForLetterSpacing
                // applies values that do not grow without a width check.
                float letterSpacing = labelTextEntity.getLetterSpacing() - 0.5f;
                if (letterSpacing >= 0) {
                    checkWidthForLetterSpacing(labelTextEntity, letterSpacing);
                } else {
                    checkWidthForLetterSpacing(labelTextEntity, 0);
                }
            }
        }
    }

    /**
     * 设置文字间距加的数据
     */
    private void setLetterSpacePlus(boolean doubleRow, LabelTextEntity labelTextEntity, LabelCustomView editorView) {
        // 情况二： 二段文本
        if (doubleRow) {
            if (mLabelModelView != null && mCurrentTextSticker != null) {
                // A step of +0.1 is passed to the model view for the sticker.
                mLabelModelView.updateTextStickerLetterSpacing(mCurrentTextSticker, 0.1f);
            }
        } else {
            if (null != labelTextEntity) {
                // There is no upper bound here; in fixed-length mode the width check decides
                // whether the new value is kept.
                float letterSpacing = labelTextEntity.getLetterSpacing() + 0.5f;
                // 单段文本
                checkWidthForLetterSpacing(labelTextEntity, letterSpacing);
            }
        }
    }

    private void setLineSpaceMinus(boolean doubleRow, LabelTextEntity labelTextEntity, LabelCustomView editorView) {
        // 情况二： 二段文本
        if (doubleRow) {
            if (mLabelModelView != null && mCurrentTextSticker != null) {
                // Sticker line spacing steps by 3 units in either direction through the model
                // view, against 0.4 for single-row entities.
                mLabelModelView.updateTextStickerLineSpacing(mCurrentTextSticker, -3f);
            }
        } else {
            if (null != labelTextEntity) {
                // 处理单实体
                float lineSpacing = labelTextEntity.getLineSpacing() - 0.4f;
                if (lineSpacing >= 0) {
                    labelTextEntity.setLineSpacing(labelTextEntity.getLineSpacing() - 0.4f);
                    // 检查是否为垂直分布,若为垂直分布，则把处理的结果赋值給当前的镜像元素
                    updateFoldLineSpacing(labelTextEntity.getLineSpacing());
                } else {
                    labelTextEntity.setLineSpacing(0);
                    // 检查是否为垂直分布,若为垂直分布，则把处理的结果赋值給当前的镜像元素
                    updateFoldLineSpacing(labelTextEntity.getLineSpacing());
                }
            }
        }
        // A single refresh of the handled item covers both single-row branches above.
        if (!doubleRow) {
            mLabelAdapter.notifyItemChanged(mHandlingPosition);
        }
    }

    private void setLineSpacePlus(boolean doubleRow, LabelTextEntity labelTextEntity, LabelCustomView editorView) {
        // 情况一： 二段文本
        if (doubleRow) {
            if (mLabelModelView != null && mCurrentTextSticker != null) {
                mLabelModelView.updateTextStickerLineSpacing(mCurrentTextSticker, 3f);
            }
        } else {
            if (null != labelTextEntity) {
                // 处理单实体
                labelTextEntity.setLineSpacing(labelTextEntity.getLineSpacing() + 0.4f);
                // 检查是否为垂直分布,若为垂直分布，则把处理的结果赋值給当前的镜像元素
                updateFoldLineSpacing(labelTextEntity.getLineSpacing());
            }
        }
        if (!doubleRow) {
            mLabelAdapter.notifyItemChanged(mHandlingPosition);
        }
    }


    private void checkWidthForLetterSpacing(LabelTextEntity labelTextEntity, float letterSpacing) {
        editorView = getEditorView();
        if (editorView  != null) {
            // Measures the entity with the proposed spacing, not the stored one; the stored value
            // changes only in updateTextEntityForLetterSpacing.
            Observable<LabelTextInfo> observable = Observable.create(emitter -> {
                LabelTextWidth labelTextWidth = new LabelTextWidth(context, editorView, textLayout);
                labelTextWidth.setTextSize(convertDotToSpWithSingle(labelTextEntity.getPointSize()));
                labelTextWidth.setLetterSpacing(letterSpacing);
                labelTextWidth.setDirection(labelTextEntity.getPrintDirection());
                labelTextWidth.setFontTypeface(labelTextEntity.getFontFace());
                labelTextWidth.calculateTextWidthBySetting(labelTextEntity, emitter);
            });
            observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(labelTextInfo -> {
                        // 更新实体传入的数值
                        updateTextEntityForLetterSpacing(labelTextInfo);
                        textLayout.removeAllViews();
                    });
        }
    }

    /**
     * 更新文字间距
     * @param labelTextInfo
     */
    private void updateTextEntityForLetterSpacing(LabelTextInfo labelTextInfo) {
        editorView = getEditorView();
        if (editorView != null) {
            LabelAdapterHelper adapterHelper = editorView.getAdapterHelper();
            if (adapterHelper != null) {
                float fixLabelWidth = adapterHelper.getFixLabelLength();
                if (fixLabelWidth != -1) {
                    // 如果为定长模式，剩余的宽度是 定长 - （实际内容的宽度 + 2*dot）
                    if (null != labelTextInfo) {
                        LabelTextEntity labelTextEntity = labelTextInfo.getEntity();

                        int leftOverWidth = (int) (fixLabelWidth - adapterHelper.getActualContentWidth() - editorView.getDotNum() * 2 - 2.0f);
                        int anchorWidth = (int) (labelTextInfo.getWidth() - labelTextEntity.getCurrentWidth());
                        // 间距未增大时无需检测宽度，直接设置
                        if (labelTextInfo.getLetterSpacing() <= labelTextEntity.getLetterSpacing()) {
                            labelTextEntity.setLetterSpacing(labelTextInfo.getLetterSpacing());
                            mLabelAdapter.notifyItemChanged(mHandlingPosition);
                            return;
                        }

                        // A larger spacing is kept only if the free space is non-negative and at
                        // least the measured growth; otherwise the item is only redrawn with its
                        // old spacing.
                        if ( leftOverWidth >= 0){
                            if ( leftOverWidth >= anchorWidth ){
                                // 进行赋值和更新
                                labelTextEntity.setLetterSpacing(labelTextInfo.getLetterSpacing());
                                mLabelAdapter.notifyItemChanged(mHandlingPosition);
                            }else {
                                mLabelAdapter.notifyItemChanged(mHandlingPosition);
                            }
                        } else {
                            mLabelAdapter.notifyItemChanged(mHandlingPosition);
                        }
                    }
                } else {
                    // Free-length labels take the new spacing without a check and copy it to the
                    // fold mirror.
                    LabelTextEntity labelTextEntity = labelTextInfo.getEntity();
                    labelTextEntity.setLetterSpacing(labelTextInfo.getLetterSpacing());
                    mLabelAdapter.notifyItemChanged(mHandlingPosition);
                    // 检查是否为垂直分布,若为垂直分布，则把处理的结果賦值給当前的镜像元素
                    updateFoldLetterSpacing(labelTextInfo.getLetterSpacing());
                }
            }
        }
    }

    /**
     * 获取字体列表
     */
    private void getTypefaceList() {
        // Fetches only while the list is empty, so running loadData again does not add the fonts
        // twice.
        if (null != context && typefaceList.size() == 0) {
            LabelApi labelApi = new LabelApi();
            labelApi.getTypefaceList(this::integrateTypeFace);
        }
    }

    /**
     * 整合字体的数据
     * @param typefaceList
     */
    private void integrateTypeFace(List<FontMaterial> typefaceList) {
        // On an io thread, each font whose file already exists under its numeric material id gets
        // an empty URL; the list then continues on the main thread.
        Disposable subscribe = Observable.just(typefaceList)
                .subscribeOn(Schedulers.io())
                .map(fontMaterials -> {
                    // 把已经下载的字体的URL进行置空处理
                    for (FontMaterial font: fontMaterials) {
                        // The material id must parse as a long, because FileManager looks typeface
                        // files up by that number.
                        long id = Long.parseLong(font.getMaterialId());
                        File typefaceFile = FileManager.getTypefaceFile(id);
                        if (typefaceFile.exists()) {
                            font.setMaterialUrl("");
                        }
                    }
                    return fontMaterials;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontMaterials -> {
                    //添加默认字体
                    if (null != typefaceAdapter){
                        // The default entry carries only a name and the selected flag, and goes
                        // first so that handleOnTextFace can always clear index 0.
                        FontMaterial defaultFont = new FontMaterial();
                        defaultFont.setMaterialName(context.getString(R.string.default_typeface));
                        defaultFont.setSelected(true);
                        fontMaterials.add(0, defaultFont);
                        // Writes into the field, not into the parameter of the same name; the
                        // adapter was built over that field, so notifyDataSetChanged shows the new
                        // items.
                        this.typefaceList.addAll(fontMaterials);
                        typefaceAdapter.notifyDataSetChanged();
                    }
                });
        disposables.add(subscribe);
    }

    /**
     * 选中的字体的处理
     * @param typefaceId
     * @param position
     */
    private void handleOnTextFace(long typefaceId, int position) {
        // Clears the previous pick and the default entry at index 0 before marking the new one;
        // the default needs its own clearing because it starts selected without ever being
        // recorded in mSelectedTextFacePosition.
        int lastSelectedPosition = mSelectedTextFacePosition;
        if (lastSelectedPosition != -1) {
            FontMaterial typeface = typefaceList.get(lastSelectedPosition);
            typeface.setSelected(false);
            typefaceAdapter.notifyItemChanged(lastSelectedPosition);
        }

        FontMaterial typeface = typefaceList.get(0);
        typeface.setSelected(false);
        typefaceAdapter.notifyItemChanged(0);

        // Exceptions thrown from here on, such as one for an index outside typefaceList, are
        // caught and printed.
        try {
            mSelectedTextFacePosition = position;
            typefaceAdapter.notifyItemChanged(position);
            FontMaterial currentTypeface = typefaceList.get(mSelectedTextFacePosition);
            currentTypeface.setSelected(true);
            editorView = getEditorView();
            if (null != editorView) {
                // 如果是二段的排版模式
                boolean doubleRow = editorView.isDoubleRow();
                if (doubleRow) {
                    // 二段文本
                    File file = FileManager.getTypefaceFile(typefaceId);
                    if (mLabelModelView != null && mCurrentTextSticker != null) {
                        // The default-font entry maps to an empty name and the default print
                        // typeface; any other font uses its downloaded file, or the default print
                        // typeface while keeping its own name if the file is missing.
                        mLabelModelView.updateTextStickerTypeFace(mCurrentTextSticker, currentTypeface.getMaterialName().equals(getString(R.string.default_typeface)) ? "" : currentTypeface.getMaterialName(), currentTypeface.getMaterialName().equals(getString(R.string.default_typeface)) ? TypefaceLoader.loadDefaultPrint() : (file.exists() ? Typeface.createFromFile(file) : (TypefaceLoader.loadDefaultPrint())));
                    }
                } else {
                    // Single-row font changes need a handled position; at -1 nothing happens.
                    if (mHandlingPosition != -1) {
                        // 对单段文字进行设置的字符格式，对单段文本进行处理
                        boolean isDefaultType = currentTypeface.getMaterialName().equals(getString(R.string.default_typeface));
                        File file = FileManager.getTypefaceFile(typefaceId);
                        LabelTextEntity labelTextEntity = getLabelTextEntity(mHandlingPosition);
                        if (labelTextEntity != null) {
                            String direction = editorView.getDirection();
                            String font = isDefaultType ? "" : currentTypeface.getMaterialName();
                            Typeface fontFace = isDefaultType ? TypefaceLoader.loadDefaultPrint() : (file.exists() ? Typeface.createFromFile(file) : (TypefaceLoader.loadDefaultPrint()));
                            // Horizontal text is width-checked before the font is stored; vertical
                            // text takes the font at once and passes it to the fold mirror.
                            switch (direction) {
                                case "horizontal":
                                    // 水平方向时，需要检测字体宽度是否超出，没有超出可以对应的处理
                                    checkWidthForFontStyle(labelTextEntity, font, fontFace);
                                    break;
                                case "vertical":
                                    //垂直时，默认操作正常
                                    labelTextEntity.setFontFace(fontFace);
                                    labelTextEntity.setFont(font);
                                    updateFoldModelFont(fontFace, font);
                                    mLabelAdapter.notifyItemChanged(mHandlingPosition);
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkWidthForFontStyle(LabelTextEntity labelTextEntity, String font, Typeface fontFace) {
        editorView = getEditorView();
        if (editorView  != null) {
            Observable<LabelTextInfo> observable = Observable.create(emitter -> {
                // The measurer carries the proposed font name and typeface, which
                // updateTextEntityForFontStyle reads back from labelTextInfo when the change is
                // accepted.
                LabelTextWidth labelTextWidth = new LabelTextWidth(context, editorView, textLayout);
                labelTextWidth.setTextSize(convertDotToSpWithSingle(labelTextEntity.getPointSize()));
                labelTextWidth.setLetterSpacing(labelTextEntity.getLetterSpacing());
                labelTextWidth.setDirection(labelTextEntity.getPrintDirection());
                labelTextWidth.setFontName(font);
                labelTextWidth.setFontTypeface(fontFace);
                labelTextWidth.calculateTextWidthBySetting(labelTextEntity, emitter);
            });
            observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(labelTextInfo -> {
                        // 更新实体传入的数值
                        updateTextEntityForFontStyle(labelTextInfo);
                        textLayout.removeAllViews();
                    });
        }
    }

    /**
     * 针对字体格式进行更新
     */
    private void updateTextEntityForFontStyle(LabelTextInfo labelTextInfo) {
        editorView = getEditorView();
        if (editorView != null) {
            LabelAdapterHelper adapterHelper = editorView.getAdapterHelper();
            if (adapterHelper != null) {
                float fixLabelWidth = adapterHelper.getFixLabelLength();
                if (fixLabelWidth != -1) {
                    // 如果为定长模式，剩余的宽度是 定长 - （实际内容的宽度 + 2*dot）
                    if (null != labelTextInfo) {
                        LabelTextEntity labelTextEntity = labelTextInfo.getEntity();
                        int leftOverWidth = (int) (fixLabelWidth - adapterHelper.getActualContentWidth() - editorView.getDotNum() * 2 - 2.0f);
                        int anchorWidth = (int) (labelTextInfo.getWidth() - labelTextEntity.getCurrentWidth());
                        // In fixed-length mode the font is stored only when the free space is
                        // non-negative and covers the growth; with free space 10 and growth 15 it
                        // is refused, and the refresh redraws the old font.
                        if ( leftOverWidth >= 0 && leftOverWidth >= anchorWidth ){
                            LabelTextWidth labelTextWidth = labelTextInfo.getLabelTextWidth();
                            labelTextEntity.setFontFace(labelTextWidth.getFontTypeface());
                            labelTextEntity.setFont(labelTextWidth.getFontName());
                            mLabelAdapter.notifyItemChanged(mHandlingPosition);
                        }else {
                            mLabelAdapter.notifyItemChanged(mHandlingPosition);
                        }
                    }
                } else {
                    if (null != labelTextInfo) {
                        LabelTextEntity labelTextEntity = labelTextInfo.getEntity();
                        LabelTextWidth labelTextWidth = labelTextInfo.getLabelTextWidth();
                        // 如果是折叠情况下， 镜像的标签的数据也要进行更新
                        if (editorView.isFoldLabel()) {
                            updateFoldModelFont(labelTextWidth.getFontTypeface(), labelTextWidth.getFontName());
                        }
                        labelTextEntity.setFontFace(labelTextWidth.getFontTypeface());
                        labelTextEntity.setFont(labelTextWidth.getFontName());
                        mLabelAdapter.notifyItemChanged(mHandlingPosition);
                    }
                }
            }
        }
    }

    private void updateFoldModelFont(Typeface fontTypeface, String fontName) {
        editorView = getEditorView();
        if (null != editorView) {
            // 判断是否为折叠模式下
            if (editorView.isFoldLabel()){
                int foldLabelPosition = editorView.getFoldLabelPosition();
                // A fold position of -1 means there is no mirror; the target must also lie inside
                // the adapter data and be a text entity.
                if (foldLabelPosition != -1) {
                    int position = mHandlingPosition + foldLabelPosition + 1;
                    if (mLabelAdapter.getData().size() > position) {
                        // 判断是否为非图片元素
                        NormalMultipleEntity item = mLabelAdapter.getItem(position);
                        if (item instanceof LabelTextEntity) {
                            // 处理标签实体
                            LabelTextEntity labelTextEntity = (LabelTextEntity) item;
                            labelTextEntity.setFontFace(fontTypeface);
                            labelTextEntity.setFont(fontName);
                            mLabelAdapter.notifyItemChanged(position);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取折叠元素的相对位置的实体，若元素坚持模式非折叠，则返回为空
     */
    private LabelTextEntity getFoldRelativePosition() {
        editorView = getEditorView();
        // Needs a handled position; it returns null outside fold mode, or when position + fold
        // offset + 1 is past the end of the data or holds a non-text item.
        if (null != editorView && mHandlingPosition != -1 ) {
            // 判断是否为折叠模式下
            if (editorView.isFoldLabel()) {
                int position = mHandlingPosition + editorView.getFoldLabelPosition() + 1;
                if (mLabelAdapter.getData().size() > position) {
                    // 判断是否为非图片元素
                    NormalMultipleEntity item = mLabelAdapter.getItem(position);
                    if (item instanceof LabelTextEntity) {
                        return (LabelTextEntity)item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 折叠模式下同步镜像元素的文字间距
     */
    private void updateFoldLetterSpacing(float letterSpacing) {
        editorView = getEditorView();
        if (null != editorView) {
            // 判断是否为折叠模式下
            LabelTextEntity labelTextEntity = getFoldRelativePosition();
            if (null != labelTextEntity) {
                labelTextEntity.setLetterSpacing(letterSpacing);
                int position = mHandlingPosition + editorView.getFoldLabelPosition() + 1;
                mLabelAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * 折叠模式下同步镜像元素的行间距
     */
    private void updateFoldLineSpacing(float lineSpacing) {
        editorView = getEditorView();
        if (null != editorView) {
            // 判断是否为折叠模式下
            LabelTextEntity labelTextEntity = getFoldRelativePosition();
            if (null != labelTextEntity) {
                labelTextEntity.setLineSpacing(lineSpacing);
                int position = mHandlingPosition + editorView.getFoldLabelPosition() + 1;
                mLabelAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * change textsize
     * @param seekParams
     */
    public void changeTextSize(SeekParams seekParams) {
        editorView = getEditorView();
        if (editorView != null) {
            // 二段文本的处理
            if (editorView.isDoubleRow()) {
                if (mLabelModelView != null && mCurrentTextSticker != null) {
                    // The sticker size follows the raw progress float, without measuring.
                    mLabelModelView.updateTextStickerTextSize(mCurrentTextSticker, seekParams.progressFloat);
                }
            } else {
                LabelTextEntity labelTextEntity = getLabelTextEntity(mHandlingPosition);
                if (labelTextEntity != null) {
                    // Only whole-number changes trigger work: 12.3 and 12.8 both truncate to 12
                    // and are ignored, while 13.1 schedules a check 200 ms later on the seek bar's
                    // handler.
                    if ((int)labelTextEntity.getPointSize() != (int)seekParams.progressFloat) {
                        mIndicatorSeekBar.postDelayed(()->checkWidthForFixMode(labelTextEntity, seekParams.progressFloat, false), 200);
                    }
                }
            }
        }
    }

    private void checkWidthForFixMode(LabelTextEntity labelTextEntity, float progress, boolean isInit) {
        editorView = getEditorView();
        if (editorView != null) {
            // Measures at the given progress, not the stored size; with isInit true it only syncs
            // the seek bar and attaches the size listener, and with false it applies the size
            // through updateTextEntityForSingle.
            Observable<LabelTextInfo> observable = Observable.create(emitter -> {
                LabelTextWidth labelTextWidth = new LabelTextWidth(context, editorView, textLayout);
                labelTextWidth.setTextSize(convertDotToSpWithSingle(progress));
                labelTextWidth.setLetterSpacing(labelTextEntity.getLetterSpacing());
                labelTextWidth.setDirection(labelTextEntity.getPrintDirection());
                labelTextWidth.setFontTypeface(labelTextEntity.getFontFace());
                labelTextWidth.calculateTextWidthBySetting(labelTextEntity, emitter);
            });
            observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(labelTextInfo -> {
                        if (isInit) {
                            // The seek bar is set from the text size the measurer reports.
                            mIndicatorSeekBar.setProgress(labelTextInfo.getTextSize());
                            addTextSizeListener();
                        } else {
                            updateTextEntityForSingle(labelTextInfo, progress);
                            textLayout.removeAllViews();
                        }
                    });
        }
    }

    /**
     * 进行文字大小的变更
     * @param labelTextInfo
     * @param progress
     */
    private void updateTextEntityForSingle(LabelTextInfo labelTextInfo, float progress) {
        editorView = getEditorView();
        // 是否需要对标签的长度做出调整控制
        if (editorView != null) {
            LabelAdapterHelper adapterHelper = editorView.getAdapterHelper();
            if (adapterHelper != null) {
                float fixLabelWidth = adapterHelper.getFixLabelLength();
                if (fixLabelWidth != -1) {
                    // 如果为定长模式，剩余的宽度是 定长 - （实际内容的宽度 + 2*dot）
                    if (null != labelTextInfo) {
                        LabelTextEntity labelTextEntity = labelTextInfo.getEntity();
                        int leftOverWidth = (int) (fixLabelWidth - adapterHelper.getActualContentWidth() - editorView.getDotNum() * 2 - 2.0f);
                        int anchorWidth = (int) (labelTextInfo.getWidth() - labelTextEntity.getCurrentWidth());
                        // The same fit rule as for italic: the new point size and its converted
                        // text size are stored only if the free space covers the growth; otherwise
                        // the item is only redrawn at its old size.
                        if ( leftOverWidth >= anchorWidth ){
                            // 进行赋值和更新
                            labelTextEntity.setPointSize(progress);
                            labelTextEntity.setTextSize(convertDotToSpWithSingle(progress));
                            mLabelAdapter.notifyItemChanged(mHandlingPosition);
                        }else {
                            mLabelAdapter.notifyItemChanged(mHandlingPosition);
                        }
                    }
                } else {
                    LabelTextEntity labelTextEntity = labelTextInfo.getEntity();
                    labelTextEntity.setPointSize(progress);
                    labelTextEntity.setTextSize(convertDotToSpWithSingle(progress));
                    mLabelAdapter.notifyItemChanged(mHandlingPosition);
                    // Free-length labels also push the size to the fold mirror.
                    updateFoldTextSize(progress);
                }
            }
        }

    }

    /**
     * 检测如果为镜像文字规则，则变化
     * @param progress
     */
    private void updateFoldTextSize(float progress) {
        editorView = getEditorView();
        if (editorView != null) {
            LabelTextEntity labelTextEntity = getFoldRelativePosition();
            if (null != labelTextEntity) {
                labelTextEntity.setPointSize(progress);
                labelTextEntity.setTextSize(convertDotToSpWithSingle(progress));
                int positionForFold = editorView.getFoldLabelPosition() + mHandlingPosition + 1;
                mLabelAdapter.notifyItemChanged(positionForFold);
            }
        }
    }

    /**
     * 封装标签编辑器的视图，提供统一接口
     */
    public LabelCustomView getEditorView() {
        // The view is looked up only while the field is null and only when the host is
        // LabelEditorActivity; otherwise null is returned and callers skip their work.
        if (null == editorView) {
            FragmentActivity activity = getActivity();
            if (activity instanceof LabelEditorActivity) {
                editorView = activity.findViewById(R.id.labelInsertView);
                return editorView;
            } else {
                return editorView;
            }
        } else {
            return editorView;
        }
    }

    /**
     * 设置text size时的转换
     * @param dot
     * @return
     */
    public float convertDotToSpWithSingle(float dot) {
        // Divides by scaledDensity, so 30 dots with a scaledDensity of 3.0 gives 10; every
        // setTextSize call and every measurement uses this value, while setPointSize keeps the raw
        // number.
        return dot / context.getResources().getDisplayMetrics().scaledDensity;
    }
}

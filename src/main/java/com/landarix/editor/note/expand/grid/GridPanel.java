/*
 * Panel for grid elements. onOpen runs the base slide, then binds the widgets, fills them from the
 * selected GridElement or from defaults, and attaches listeners, in that order. User edits go
 * straight to the selected element; the create buttons build a new GridElement from the current
 * widget values, add it to the NoteLayout and make it the selected one. mIsInit stays false while
 * showProperty checks radio buttons, so the color listeners do not write those changes back.
 */
package com.landarix.editor.note.expand.grid;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.widget.NumberAdjuster;
import com.landarix.editor.R;
import com.landarix.editor.dialog.LineStyleDialog;
import com.landarix.editor.note.element.Element;
import com.landarix.editor.note.element.GridElement;
import com.landarix.editor.note.element.NoteLayout;
import com.landarix.editor.note.expand.ExpandLayout;
import com.landarix.editor.note.expand.Panel;

public class GridPanel extends Panel {

    private LineView mLvLine;
    private LineView mLvBorder;
    private TextView mTvLineStyle;
    private TextView mTvBorderStyle;
    private RadioGroup mRgLineColor;
    private RadioGroup mRgBorderColor;

    private NumberAdjuster mNumadjRow;            // 绘制行数
    private NumberAdjuster mNumadjCol;            // 绘制列数
    private ImageButton mBtnCreateVertical;      // 创建纵向网格
    private ImageButton mBtnCreateHorizontal;    // 创建横向网格

    /**
     * NoteLayout from setContentView; createGrid needs it for the width and for adding the
     * element.
     */
    private NoteLayout mEditor;
    /**
     * Element being edited; null means edits only change the widgets. onClose clears it.
     */
    private GridElement mElementGrid;

    public GridPanel(Context context) {
        super(context);
        // 239 dp converted to pixels for this screen.
        PANEL_HEIGHT = ScreenUtil.dp2px(239);
    }

    @Override
    public int getLayoutID() {
        return R.layout.note_include_grid;
    }

    @Override
    public void onOpen(ExpandLayout expandLayout) {
        super.onOpen(expandLayout);

        // initView must come first, because showProperty returns early while the widgets are
        // unbound.
        initView(expandLayout);
        showProperty();
        initEvent();
    }

    @Override
    public void setElement(Element element) {
        // The element must be a GridElement or null. Before the panel is open the widgets are
        // null, so nothing is shown, but the element is kept and shown when onOpen runs.
        mElementGrid = (GridElement) element;
        showProperty();
    }

    /**
     * 初始化资源
     */
    public void initView(ExpandLayout expandLayout) {
        mNumadjRow = expandLayout.findViewById(R.id.numadj_row);
        mNumadjCol = expandLayout.findViewById(R.id.numadj_col);
        mBtnCreateVertical = expandLayout.findViewById(R.id.btn_create_vertical_grid);
        mBtnCreateHorizontal = expandLayout.findViewById(R.id.btn_create_horizontal_grid);

        mTvBorderStyle = expandLayout.findViewById(R.id.tv_border_style);
        mLvBorder = expandLayout.findViewById(R.id.lv_border);
        mTvLineStyle = expandLayout.findViewById(R.id.tv_line_style);
        mLvLine = expandLayout.findViewById(R.id.lv_line);
        mRgBorderColor = expandLayout.findViewById(R.id.rg_border_color);
        mRgLineColor = expandLayout.findViewById(R.id.rg_line_color);

        // Preset border type, overwritten by showProperty right after on open.
        mLvBorder.setLineType(3);
    }

    private void showProperty() {
        if (mLvBorder == null) return;
        mIsInit = false;

        int lineColor, borderColor;
        if (mElementGrid != null) {
            mNumadjRow.setValue(mElementGrid.getRowNum());
            mNumadjCol.setValue(mElementGrid.getColNum());

            mLvLine.setLineType(mElementGrid.getLineType());
            mLvBorder.setLineType(mElementGrid.getBorderType());

            lineColor = mElementGrid.getLineColor();
            borderColor = mElementGrid.getBorderColor();
        } else {
            // No element: 4 rows by 4 columns, line type 0, border type 1, and both colors set to
            // the value the black buttons stand for.
            mNumadjRow.setValue(4);
            mNumadjCol.setValue(4);

            mLvLine.setLineType(0);
            mLvBorder.setLineType(1);

            lineColor = -16777216;
            borderColor = -16777216;
        }

        // Only the gray value and -1 select the gray and white buttons; any other color, such as
        // one set elsewhere, shows the black button.
        if (lineColor == -8421505) {
            mRgLineColor.check(R.id.rb_line_gray);
        } else if (lineColor == -1) {
            mRgLineColor.check(R.id.rb_line_white);
        } else {
            mRgLineColor.check(R.id.rb_line_black);
        }

        if (borderColor == -8421505) {
            mRgBorderColor.check(R.id.rb_gray);
        } else if (borderColor == -1) {
            mRgBorderColor.check(R.id.rb_white);
        } else {
            mRgBorderColor.check(R.id.rb_black);
        }

        mIsInit = true;
    }

    private void initEvent() {
        // Without an element the values just stay in the adjusters, where createGrid reads them.
        mNumadjRow.setValueChangeListener(value -> {
            if (mElementGrid != null) mElementGrid.setRowNum(value);
        });
        mNumadjCol.setValueChangeListener(value -> {
            if (mElementGrid != null) mElementGrid.setColNum(value);
        });

        // The vertical button passes orientation 1 and the horizontal button passes 0.
        mBtnCreateVertical.setOnClickListener(v -> createGrid(1));
        mBtnCreateHorizontal.setOnClickListener(v -> createGrid(0));

        mRgLineColor.setOnCheckedChangeListener((group, checkedId) -> {
            if (!mIsInit) {
                return;
            }
            if (mElementGrid == null) {
                return;
            }

            if (checkedId == R.id.rb_line_gray) {
                mElementGrid.setLineColor(-8421505);
            } else if (checkedId == R.id.rb_line_white) {
                mElementGrid.setLineColor(-1);
            } else {
                mElementGrid.setLineColor(-16777216);
            }
        });
        mRgBorderColor.setOnCheckedChangeListener((group, checkedId) -> {
            if (!mIsInit) {
                return;
            }
            if (mElementGrid == null) {
                return;
            }
            if (checkedId == R.id.rb_gray) {
                mElementGrid.setBorderColor(-8421505);
            } else if (checkedId == R.id.rb_white) {
                mElementGrid.setBorderColor(-1);
            } else {
                mElementGrid.setBorderColor(-16777216);
            }
        });

        // The dialog opens at the current type; confirming updates the preview line and, if
        // present, the element.
        mTvLineStyle.setOnClickListener(v -> showLineStyleDialog(v.getContext(), mLvLine.getLineType(),
                position -> {
                    mLvLine.setLineType(position);
                    if (mElementGrid != null)
                        mElementGrid.setLineType(position);
                }));
        mTvBorderStyle.setOnClickListener(v -> showLineStyleDialog(v.getContext(), mLvBorder.getLineType(),
                position -> {
                    mLvBorder.setLineType(position);
                    if (mElementGrid != null)
                        mElementGrid.setBorderType(position);
                }));
    }

    /**
     * Preselects the current type and fixes the dialog's normal and selected colors.
     */
    private void showLineStyleDialog(Context context, int position, LineStyleDialog.OnConfirmListener listener) {
        LineStyleDialog styleDialog = new LineStyleDialog(context, listener);
        styleDialog.setNormalColor(-1973530);
        styleDialog.setSelectedColor(-16777216);
        styleDialog.setSelectedPosition(position);
        styleDialog.show();
    }

    @Override
    public void setContentView(View contentView) {
        mEditor = (NoteLayout) contentView;
    }

    private void createGrid(int orientation) {
        GridElement gridElement = new GridElement(mContext);
        gridElement.setOrientation(orientation);

        int width, height;
        // Orientation 0 is landscape: for an editor 1080 px wide, width is 1080 and height is
        // (int)(1080 / 1.33) = 812. Any other value swaps these, giving 812 by 1080.
        if (orientation == 0) {
            width = mEditor.getWidth();
            height = (int) (width / 1.33F);
        } else {
            height = mEditor.getWidth();
            width = (int) (height / 1.33F);
        }
        gridElement.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        gridElement.setRowNum(mNumadjRow.getValue());
        gridElement.setColNum(mNumadjCol.getValue());
        // Same mapping as the listeners; with no button checked the id is -1, which falls to the
        // black branch.
        int lineColorId = mRgLineColor.getCheckedRadioButtonId();
        if (lineColorId == R.id.rb_line_gray) {
            gridElement.setLineColor(-8421505);
        } else if (lineColorId == R.id.rb_line_white) {
            gridElement.setLineColor(-1);
        } else {
            gridElement.setLineColor(-16777216);
        }
        int borderColorId = mRgBorderColor.getCheckedRadioButtonId();
        if (borderColorId == R.id.rb_gray) {
            gridElement.setBorderColor(-8421505);
        } else if (borderColorId == R.id.rb_white) {
            gridElement.setBorderColor(-1);
        } else {
            gridElement.setBorderColor(-16777216);
        }
        gridElement.setBorderType(mLvBorder.getLineType());
        gridElement.setLineType(mLvLine.getLineType());

        // The new grid becomes the edited element, so later widget changes reach it.
        mElementGrid = gridElement;
        mEditor.addElement(gridElement);
        mEditor.setSelectedElement(gridElement);
        mEditor.scrollToBottom();
    }

    @Override
    public void onClose(ExpandLayout expandLayout) {
        super.onClose(expandLayout);
        // Detaches the element after the closing slide starts; this runs only on an animated
        // close.
        mElementGrid = null;
    }

    @Override
    public void onSwitch(ExpandLayout expandLayout) {
    }
}

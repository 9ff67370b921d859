/*
 * Captures and restores a grid element: its orientation, row and column counts, line and border
 * styles and colours, and one CellState per cell view. The first constructor reads all of these
 * from a live GridElement. toElement applies them to a fresh GridElement after the base class has
 * set position, size and rotation. Cells are stored from the last child view to the first and
 * rebuilt by walking the list backwards. So with children A, B, C the list holds C, B, A, and the
 * views are re-added as A, B, C, keeping the original child order. The no-argument constructor
 * lets Gson create the object.
 */
package com.landarix.editor.note.io.state;

import com.landarix.editor.note.element.GridElement;
import com.landarix.editor.note.element.NoteLayout;

import java.util.ArrayList;
import java.util.List;

public class GridState extends State<GridElement> {

    public int orientation;
    public int rowNum;
    public int colNum;

    public int lineLineType;
    public int borderLineType;

    public int lineColor;
    public int borderColor;

    public List<CellState> cellStates;

    public GridState() {
    }

    public GridState(GridElement gridElement) {
        super(gridElement);

        orientation = gridElement.getOrientation();

        rowNum = gridElement.getRowNum();
        colNum = gridElement.getColNum();

        lineLineType = gridElement.getLineType();
        borderLineType = gridElement.getBorderType();

        lineColor = gridElement.getLineColor();
        borderColor = gridElement.getBorderColor();

        cellStates = new ArrayList<>();
        // Every child of the grid is cast to GridElement.CellText, so the grid must hold only cell
        // views.
        for (int i = gridElement.getChildCount() - 1; i >= 0; i--) {
            CellState cellState = new CellState((GridElement.CellText) gridElement.getChildAt(i));
            cellStates.add(cellState);
        }

    }

    @Override
    public GridElement toElement(NoteLayout noteLayout) {
        GridElement gridElement = super.toElement(noteLayout);

        gridElement.setOrientation(orientation);

        gridElement.setRowNum(rowNum);
        gridElement.setColNum(colNum);

        gridElement.setLineType(lineLineType);
        gridElement.setBorderType(borderLineType);

        gridElement.setLineColor(lineColor);
        gridElement.setBorderColor(borderColor);

        // The default children of the new grid are cleared only when saved cells exist. A state
        // with an empty cell list keeps whatever cells the GridElement creates itself.
        if (cellStates.size() > 0) {
            gridElement.removeAllViews();
        }
        for (int i = cellStates.size() - 1; i >= 0; i--) {
            CellState cellState = cellStates.get(i);

            // Each cell is a new view built from the grid's context and holds the saved row,
            // column, text and hint.
            GridElement.CellText cellText = new GridElement.CellText(gridElement.getContext());
            cellText.setRowIndex(cellState.rowIndex);
            cellText.setColIndex(cellState.colIndex);
            cellText.setText(cellState.content);
            cellText.setHint(cellState.hint);
            gridElement.addView(cellText);
        }

        return gridElement;
    }

    @Override
    GridElement getElement(NoteLayout noteLayout) {
        return new GridElement(noteLayout.getContext());
    }

    /**
     * Serialized form of one grid cell: its row and column index, its text and its optional hint.
     */
    public static class CellState {

        int colIndex;
        int rowIndex;
        String content;
        String hint;

        public CellState(int colIndex, int rowIndex, String content, String hint) {
            this.colIndex = colIndex;
            this.rowIndex = rowIndex;

            this.content = content;

            this.hint = hint;
        }

        public CellState(GridElement.CellText cellText) {
            rowIndex = cellText.getRowIndex();
            colIndex = cellText.getColIndex();

            // The text is stored as a plain String, so any styling spans on the cell text are
            // dropped.
            content = cellText.getText().toString();
            // The hint stays null when the cell has none, and restoring then calls setHint(null).
            if (cellText.getHint() != null) {
                hint = cellText.getHint().toString();
            }
        }

        public void setHint(String hint) {
            this.hint = hint;
        }
    }


}

/*
 * Base for editor panels. It holds the context and board and inflates its layout once through
 * create. It finds the editor view and FuncLayout in the hosting LabelEditorActivity on first use,
 * unless setters supplied them. getView returns null until create has inflated something.
 */
package com.landarix.label.ui.editor.expand.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.landarix.label.R;
import com.landarix.label.ui.editor.LabelEditorActivity;
import com.landarix.label.ui.editor.content.single.LabelCustomView;
import com.landarix.label.ui.editor.expand.LabelInputKeyBoard;

public class Panel {

    protected Context context;

    protected LabelInputKeyBoard board;

    protected LabelCustomView editorView;

    protected FuncLayout mFuncLayout;

    protected View view;

    public Panel(Context context, LabelInputKeyBoard board) {
        this.context = context;
        this.board = board;
    }

    protected void create(int layout) {
        // Inflates only once and only with a context; with a null root the layout's own layout_
        // attributes are dropped, and FuncLayout supplies MATCH_PARENT params when it adds the
        // view.
        if (view == null && context != null) {
            view = LayoutInflater.from(context).inflate(layout, null, false);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    public LabelInputKeyBoard getBoard() {
        return board;
    }

    public void setBoard(LabelInputKeyBoard board) {
        this.board = board;
    }

    public LabelCustomView getEditorView() {
        // Looked up once and cached; it stays null for a context that is not a
        // LabelEditorActivity, and each later call tries again.
        if (editorView == null) {
            if (context instanceof LabelEditorActivity) {
                LabelEditorActivity activity = ((LabelEditorActivity) context);
                editorView = activity.findViewById(R.id.labelInsertView);
            }
        }
        return editorView;
    }

    public void setContentView(LabelCustomView contentEditor) {
        this.editorView = contentEditor;
    }

    public FuncLayout getFuncLayout() {
        // Uses the same lazy lookup and caching for the FuncLayout with id funcView.
        if (mFuncLayout == null) {
            if (context instanceof LabelEditorActivity) {
                LabelEditorActivity activity = ((LabelEditorActivity) context);
                mFuncLayout = activity.findViewById(R.id.funcView);
            }
        }
        return mFuncLayout;
    }

    public void setFuncLayout(FuncLayout mFuncLayout) {
        this.mFuncLayout = mFuncLayout;
    }

    public View getView() {
        return this.view;
    }
}

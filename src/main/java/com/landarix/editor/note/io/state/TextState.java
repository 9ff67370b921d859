/*
 * Saves and restores a text element: its content, bubble id, bold, underline and italic flags,
 * text size, the edit text's alignment and the typeface id. On restore the text is set and the
 * edit text is disabled, so a loaded note starts out not editable. A state with a stored width of
 * 0 takes the layout's measured width and the fixed bubble id 1048576 instead of its saved one.
 */
package com.landarix.editor.note.io.state;

import com.landarix.editor.note.element.NoteLayout;
import com.landarix.editor.note.element.TextElement;

public class TextState extends State<TextElement> {

    public String content;
    public int bubbleId;

    public boolean isBold;
    public boolean isUnderline;
    public boolean isItalic;

    public int textSize;
    public int alignment;

    public long typefaceId;

    public TextState() {
    }

    public TextState(TextElement textElement) {
        super(textElement);

        content = textElement.getEditText().getText().toString();

        bubbleId = textElement.getBubbleId();

        isBold = textElement.isBold();
        isUnderline = textElement.isUnderLine();
        isItalic = textElement.isItalic();

        textSize = textElement.getTextSize();
        alignment = textElement.getEditText().getTextAlignment();

        typefaceId = textElement.getTypefaceId();
    }

    @Override
    public TextElement toElement(NoteLayout noteLayout) {
        TextElement textElement = super.toElement(noteLayout);

        // This check relies on State.toElement having already created layout params from the
        // stored size. A zero width is widened to the full layout width before the text is
        // applied. Because bubbleId is overwritten on the state object itself, the saved bubble id
        // is not used for this element.
        if(width==0){
            textElement.getLayoutParams().width = noteLayout.getMeasuredWidth();
            bubbleId = 1048576;
        }
        textElement.getEditText().setText(content);
        // Editing is turned off right after the content is set, whatever state the element was in
        // when it was saved.
        textElement.getEditText().setEnabled(false);

        textElement.setBubble(bubbleId);

        textElement.setBold(isBold);
        textElement.setUnderLine(isUnderline);
        textElement.setItalic(isItalic);

        textElement.setTextSize(textSize);
        // Alignment is stored and set as the view's text-alignment value from getTextAlignment,
        // not as a gravity.
        textElement.getEditText().setTextAlignment(alignment);

        textElement.setTypefaceId(typefaceId);

        return textElement;
    }

    @Override
    TextElement getElement(NoteLayout noteLayout) {
        return new TextElement(noteLayout.getContext());
    }
}

/*
 * Saves and restores a QR code element. On top of the base geometry, only its content string is
 * kept and written back with setContent.
 */
package com.landarix.editor.note.io.state;

import com.landarix.editor.note.element.NoteLayout;
import com.landarix.editor.note.element.QrcodeElement;

public class QrcodeState extends State<QrcodeElement> {

    public String content;

    public QrcodeState() {
    }

    public QrcodeState(QrcodeElement qrcodeElement) {
        super(qrcodeElement);

        content = qrcodeElement.getContent();
    }

    @Override
    public QrcodeElement toElement(NoteLayout noteLayout) {
        QrcodeElement qrcodeElement = super.toElement(noteLayout);

        qrcodeElement.setContent(content);

        return qrcodeElement;
    }

    @Override
    QrcodeElement getElement(NoteLayout noteLayout) {
        return new QrcodeElement(noteLayout.getContext());
    }
}

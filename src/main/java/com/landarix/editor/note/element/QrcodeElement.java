/*
 * A square element that shows a QR code for a string, drawn into a PlainImageView that fills the
 * element. setContent builds the bitmap through QrcodeUtil with the note_qrcode_logo image, and
 * getContent returns the stored string.
 */
package com.landarix.editor.note.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;

import com.project.aimotech.scanner.util.QrcodeUtil;
import com.landarix.basicres.widget.PlainImageView;
import com.landarix.editor.R;
import com.landarix.printkit.util.XNvUtil;

public class QrcodeElement extends Element {
    public static final int TYPE = 5;

    private PlainImageView mPlaintImage;

    /**
     * Pixel size passed to QrcodeUtil.createQRCode for the generated bitmap; it is separate from
     * the element's size on screen.
     */
    private int mWidth = 256;
    private String mContent;

    public QrcodeElement(Context context) {
        super(context);

        // An aspect ratio of 1 keeps the element square.
        mRatio = 1f;

        mPlaintImage = new PlainImageView(context);
        addView(mPlaintImage, new FrameLayout.LayoutParams(-1, -1));
    }

    public void setContent(String data) {
        this.mContent = data;

        // The logo is decoded again on every call, and the new code replaces the bitmap shown.
        Bitmap bitmapLogo = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.note_qrcode_logo);
        Bitmap img = QrcodeUtil.createQRCode(data, mWidth, bitmapLogo);
        mPlaintImage.setBitmap(img);
    }

    public String getContent() {
        return mContent;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public boolean onDoubleClick(float x, float y) {
        return true;
    }

    @Override
    public void setPrintMode(boolean printMode) {
        // Works on the bitmap currently shown, so setContent must have run first.
        Bitmap bitmap = XNvUtil.threshold(mPlaintImage.getBitmap(), true);
        mPlaintImage.setBitmap(bitmap);
    }
}

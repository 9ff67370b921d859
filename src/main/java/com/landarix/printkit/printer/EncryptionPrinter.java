/*
 * Prints through the inherited pipeline, but overrides the bitmap-to-NV conversion so the current
 * task's image is encoded with an extra encryption flag that setNeedEncrypt sets beforehand.
 */
package com.landarix.printkit.printer;

import com.landarix.printkit.util.XNvUtil;

public class EncryptionPrinter extends QuinPrinter {
    private boolean mNeedEncrypt;

    public void setNeedEncrypt(boolean needEncrypt) {
        this.mNeedEncrypt = needEncrypt;
    }

    @Override
    protected byte[] bitmap2Nv() {
        // A width of 0 passes 0 dots; any other width is converted from millimetres to dots and
        // capped at the print width.
        int length_dot = mCurrentTask.getWidth() != 0 ? getPrintLength_dot(mCurrentTask.getWidth()) : 0;
        return XNvUtil.bitmap2Nv(
                mCurrentTask.getBitmap(),
                length_dot, mCurrentTask.printType,
                mCurrentTask.getThreshold(),
                getPrinterSpec().getWidth_dot(),
                mInfo.isSupportCompress(), mNeedEncrypt, mInfo.getPackageSize());
    }


}

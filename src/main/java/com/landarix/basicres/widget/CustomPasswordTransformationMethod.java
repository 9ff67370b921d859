/*
 * Masks text by wrapping the source in a CharSequence that reports the source's length but returns
 * the replacement character, '*' by default, at every index. NothingTransformationMethod returns
 * the text unchanged and does nothing on focus changes.
 */
package com.landarix.basicres.widget;

import android.graphics.Rect;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;

public class CustomPasswordTransformationMethod extends PasswordTransformationMethod {

    private char mReplaceChar;

    public CustomPasswordTransformationMethod() {
        mReplaceChar = '*';
    }

    public CustomPasswordTransformationMethod(char replaceChar) {
        mReplaceChar = replaceChar;
    }

    /**
     * Each call builds a new wrapper that keeps a reference to the source, so the reported length
     * follows later edits to that object.
     */
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordCharSequence(source);
    }

    /**
     * Non-static, so charAt reads the enclosing instance's replacement character.
     */
    private class PasswordCharSequence implements CharSequence {

        final private CharSequence mCharSequence;

        public PasswordCharSequence(CharSequence charSequence) {
            mCharSequence = charSequence;
        }

        @Override
        public char charAt(int index) {
            return mReplaceChar;
        }

        @Override
        public int length() {
            return mCharSequence.length();
        }

        /**
         * Delegates to the wrapped source rather than producing replacement characters.
         */
        @Override
        public CharSequence subSequence(int start, int end) {
            return mCharSequence.subSequence(start, end);
        }
    }

    public static class NothingTransformationMethod implements TransformationMethod {

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return source;
        }

        @Override
        public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        }

    }
}

package com.landarix.basiclib.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Lets through only a decimal number with at most two digits after the point (the precision
 * NumberUtil.formatNumber shows), e.g. "12", "3." and "0.25"; any edit that would break this is
 * dropped.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private static final Pattern DECIMAL = Pattern.compile("\\d*(\\.\\d{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return DECIMAL.matcher(result).matches() ? null : "";
    }
}

/*
 * Shows a dialog that asks for a name and a color picked from round radio buttons built from a
 * color array resource. Each button's id is its index and its tag is its color int; the tag drives
 * both setCheckedColor and the value reported on confirm. Confirm sends the name and the checked
 * color as "#" plus hex to the listener but does not dismiss the dialog. A button must be checked
 * before confirm, which setCheckedColor provides by falling back to the first button. show()
 * focuses the name field and raises the keyboard.
 */
package com.landarix.basicres.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.landarix.basiclib.manager.KeyboardManager;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.R;

public class ColorSelectorDialog extends BasicDialog {
    private EditText mEtName;
    private ImageView mIvPositive;

    private int[] mColors;
    /**
     * Public, so callers can reach the close button directly.
     */
    public ImageView mIvNegative;
    private RadioGroup mRgColors;

    private InputListener mInputListener;

    /**
     * -1 means no limit; truncation only applies when the value is above zero.
     */
    private int mLengthLimit = -1;

    public ColorSelectorDialog(Activity activity) {
        super(activity);
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        setContentView(R.layout.dialog_color_selector);
        // One radio button is created per entry in this array, in array order.
        mColors = getContext().getResources().getIntArray(R.array.default_select_color_list);
        initView();
        initEvent();
    }

    private void initView() {
        mEtName = (EditText) findViewById(R.id.cet_name);
        mIvNegative = (ImageView) findViewById(R.id.iv_negative);
        mIvPositive = (ImageView) findViewById(R.id.iv_positive);
        // Starts disabled; the text watcher turns it on once the name is not empty.
        mIvPositive.setEnabled(false);

        mRgColors = (RadioGroup) findViewById(R.id.rg_color_selector);
        initColorsSelector(mRgColors);
    }

    protected void initColorsSelector(RadioGroup radioGroup) {
        int rbWidth = ScreenUtil.dp2px(33);
        int length = mColors.length;
        for (int index = 0; index < length; index++) {
            RadioButton rb = new RadioButton(getContext());
            // Ids run 0 to length-1 in the same order as the colors.
            rb.setId(index);
            // The tag holds the color int, which is looked up by setCheckedColor and read on
            // confirm.
            rb.setTag(mColors[index]);
            rb.setBackground(getCheckableDrawable(mColors[index]));
            rb.setMinHeight(rbWidth);
            rb.setMinimumHeight(rbWidth);
            // The 33dp height matches the size given to the drawable in getCheckableDrawable.
            RadioGroup.LayoutParams rbParams = new RadioGroup.LayoutParams(
                    0, rbWidth);
            radioGroup.addView(rb, index, rbParams);
        }
    }

    private void initEvent() {
        mEtName.addTextChangedListener(new TextWatcher() {
            String beforeText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mIvPositive.setEnabled(true);
                } else {
                    mIvPositive.setEnabled(false);
                }

                // 加上字数限制
                if (mLengthLimit > 0 && s.length() > mLengthLimit) {
                    mEtName.setText(s.toString().substring(0, mLengthLimit));
                    mEtName.setSelection(mEtName.getText().length());
                    ToastUtil.toastCenter(R.string.tip_input_length_limit);
                }


            }
        });
        mIvNegative.setOnClickListener(v -> dismiss());
        mIvPositive.setOnClickListener(v -> {
            // The dialog stays open after confirm; closing it is left to the listener or the
            // negative button.
            if (mInputListener != null) {
                int radioButtonId = mRgColors.getCheckedRadioButtonId();
                RadioButton radioButton = mRgColors.findViewById(radioButtonId);
                int tag = (int) radioButton.getTag();
                // Integer.toHexString renders the ARGB int, so opaque red 0xFFFF0000 becomes
                // "#ffff0000".
                String colors = "#" + Integer.toHexString(tag);

                mInputListener.onConfirm(mEtName.getText().toString(), colors);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Focus and the cursor move to the end of any preset text before the keyboard is
        // requested.
        mEtName.requestFocus();
        mEtName.setSelection(mEtName.length());
        KeyboardManager.showKeyboardStatic(mEtName);
    }

    @Override
    public void setTitle(int resId) {
        ((TextView) findViewById(R.id.tv_title)).setText(resId);
    }

    public void setTitle(String txt) {
        ((TextView) findViewById(R.id.tv_title)).setText(txt);
    }
    /** 设置输入内容长度，默认无限制*/
    public void setInputLengthLimit(int length) {
        mLengthLimit = length;
    }
    /** 选择颜色标题*/
    public void setSecondTitle(int resId) {
        ((TextView) findViewById(R.id.tv_title_color_selector)).setText(resId);
    }

    public void setHint(int resId) {
        mEtName.setHint(resId);
    }

    public void setContent(String txt) {
        mEtName.setText(txt);
    }

    public void setCheckedColor(String color) {
        // Any '#' is stripped and one is put back in front, so "ff0000" and "#ff0000" both become
        // "#ff0000", which Color.parseColor reads as 0xFFFF0000; a string parseColor cannot read
        // makes it throw IllegalArgumentException.
        if (!TextUtils.isEmpty(color)) {
            color = color.replace("#", "");
            color = "#" + color;
            int value = Color.parseColor(color);
            // findViewWithTag compares the boxed int with each tag using equals, so only an exact
            // ARGB match, alpha included, is found.
            RadioButton viewWithTag = mRgColors.findViewWithTag(value);
            if (viewWithTag != null) {
                viewWithTag.setChecked(true);
                return;
            }
        }
        // 默认选中第一个
        RadioButton viewWithTag = (RadioButton) mRgColors.getChildAt(0);
        mRgColors.check(viewWithTag.getId());
    }

    public void setInputListener(InputListener listener) {
        mInputListener = listener;
    }

    /**
     * Builds a state drawable for one color button: unchecked is a filled circle with a 5dp
     * colorPrimary ring, and checked is the same circle with a 2dp textColorPrimary ring layered
     * on top.
     */
    private Drawable getCheckableDrawable(int color) {
        Resources resources = getContext().getResources();
        int size = ScreenUtil.dp2px(33);
        int borderWidth = ScreenUtil.dp2px(5);
        GradientDrawable unSelectedDrawable = new GradientDrawable();
        unSelectedDrawable.setShape(GradientDrawable.OVAL);
        unSelectedDrawable.setStroke(borderWidth, resources.getColor(R.color.colorPrimary));
        unSelectedDrawable.setColor(color);
        unSelectedDrawable.setSize(size, size);

        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setShape(GradientDrawable.OVAL);
        selectedDrawable.setStroke(borderWidth, resources.getColor(R.color.colorPrimary));
        selectedDrawable.setSize(size, size);
        selectedDrawable.setColor(color);

        int strokeWidth = ScreenUtil.dp2px(2);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setStroke(strokeWidth, resources.getColor(R.color.textColorPrimary));
        drawable.setSize(size, size);

        LayerDrawable layer = new LayerDrawable(new Drawable[]{selectedDrawable, drawable});

        StateListDrawable sld = new StateListDrawable();
        // The checked state is added first because a StateListDrawable uses the first matching
        // entry, and the empty state set matches every state.
        sld.addState(new int[]{android.R.attr.state_checked}, layer);
        sld.addState(new int[]{}, unSelectedDrawable);

        return sld;
    }

    public interface InputListener {
        void onConfirm(String name, String color);
    }
}

/*
 * Inflates a brightness and contrast slider pair into the given layout and wires both sliders to
 * the attached image view's setters. setImageView copies the view's current values into the
 * sliders. Each later slider change passes its value back, and the view then recomputes its effect
 * bitmap.
 */
package com.landarix.editor.subpanel;

import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.landarix.basicres.widget.QuinSeekBar;
import com.landarix.editor.R;
import com.landarix.editor.widget.BaseImageView;

public class ParamSubPanel extends SubPanel
{
    private QuinSeekBar seekBarBirghtness;
    private QuinSeekBar seekBarConstrast;

    public ParamSubPanel(ConstraintLayout panel) {
        panel.removeAllViews();
        mContent = LayoutInflater.from(panel.getContext()).inflate(R.layout.note_include_sub_param, panel, true);
        seekBarBirghtness = panel.findViewById(R.id.seekbar_brightness);
        seekBarConstrast = panel.findViewById(R.id.seekbar_constrast);
        init();
    }

    @Override
    public void setImageView(BaseImageView imageView) {
        this.imageView = imageView;
        seekBarConstrast.setValue(imageView.getConstrast());
        seekBarBirghtness.setValue(imageView.getBrightness());
    }

    private void init() {
        seekBarBirghtness.setShowMark(false);
        seekBarConstrast.setShowMark(false);

        // The lambdas read the imageView field at call time, so they act on whichever view was
        // last passed to setImageView.
        seekBarConstrast.setOnSeekBarChangeListener(proValue -> imageView.setConstrast(proValue));
        seekBarBirghtness.setOnSeekBarChangeListener(proValue -> imageView.setBrightness(proValue));
    }
}

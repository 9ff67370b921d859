/*
 * Shows the activity_tip layout under the base toolbar, with its title set to the no-result tips
 * string after the content view exists.
 */
package com.landarix.print.list;

import android.os.Bundle;

import com.landarix.basicres.BaseActivity;
import com.landarix.print.R;

public class TipActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip);
        initToolBar();
        setTitle(R.string.Key_NoResultTips);
    }

}

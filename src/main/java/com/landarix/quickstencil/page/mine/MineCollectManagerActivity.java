/*
 * Supplies its own content layout to BaseManagerActivity, and its delete-button and
 * selection-count hooks have empty bodies, so those callbacks add no behaviour on this screen.
 */
package com.landarix.quickstencil.page.mine;

import android.os.Bundle;

import com.landarix.basicres.activity.manager.BaseManagerActivity;
import com.landarix.quickstencil.R;

public class MineCollectManagerActivity extends BaseManagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void changeNavigationBarColor(int color) {
        getWindow().setNavigationBarColor(color);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.mine_collect_manager_content_include;
    }

    @Override
    protected void onClickDeleteBtn() {

    }

    @Override
    protected void checkSelectedAllByUser(int selectedCount) {

    }
}

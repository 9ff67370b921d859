/*
 * Hosts a three-page ViewPager2 of FansInfoFragment instances, created with the values 1, 2 and 3,
 * under a SelectedBoldTabLayout returned from customTitle. onCreate sets the layout, builds the
 * toolbar and finds the pager, then wires everything together in initData. There,
 * TabLayoutMediator labels each tab by position from the graphic_fans_tab_title string array. An
 * intent flag can open the screen on the second page.
 */
package com.landarix.graphic.mine.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.widget.tablayout.SelectedBoldTabLayout;
import com.landarix.graphic.R;
import com.landarix.graphic.mine.view.fragment.FansInfoFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphicMineFansTabActivity extends BaseActivity {

    private List<String> titleList;
    /**
     * Pre-built fragment instances; ViewPageTabAdapter hands them out as they are by position, so
     * list order is page order.
     */
    private List<Fragment> tabFragments;
    private ViewPageTabAdapter pageTabAdapter;
    private ViewPager2 vpContent;
    /**
     * Assigned in customTitle, not in findView; initData needs it set before the mediator is
     * attached.
     */
    private SelectedBoldTabLayout selectedBoldTabLayout;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.graphic_mine_fans_tab_activity);
        initToolBar();
        findView();
        initData();

    }

    private void findView() {
        vpContent = (ViewPager2) findViewById(R.id.vp_content);
    }

    private void initData() {
        String[] titles = getResources().getStringArray(R.array.graphic_fans_tab_title);
        titleList = new ArrayList<>(Arrays.asList(titles));
        tabFragments = new ArrayList<>();
        tabFragments.add(new FansInfoFragment(1));
        tabFragments.add(new FansInfoFragment(2));
        tabFragments.add(new FansInfoFragment(3));
        pageTabAdapter = new ViewPageTabAdapter(this, tabFragments);
        vpContent.setAdapter(pageTabAdapter);
        // Titles are looked up by page position, so the string array needs at least three entries
        // to cover the three pages.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(selectedBoldTabLayout, vpContent, (tab, position) -> tab.setText(titleList.get(position)));
        tabLayoutMediator.attach();
        //进入页面tab选择关注
        Intent intent = getIntent();
        // When true, the pager jumps to index 1 without animation; otherwise it stays on the first
        // page.
        boolean booleanExtra = intent.getBooleanExtra("BUNDLE_KEY_GRAPHIC_SHOW_ATTENTION_PAGE", false);
        if (booleanExtra) {
            vpContent.setCurrentItem(1, false);
        }
    }

    @Override
    protected View customTitle() {
        selectedBoldTabLayout = (SelectedBoldTabLayout) LayoutInflater.from(this).inflate(R.layout.graphic_mine_fans_title_view, null);
        return selectedBoldTabLayout;
    }

    /**
     * Adapter over a fixed fragment list; the page count equals the list size.
     */
    public class ViewPageTabAdapter extends FragmentStateAdapter {

        private List<Fragment> fragments;

        public ViewPageTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments) {
            super(fragmentActivity);
            this.fragments = fragments;
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the stored instance for this position instead of building a new fragment.
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
}

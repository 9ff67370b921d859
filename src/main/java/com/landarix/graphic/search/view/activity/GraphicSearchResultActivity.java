/*
 * Shows search results for the text passed in the launch intent, and closes at once when that text
 * is missing or empty. Three SearchResultFragment pages, indexes 0 to 2, sit in a ViewPager2 tied
 * to a tab layout whose titles come from a string array. SearchVm runs each search, and any
 * emission of its result LiveData dismisses the loading dialog. SearchSubPageVm can switch the
 * visible page by posting an index. New queries typed in the box are saved to history through
 * SearchHistoryVm, searched, and bring the pager back to the first tab.
 */
package com.landarix.graphic.search.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayoutMediator;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.widget.ClearEditText;
import com.landarix.graphic.R;
import com.landarix.graphic.databinding.GraphicSearchResultActivityBinding;
import com.landarix.graphic.search.view.fragment.SearchResultFragment;
import com.landarix.graphic.search.vm.SearchHistoryVm;
import com.landarix.graphic.search.vm.SearchHistoryVmFactory;
import com.landarix.graphic.search.vm.SearchSubPageVm;
import com.landarix.graphic.search.vm.SearchVm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：搜索结果页面<br>
 */
public class GraphicSearchResultActivity extends BaseActivity {
	private static final String TAG = "GraphicSearchResultActivity";

	/**
	 * Intent extra key that carries the search text from start to onCreate.
	 */
	public static final String BUNDLE_SEARCH_TEXT = "searchText";

	private GraphicSearchResultActivityBinding mLayoutBinding;
	private LoadingDialog dialogLoading;

	private SearchHistoryVm vmSearchHistory;
	private SearchVm vmSearch;
	private SearchSubPageVm vmSearchSubPage;

	private ClearEditText cetSearchEnter;

	private List<String> tabTitles = new ArrayList<>();
	private List<SearchResultFragment> pagers = new ArrayList<>();
	private SearchResultPagerAdapter adapterResultPagers;

	public static void start(Context context, String searchText) {
		Intent intent = new Intent(context, GraphicSearchResultActivity.class);
		intent.putExtra(BUNDLE_SEARCH_TEXT, searchText);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLayoutBinding = DataBindingUtil.setContentView(this, R.layout.graphic_search_result_activity);

		initToolBar();
		initViewModel();

		// A missing intent or empty text finishes the activity and returns before any page, dialog
		// or search is set up.
		String searchText = null;
		Intent intent = getIntent();
		if (intent != null) {
			searchText = intent.getStringExtra(BUNDLE_SEARCH_TEXT);
		}
		if (TextUtils.isEmpty(searchText)) {
			finish();
			return;
		}

		initView();
		initEvent();

		// The dialog must exist before search is called, because the result observer dismisses it.
		dialogLoading = new LoadingDialog(this);
		dialogLoading.show();

		// setText passes through the 15-character watcher, so longer text is cut in the box, while
		// vmSearch.search still gets the full searchText.
		cetSearchEnter.setText(searchText);
		Selection.setSelection(cetSearchEnter.getText(), cetSearchEnter.getText().length());

		vmSearch.search(searchText);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 0 is Activity.RESULT_CANCELED. Coming back from request 100 that way repeats
		// the last search with the keyword SearchVm holds.
		if (requestCode == 100 && resultCode == 0) {
			vmSearch.search(vmSearch.getSearchKeyword());
		}
	}


	@Override
	protected void initToolBar() {
		super.initToolBar();
		mToolbar.setFocusable(true);
		mToolbar.setFocusableInTouchMode(true);

		cetSearchEnter = findViewById(R.id.cet_search);
		cetSearchEnter.setSingleLine();
		cetSearchEnter.setMaxHeight(1);
		cetSearchEnter.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// The clear icon is hidden here, unlike on the history screen.
		cetSearchEnter.setShowClearIcon(false);
		// Unlike the history screen, empty text is not rejected here. It is saved, searched, and
		// the pager jumps to the first page without a smooth scroll.
		cetSearchEnter.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				String key = cetSearchEnter.getText().toString();
				dialogLoading.show();
				vmSearchHistory.saveSearchText(key);
				vmSearch.search(key);

				mLayoutBinding.vp2SearchResultPage.setCurrentItem(0, false);
				return true;
			} else {
				return false;
			}
		});

		cetSearchEnter.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// limit input to 15 characters
				if (text.length() > 15) {
					cetSearchEnter.setText(text.substring(0, 15));
					Selection.setSelection(cetSearchEnter.getText(), cetSearchEnter.getText().length());
				}
			}
		});
	}

	private void initViewModel() {
		vmSearchHistory = new ViewModelProvider(this, new SearchHistoryVmFactory()).get(SearchHistoryVm.class);
		// These two view models are scoped to the activity, so a fragment that requests them
		// through this activity gets the same instances.
		ViewModelProvider provider = new ViewModelProvider(this);
		vmSearch = provider.get(SearchVm.class);
		// Any emission, null included, only dismisses the dialog; the result itself is not read
		// here.
		vmSearch.getSearchResultLv().observe(this, searchResult -> dialogLoading.dismiss());
		vmSearchSubPage = provider.get(SearchSubPageVm.class);
		// Null indexes are ignored. Other indexes move the pager with the default smooth scroll.
		vmSearchSubPage.getPagerIndexDataLv().observe(this, integer -> {
			if (null != integer) {
				mLayoutBinding.vp2SearchResultPage.setCurrentItem(integer);
			}
		});
	}

	private void initView() {
		tabTitles.clear();
		// The tab-title array needs at least three entries, one per page, or tabTitles.get fails
		// when the tabs are built.
		tabTitles.addAll(Arrays.asList(getResources().getStringArray(R.array.graphic_search_result_tab_title)));

		pagers.clear();
		// Each fragment gets its own index, 0 to 2, in the same order as the tab titles.
		pagers.add(SearchResultFragment.newInstance(0));
		pagers.add(SearchResultFragment.newInstance(1));
		pagers.add(SearchResultFragment.newInstance(2));

		adapterResultPagers = new SearchResultPagerAdapter(this, pagers);
		mLayoutBinding.vp2SearchResultPage.setAdapter(adapterResultPagers);
		// A limit of 3 keeps all three pages alive while the user moves between tabs.
		mLayoutBinding.vp2SearchResultPage.setOffscreenPageLimit(3);

		// The mediator labels each tab from tabTitles by its position and keeps tab and page
		// selection in step.
		TabLayoutMediator layoutMediator = new TabLayoutMediator(mLayoutBinding.sbtlSearchResultTab, mLayoutBinding.vp2SearchResultPage, (tab, position) -> tab.setText(tabTitles.get(position)));
		layoutMediator.attach();

		mLayoutBinding.ttiSearchResultIndicator.bindingTo(mLayoutBinding.sbtlSearchResultTab, mLayoutBinding.vp2SearchResultPage, true);
	}

	private void initEvent() {

	}


	/**
	 * Returns the fragments already built in pagers instead of making new ones; the page count
	 * follows the list size.
	 */
	private static class SearchResultPagerAdapter extends FragmentStateAdapter {
		private List<SearchResultFragment> pagerList;

		public SearchResultPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<SearchResultFragment> pagerList) {
			super(fragmentActivity);
			this.pagerList = pagerList;
		}

		@NonNull
		@Override
		public Fragment createFragment(int position) {
			return pagerList.get(position);
		}

		@Override
		public int getItemCount() {
			return pagerList.size();
		}
	}
}

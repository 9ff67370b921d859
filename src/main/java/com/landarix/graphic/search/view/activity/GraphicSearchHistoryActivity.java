/*
 * Shows the search start screen: a toolbar search box plus two wrapping tag lists, hot tags and
 * past searches, both filled from SearchHistoryVm.requestData. Submitting typed text or tapping
 * any tag goes through startSearchResultActivity, which first saves the tag with saveSearchTag,
 * refreshes the history list from the list it gets back, and only then opens
 * GraphicSearchResultActivity. A shared LoadingDialog is shown before each view-model request and
 * dismissed in its callback. onCreate must run initViewModel and initRecycler before initData,
 * because initData uses the view model and both adapters.
 */
package com.landarix.graphic.search.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.landarix.basiclib.manager.KeyboardManager;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.widget.ClearEditText;
import com.landarix.graphic.R;
import com.landarix.graphic.databinding.GraphicSearchHistoryActivityBinding;
import com.landarix.graphic.model.api.dto.GraphicTag;
import com.landarix.graphic.search.vm.SearchHistoryVm;
import com.landarix.graphic.search.vm.SearchHistoryVmFactory;
import com.landarix.graphic.square.view.adapter.TagAdapter;

import java.util.ArrayList;

/**
 * 描述：搜索历史页面<br>
 */
public class GraphicSearchHistoryActivity extends BaseActivity {
	private static final String TAG = "GraphicSearchActivity";

	private GraphicSearchHistoryActivityBinding mLayoutBinding;
	private LoadingDialog dialogLoading;

	private SearchHistoryVm vmSearchHistory;

	private ClearEditText cetSearchEnter;

	private TagAdapter adapterHot;
	private TagAdapter adapterHistory;

	/**
	 * Plain launch with no extras; this screen needs no input.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, GraphicSearchHistoryActivity.class));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mLayoutBinding = DataBindingUtil.setContentView(this, R.layout.graphic_search_history_activity);
		// Created before initData, which shows it at once.
		dialogLoading = new LoadingDialog(this);

		initToolBar();
		initViewModel();
		initRecycler();

		initData();
	}

	@Override
	protected void initToolBar() {
		super.initToolBar();
		mIvLeftIcon.setVisibility(View.GONE);

		cetSearchEnter = findViewById(R.id.cet_search);
		cetSearchEnter.setSingleLine();
		cetSearchEnter.setMaxHeight(1);
		cetSearchEnter.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		cetSearchEnter.setHint(getString(R.string.please_input_search_keyword));
		// An empty box returns false, so the search key is not consumed and no tag is saved;
		// whitespace-only text is not empty and still goes through.
		cetSearchEnter.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				String key = cetSearchEnter.getText().toString();
				if (TextUtils.isEmpty(key)) return false;
				GraphicTag tag = new GraphicTag(key);
				startSearchResultActivity(tag);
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

		// The Cancel button is built in code and placed on the toolbar's right; padding is 10dp
		// turned into pixels, and text size is 13dp.
		AppCompatTextView btCancel = new AppCompatTextView(this);
		int padding = ScreenUtil.dp2px(10);
		btCancel.setPadding(padding, padding, padding, padding);
		btCancel.setTextColor(getResources().getColor(R.color.textColorPrimary));
		btCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		btCancel.setText(getResources().getString(R.string.Key_Cancel));
		btCancel.setOnClickListener(v -> {
			WidgetUtil.antiFastClick(v);
			finish();
		});
		addRightIcon(btCancel);

		// Opens the keyboard on the search box as soon as the screen is built.
		KeyboardManager.showKeyboardStatic(cetSearchEnter);

	}

	private void initViewModel() {
		// The custom factory builds the view model, scoped to this activity.
		vmSearchHistory = new ViewModelProvider(this, new SearchHistoryVmFactory()).get(SearchHistoryVm.class);
	}

	private void initRecycler() {
		// Flexbox lets tags of different widths wrap onto new rows.
		mLayoutBinding.rvSearchHistoryHotSearch.setLayoutManager(new FlexboxLayoutManager(this));
		mLayoutBinding.rvSearchHistoryHistory.setLayoutManager(new FlexboxLayoutManager(this));

		adapterHot = new TagAdapter(new ArrayList<>());
		adapterHistory = new TagAdapter(new ArrayList<>());

		// Both lists pass the GraphicTag at the tapped position straight into the save-then-open
		// flow.
		adapterHot.setOnItemClickListener((adapter, view, position) -> startSearchResultActivity(adapter.getItem(position)));
		adapterHistory.setOnItemClickListener((adapter, view, position) -> startSearchResultActivity(adapter.getItem(position)));

		mLayoutBinding.rvSearchHistoryHotSearch.setAdapter(adapterHot);
		mLayoutBinding.rvSearchHistoryHistory.setAdapter(adapterHistory);

		// After clearing, initData reloads both lists so the history section can be hidden.
		mLayoutBinding.ivSearchHistoryClearHistory.setOnClickListener(v -> {
			WidgetUtil.antiFastClick(v);
			vmSearchHistory.clearAllHistory();
			initData();
		});
	}


	private void initData() {
		dialogLoading.show();
		vmSearchHistory.requestData().observe(this, SearchHistoryInfo -> {
			dialogLoading.dismiss();

			if (SearchHistoryInfo != null) {

				// A null hot list is swapped for an empty one, so the adapter always gets a list.
				adapterHot.setNewData(SearchHistoryInfo.hotTags == null ? new ArrayList<>() : SearchHistoryInfo.hotTags);
				// The history section is shown only when the list has at least one entry.
				if (SearchHistoryInfo.historySearch != null && !SearchHistoryInfo.historySearch.isEmpty()) {
					adapterHistory.setNewData(SearchHistoryInfo.historySearch);
					mLayoutBinding.ctlHistoryHistoryContent.setVisibility(View.VISIBLE);
				} else {
					mLayoutBinding.ctlHistoryHistoryContent.setVisibility(View.GONE);
				}
			} else {
				// With no result at all, the hot list keeps whatever it showed before, and only
				// the history section is hidden.
				mLayoutBinding.ctlHistoryHistoryContent.setVisibility(View.GONE);
			}

		});
	}


	private void startSearchResultActivity(GraphicTag tag) {
		dialogLoading.show();
		// The callback gets the updated history. A non-empty list makes the section visible, but
		// nothing here hides it. The adapter takes the list as given, and the result screen opens
		// only after saving finishes.
		vmSearchHistory.saveSearchTag(tag, list -> {
			if (list != null && list.size() > 0) {
				mLayoutBinding.ctlHistoryHistoryContent.setVisibility(View.VISIBLE);
			}
			adapterHistory.setNewData(list);
			dialogLoading.dismiss();
			GraphicSearchResultActivity.start(this, tag.tagName);
		});
	}

}

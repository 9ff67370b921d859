/*
 * Runs the graphic square home screen: a ViewPager2 of four tab fragments tied to a custom tab
 * strip, a tag bar, a tag selector dialog, and add and search buttons. onViewCreated gets the view
 * models, sizes the status bar spacer and toolbar, builds the pages and listeners, then picks the
 * default page from the user info's attention count. Tag lists from SquareVm fill the tag bar,
 * which shows only on page 1. The add button asks UserValidityVm for a status and either opens the
 * editor or shows a limit dialog. Toolbar size and background stored by
 * setToolbarHeightAndBackground are applied in onViewCreated and again in each changeTagContent
 * call.
 */
package com.landarix.graphic.square.view.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.graphic.R;
import com.landarix.graphic.databinding.GraphicSquareHomeFragmentBinding;
import com.landarix.graphic.model.api.dto.GraphicTag;
import com.landarix.graphic.model.api.dto.MaterialSquareUserInfo;
import com.landarix.graphic.search.view.activity.GraphicSearchHistoryActivity;
import com.landarix.graphic.square.view.activity.GraphicEditActivity;
import com.landarix.graphic.square.view.activity.GraphicFilterByTagActivity;
import com.landarix.graphic.square.view.fragment.old.OfficialFragment;
import com.landarix.graphic.square.vm.SquareVm;
import com.landarix.graphic.square.vm.SquareVmFactory;
import com.landarix.graphic.square.vm.UserValidityVm;
import com.landarix.graphic.vm.HomeRedDotVm;
import com.landarix.graphic.vm.UserInfoVm;
import com.landarix.graphic.widget.dialog.TagSelectorDialog;
import com.landarix.graphic.widget.tabs.TabLayout;
import com.landarix.graphic.widget.tabs.TabLayoutMediator;
import com.landarix.umeng.StatisticsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 美图主页
 */
public class HomeGraphicFragment extends BaseGraphicFragment<GraphicSquareHomeFragmentBinding> {

	public static final String TAG = "GraphicHomeFragment";

	public static HomeGraphicFragment newInstance() {
		return new HomeGraphicFragment();
	}

	/**
	 * True until the first onPageSelected callback, so that first selection never triggers the
	 * red-dot refresh of tab 0.
	 */
	private boolean firstInit = true; //是否第一次初始化

	private UserInfoVm vmUserInfo;
	private SquareVm vmSquare;
	private UserValidityVm vmUserValidity;
	private HomeRedDotVm vmHomeRedDot;

	/**
	 * Created lazily on the first expand tap and reused afterwards; its Y offset is measured only
	 * once, at creation.
	 */
	private TagSelectorDialog windowTagSelector;

	/**
	 * Titles and pages share indexes: the tab mediator reads titleList.get(position) for each page
	 * of tabFragmentList.
	 */
	private List<String> titleList;
	private List<SquareTabFragment> tabFragmentList;
	private SquareTabAdapter squareTabAdapter;
	private LoadingDialog dialogLoading;

	/**
	 * A height of 0 and a null background mean "not set"; updateToolbarBackground then leaves the
	 * layout's own values.
	 */
	private int toolbarHeight;
	private Drawable toolbarBackground;

	public HomeGraphicFragment() {
		super(R.layout.graphic_square_home_fragment);
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// Built at attach time so it already exists when the add click or the validity and tag
		// observers show or dismiss it.
		dialogLoading = new LoadingDialog(context);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViewModel();
		setStatusBarPadding();
		// Applies a height and background stored before the view existed.
		updateToolbarBackground(toolbarHeight, toolbarBackground);
		initView();
		initEvent();

		//通过判断有没有关注列表，来设置默认显示tab，如果有关注就默认为关注，如没有就默认为推荐
		vmUserInfo.getMaterialUserInfo().observe(getViewLifecycleOwner(), new Observer<MaterialSquareUserInfo>() {
			@Override
			public void onChanged(MaterialSquareUserInfo materialUserInfo) {
				// The page switch is posted 160 ms later on the parent layout. Null info or an
				// attention count of 0 both choose page 1 with the tag bar shown. A count of 1 or
				// more chooses page 0 with the tag bar hidden.
				mLayoutBinding.ctlParent.postDelayed(() -> {
					if (materialUserInfo != null && materialUserInfo.getAttentionCount() > 0) {
						setDefaultPage(true);
						showTagLayout(false);
					} else {
						setDefaultPage(false);
						showTagLayout(true);
					}
				}, 160);

				vmUserInfo.getUserInfoLv().removeObserver(this);
			}
		});

		// Each emission rebuilds the tag bar through showTagData for as long as the view lives.
		vmSquare.requestTagList().observe(getViewLifecycleOwner(), new Observer<List<GraphicTag>>() {
			@Override
			public void onChanged(List<GraphicTag> list) {
				showTagData(list);
			}
		});
	}

	private void initViewModel() {
		// SquareVm and UserInfoVm come from SquareVmFactory and are scoped to this fragment;
		// UserValidityVm uses the default factory.
		ViewModelProvider viewModelProvider = new ViewModelProvider(this, new SquareVmFactory());
		vmSquare = viewModelProvider.get(SquareVm.class);
		vmUserInfo = viewModelProvider.get(UserInfoVm.class);

		vmUserValidity = new ViewModelProvider(this).get(UserValidityVm.class);
		// A null status is treated as a failed request and gives the network-error toast. Any
		// other value goes to startAddGraphic. The loading dialog shown by the add click is
		// dismissed in both cases.
		vmUserValidity.getUserValidity().observe(this, new Observer<Integer>() {
			@Override
			public void onChanged(Integer authStatus) {
				dialogLoading.dismiss();
				if (authStatus == null) {
					ToastUtil.toastCenter(getString(R.string.network_error));
				} else {
					startAddGraphic(authStatus);
				}
			}
		});

		//关注小红点
		vmHomeRedDot = new ViewModelProvider(requireActivity()).get(HomeRedDotVm.class);
		// HomeRedDotVm is scoped to the activity, so its state is shared with other fragments of
		// that activity; null data is ignored.
		vmHomeRedDot.getRedDotLv().observe(getViewLifecycleOwner(), data -> {
			if (data != null) {
				showAttentionRedDot(data.show);
			}
		});

	}

	private void setStatusBarPadding() {
		ViewGroup.LayoutParams paramsStatusbar = mLayoutBinding.spaceStatusbarPadding.getLayoutParams();
		// The spacer takes the status bar height so the toolbar below it is not covered.
		paramsStatusbar.height = ScreenUtil.getStatusBarHeight();
		mLayoutBinding.spaceStatusbarPadding.setLayoutParams(paramsStatusbar);
	}

	private void initView() {
		initViewPage2();
	}

	private void initViewPage2() {
		// The string array needs at least as many entries as tabFragmentList has pages (four), or
		// titleList.get(position) in the mediator fails.
		String[] graphic_square_home_page = getResources().getStringArray(R.array.graphic_square_home_page_title);
		titleList = new ArrayList<>(Arrays.asList(graphic_square_home_page));

		// Page order fixes the positions hard-coded elsewhere: 0 attention, 1 recommend, 2 newest,
		// 3 official. onPageSelected, setDefaultPage, triggerBuriedPointEvent and
		// refreshTabByRedDot all rely on it.
		tabFragmentList = new ArrayList<>();
		tabFragmentList.add(AttentionFragment.newInstance());
		tabFragmentList.add(RecommendFragment.newInstance());
		tabFragmentList.add(NewestFragment.newInstance());
		tabFragmentList.add(OfficialFragment.newInstance());

		// The adapter returns these same instances rather than new ones, so refreshTab can call
		// them directly by position.
		squareTabAdapter = new SquareTabAdapter(getChildFragmentManager(), getLifecycle(), tabFragmentList);
		mLayoutBinding.vp2Content.setAdapter(squareTabAdapter);

		//Fragment切换时预加载几个
		mLayoutBinding.vp2Content.setOffscreenPageLimit(3);

		// The tab strip is shifted 6 dp left and 6 dp right in the opposite sign.
		int offsetLeft = ScreenUtil.dp2px(6);
		mLayoutBinding.sbtlSquareTab.setOffsetLeft(offsetLeft);
		mLayoutBinding.sbtlSquareTab.setOffsetRight(-offsetLeft);
		//带小红点的自定义 tab
		new TabLayoutMediator(mLayoutBinding.sbtlSquareTab, mLayoutBinding.vp2Content, (tab, position) -> {
			// Each tab gets the red-dot item layout. Tab 0 starts bold in the primary color to
			// match the first selection, and the others start regular in the third color, the same
			// styles the selection listener applies.
			tab.setCustomView(R.layout.graphic_mine_notice_red_item);
			TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_tab_title);
			tvTitle.setText(titleList.get(position));

			if (position == 0) {
				tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				tvTitle.setTextColor(getResources().getColor(R.color.textColorPrimary));
			} else {
				tvTitle.setTypeface(Typeface.DEFAULT);
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				tvTitle.setTextColor(getResources().getColor(R.color.textColorThird));
			}
		}).attach();
	}

	private void initEvent() {
		mLayoutBinding.sbtlSquareTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// getResources needs an attached fragment, hence the isAdded guard; a failure such
				// as a tab without a custom view is only logged.
				if (!isAdded()) return;
				try {
					TextView tvTabTitle = tab.getCustomView().findViewById(R.id.tv_tab_title);
					tvTabTitle.setTypeface(Typeface.DEFAULT_BOLD);
					tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					tvTabTitle.setTextColor(getResources().getColor(R.color.textColorPrimary));
				} catch (Exception e) {
					Log.d(TAG, "onTabSelected: " + e.getLocalizedMessage(), e);
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				if (!isAdded()) return;
				try {
					TextView tvTabTitle = tab.getCustomView().findViewById(R.id.tv_tab_title);
					tvTabTitle.setTypeface(Typeface.DEFAULT);
					tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					tvTabTitle.setTextColor(getResources().getColor(R.color.textColorThird));
				} catch (Exception e) {
					Log.d(TAG, "onTabUnselected: " + e.getLocalizedMessage(), e);
				}
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		mLayoutBinding.vp2Content.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int position) {

				// Only page 1 shows the tag bar.
				if (position == 1) {
					showTagLayout(true);
				} else {
					showTagLayout(false);
				}

				// On page 3 the official fragment's replace view is moved into the holder only if
				// it is not already a child (index -1), clearing the holder first. Any other page
				// hides the holder.
				if (position == 3) {
					View replaceView = tabFragmentList.get(position).getReplaceView();
					if (replaceView != null) {
						int index = mLayoutBinding.flOfficialTabHolder.indexOfChild(replaceView);
						if (index == -1) {
							mLayoutBinding.flOfficialTabHolder.removeAllViews();
							mLayoutBinding.flOfficialTabHolder.addView(replaceView);
						}
					}
					mLayoutBinding.flOfficialTabHolder.setVisibility(View.VISIBLE);
				} else {
					mLayoutBinding.flOfficialTabHolder.setVisibility(View.GONE);
				}

				//跳过首次刷新，之后切到关注且有红点时刷新
				if (!firstInit && position == 0) {
					// Page 0 is refreshed only when the shared red-dot status is set.
					if (vmHomeRedDot.getRedDotStatus()) {
						refreshTab();
					}
				}

				if (firstInit) {
					firstInit = false;
				}

				//自动刷新数据埋点
				triggerBuriedPointEvent(position);
			}
		});

		//标签全部
		mLayoutBinding.ivSquareExpandTag.setOnClickListener(view -> {
			WidgetUtil.antiFastClick(view);
			showTagSelectorWindow();
			mLayoutBinding.ivSquareExpandTag.postDelayed(new Runnable() {
				@Override
				public void run() {
					changeTagContent(true);
				}
			}, 16);
		});

		//添加
		mLayoutBinding.ivSquareAdd.setOnClickListener(view -> {
			WidgetUtil.antiFastClick(view);
			if (!isAdded()) return;
			dialogLoading.show();
			vmUserValidity.checkUserValidity();
		});

		//搜索
		mLayoutBinding.ivSquareSearch.setOnClickListener(view -> {
			WidgetUtil.antiFastClick(view);
			StatisticsUtil.normalEvent(getContext(), "ac_graphicSquare_search");

			GraphicSearchHistoryActivity.start(requireActivity());
		});
	}

	/**
	 * 当前页面切换时，自动刷新数据的埋点事件
	 */
	private void triggerBuriedPointEvent(int position) {
		// Positions 0 to 2 map to event keys. Position 3 or any other gives an empty key, so no
		// event is sent; for example, selecting page 3 records nothing.
		String key;
		switch (position) {
			case 0:
				key = "ac_graphicSquare_followed";
				break;
			case 1:
				key = "ac_graphicSquare_recommend";
				break;
			case 2:
				key = "ac_graphicSquare_newest";
				break;
			default:
				key = "";
				break;
		}

		if (!TextUtils.isEmpty(key)) {
			StatisticsUtil.normalEvent(getContext(), key);
		}
	}

	/**
	 * 设置默认页面
	 */
	private void setDefaultPage(boolean isAttentionDefault) {
		if (isAttentionDefault) {
			// smoothScroll false jumps straight to the page without animation.
			mLayoutBinding.vp2Content.setCurrentItem(0, false);
		} else {
			mLayoutBinding.vp2Content.setCurrentItem(1, false);
		}
	}

	/**
	 * 显示标签栏
	 */
	private void showTagLayout(boolean isShow) {
		int visibility = isShow ? View.VISIBLE : View.GONE;
		mLayoutBinding.ctlTagParent.setVisibility(visibility);
	}

	/**
	 * 改变标签内容，控制标签内容是否显示
	 */
	private void changeTagContent(boolean isExpand) {
		// Reapplies the stored toolbar height and background each time the tag content changes.
		updateToolbarBackground(toolbarHeight, toolbarBackground);
		if (isExpand) {
			// INVISIBLE keeps the row's space so the bar height stays the same while the dialog
			// shows; the expand icon is removed with GONE.
			mLayoutBinding.llSquareTagPre.setVisibility(View.INVISIBLE);
			mLayoutBinding.ivSquareExpandTag.setVisibility(View.GONE);
		} else {
			mLayoutBinding.llSquareTagPre.setVisibility(View.VISIBLE);
			mLayoutBinding.ivSquareExpandTag.setVisibility(View.VISIBLE);
		}
	}

	private void updateToolbarBackground(int height, Drawable background) {
		// Height 0 and a null background are skipped, leaving the layout's values in place.
		if (height != 0) {
			ViewGroup.LayoutParams laParameters = mLayoutBinding.rlToolbar.getLayoutParams();
			laParameters.height = height;
			mLayoutBinding.rlToolbar.setLayoutParams(laParameters);
		}
		if (background != null) {
			mLayoutBinding.rlToolbar.setBackground(background);
		}
	}

	/**
	 * 创作标签
	 */
	private void showTagData(List<GraphicTag> list) {
		//显示标签
		if (isAdded() && list != null) {
			// Cleared first so each new emission replaces the tags instead of appending to them.
			mLayoutBinding.llSquareTagPre.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				TextView tag = new TextView(getActivity());
				tag.setText(list.get(i).tagName);
				tag.setBackground(getResources().getDrawable(R.drawable.graphic_square_tagbackground_radius13_shape));
				tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				tag.setPadding(ScreenUtil.dp2px(10), ScreenUtil.dp2px(4), ScreenUtil.dp2px(10), ScreenUtil.dp2px(4));
				tag.setTextColor(getResources().getColor(R.color.textColorPrimary));
				// A copy of the loop index for the click lambda, which needs an effectively final
				// value.
				int index = i;
				tag.setOnClickListener(view -> {
					WidgetUtil.antiFastClick(view);
					GraphicFilterByTagActivity.startByTag(requireActivity(), list.get(index));
				});

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// 5 dp on each side gives 10 dp between neighbouring tags.
				params.rightMargin = params.leftMargin = ScreenUtil.dp2px(5);

				mLayoutBinding.llSquareTagPre.addView(tag, params);
			}
		}

		// Visibility is re-evaluated only while resumed; otherwise the page callback sets it.
		if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
			if (mLayoutBinding.vp2Content.getCurrentItem() == 1) {
				showTagLayout(true);
			} else {
				showTagLayout(false);
			}
		}
	}

	/**
	 * 开始添加创作，防刷审核判断
	 *
	 * @param authStatus 用户状态
	 */
	private void startAddGraphic(int authStatus) {
		// Status -1 or 2 shows a single-button limit dialog whose OK handler is empty. Any other
		// status opens the editor.
		if (authStatus == -1 || authStatus == 2) {
			ConfirmDialog confirmDialog = new ConfirmDialog(requireActivity());
			confirmDialog.setMessage(getResources().getString(R.string.graphic_square_add_limit_tip))
					.setPositive(getResources().getString(R.string.Key_OK))
					.setMessageGravity(Gravity.CENTER)
					.setOnBtnClickListener(new ConfirmDialog.OnBtnClickListener() {
						@Override
						public void onPositiveBtnClick(ConfirmDialog dialog) {

						}
					})
					.setSingleButton();
			confirmDialog.show();
		} else {
			GraphicEditActivity.startFromNormal(requireActivity());
		}
	}

	private void showTagSelectorWindow() {
		if (!isAdded()) return;
		// The Y offset comes from ctlTagParent's position in the window at the moment the dialog
		// is first created.
		if (windowTagSelector == null) {
			windowTagSelector = new TagSelectorDialog();
			windowTagSelector.setOnTagSelectedListener(new TagSelectorDialog.OnTagSelectedListener() {
				@Override
				public void onTagSelected(GraphicTag tag) {
					GraphicFilterByTagActivity.startByTag(requireActivity(), tag);
				}

				@Override
				public void onPreShowTag() {
					changeTagContent(false);
				}

				@Override
				public void onDismiss() {
					changeTagContent(false);
				}
			});

			int[] location = new int[2];
			mLayoutBinding.ctlTagParent.getLocationInWindow(location);
			windowTagSelector.setAuthorOffsetY(location[1]);
		}
		// Cached tags are used when present. Otherwise the loading dialog shows, and the dialog
		// opens only when a non-empty list arrives.
		List<GraphicTag> tagsData = vmSquare.getTagData().getValue();
		if (tagsData == null || tagsData.isEmpty()) {
			dialogLoading.show();
			vmSquare.requestTagList().observe(getViewLifecycleOwner(), new Observer<List<GraphicTag>>() {
				@Override
				public void onChanged(List<GraphicTag> list) {
					dialogLoading.dismiss();
					if (!list.isEmpty()) {
						windowTagSelector.setTagsData(list);
						windowTagSelector.show(getFragmentManager(), "TagSelectorDialog");
					}
				}
			});

		} else {
			windowTagSelector.setTagsData(tagsData);
			windowTagSelector.show(getFragmentManager(), "TagSelectorDialog");
		}
	}

	private void showAttentionRedDot(boolean show) {
		if (show) {
			// Tab 0 must already have its custom view from the mediator; the red mark is hidden
			// with INVISIBLE so the tab keeps its width.
			mLayoutBinding.sbtlSquareTab.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_red).setVisibility(View.VISIBLE);
		} else {
			mLayoutBinding.sbtlSquareTab.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_red).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置工具栏高度和背景
	 */
	public void setToolbarHeightAndBackground(int height, Drawable background) {
		// Only stores the values; they are applied in onViewCreated and in changeTagContent.
		toolbarHeight = height;
		toolbarBackground = background;
	}

	/**
	 * 刷新当前 tab 数据
	 */
	public void refreshTab() {
		// Delegates to the fragment at the current page. An empty list or an out-of-range position
		// does nothing.
		int selectedTabPosition = mLayoutBinding.vp2Content.getCurrentItem();
		if (tabFragmentList != null && !tabFragmentList.isEmpty() && selectedTabPosition >= 0 && selectedTabPosition < tabFragmentList.size()) {
			tabFragmentList.get(selectedTabPosition).refreshTabData();
		}
	}

	/**
	 * 当前 tab 是关注且有小红点时刷新数据
	 */
	public void refreshTabByRedDot() {
		int selectedTabPosition = mLayoutBinding.vp2Content.getCurrentItem();
		// Refreshes only when page 0 is current and the red-dot status is set; any other page is
		// ignored.
		if (selectedTabPosition == 0 && vmHomeRedDot.getRedDotStatus()) {
			tabFragmentList.get(selectedTabPosition).refreshTabData();
		}
	}

	/**
	 * Backs the pager with a fixed list: createFragment returns the stored instance at that
	 * position, and the item count is the list size.
	 */
	private static class SquareTabAdapter extends FragmentStateAdapter {

		private List<SquareTabFragment> mPages;

		public SquareTabAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<SquareTabFragment> pages) {
			super(fragmentManager, lifecycle);
			this.mPages = pages;
		}

		public SquareTabAdapter(@NonNull FragmentActivity fragmentActivity, List<SquareTabFragment> pages) {
			super(fragmentActivity);
			this.mPages = pages;
		}

		@NonNull
		@Override
		public Fragment createFragment(int position) {
			return mPages.get(position);
		}

		@Override
		public int getItemCount() {
			return mPages.size();
		}
	}

}

/*
 * Newest tab of the square: it reuses BaseSquareFragment's list setup with a NewestPager strategy,
 * turns off the adapter's time conversion, and starts loading as soon as its view is created.
 */
package com.landarix.graphic.square.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landarix.graphic.R;
import com.landarix.graphic.databinding.GraphicSquareNewestFragmentBinding;
import com.landarix.graphic.square.vm.squaretab.NewestPager;

public class NewestFragment extends BaseSquareFragment<GraphicSquareNewestFragmentBinding, NewestPager> {

	private static final String TAG = "NewestFragment";

	public static NewestFragment newInstance() {
		return new NewestFragment();
	}

	public NewestFragment() {
		super(R.layout.graphic_square_newest_fragment);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initGraphicPageView(mLayoutBinding.includeGraphicList.trlSquareTabGraphicList, mLayoutBinding.includeGraphicList.rvSquareGraphicList);
		adapterGraphic.setNeedCovertTime(false);

		// Runs after the list view and adapter are set up above, so the first page has a target to
		// fill.
		loadFirstData();
	}

	@Override
	protected void initViewModel() {
		super.initViewModel();
		vmSquareTab.setPagerStrategy(new NewestPager());
	}

}

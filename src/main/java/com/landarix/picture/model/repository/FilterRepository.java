/*
 * Supplies the filter choices as a new list of eleven Filter entries, each built from an id, a
 * display label and a GPUImage filter object. The ids run 1 to 11 in the same order as the list.
 */
package com.landarix.picture.model.repository;

import com.landarix.picture.model.entity.Filter;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;

public class FilterRepository {

	/**
	 * Every call constructs new GPUImage filter objects, so entries from two calls never share a
	 * filter instance.
	 */
	public List<Filter> getFilterList() {
		List<Filter> list = new ArrayList<>();
		// Id 1 is the only entry that carries null instead of a filter object.
		list.add(new Filter(1, "Original", null));
		list.add(new Filter(2, "反色", new GPUImageColorInvertFilter()));
		list.add(new Filter(3, "锐化", new GPUImageSharpenFilter()));
		list.add(new Filter(4, "淡化", new GPUImageBilateralBlurFilter(0.5f)));
		list.add(new Filter(5, "线性", new GPUImageCrosshatchFilter(0.0001f, 0.0001f)));
		// A saturation of 0 removes all colour and leaves a grey image.
		list.add(new Filter(6, "黑白", new GPUImageSaturationFilter(.0f)));
		list.add(new Filter(7, "浮雕", new GPUImageEmbossFilter()));
		list.add(new Filter(8, "点画", new GPUImageHalftoneFilter()));
		list.add(new Filter(9, "素描", new GPUImageSketchFilter()));
		list.add(new Filter(10, "岁月", new GPUImageMonochromeFilter()));
		list.add(new Filter(11, "油画", new GPUImageSmoothToonFilter()));
		return list;
	}
}

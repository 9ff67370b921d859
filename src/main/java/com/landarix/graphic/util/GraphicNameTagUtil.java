/*
 * Caps a name TextView's width so that it and an optional official tag, separated by a
 * configurable margin that defaults to 4dp, fit the container's measured width.
 */
package com.landarix.graphic.util;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.landarix.basiclib.util.ScreenUtil;

public class GraphicNameTagUtil {

	private static final String TAG = "GraphicNameTagUtil";

	private static int mOfficialTagMargin = ScreenUtil.dp2px(4f);

	public static int getOfficialTagMargin() {
		return mOfficialTagMargin;
	}

	public static void setOfficialTagMargin(int officialTagMargin) {
		mOfficialTagMargin = officialTagMargin;
	}

	public static void changeNameMaxWidth(LinearLayout containerLayout, TextView nameView, TextView official, boolean hasOfficial) {
		// Posted so it runs after layout, when the container has a width; e.g. container 300px,
		// tag 60px, margin 12px gives the name a max width of 228px.
		nameView.post(() -> {
			int containerWidth = containerLayout.getMeasuredWidth();
			if (hasOfficial) {
				// Unspecified specs in both directions give the tag's natural width even before it
				// is laid out.
				official.measure(0, 0);
				int officialWidth = official.getMeasuredWidth();
				containerWidth = containerWidth -mOfficialTagMargin - officialWidth;
			}
			nameView.setMaxWidth(containerWidth);
			containerLayout.requestLayout();
			containerLayout.invalidate();
		});
	}
}

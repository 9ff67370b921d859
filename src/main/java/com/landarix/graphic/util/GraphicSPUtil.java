/*
 * Keeps graphic-module state in the private "Graphic" SharedPreferences file: user info as one
 * JSON string, a last-notice time per type, an issue-tag history of JSON objects joined by
 * "##,##", and a comma-joined search history. Most methods open the file through LibraryKit's
 * context, while getMaterialSquareUserInfo uses the context passed in. handleAttention reads the
 * user info, changes its attention count and writes it back. A missing key gives an empty user
 * info, an empty string, a null tag list or an empty search list respectively.
 */
package com.landarix.graphic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.landarix.basicres.LibraryKit;
import com.landarix.graphic.model.api.dto.GraphicTag;
import com.landarix.graphic.model.api.dto.MaterialSquareUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphicSPUtil {


	static private Gson gson = new Gson();

	public static MaterialSquareUserInfo getMaterialSquareUserInfo(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("Graphic", Context.MODE_PRIVATE);
		Gson gson = new Gson();
		MaterialSquareUserInfo infoDto = new MaterialSquareUserInfo();
		try {
			// An absent key yields "", which Gson turns into null, so the null check substitutes
			// an empty object; malformed JSON throws and the empty object created above is
			// returned.
			infoDto = gson.fromJson(prefs.getString("KEY_GRAPHIC_USER_USER_INFO", ""), MaterialSquareUserInfo.class);
			if (infoDto == null) {
				infoDto = new MaterialSquareUserInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infoDto;
	}

	public static void saveMaterialSquareUserInfo(MaterialSquareUserInfo materialSquareUserInfo, Context context) {
		SharedPreferences prefs = LibraryKit.getContext().getSharedPreferences("Graphic", Context.MODE_PRIVATE);
		Gson gson = new Gson();
		// commit() writes synchronously, unlike the apply() calls elsewhere, so the
		// handleAttention read that follows a save sees the stored value.
		prefs.edit().putString("KEY_GRAPHIC_USER_USER_INFO", gson.toJson(materialSquareUserInfo)).commit();
	}
	public static void handleAttention(boolean isAdd) {
		MaterialSquareUserInfo materialSquareUserInfo = getMaterialSquareUserInfo(LibraryKit.getContext());
		if (isAdd){
			// No lower bound is kept: removing from a count of 0 stores -1.
			materialSquareUserInfo.setAttentionCount(materialSquareUserInfo.getAttentionCount() + 1);
		}else {
			materialSquareUserInfo.setAttentionCount(materialSquareUserInfo.getAttentionCount() - 1);
		}
		saveMaterialSquareUserInfo(materialSquareUserInfo,LibraryKit.getContext());
	}


	public static final String KEY_LAST_TIME_PREFIX = "keyLastTime_";

	public static void saveNoticeLastTime(String type, String lastTime) {
		SharedPreferences prefs = LibraryKit.getContext().getSharedPreferences("Graphic", Context.MODE_PRIVATE);
		// The type string is used directly as the preference key.
		prefs.edit().putString(type, lastTime).apply();
	}

	public static String getNoticeLastTime(String type) {
		SharedPreferences prefs = LibraryKit.getContext().getSharedPreferences("Graphic", Context.MODE_PRIVATE);
		// Returns "" when no time was ever saved for this type.
		return prefs.getString(type, "");
	}


	public static List<GraphicTag> readSpGraphicList() {
		Context context = LibraryKit.getContext();
		SharedPreferences prefs = context.getSharedPreferences("Graphic", Context.MODE_PRIVATE);

		// Stays null when nothing is stored, so callers get null rather than an empty list.
		List<GraphicTag> graphicTagList = null;

		String str = prefs.getString("graphicIssueTagHistory", null);
		if (!TextUtils.isEmpty(str)) {
			graphicTagList = new ArrayList<>();
			// split takes a regex, but "##,##" has no metacharacters and matches literally; each
			// piece is one tag's JSON.
			String[] arr = str.split(TAG_SPLIT);
			for (int i = 0; i < arr.length; i++) {
				graphicTagList.add(gson.fromJson(arr[i], GraphicTag.class));
			}
		}
		return graphicTagList;
	}

	private static final String TAG_SPLIT = "##,##";

	public static void writeSpGraphicList(List<GraphicTag> graphicTagList) {
		// A null or empty list writes nothing, leaving the previous history in place.
		if (graphicTagList != null && !graphicTagList.isEmpty()) {
			SharedPreferences prefs = LibraryKit.getContext().getSharedPreferences("Graphic", Context.MODE_PRIVATE);
			// Starting with the first element puts separators only between items: [a, b, c]
			// becomes a##,##b##,##c.
			StringBuilder builder = new StringBuilder(gson.toJson(graphicTagList.get(0)));
			if (graphicTagList.size() > 1) {
				for (int i = 1; i < graphicTagList.size(); i++) {
					GraphicTag graphicTag = graphicTagList.get(i);
					builder.append(TAG_SPLIT).append(gson.toJson(graphicTag));
				}
			}
			prefs.edit().putString("graphicIssueTagHistory", builder.toString()).apply();
		}
	}

	private static final String HISTORY_SPLIT = ",";

	public static List<String> readSpSearchHistoryList() {
		SharedPreferences prefs = LibraryKit.getContext().getSharedPreferences("Graphic", Context.MODE_PRIVATE);
		ArrayList<String> keywordHistoryList = null;
		String str = prefs.getString("graphicSearchHistory", null);
		if (!TextUtils.isEmpty(str)) {
			// split drops trailing empty strings, e.g. "a,,b," gives [a, "", b].
			String[] arr = str.split(HISTORY_SPLIT);
			// Copied because Arrays.asList is fixed-size, so callers can add and remove entries
			// before writing back.
			keywordHistoryList = new ArrayList<>(Arrays.asList(arr));
		} else {
			keywordHistoryList = new ArrayList<>();
		}
		return keywordHistoryList;
	}

	public static void writeSpSearchHistoryList(List<String> keywordHistoryList) {
		SharedPreferences prefs = LibraryKit.getContext().getSharedPreferences("Graphic", Context.MODE_PRIVATE);
		if (keywordHistoryList != null && !keywordHistoryList.isEmpty()) {
			StringBuilder builder = new StringBuilder(keywordHistoryList.get(0));
			if (keywordHistoryList.size() > 1) {
				for (int i = 1; i < keywordHistoryList.size(); i++) {
					String keyword = keywordHistoryList.get(i);
					builder.append(HISTORY_SPLIT).append(keyword);
				}
			}
			prefs.edit().putString("graphicSearchHistory", builder.toString()).apply();
		} else {
			// A null or empty list clears the value to "", which readSpSearchHistoryList turns
			// into an empty list.
			prefs.edit().putString("graphicSearchHistory", "").apply();
		}
	}
}

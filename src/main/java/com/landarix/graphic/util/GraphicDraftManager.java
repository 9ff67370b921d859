/*
 * Stores graphic drafts as JSON through FileManager, keyed by each draft's saveTime, and reads
 * them all back as a list sorted newest first. One Gson instance per manager serializes on save
 * and deserializes on load, and getInstance lazily creates the shared manager.
 */
package com.landarix.graphic.util;

import com.google.gson.Gson;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.FileUtil;
import com.landarix.graphic.square.vo.GraphicDraftModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GraphicDraftManager {

	private static final String TAG = "GraphicDraftManager";

	public static GraphicDraftManager instance;

	private Gson gson;

	public GraphicDraftManager() {
		gson = new Gson();
	}

	public static GraphicDraftManager getInstance() {
		if (instance == null) {
			instance = new GraphicDraftManager();
		}
		return instance;
	}

	public boolean saveGraphicDraft(GraphicDraftModel draftModel) {
		// The draft's saveTime is the key FileManager files the JSON under, and it is the same key
		// deleteDraft(long) later uses to remove it.
		return FileManager.saveGraphicDraft(draftModel.saveTime, gson.toJson(draftModel));
	}

	public void deleteDraft(List<Long> saveTimes) {
		for (Long aLong : saveTimes) {
			deleteDraft(aLong);
		}
	}

	public boolean deleteDraft(long saveTime) {
		return FileManager.deleteGraphicDraft(saveTime);
	}

	public List<GraphicDraftModel> getDraftList() {
		List<File> files = FileManager.queryGraphicDraftFile();
		// Returns null, not an empty list, when the query yields null or no files, so callers must
		// check for null.
		if (null != files && files.size() > 0) {
			List<GraphicDraftModel> ret = new ArrayList<>();
			for (File file : files) {
				String text = FileUtil.readFileText(file, null);
				GraphicDraftModel model = gson.fromJson(text, GraphicDraftModel.class);
				ret.add(model);
			}
			// newest drafts first
			Collections.sort(ret, (o1, o2) -> {
				// Compares instead of subtracting, so two long times never overflow an int result;
				// e.g. saveTime 200 sorts before 100.
				if (o1.saveTime > o2.saveTime) {
					return -1;
				}
				else if (o1.saveTime < o2.saveTime) {
					return 1;
				}
				return 0;
			});
			return ret;
		}
		return null;
	}

}

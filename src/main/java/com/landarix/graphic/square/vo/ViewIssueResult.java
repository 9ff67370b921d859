/*
 * Carries the state of a publish attempt: which step it reached, the issue and user-validity
 * results, compressed image files, and the censor results for the text and each image. Image
 * results are grouped by conclusion type when they are set. The pass, non-compliance and suspected
 * checks then compare the text result and those groups against conclusion types 1, 2 and 3.
 */
package com.landarix.graphic.square.vo;

import com.landarix.graphic.baiduaip.dto.CensorResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewIssueResult {
    public static final int STEP_INIT = 0;
    public static final int STEP_CENSOR = 1;
    public static final int STEP_ISSUE = 2;
    public static final int STEP_BREAK = -1;

    /**
     * One of the STEP_ constants; it starts at STEP_INIT.
     */
    public int runStep = STEP_INIT;
    /**
     * -1 means no result yet. isIssueComplete needs a value of 0 or more.
     */
    public int issueResult = -1;
    public int userValidity = -1;
    public List<File> compressImageFiles;
    public CensorResult textCensorResult;
    public List<CensorResult> imagesCensorResult;
    public Map<Integer, List<CensorResult>> imagesCensorResultSplit;

    /**
     * True only when both the step is STEP_ISSUE and a result of 0 or more has been set.
     */
    public boolean isIssueComplete() {
        if (runStep == STEP_ISSUE && issueResult >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Example: results with conclusion types 1, 1 and 3 give {1: [a, b], 3: [c]}. A null or empty
     * input clears both fields.
     */
    public void setAndSplitImageCensorResult(List<CensorResult> imagesCensorResult) {
        if (imagesCensorResult != null && !imagesCensorResult.isEmpty()) {
            this.imagesCensorResult = imagesCensorResult;
            imagesCensorResultSplit = new HashMap<>();
            // Each result is appended to the list for its type, and the list is created the first
            // time that type appears.
            for (CensorResult censorResult : this.imagesCensorResult) {
                List<CensorResult> imagesResult =
                        imagesCensorResultSplit.get(censorResult.conclusionType);
                if (imagesResult == null) {
                    List<CensorResult> newResult = new ArrayList<>();
                    newResult.add(censorResult);
                    imagesCensorResultSplit.put(censorResult.conclusionType, newResult);
                } else {
                    imagesCensorResultSplit.get(censorResult.conclusionType).add(censorResult);
                }
            }
        } else {
            this.imagesCensorResult = null;
            imagesCensorResultSplit = null;
        }
    }

    /**
     * Passes only when the text has conclusion type 1 and every image result has type 1. For
     * example, three images typed 1, 1 and 3 give 2 of 3 and fail. With no image results, the
     * group is null and the check fails.
     */
    public boolean passCensor() {
        boolean text = checkTextCensor(1);
        List<CensorResult> imagesResult = getImageCensorByType(1);
        boolean image = imagesResult != null && imagesResult.size() == imagesCensorResult.size();
        return text && image;
    }

    /**
     * True if either the text or at least one image has conclusion type 2.
     */
    public boolean hasNonCompliance() {
        boolean text = checkTextCensor(2);
        List<CensorResult> imagesResult =
                getImageCensorByType(2);
        boolean image = imagesResult != null && imagesResult.size() > 0;
        return text || image;
    }

    public boolean hasSuspected() {
        boolean text = checkTextCensor(3);
        List<CensorResult> imagesResult = getImageCensorByType(3);
        boolean image = imagesResult != null && imagesResult.size() > 0;
        return text || image;
    }

    /**
     * A null text result counts as not matching any type.
     */
    private boolean checkTextCensor(int check) {
        return textCensorResult != null && textCensorResult.conclusionType == check;
    }

    /**
     * Returns null when no image results are set or none have the given type.
     */
    private List<CensorResult> getImageCensorByType(int conclusionType) {
        if (imagesCensorResult != null && imagesCensorResultSplit != null) {
            return imagesCensorResultSplit.get(conclusionType);
        }
        return null;
    }
}

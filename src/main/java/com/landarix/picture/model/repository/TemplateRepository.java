/*
 * Builds the grid templates offered for a given number of pictures. Each Layout holds a list of
 * dividing lines and a list of blocks. Every block names, by position in that line list, the lines
 * forming its top, bottom, left and right sides. A line's startIndex or endIndex, also a line-list
 * position, ties its start or end to another line, as when a horizontal split covers only one
 * column. getTempLateList pairs every layout for the count with each of three ratios.
 */
package com.landarix.picture.model.repository;

import com.landarix.picture.model.entity.Block;
import com.landarix.picture.model.entity.Layout;
import com.landarix.picture.model.entity.Line;
import com.landarix.picture.model.entity.Ratio;
import com.landarix.picture.model.entity.Template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TemplateRepository {
  // Line orientation: 0 splits top/bottom, 1 splits left/right
  private static final int X_AXIS = 0;
  private static final int Y_AXIS = 1;

  /**
   * Returns one template per ratio and layout pair, grouped by ratio in the order 3:4, 1:1, 9:16.
   * For example, count 4 gives 3 × 4 = 12 templates, and count 7 gives none because getLayoutList
   * returns an empty list.
   */
  public List<Template> getTempLateList(int count) {
    List<Ratio> ratios = getRatioList();
    List<Layout> layouts = getLayoutList(count);
    List<Template> templateList = new ArrayList<>();
    // Ratio is the outer loop, so each ratio's templates sit together, in layout order.
    for (Ratio ratio : ratios) {
      for (Layout layout : layouts) {
        templateList.add(new Template(ratio, layout));
      }
    }
    return templateList;
  }

  /**
   * The first entry is the ratio the sketches below are labelled with (ratios.get(0)). A new list
   * is built on each call.
   */
  private List<Ratio> getRatioList() {
    List<Ratio> ratios = new ArrayList<>();
    ratios.add(new Ratio(3, 4));
    ratios.add(new Ratio(1, 1));
    ratios.add(new Ratio(9, 16));
    return ratios;
  }

  /**
   * Counts 1 and 2 both get the two-block layouts, so a single picture is still offered two-block
   * grids. Counts 3 to 6 get their own sets. Zero, negative values and counts above six fall
   * through to the empty list.
   */
  private List<Layout> getLayoutList(int count) {
    switch (count) {
      case 1:
      case 2:
        return getTowBlockList();
      case 3:
        return getThreeBlockList();
      case 4:
        return getFourBlockList();
      case 5:
        return getFiveBlockList();
      case 6:
        return getSixBlockList();
    }
    // Collections.emptyList() is immutable, which is enough here because getTempLateList only
    // iterates the result.
    return Collections.emptyList();
  }

  /**
   * This and the other per-count list methods are public and can be called directly. Each call
   * builds new Layout objects.
   */
  public List<Layout> getTowBlockList() {
    List<Layout> layouts = new ArrayList<>();
    layouts.add(getTowBlock1());
    layouts.add(getTowBlock2());
    return layouts;
  }

  /*ratios.get(0):
   * +-------------+
   * |             |
   * |             |
   * |             |
   * |-------------|
   * |             |
   * |             |
   * |             |
   * +-------------+
   */
  private static Layout getTowBlock1() {
    Layout layout = new Layout();
    // There is one line with no start or end index. Block 0 uses it as its bottom and block 1 as
    // its top, so block order is top, then bottom.
    layout.addLine(new Line(X_AXIS, 0.5f));
    Block block1 = new Block();
    block1.bottomIndex = 0;
    layout.addBlock(block1);
    Block block2 = new Block();
    block2.topIndex = 0;
    layout.addBlock(block2);
    return layout;
  }

  /*ratios.get(0):
   * +------+------+
   * |      |      |
   * |      |      |
   * |      |      |
   * |      |      |
   * |      |      |
   * |      |      |
   * |      |      |
   * +------+------+
   */
  private static Layout getTowBlock2() {
    Layout layout = new Layout();
    // Same shape as the previous layout but with a vertical line: block 0 is the left half and
    // block 1 the right.
    layout.addLine(new Line(Y_AXIS, 0.5f));
    Block block1 = new Block();
    block1.rightIndex = 0;
    layout.addBlock(block1);
    Block block2 = new Block();
    block2.leftIndex = 0;
    layout.addBlock(block2);
    return layout;
  }

  /**
   * Layout order is three rows; full-height left with split right; split left with full-height
   * right; full-width top with split bottom.
   */
  public List<Layout> getThreeBlockList() {
    List<Layout> layouts = new ArrayList<>();
    layouts.add(getThreeBlock1());
    layouts.add(getThreeBlock2());
    layouts.add(getThreeBlock3());
    layouts.add(getThreeBlock4());
    return layouts;
  }

  /*ratios.get(0):
     * +------+
     * |      |
     * |      |
     * |------|
     * |      |
     * |      |
     * |------|
     * |      |
     * |      |
     * +------+
     */
  private static Layout getThreeBlock1() {
    Layout layout = new Layout();
    //lines.get(0)
    layout.addLine(new Line(X_AXIS, 1f / 3));
    //lines.get(1)
    layout.addLine(new Line(X_AXIS, 2f / 3));

    //blocks.get(0)
    Block block1 = new Block();
    block1.bottomIndex = 0;
    layout.addBlock(block1);

    //blocks.get(1)
    Block block2 = new Block();
    block2.topIndex = 0;
    block2.bottomIndex = 1;
    layout.addBlock(block2);

    //blocks.get(2)
    Block block3 = new Block();
    block3.topIndex = 1;
    layout.addBlock(block3);

    return layout;
  }

  private static Layout getThreeBlock2() {
    Layout layout = new Layout();
    //lines.get(0)
    layout.addLine(new Line(Y_AXIS, 0.5f));
    //lines.get(1)
    Line line2 = new Line(X_AXIS, 0.5f);
    line2.startIndex = 0;
    layout.addLine(line2);

    //blocks.get(0)
    Block block1 = new Block();
    block1.rightIndex = 0;
    layout.addBlock(block1);

    //blocks.get(1)
    Block block2 = new Block();
    block2.leftIndex = 0;
    block2.bottomIndex = 1;
    layout.addBlock(block2);

    //blocks.get(2)
    Block block3 = new Block();
    block3.leftIndex = 0;
    block3.topIndex = 1;
    layout.addBlock(block3);

    return layout;
  }

  private static Layout getThreeBlock3() {
    Layout layout = new Layout();
    //lines.get(0)
    layout.addLine(new Line(Y_AXIS, 0.5f));
    //lines.get(1)
    Line line2 = new Line(X_AXIS, 0.5f);
    line2.endIndex = 0;
    layout.addLine(line2);

    //blocks.get(0)
    Block block1 = new Block();
    block1.bottomIndex = 1;
    block1.rightIndex = 0;
    layout.addBlock(block1);

    //blocks.get(1)
    Block block2 = new Block();
    block2.topIndex = 1;
    block2.rightIndex = 0;
    layout.addBlock(block2);

    //blocks.get(2)
    Block block3 = new Block();
    block3.leftIndex = 0;
    layout.addBlock(block3);

    return layout;
  }

  private static Layout getThreeBlock4() {
    Layout layout = new Layout();
    //lines.get(0)
    layout.addLine(new Line(X_AXIS, 0.5f));
    //lines.get(1)
    Line line2 = new Line(Y_AXIS, 0.5f);
    line2.startIndex = 0;
    layout.addLine(line2);

    //blocks.get(0)
    Block block1 = new Block();
    block1.bottomIndex = 0;
    layout.addBlock(block1);

    //blocks.get(1)
    Block block2 = new Block();
    block2.topIndex = 0;
    block2.rightIndex = 1;
    layout.addBlock(block2);

    //blocks.get(2)
    Block block3 = new Block();
    block3.leftIndex = 1;
    block3.topIndex = 0;
    layout.addBlock(block3);

    return layout;
  }

  /**
   * Layout order is a 2×2 grid; full left with three-row right; three-row left with full right;
   * full top with three-column bottom.
   */
  public List<Layout> getFourBlockList() {
    List<Layout> layouts = new ArrayList<>();
    layouts.add(getFourBlock1());
    layouts.add(getFourBlock2());
    layouts.add(getFourBlock3());
    layouts.add(getFourBlock4());
    return layouts;
  }

  /*ratios.get(0):
     * +------+------+
     * |      |      |
     * |      |      |
     * |------+------|
     * |      |      |
     * |      |      |
     * |------+------|
     */
  private static Layout getFourBlock1() {
    Layout layout = new Layout();
    //lines.get(0)
    layout.addLine(new Line(Y_AXIS, .5f));
    //lines.get(1)
    layout.addLine(new Line(X_AXIS, .5f));

    //blocks.get(0)
    Block block1 = new Block();
    block1.rightIndex = 0;
    block1.bottomIndex = 1;
    layout.addBlock(block1);

    //blocks.get(1)
    Block block2 = new Block();
    block2.leftIndex = 0;
    block2.bottomIndex = 1;
    layout.addBlock(block2);

    //blocks.get(2)
    Block block3 = new Block();
    block3.topIndex = 1;
    block3.rightIndex = 0;
    layout.addBlock(block3);

    //blocks.get(3)
    Block block4 = new Block();
    block4.leftIndex = 0;
    block4.topIndex = 1;
    layout.addBlock(block4);

    return layout;
  }

  private static Layout getFourBlock2() {
    Layout layout = new Layout();
    //lines.get(0)
    layout.addLine(new Line(Y_AXIS, 0.5f));
    //lines.get(1)
    Line line2 = new Line(X_AXIS, 1f / 3);
    line2.startIndex = 0;
    layout.addLine(line2);

    Line line3 = new Line(X_AXIS, 2f / 3);
    line3.startIndex = 0;
    layout.addLine(line3);

    //blocks.get(0)
    Block block1 = new Block();
    block1.rightIndex = 0;
    layout.addBlock(block1);

    //blocks.get(1)
    Block block2 = new Block();
    block2.leftIndex = 0;
    block2.bottomIndex = 1;
    layout.addBlock(block2);

    //blocks.get(2)
    Block block3 = new Block();
    block3.leftIndex = 0;
    block3.topIndex = 1;
    block3.bottomIndex = 2;
    layout.addBlock(block3);

    //blocks.get(3)
    Block block4 = new Block();
    block4.leftIndex = 0;
    block4.topIndex = 2;
    layout.addBlock(block4);

    return layout;
  }

  private static Layout getFourBlock3() {
    Layout layout = new Layout();
    //lines.get(0)
    layout.addLine(new Line(Y_AXIS, 0.5f));
    //lines.get(1)
    Line line2 = new Line(X_AXIS, 1f / 3);
    line2.endIndex = 0;
    layout.addLine(line2);

    Line line3 = new Line(X_AXIS, 2f / 3);
    line3.endIndex = 0;
    layout.addLine(line3);
    //blocks.get(0)
    Block block1 = new Block();
    block1.rightIndex = 0;
    block1.bottomIndex = 1;
    layout.addBlock(block1);

    //blocks.get(1)
    Block block2 = new Block();
    block2.topIndex = 1;
    block2.rightIndex = 0;
    block2.bottomIndex = 2;
    layout.addBlock(block2);

    //blocks.get(2)
    Block block3 = new Block();
    block3.topIndex = 2;
    block3.rightIndex = 0;
    layout.addBlock(block3);

    //blocks.get(3)
    Block block4 = new Block();
    block4.leftIndex = 0;
    layout.addBlock(block4);

    return layout;
  }

  private static Layout getFourBlock4() {
    Layout layout = new Layout();
    //lines.get(0)
    layout.addLine(new Line(X_AXIS, 0.5f));
    //lines.get(1)
    Line line2 = new Line(Y_AXIS, 1f / 3);
    line2.startIndex = 0;
    layout.addLine(line2);

    Line line3 = new Line(Y_AXIS, 2f / 3);
    line3.startIndex = 0;
    layout.addLine(line3);
    //blocks.get(0)
    Block block1 = new Block();
    block1.bottomIndex = 0;
    layout.addBlock(block1);

    //blocks.get(1)
    Block block2 = new Block();
    block2.topIndex = 0;
    block2.rightIndex = 1;
    layout.addBlock(block2);

    //blocks.get(2)
    Block block3 = new Block();
    block3.leftIndex = 1;
    block3.topIndex = 0;
    block3.rightIndex = 2;
    layout.addBlock(block3);

    //blocks.get(3)
    Block block4 = new Block();
    block4.leftIndex = 2;
    block4.topIndex = 0;
    layout.addBlock(block4);

    return layout;
  }

  /**
   * Layout order is left halves with right thirds; left thirds with right halves; top halves with
   * bottom thirds.
   */
  public List<Layout> getFiveBlockList() {
    List<Layout> layouts = new ArrayList<>();
    layouts.add(getFiveBlock1());
    layouts.add(getFiveBlock2());
    layouts.add(getFiveBlock3());
    return layouts;
  }

  private static Layout getFiveBlock1() {
    Layout layout = new Layout();
    //lines.get(0)
    layout.addLine(new Line(Y_AXIS, 0.5f));
    //lines.get(1)
    Line line2 = new Line(X_AXIS, 0.5f);
    line2.endIndex = 0;
    layout.addLine(line2);
    //lines.get(2)
    Line line3 = new Line(X_AXIS, 1f / 3);
    line3.startIndex = 0;
    layout.addLine(line3);
    //lines.get(3)
    Line line4 = new Line(X_AXIS, 2f / 3);
    line4.startIndex = 0;
    layout.addLine(line4);

    //blocks.get(0)
    Block block1 = new Block();
    block1.rightIndex = 0;
    block1.bottomIndex = 1;
    layout.addBlock(block1);
    //blocks.get(1)
    Block block2 = new Block();
    block2.topIndex = 1;
    block2.rightIndex = 0;
    layout.addBlock(block2);
    //blocks.get(2)
    Block block3 = new Block();
    block3.leftIndex = 0;
    block3.bottomIndex = 2;
    layout.addBlock(block3);
    //blocks.get(3)
    Block block4 = new Block();
    block4.leftIndex = 0;
    block4.topIndex = 2;
    block4.bottomIndex = 3;
    layout.addBlock(block4);
    //blocks.get(4)
    Block block5 = new Block();
    block5.leftIndex = 0;
    block5.topIndex = 3;
    layout.addBlock(block5);

    return layout;
  }

  private static Layout getFiveBlock2() {
    Layout layout = new Layout();
    //lines.get(0)
    layout.addLine(new Line(Y_AXIS, 0.5f));
    //lines.get(1)
    Line line2 = new Line(X_AXIS, 1f / 3);
    line2.endIndex = 0;
    layout.addLine(line2);
    //lines.get(2)
    Line line3 = new Line(X_AXIS, 2f / 3);
    line3.endIndex = 0;
    layout.addLine(line3);
    //lines.get(3)
    Line line4 = new Line(X_AXIS, 0.5f);
    line4.startIndex = 0;
    layout.addLine(line4);

    //blocks.get(0)
    Block block1 = new Block();
    block1.rightIndex = 0;
    block1.bottomIndex = 1;
    layout.addBlock(block1);
    //blocks.get(1)
    Block block2 = new Block();
    block2.rightIndex = 0;
    block2.topIndex = 1;
    block2.bottomIndex = 2;
    layout.addBlock(block2);
    //blocks.get(2)
    Block block3 = new Block();
    block3.rightIndex = 0;
    block3.topIndex = 2;
    layout.addBlock(block3);
    //blocks.get(3)
    Block block4 = new Block();
    block4.leftIndex = 0;
    block4.bottomIndex = 3;
    layout.addBlock(block4);
    //blocks.get(4)
    Block block5 = new Block();
    block5.leftIndex = 0;
    block5.topIndex = 3;
    layout.addBlock(block5);

    return layout;
  }

  private static Layout getFiveBlock3() {
    Layout layout = new Layout();
    //lines.get(0)
    layout.addLine(new Line(X_AXIS, 0.5f));
    //lines.get(1)
    Line line2 = new Line(Y_AXIS, 0.5f);
    line2.endIndex = 0;
    layout.addLine(line2);
    //lines.get(2)
    Line line3 = new Line(Y_AXIS, 1f / 3);
    line3.startIndex = 0;
    layout.addLine(line3);
    //lines.get(3)
    Line line4 = new Line(Y_AXIS, 2f / 3);
    line4.startIndex = 0;
    layout.addLine(line4);

    //blocks.get(0)
    Block block1 = new Block();
    block1.rightIndex = 1;
    block1.bottomIndex = 0;
    layout.addBlock(block1);
    //blocks.get(1)
    Block block2 = new Block();
    block2.leftIndex = 1;
    block2.bottomIndex = 0;
    layout.addBlock(block2);
    //blocks.get(2)
    Block block3 = new Block();
    block3.topIndex = 0;
    block3.rightIndex = 2;
    layout.addBlock(block3);
    //blocks.get(3)
    Block block4 = new Block();
    block4.leftIndex = 2;
    block4.topIndex = 0;
    block4.rightIndex = 3;
    layout.addBlock(block4);
    //blocks.get(4)
    Block block5 = new Block();
    block5.leftIndex = 3;
    block5.topIndex = 0;
    layout.addBlock(block5);

    return layout;
  }

  /**
   * Layout order is two columns of three; halves on the left with quarters on the right; quarters
   * on the left with halves on the right; two rows of three.
   */
  public List<Layout> getSixBlockList() {
    List<Layout> layouts = new ArrayList<>();
    layouts.add(getSixBlock1());
    layouts.add(getSixBlock2());
    layouts.add(getSixBlock3());
    layouts.add(getSixBlock4());
    return layouts;
  }

  private static Layout getSixBlock1() {
    Layout layout = new Layout();
    //lines.get(0)
    layout.addLine(new Line(Y_AXIS, 0.5f));
    //lines.get(1)
    layout.addLine(new Line(X_AXIS, 1f / 3));
    //lines.get(2)
    layout.addLine(new Line(X_AXIS, 2f / 3));

    //blocks.get(0)
    Block block1 = new Block();
    block1.rightIndex = 0;
    block1.bottomIndex = 1;
    layout.addBlock(block1);
    //blocks.get(1)
    Block block2 = new Block();
    block2.topIndex = 1;
    block2.rightIndex = 0;
    block2.bottomIndex = 2;
    layout.addBlock(block2);
    //blocks.get(2)
    Block block3 = new Block();
    block3.topIndex = 2;
    block3.rightIndex = 0;
    layout.addBlock(block3);
    //blocks.get(3)
    Block block4 = new Block();
    block4.leftIndex = 0;
    block4.bottomIndex = 1;
    layout.addBlock(block4);
    //blocks.get(4)
    Block block5 = new Block();
    block5.leftIndex = 0;
    block5.topIndex = 1;
    block5.bottomIndex = 2;
    layout.addBlock(block5);
    //blocks.get(5)
    Block block6 = new Block();
    block6.leftIndex = 0;
    block6.topIndex = 2;
    layout.addBlock(block6);
    return layout;
  }

  private static Layout getSixBlock2() {
    Layout layout = new Layout();
    //lines.get(0)
    layout.addLine(new Line(Y_AXIS, 0.5f));
    //lines.get(1)
    layout.addLine(new Line(X_AXIS, 0.5f));
    //lines.get(2)
    Line line3 = new Line(X_AXIS, 1f / 4);
    line3.startIndex = 0;
    layout.addLine(line3);
    //lines.get(3)
    Line line4 = new Line(X_AXIS, 3f / 4);
    line4.startIndex = 0;
    layout.addLine(line4);

    //blocks.get(0)
    Block block1 = new Block();
    block1.rightIndex = 0;
    block1.bottomIndex = 1;
    layout.addBlock(block1);
    //blocks.get(1)
    Block block2 = new Block();
    block2.topIndex = 1;
    block2.rightIndex = 0;
    layout.addBlock(block2);
    //blocks.get(2)
    Block block3 = new Block();
    block3.leftIndex = 0;
    block3.bottomIndex = 2;
    layout.addBlock(block3);
    //blocks.get(3)
    Block block4 = new Block();
    block4.leftIndex = 0;
    block4.topIndex = 2;
    block4.bottomIndex = 1;
    layout.addBlock(block4);
    //blocks.get(4)
    Block block5 = new Block();
    block5.leftIndex = 0;
    block5.topIndex = 1;
    block5.bottomIndex = 3;
    layout.addBlock(block5);
    //blocks.get(5)
    Block block6 = new Block();
    block6.leftIndex = 0;
    block6.topIndex = 3;
    layout.addBlock(block6);
    return layout;
  }

  private static Layout getSixBlock3() {
    Layout layout = new Layout();
    //lines.get(0)
    layout.addLine(new Line(Y_AXIS, 0.5f));
    //lines.get(1)
    layout.addLine(new Line(X_AXIS, 0.5f));
    //lines.get(2)
    Line line3 = new Line(X_AXIS, 1f / 4);
    line3.endIndex = 0;
    layout.addLine(line3);
    //lines.get(3)
    Line line4 = new Line(X_AXIS, 3f / 4);
    line4.endIndex = 0;
    layout.addLine(line4);

    //blocks.get(0)
    Block block1 = new Block();
    block1.rightIndex = 0;
    block1.bottomIndex = 2;
    layout.addBlock(block1);
    //blocks.get(1)
    Block block2 = new Block();
    block2.topIndex = 2;
    block2.rightIndex = 0;
    block2.bottomIndex = 1;
    layout.addBlock(block2);
    //blocks.get(2)
    Block block3 = new Block();
    block3.topIndex = 1;
    block3.rightIndex = 0;
    block3.bottomIndex = 3;
    layout.addBlock(block3);
    //blocks.get(3)
    Block block4 = new Block();
    block4.topIndex = 3;
    block4.rightIndex = 0;
    layout.addBlock(block4);
    //blocks.get(4)
    Block block5 = new Block();
    block5.leftIndex = 0;
    block5.bottomIndex = 1;
    layout.addBlock(block5);
    //blocks.get(5)
    Block block6 = new Block();
    block6.leftIndex = 0;
    block6.topIndex = 1;
    layout.addBlock(block6);
    return layout;
  }

  private static Layout getSixBlock4() {
    Layout layout = new Layout();
    //lines.get(0)
    layout.addLine(new Line(X_AXIS, 0.5f));
    //lines.get(1)
    layout.addLine(new Line(Y_AXIS, 1f / 3));
    //lines.get(2)
    layout.addLine(new Line(Y_AXIS, 2f / 3));

    //blocks.get(0)
    Block block1 = new Block();
    block1.rightIndex = 1;
    block1.bottomIndex = 0;
    layout.addBlock(block1);
    //blocks.get(1)
    Block block2 = new Block();
    block2.leftIndex = 1;
    block2.rightIndex = 2;
    block2.bottomIndex = 0;
    layout.addBlock(block2);
    //blocks.get(2)
    Block block3 = new Block();
    block3.leftIndex = 2;
    block3.bottomIndex = 0;
    layout.addBlock(block3);
    //blocks.get(3)
    Block block4 = new Block();
    block4.topIndex = 0;
    block4.rightIndex = 1;
    layout.addBlock(block4);
    //blocks.get(4)
    Block block5 = new Block();
    block5.leftIndex = 1;
    block5.topIndex = 0;
    block5.rightIndex = 2;
    layout.addBlock(block5);
    //blocks.get(5)
    Block block6 = new Block();
    // Block 5 sets only its left and top sides, so its right and bottom keep Block's defaults.
    block6.leftIndex = 2;
    block6.topIndex = 0;
    layout.addBlock(block6);
    return layout;
  }
}

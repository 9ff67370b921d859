/*
 * Models a collage template as a list of dividing lines and a list of grid blocks. Each block
 * names its bounding lines by their positions in lineList, and each line names the lines it starts
 * and ends on. setLinePercent moves a line while keeping the blocks beside it from shrinking below
 * BLOCK_MIN_SIZE, using the getLine* helpers to resolve each block's far edge. Copies and parcels
 * keep both lists in order, because all links between them are list indices.
 */
package com.landarix.picture.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 由不同方向的线分割成的模版布局
 */

public class Layout implements Cloneable,Parcelable {
    /**
     * Smallest block size, as a fraction of the whole layout, that setLinePercent allows when a
     * line moves.
     */
    private static final float BLOCK_MIN_SIZE = .2f;
    /**
     * 线，网格之间的分隔线，根据分隔的方向不同
     */
    public List<Line> lineList = new ArrayList<>();
    /**
     * 由线分割成的网格，记录在哪些线之间形成的block
     */
    public List<Block> blockList = new ArrayList<>();

    public Layout(){

    }

    /**
     * Returns a deep copy made by clone, or null if cloning throws.
     */
    public Layout copy(){
        Layout clone = null;
        try {
            clone = (Layout) clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
        return clone;
    }
    @Override
    protected Object clone() throws CloneNotSupportedException {
        Layout layout = (Layout)super.clone();
        // Fresh lists mean the copy shares no Line or Block objects with the source; appending in
        // the same order keeps every index stored in blocks and lines valid.
        layout.lineList = new ArrayList<>();
        for (Line line : lineList) {
            layout.addLine((Line) line.clone());
        }
        layout.blockList = new ArrayList<>();
        for (Block block : blockList) {
            layout.addBlock((Block) block.clone());
        }
        return layout;
    }

    protected Layout(Parcel in) {
        lineList = in.createTypedArrayList(Line.CREATOR);
        blockList = in.createTypedArrayList(Block.CREATOR);
    }

    public void addLine(Line line) {
        lineList.add(line);
    }

    public void addBlock(Block block) {
        blockList.add(block);
    }

    public void setLinePercent(Line line, float percent) {
        float oldPercent = line.percent;
        // Blocks refer to lines by index, so the line's position in lineList is what gets compared
        // with block edges.
        int lineIndex = lineList.indexOf(line);
        float minRange = 0f;
        float maxRange = 1f;
        int orientation = line.orientation;
        if (orientation == Line.HORIZONTAL) {
            // Example for a horizontal line at 0.5: a block below it whose bottom is the edge (-1,
            // read as 1) caps maxRange at max(0.5, 1 - 0.2) = 0.8; a block above whose top is the
            // edge (0) lifts minRange to min(0.5, 0 + 0.2) = 0.2; a request of 0.9 then ends at
            // 0.8.
            for (int i = 0; i < blockList.size(); i++) {
                Block block = blockList.get(i);
                //判断，这条线是不是网格的上边界或下边界
                if (block.topIndex == lineIndex || block.bottomIndex == lineIndex) {
                    if (block.bottomIndex == lineIndex) {//线是网格的下边界
                        //移动的范围(最小值)，不能小于网格上边界+标准高度
                        minRange = Math.max(minRange, Math.min
                                (oldPercent, getLineTop(block.topIndex) + BLOCK_MIN_SIZE));
                    } else {//线是网格的上边界,移动的范围(最大值)，不能大于网格下边界-标准高度
                        maxRange = Math.min(maxRange, Math.max
                                (oldPercent, getLineBottom(block.bottomIndex) - BLOCK_MIN_SIZE));
                    }
                }

                if (minRange == oldPercent && maxRange == oldPercent) {
                    //范围已收紧到原位置，无需继续
                    break;
                }
            }
        } else {
            for (int i = 0; i < blockList.size(); i++) {
                Block block = blockList.get(i);
                //这条线是不是网格的左边界或右边界
                if (block.leftIndex == lineIndex || block.rightIndex == lineIndex) {
                    //线是网格的右边界
                    if (block.rightIndex == lineIndex) {
                        // Same rule on the other axis: the block to the left of the line sets the
                        // lower bound, the block to its right the upper bound.
                        minRange = Math.max(minRange, Math.min
                                (oldPercent, getLineLeft(block.leftIndex) + BLOCK_MIN_SIZE));
                    } else {//线是网格的左边界
                        maxRange = Math.min(maxRange, Math.max
                                (oldPercent, getLineRight(block.rightIndex) - BLOCK_MIN_SIZE));
                    }
                }

                //范围已收紧到原位置，就break
                if (minRange == oldPercent && maxRange == oldPercent) {
                    break;
                }
            }
        }

        // Clamps the requested percent into [minRange, maxRange]; when both bounds equal
        // oldPercent the line stays where it was.
        line.percent = Math.min(Math.max(minRange, percent), maxRange);
    }


    //计算index线的左边界的位置
    public float getLineLeft(int lineIndex) {
        //-1 表示没有线，默认为0
        if (lineIndex == -1) {
            return 0f;
        }
        // A vertical line's left bound is its own position; a horizontal line takes the position
        // of the line it starts on when that one is not horizontal, else the edge 0.
        Line line = lineList.get(lineIndex);
        if (line.orientation == Line.VERTICAL) {
            return line.percent;
        } else {
            int first = line.startIndex;
            if (first >= 0 && lineList.get(first).orientation != Line.HORIZONTAL) {
                //起点连接的不是水平线，取它的位置
                return getLineLeft(first);
            }
            return 0f;
        }
    }

    //计算index线的top边界的位置
    public float getLineTop(int lineIndex) {
        // Mirror of getLineLeft: a horizontal line gives its percent, a vertical line takes the
        // top from the line it starts on unless that one is vertical, else 0.
        if (lineIndex == -1) {
            return 0f;
        }
        Line line = lineList.get(lineIndex);
        if (line.orientation == Line.HORIZONTAL) {
            return line.percent;
        } else {
            int first = line.startIndex;
            if (first >= 0 && lineList.get(first).orientation != Line.VERTICAL) {
                return getLineTop(first);
            }
            return 0f;
        }
    }
    //计算index线的右边界的位置
    public float getLineRight(int lineIndex) {
        //右边的边界
        if (lineIndex == -1) {
            // A missing line on the right or bottom side means the outer edge at 1, whereas left
            // and top default to 0.
            return 1f;
        }
        Line line = lineList.get(lineIndex);
        if (line.orientation == Line.VERTICAL) {
            return line.percent;
        } else {
            int end = line.endIndex;
            if (end >= 0 && lineList.get(end).orientation != Line.HORIZONTAL) {
                return getLineRight(end);
            }
            return 1f;
        }
    }

    //计算index线的bottom边界的位置
    public float getLineBottom(int lineIndex) {
        if (lineIndex == -1) {
            return 1f;
        }
        Line line = lineList.get(lineIndex);
        if (line.orientation == Line.HORIZONTAL) {
            return line.percent;
        } else {
            // The end line, not the start line, supplies a vertical line's bottom, just as
            // getLineRight uses endIndex.
            int end = line.endIndex;
            if (end >= 0 && lineList.get(end).orientation != Line.VERTICAL) {
                return getLineBottom(end);
            }
            return 1f;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Lines are written before blocks; the Parcel constructor and readFromParcel read in that
        // same order.
        dest.writeTypedList(lineList);
        dest.writeTypedList(blockList);
    }
    public void readFromParcel(Parcel dest) {
        lineList = dest.createTypedArrayList(Line.CREATOR);
        blockList = dest.createTypedArrayList(Block.CREATOR);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Layout> CREATOR = new Creator<Layout>() {
        @Override
        public Layout createFromParcel(Parcel in) {
            return new Layout(in);
        }

        @Override
        public Layout[] newArray(int size) {
            return new Layout[size];
        }
    };

}

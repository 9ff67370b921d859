/*
 * Drives a horizontal label editor. It inflates the label container into the custom root view,
 * binds a RecyclerView of text and icon entities, and sends taps either to a floating action menu
 * or to the text and sticker panels of the input keyboard. To decorate the label with a frame, it
 * loads the header, footer and fill bitmaps together, sizes the two side images and tiles the fill
 * across the body. It then pushes the frame info, dot height and text size cap into every entity
 * and refreshes the adapter. Lengths are dot counts times the root's dot number, and a fixed label
 * length of -1 means auto length. addLabelAdapterToView must run first, because every view,
 * adapter and layout manager field starts null.
 */
package com.landarix.label.ui.editor.content.single;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.landarix.basiclib.api.dto.label.editor.elements.NormalMultipleEntity;
import com.landarix.basiclib.api.dto.label.editor.elements.icon.LabelIconEntity;
import com.landarix.basiclib.api.dto.label.editor.elements.text.LabelTextEntity;
import com.landarix.basiclib.api.dto.label.editor.frame.LabelFrameInfo;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.label.R;
import com.landarix.label.ui.editor.content.single.adapter.LabelMultipleItemRvAdapter;
import com.landarix.label.ui.editor.content.single.adapter.LabelRecyclerView;
import com.landarix.label.ui.editor.content.single.listener.LabelIconGestureListener;
import com.landarix.label.ui.editor.content.single.listener.LabelTextGestureListener;
import com.landarix.label.ui.editor.expand.LabelInputKeyBoard;
import com.landarix.label.ui.editor.expand.panel.Panel;
import com.landarix.label.ui.editor.expand.panel.icon.StickerPanel;
import com.landarix.label.ui.editor.expand.panel.print.PrintPanel;
import com.landarix.label.ui.editor.expand.panel.text.TextPanel;
import com.landarix.label.widget.pop.LabelActionMenu;
import com.landarix.print.PrinterController;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Owned by one LabelCustomView. It keeps the inflated views, the adapter and the current
 * selection, and it mutates entities in the adapter list in place.
 */
public class LabelAdapterHelper {

    /**
     * Supplies the currently open function key and the panels. handleSingleClick treats
     * Integer.MIN_VALUE from getCurrentFunc as the state in which no panel is open.
     */
    private LabelInputKeyBoard mFuncBoard = null;
    private Context context;
    private LabelMultipleItemRvAdapter mAdapter;
    /**
     * 标签内容
     */
    private List<NormalMultipleEntity> list = new ArrayList<>();

    private ImageView mHeaderView, mFooterView;

    private LabelRecyclerView mRecyclerView;

    private RelativeLayout labelBodyLayout;

    private LabelCustomView viewRoot;

    /**
     * The three listed printer models get 15 and every other model gets 25. editHeight is derived
     * once here with a fixed 12 per dot, so for 25 it is (25 - 2) * 12 = 276; setPrintSpec later
     * recomputes it with the root's real dot number.
     */
    private int printSpec = "Y04S".equals(PrinterController.getModel()) ? 15 :
            "M03AS".equals(PrinterController.getModel()) ? 15 :
                    "M04AS".equals(PrinterController.getModel()) ? 15 : 25;
    //编辑区的高度是打印头宽度减2（首尾各减1）个点
    private int editHeight = (printSpec - 2) * 12;

    /**
     * Set by reordering, by frame removal and by updateAdapterForFrame. Callers read and reset it
     * through isNeedSaved and setNeedSaved.
     */
    private boolean needSaved = false;

    /**
     * Null means the label has no frame. loadFailFrameBitmap and removeFrameFromAdapter return it
     * to null, and several width paths branch on it.
     */
    private LabelFrameInfo mCurrentLabelFrameInfo = null;

    /**
     * Only stores references. No view exists until addLabelAdapterToView inflates the layout.
     */
    LabelAdapterHelper(LabelCustomView viewRoot, Context context) {
        this.viewRoot = viewRoot;
        this.context = context;
    }

    /**
     * 设置头尾边框宽度
     */
    private float mHeaderFooterLength = 0f;

    /**
     * Content width reported by the recycler view's length listener. It is added to the header and
     * footer width in getActualContentWidth.
     */
    private float mActualLabelContentLength = 0;

    /**
     * Does nothing before mRecyclerView is found, so it is only useful once called from
     * initAdapter.
     */
    private void setActualLabelContentLength() {
        if (mRecyclerView != null)
            mRecyclerView.setOnLabelContentLengthListener(labelContentLength -> mActualLabelContentLength = labelContentLength);
    }

    /**
     * Rounds up the sum of frame sides and content. For example, 40.2 plus 300.5 gives ceil(340.7)
     * = 341.
     */
    public int getActualContentWidth() {
        return (int) Math.ceil(mHeaderFooterLength + mActualLabelContentLength);
    }

    //长度

    private float fixLabelLength = -1.0f;

    /**
     * Ignored until the layout is inflated. For a fixed value of 40 and dotNum 8, fixLabelLength
     * becomes 320. With 60 of header and footer, the body width is 320 - (60 + 16 + 2) = 242,
     * which leaves room for the sides plus one dot and one pixel on each end.
     */
    public void setFixLabelLength(boolean fixedLabelLength, int fixedLabelLengthValue) {
        if (labelBodyLayout == null) {
            return;
        }
        int dotNum = viewRoot.getDotNum();

        LayoutParams params = labelBodyLayout.getLayoutParams();
        if (fixedLabelLength) {
            fixLabelLength = fixedLabelLengthValue * dotNum;
            params.width = (int) (fixLabelLength - (mHeaderFooterLength + dotNum * 2 + 2));
        } else {
            // Marks auto length. setMinLabelFrameWidthInEmpty only adjusts the minimum width while
            // this sentinel is set.
            fixLabelLength = -1f;
            params.width = LayoutParams.WRAP_CONTENT;
        }
        labelBodyLayout.setLayoutParams(params);
    }

    public float getFixLabelLength() {
        return fixLabelLength;
    }

    //<editor-fold desc="Adapter初始化">

    /**
     * 初始化Adapter
     */
    public void addLabelAdapterToView(LabelInputKeyBoard mFuncBoard) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with viewRoot as parent, so the views are attached and the findViewById lookups
        // below can resolve.
        inflater.inflate(R.layout.container_label_new, viewRoot);
        mRecyclerView = viewRoot.findViewById(R.id.labelBodyRecyclerView);
        mHeaderView = viewRoot.findViewById(R.id.headerFrameView);
        mFooterView = viewRoot.findViewById(R.id.footerFrameView);
        labelBodyLayout = viewRoot.findViewById(R.id.labelBodyLayout);
        this.mFuncBoard = mFuncBoard;
        // Must follow the lookups because initAdapter binds to mRecyclerView.
        initAdapter();
    }

    private LinearLayoutManager manager;

    private void initAdapter() {
        // Horizontal and not reversed, so position 0 is the leftmost item, and the wrap logic in
        // swapList relies on that order.
        manager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        // The gesture listener fields are initialized with the instance, so they already exist
        // when this runs.
        mAdapter = new LabelMultipleItemRvAdapter(list, mLabelIconGestureListener, mLabelTextGestureListener);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // Registers the length listener only now that the recycler view exists.
        setActualLabelContentLength();
    }
    //</editor-fold>

    //<editor-fold desc="单双击点击事件">

    private boolean isAnimating = false;

    /**
     * The Handler binds to the calling thread's looper. The flag clears one second later, so
     * repeated double taps inside that window are dropped.
     */
    private void stopAnimation() {
        //启动一个阻塞，阻止动画完成之前继续点击
        new Handler().postDelayed(() -> isAnimating = false,
                1000);
    }

    /**
     * Single taps are ignored while folded. Double taps while folded only act on items at or
     * before the fold position.
     */
    private LabelTextGestureListener mLabelTextGestureListener = new LabelTextGestureListener() {

        @Override
        public void onTextClickGesture(MotionEvent e, View rootView, int position) {
            // Single taps are also ignored while the one-second double-tap guard is on.
            if (!isAnimating) {
                //处于折叠状态时，点击任何布局都无效
                if (viewRoot != null && viewRoot.isFoldLabel()) {
                    return;
                }
                handleSingleClick(e, rootView, position);
            }
        }

        @Override
        public void onTextDoubleGesture(MotionEvent e, View rootView, int position) {
            if (viewRoot != null && viewRoot.isFoldLabel()) {
                int foldLabelPosition = viewRoot.getFoldLabelPosition();
                // Items past the fold position do not react to a double tap.
                if (position > foldLabelPosition) {
                    return;
                }
                // Sets the guard before opening the panel so that a second double tap during the
                // panel animation is ignored.
                if (!isAnimating) {
                    isAnimating = true;
                    showStickerFuncLayout(rootView, position);
                    stopAnimation();
                }
                return;
            }
            if (!isAnimating) {
                isAnimating = true;
                showStickerFuncLayout(rootView, position);
                stopAnimation();
            }
        }

    };

    /**
     * Handles icons. Single taps follow the same path as text.
     */
    private LabelIconGestureListener mLabelIconGestureListener = new LabelIconGestureListener() {

        @Override
        public void onIconClickGesture(MotionEvent e, View rootView, int position) {
            if (!isAnimating) {
                //处于折叠状态时，点击任何布局都无效
                if (viewRoot != null && viewRoot.isFoldLabel()) {
                    return;
                }
                handleSingleClick(e, rootView, position);
            }
        }

        @Override
        public void onIconDoubleGesture(MotionEvent e, View rootView, int position) {
            if (viewRoot != null && viewRoot.isFoldLabel()) {
                int foldLabelPosition = viewRoot.getFoldLabelPosition();
                if (position > foldLabelPosition) {
                    return;
                }
                return;
            }
            // Outside the folded state, a double tap opens the sticker panel under the same
            // one-second guard.
            if (!isAnimating) {
                isAnimating = true;
                showStickerFuncLayout(rootView, position);
                stopAnimation();
            }
        }

    };
    //</editor-fold>

    //<editor-fold desc="OpenView">

    /**
     * 处理单击事件，只需要逻辑上在最外层加入边框即可
     *
     * @param event    触摸事件
     * @param rootView 触摸事件的rootView
     * @param position 触摸的位置
     */
    private void handleSingleClick(MotionEvent event, View rootView, int position) {
        // When no panel is open, the tapped item is selected, the action menu opens under the
        // touch point and the item gets a dashed border. When a panel is open, that panel switches
        // to the tapped item instead.
        if (rootView == null) {
            return;
        }
        if (mFuncBoard.getCurrentFunc() == Integer.MIN_VALUE) {
            // Both positions start equal. mSelectedPosition is used for deleting and
            // mSwapSelectedPosition follows the item as it is moved.
            mSelectedPosition = position;
            mSwapSelectedPosition = position;
            createActionMenu(context);
            // The raw Y is a screen coordinate. showActionMenu adds the item height so the menu
            // sits below the item.
            showActionMenu(rootView, labelActionMenu, (int) event.getRawY());
            switchBorderWithPosition(rootView, position, true);
        } else {
            showStickerFuncLayout(rootView, position);
        }
    }

    /**
     * 双击时打开功能面板并退出上个功能面板
     *
     * @param rootView
     * @param position
     */
    private void showStickerFuncLayout(View rootView, int position) {
        // Ignores -1, the RecyclerView value for no position.
        if (position == -1) {
            return;
        }
        List<NormalMultipleEntity> data = mAdapter.getData();
        NormalMultipleEntity printEntity = data.get(position);
        // Read before any panel is changed, so the branches below still know which panel was open.
        int currentFunc = mFuncBoard.getCurrentFunc();

        if (mFuncBoard != null) {
            // The print panel is hidden before a text or sticker panel takes the board.
            PrintPanel printPanelPanel = mFuncBoard.getPrintPanelPanel();
            if (printPanelPanel != null) {
                printPanelPanel.hide();
            }

            if (printEntity instanceof LabelTextEntity) {
                boolean stickerFuncClosedSmoothly = false;
                // Key 3 is used for the sticker panel and key 2 for the text panel. The open
                // opposite panel is closed first, and the flag tells the new panel that this close
                // has already happened.
                if (currentFunc == 3) {
                    Panel stickerPanel = mFuncBoard.getPanelByKey(3);
                    if (stickerPanel instanceof StickerPanel) {
                        ((StickerPanel) stickerPanel).handleCloseStickerFunc(false, 3);
                    }
                    stickerFuncClosedSmoothly = true;
                }
                // Switches the board to the text panel, then passes the tapped item's index to it.
                mFuncBoard.addFuncByKey(2);
                Panel textPanel = mFuncBoard.getPanelByKey(2);
                if (textPanel instanceof TextPanel) {
                    ((TextPanel) textPanel).dispatchTextLabelAdapterClick(data.indexOf(printEntity), stickerFuncClosedSmoothly);
                }
            }
            if (printEntity instanceof LabelIconEntity) {
                boolean textFuncClosedSmoothly = false;
                if (currentFunc == 2) {
                    Panel stickerPanel = mFuncBoard.getPanelByKey(2);
                    if (stickerPanel instanceof TextPanel) {
                        ((TextPanel) stickerPanel).handleCloseTextFunc(false, 2);
                    }
                    textFuncClosedSmoothly = true;
                }
                // The icon path mirrors the text path with the keys swapped.
                mFuncBoard.addFuncByKey(3);
                Panel stickerPanel = mFuncBoard.getPanelByKey(3);
                if (stickerPanel != null) {
                    ((StickerPanel) stickerPanel).dispatchIconLabelAdapterClick(data.indexOf(printEntity), textFuncClosedSmoothly);
                }
            }
        }
    }

    private LabelActionMenu labelActionMenu;

    /**
     * Builds the menu only once and reuses it for later taps. It is kept unfocusable so it does
     * not take focus away.
     */
    private void createActionMenu(Context context) {
        if (labelActionMenu == null) {
            labelActionMenu = new LabelActionMenu(context);
            labelActionMenu.addActionView();
            labelActionMenu.setFocusable(false);
            labelActionMenu.setFocusableInTouchMode(false);
            // Wires the click listener to the menu children only once, at the time the menu is
            // created.
            addActionMenuClick();
        }
    }

    private PopupWindow labelActionMenuWindow;


    /**
     * 展示ActionMenu
     *
     * @param labelActionMenu
     * @param height          布局的y坐标
     */
    private void showActionMenu(View topView, LabelActionMenu labelActionMenu, int height) {

        if (topView == null) {
            return;
        }
        // Closes any menu that is already showing before it is shown again for the new tap.
        if (labelActionMenuWindow != null && labelActionMenuWindow.isShowing()) {
            labelActionMenuWindow.dismiss();
        }
        if (labelActionMenuWindow == null) {
            // Created on demand because the dismiss listener below clears the field. It has a
            // transparent background and does not close on outside touches.
            labelActionMenuWindow = new PopupWindow(labelActionMenu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
            labelActionMenuWindow.setFocusable(true);
            labelActionMenuWindow.setOutsideTouchable(false);
            labelActionMenuWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Anchored at the top centre of the window. With a raw Y of 500 and an item height of 276,
        // the menu is placed at 500 + 276 - 20 = 756.
        labelActionMenuWindow.showAtLocation(topView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                height + topView.getHeight() - 20);

        // Every dismissal removes the border, clears both positions and the swap flag, and drops
        // the window so that the next tap builds a fresh one.
        labelActionMenuWindow.setOnDismissListener(() -> {
            switchBorderWithPosition(topView, mSelectedPosition, false);
            mSelectedPosition = -1;
            mSwapSelectedPosition = -1;
            isSwapped = false;
            labelActionMenuWindow = null;
        });

    }

    private int mSelectedPosition = -1;

    private int mSwapSelectedPosition = -1;

    /**
     * Every child of the menu shares one listener, and the listener tells the actions apart by the
     * view tag.
     */
    private void addActionMenuClick() {
        if (labelActionMenu != null) {
            for (int i = 0; i < labelActionMenu.getChildCount(); i++) {
                labelActionMenu.getChildAt(i).setOnClickListener(mMenuClickListener);
            }
        }
    }

    private View.OnClickListener mMenuClickListener = v -> {
        // Views without a string tag are ignored.
        String labelInfo = (String) v.getTag();
        if (labelInfo == null) {
            return;
        }
        switch (labelInfo) {
            // Forward moves the item to the next higher index, and back moves it to the next lower
            // index. Both wrap around at the ends.
            case "forward":
                //逻辑上后面的移动到前面
                swapList(false);
                break;
            case "back":
                //逻辑上前面的移动到后面
                swapList(true);
                break;
            case "trash":
                // Deletes only a valid selection. An empty list afterwards gives the body its
                // minimum frame width.
                if (mSelectedPosition != -1 && mAdapter != null) {
                    if (mAdapter.getData().size() > mSelectedPosition) {
                        mAdapter.remove(mSelectedPosition);
                        mAdapter.notifyItemRemoved(mSelectedPosition);
                        setMinLabelFrameWidthInEmpty(mAdapter.getData().isEmpty());
                    }
                }
                // Dismissing the menu also runs the dismiss listener, which clears the selection.
                labelActionMenuWindow.dismiss();
                break;
            default:
                break;
        }

    };

    /**
     * True until the first frame refresh, which schedules one extra delayed notify.
     */
    private boolean isFirst = true;

    /**
     * 向前或向后移动列表
     *
     * @param backward
     */
    private void swapList(boolean backward) {
        // Marked as changed before the guards below, so the flag is set even when nothing moves.
        needSaved = true;
        if (mSwapSelectedPosition == -1 || mAdapter == null) {
            return;
        }
        int dataSize = mAdapter.getData().size();
        //<editor-fold desc="计算target">
        int target = -1;
        boolean isInsertByPosition = false;
        //如果是向后的
        if (backward) {
            // With 4 items, moving back from 0 gives -1, which wraps to 3 in insert mode. The
            // first item is then removed and appended rather than swapped.
            target = mSwapSelectedPosition - 1;
            if (target == -1) {
                target = dataSize - 1;
                isInsertByPosition = true;
            }
        } else {
            //如果是向前的
            target = mSwapSelectedPosition + 1;
            // Moving forward from the last index wraps to 0. The last item is then moved to the
            // front.
            if (target > dataSize - 1) {
                target = 0;
                isInsertByPosition = true;
            }
        }
        //</editor-fold>
        if (target <= -1) {
            return;
        }
        List<NormalMultipleEntity> data = mAdapter.getData();
        // Skips the move when the selection lies past the current list size.
        if (data.size() > mSwapSelectedPosition) {
            if (isInsertByPosition) {
                NormalMultipleEntity removeEntity = data.get(mSwapSelectedPosition);
                // In insert mode only the two end positions can occur, so one of these two
                // branches always applies.
                if (mSwapSelectedPosition == 0) {
                    data.remove(mSwapSelectedPosition);
                    data.add(removeEntity);
                    mAdapter.notifyItemRemoved(mSwapSelectedPosition);
                    mAdapter.notifyItemInserted(data.size() - 1);
                } else if (mSwapSelectedPosition == data.size() - 1) {
                    data.remove(mSwapSelectedPosition);
                    data.add(0, removeEntity);
                    mAdapter.notifyItemRemoved(mSwapSelectedPosition);
                    mAdapter.notifyItemInserted(0);
                }
            } else {
                // Neighbours swap in place. Both rows are rebound and the list scrolls to bring
                // the moved item into view.
                Collections.swap(data, mSwapSelectedPosition, target);
                mAdapter.notifyItemChanged(mSwapSelectedPosition);
                mAdapter.notifyItemChanged(target);
                smoothScrollToPosition(target);
            }
            //交换完成后，将最新位置置为选中位置
            mSelectedPosition = target;
            mSwapSelectedPosition = target;
            isSwapped = true;
        }
    }

    private boolean isSwapped = false;

    /**
     * 滑动到指定位置,前提所有item的size相等，且已经撑满RecyclerView
     *
     * @param position
     */
    private void smoothScrollToPosition(int position) {
        // Does nothing before initAdapter has created the layout manager.
        if (manager != null) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mRecyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            manager.startSmoothScroll(smoothScroller);
        }
    }


    /**
     * Works on the item at mSwapSelectedPosition. If that item is still the tapped one and has not
     * moved, the border is drawn straight onto the tapped view; otherwise only the entity flag is
     * set and the row is rebound.
     */
    private void switchBorderWithPosition(View topView, int position, boolean showBorder) {
        List<NormalMultipleEntity> data = mAdapter.getData();
        //若size > 所选位置，则进行操作
        if (data.size() > position && data.size() > mSwapSelectedPosition && mSwapSelectedPosition != -1) {
            NormalMultipleEntity labelEntity = data.get(mSwapSelectedPosition);
            if (labelEntity instanceof LabelTextEntity) {
                LabelTextEntity labelTextEntity = (LabelTextEntity) labelEntity;
                if (mSwapSelectedPosition == position && !isSwapped) {
                    LabelTextEntity entity = labelTextEntity;
                    entity.setShowBorder(showBorder);
                    View textView = null;
                    String direction = entity.getPrintDirection();


                    // A null direction counts as horizontal. Horizontal looks up verticalTextView
                    // and vertical looks up horizontalTextView. Any other value leaves textView
                    // null, so only the entity flag changes.
                    switch (direction == null ? "horizontal" : direction) {
                        case "horizontal":
                            textView = topView.findViewById(R.id.verticalTextView);
                            break;
                        case "vertical":
                            textView = topView.findViewById(R.id.horizontalTextView);
                            break;
                    }
                    if (textView != null) {
                        textView.setBackgroundResource(showBorder ? R.drawable.editor_dot_line_accent : android.R.color.transparent);
                    }

                } else {
                    LabelTextEntity entity = (LabelTextEntity) data.get(mSwapSelectedPosition);
                    entity.setShowBorder(showBorder);
                    mAdapter.notifyItemChanged(mSwapSelectedPosition);
                }
            }
            if (labelEntity instanceof LabelIconEntity) {
                if (mSwapSelectedPosition == position && !isSwapped) {
                    NormalMultipleEntity labelEdit = labelEntity;
                    labelEdit.setShowBorder(showBorder);
                    // Icons have a single view id, so no direction check is needed.
                    View textView = topView.findViewById(R.id.labelIconView);
                    if (textView != null) {
                        textView.setBackground(showBorder ? ContextCompat.getDrawable(context, R.drawable.editor_dot_line_accent) : ContextCompat.getDrawable(context, android.R.color.transparent));
                    }

                } else {
                    LabelIconEntity entity = (LabelIconEntity) data.get(mSwapSelectedPosition);
                    entity.setShowBorder(showBorder);
                    mAdapter.notifyItemChanged(mSwapSelectedPosition);
                }
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="FrameBorderHandle">


    public void changeFrameImageInfo(LabelFrameInfo labelFrameInfo, boolean needSaved) {
        // Replaces the frame and rebuilds the frame views. A null value removes the frame through
        // the reset branch in initFrame.
        mCurrentLabelFrameInfo = labelFrameInfo;
        initFrame(needSaved);
    }

    public void initFrame(boolean needSaved) {
        // Posted to the root so that it runs on the main thread after pending layout passes.
        viewRoot.post(() -> {
            // Without a frame, all frame visuals are cleared and the entities are refreshed with a
            // null frame.
            if (mRecyclerView == null || mCurrentLabelFrameInfo == null) {
                mHeaderFooterLength = 0;
                labelBodyLayout.setBackground(null);
                mHeaderView.setImageBitmap(null);
                mFooterView.setImageBitmap(null);
                mHeaderView.setVisibility(View.GONE);
                mFooterView.setVisibility(View.GONE);
                updateAdapterForFrame(needSaved);
                return;
            }
            mHeaderView.setVisibility(View.VISIBLE);
            mFooterView.setVisibility(View.VISIBLE);
            // The images load asynchronously, so the two calls after it run with the previous
            // header and footer length until the images arrive.
            requestLoadImage();
            setMinLabelFrameWidthInEmpty(mAdapter.getData().isEmpty());
            updateAdapterForFrame(needSaved);
        });

    }

    private void requestLoadImage() {

        // The dialog is created here and dismissed once all three bitmaps have arrived.
        LoadingDialog loadingDialog = new LoadingDialog(context);

        // zip waits for one bitmap from each source. The list order is header, footer, fill, which
        // matches the indexes read below. If any source never emits, the subscriber does not run.
        Observable.zip(downLoadFrameImage("header"),
                downLoadFrameImage("footer"),
                downLoadFrameImage("content"),
                (headerFrame, footerFrame, centerFrame) -> {
                    List<Bitmap> list = new ArrayList<>();
                    list.add(headerFrame);
                    list.add(footerFrame);
                    list.add(centerFrame);
                    return list;
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe((list) -> {
                    loadingDialog.dismiss();
                    showFrameImage(list.get(0), mHeaderView);
                    showFrameImage(list.get(1), mFooterView);
                    showContentFrameImage(list.get(2), labelBodyLayout);
                    calculateHeaderFooterLength(list.get(0), list.get(1));
                    // With a fixed length, the body width is applied again because the header and
                    // footer sizes have just changed.
                    if (viewRoot != null && !viewRoot.isAutoLength()) {
                        float dotNum = viewRoot.getDotNum();
                        float fixedLabelLengthValue = viewRoot.getFixLabelLength() * dotNum;
                        updateContentFrameWidth(fixedLabelLengthValue);
                    }
                });
    }

    /**
     * Each side is scaled to editHeight while its aspect ratio is kept. A 100 by 50 header with
     * editHeight 276 is 552 wide, and two such sides give ceil(1104) = 1104.
     */
    private void calculateHeaderFooterLength(Bitmap headerFrame, Bitmap footerFrame) {
        double headerFrameWidth = (double) (headerFrame.getWidth() * 1.0f / (headerFrame.getHeight() * 1.0f)) * editHeight;
        double footerFrameWidth = (double) (footerFrame.getWidth() * 1.0f / (footerFrame.getHeight() * 1.0f)) * editHeight;
        mHeaderFooterLength = (float) Math.ceil(headerFrameWidth + footerFrameWidth);
    }

    private Observable<Bitmap> downLoadFrameImage(String type) {
        // Each subscription starts its own load. The emitter emits and completes from the Glide
        // callback, and an unknown type never emits.
        return Observable.create(e -> {
            switch (type) {
                case "header":
                    loadFrameImage(mCurrentLabelFrameInfo.getHeaderImgUrl(), e);
                    break;
                case "footer":
                    loadFrameImage(mCurrentLabelFrameInfo.getFooterImgUrl(), e);
                    break;
                case "content":
                    loadContentFrameImage(mCurrentLabelFrameInfo.getFillImgUrl(), e);
                    break;
                default:
            }
        });
    }

    /**
     * Acts only when there is a frame and the length is auto. An empty label is given a minimum of
     * 15 dots, for example 12 * 15 = 180. A label with content goes back to wrap content with no
     * minimum.
     */
    public void setMinLabelFrameWidthInEmpty(boolean empty) {
        labelBodyLayout.post(() -> {
            final int dotNum = viewRoot.getDotNum();
            if (mCurrentLabelFrameInfo == null) {
                return;
            }
            if (fixLabelLength == -1) {
                if (empty) {
                    int distance = dotNum * 15;
                    labelBodyLayout.setMinimumWidth(distance);
                } else {
                    LayoutParams params = labelBodyLayout.getLayoutParams();
                    params.width = LayoutParams.WRAP_CONTENT;
                    labelBodyLayout.setLayoutParams(params);
                    labelBodyLayout.setMinimumWidth(0);
                }
            }
        });

    }

    private void loadFrameImage(String headerImgUrl, ObservableEmitter<Bitmap> emitter) {
        // Skips the load when the context is a finishing activity. In that case the emitter
        // receives nothing.
        if (!((context instanceof Activity && ((Activity) context).isFinishing()))) {
            // Requests the original size so that the width-to-height ratio used by the sizing code
            // is preserved.
            RequestOptions options = new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            Glide.with(context).asBitmap().load(headerImgUrl).apply(options).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    emitter.onNext(resource);
                    emitter.onComplete();
                }
            });
        }
    }

    /**
     * Appends a resize-by-height query unless one is already present. For example, "a.png" with
     * height 276 becomes "a.png?x-oss-process=image/resize,m_lfit,h_276".
     */
    private String scaleImageStr(String fillImgUrl, int height) {
        if (fillImgUrl.contains("?x-oss-process=image/resize")) {
            return fillImgUrl;
        } else {
            return fillImgUrl + "?x-oss-process=image/resize,m_lfit,h_" + height;
        }
    }

    private void loadContentFrameImage(String fillImgUrl, ObservableEmitter<Bitmap> e) {
        RequestOptions options = new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        Glide.with(context).asBitmap().load(fillImgUrl).apply(options).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                e.onNext(resource);
                e.onComplete();
            }
        });
    }


    /**
     * The width keeps the image ratio at editHeight. The height is editHeight, or 2 less when the
     * device type is P1000.
     */
    private void showFrameImage(Bitmap resource, ImageView imageView) {
        //使imageView自适应高度
        double frameWidth = (double) (resource.getWidth() * 1.0f / (resource.getHeight() * 1.0f)) * editHeight;
        LayoutParams params = imageView.getLayoutParams();
        //TODO P1000改为贴合打印头
        if (viewRoot.getDeviceType().equals("P1000")) {
            params.height = editHeight - 2;
        } else {
            params.height = editHeight;
        }

        params.width = (int) frameWidth;
        imageView.setLayoutParams(params);
        if (resource != null) {
            try {
                // Sets the bitmap 50 ms after the new layout params are applied.
                imageView.postDelayed(() -> {
                    imageView.setImageBitmap(resource);
                }, 50);
            } catch (Exception e) {
                loadFailFrameBitmap();
                ToastUtil.toastTop("边框加载失败");
            }
        } else {
            loadFailFrameBitmap();
            ToastUtil.toastTop("边框加载失败");
        }
    }

    /**
     * Performs the same reset as the no-frame branch of initFrame and also clears the frame info,
     * so later width logic treats the label as having no frame.
     */
    private void loadFailFrameBitmap() {
        mHeaderFooterLength = 0;
        labelBodyLayout.setBackground(null);
        mHeaderView.setImageBitmap(null);
        mFooterView.setImageBitmap(null);
        mHeaderView.setVisibility(View.GONE);
        mFooterView.setVisibility(View.GONE);
        mCurrentLabelFrameInfo = null;
    }

    private void showContentFrameImage(Bitmap fillImg, RelativeLayout imageView) {
        Bitmap bitmap = zoomBitmap(fillImg, editHeight);
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            // Only the X axis repeats, so the fill tiles across the body length at its scaled
            // height.
            drawable.setTileModeX(Shader.TileMode.REPEAT);
            imageView.setBackground(drawable);
        } else {
            loadFailFrameBitmap();
            ToastUtil.toastTop("边框加载失败");
        }
    }

    /**
     * Returns null for a missing or empty bitmap, and also when the scaled copy cannot be created.
     * The target height is height - 4, or height - 6 on P1000. For a 40 by 200 fill with height
     * 276, the target height is 272 and the width is 0.2 * 272 = 54.4, a scale of 1.36 on both
     * axes.
     */
    private Bitmap zoomBitmap(Bitmap bitmap, int height) {
        if (bitmap == null || bitmap.getHeight() <= 0 || bitmap.getWidth() <= 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        float originWill = ((bitmap.getWidth() * 1.0f) / (bitmap.getHeight() * 1.0f));
        float dstHeight = viewRoot.getDeviceType().equals("P1000") ? height - 6 : height - 4;
        float dstWill = originWill * dstHeight;
        matrix.postScale((dstWill) / (bitmap.getWidth() * 1.0f), (dstHeight) / (bitmap.getHeight() * 1.0f));
        try {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, (bitmap.getWidth() > 0 ? bitmap.getWidth() : 1), (bitmap.getHeight() > 0 ? bitmap.getHeight() : 1), matrix, true);
            return bitmap;
        } catch (Exception e) {
            //缩放失败时返回null
        }
        return null;
    }

    //</editor-fold>

    //<editor-fold desc="AdapterDataChange">

    private void updateAdapterForFrame(boolean needSaved) {
        // Changes the entities on a new thread and notifies the adapter on the main thread. Each
        // entity gets the edit height, the current frame and, for text, a reset frame text size
        // and a recomputed maximum size.
        this.needSaved = needSaved;
        Observable.just(1)
                .subscribeOn(Schedulers.newThread())
                .map(i -> {
                    List<NormalMultipleEntity> data = mAdapter.getData();
                    for (NormalMultipleEntity multipleEntity : data) {
                        multipleEntity.setPrintDotHeight(editHeight);
                        if (multipleEntity instanceof LabelTextEntity) {
                            LabelTextEntity labelTextEntity = (LabelTextEntity) multipleEntity;
                            labelTextEntity.setMaxFrameTextSize(0);
                            // Recomputed for each text entity, but it depends only on the context
                            // and editHeight.
                            float maxSize = getTextViewMaxSize(context, editHeight);
                            labelTextEntity.setTextMaxSize(maxSize);
                        }
                        multipleEntity.setLabelFrameInfo(mCurrentLabelFrameInfo);
                    }
                    return data;
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(myItemFinalLists -> {
                    mAdapter.notifyDataSetChanged();
                    // Only the first refresh after creation posts a second full notify one second
                    // later.
                    if (isFirst) {
                        new Handler().postDelayed(() -> {
                            mAdapter.notifyDataSetChanged();
                            isFirst = false;
                        }, 1000);
                    }
                })
                .subscribe();
    }

    /**
     * Marks the label as changed and zeroes the side length at once. The entity and view clean-up
     * only runs when a frame is set.
     */
    public void removeFrameFromAdapter() {
        needSaved = true;
        mHeaderFooterLength = 0;
        int dotNum = viewRoot.getDotNum();
        if (mCurrentLabelFrameInfo != null) {
            Observable.just(mCurrentLabelFrameInfo)
                    .subscribeOn(Schedulers.newThread())
                    .map(labelFrameInfo -> {
                        List<NormalMultipleEntity> data = mAdapter.getData();
                        for (NormalMultipleEntity multipleEntity : data) {
                            multipleEntity.setPrintDotHeight(editHeight);
                            if ((multipleEntity instanceof LabelTextEntity)) {

                                float maxSize = getTextViewMaxSize(context, editHeight);
                                LabelTextEntity labelTextEntity = (LabelTextEntity) multipleEntity;
                                labelTextEntity.setTextMaxSize(maxSize);
                            }
                            multipleEntity.setLabelFrameInfo(null);
                        }
                        return data;
                    }).observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(myItemFinalLists -> {
                        // Clears the frame on the main thread after the entities have dropped it.
                        // The fixed width is then applied again on the frameless path.
                        mCurrentLabelFrameInfo = null;
                        labelBodyLayout.setBackground(null);
                        mHeaderView.setVisibility(View.GONE);
                        mFooterView.setVisibility(View.GONE);
                        if (!viewRoot.isAutoLength()) {
                            float fixedLabelLengthValue = viewRoot.getFixLabelLength() * dotNum;
                            updateContentFrameWidth(fixedLabelLengthValue);
                        }
                        mAdapter.notifyDataSetChanged();
                    })
                    .subscribe();
        } else {
            // Without a frame, only the fixed-length width is applied again.
            if (!viewRoot.isAutoLength()) {
                float fixedLabelLengthValue = viewRoot.getFixLabelLength() * dotNum;
                updateContentFrameWidth(fixedLabelLengthValue);
            }

        }

    }

    /**
     * Non-positive widths are ignored. With a frame, a total of 600, 100 wide sides and dotNum 8
     * give 600 - 218 = 382. Without a frame, the result is 600 - 16 = 584.
     */
    public void updateContentFrameWidth(float labelFrameWidth) {
        if (labelFrameWidth > 0) {
            labelBodyLayout.post(() -> {
                int dotNum = viewRoot.getDotNum();
                if (mCurrentLabelFrameInfo != null) {
                    int leftViewWidth = mHeaderView.getWidth();
                    int rightViewWidth = mFooterView.getWidth();
                    // If the side views are not yet laid out, the width is left as it is, but
                    // fixLabelLength is still stored below.
                    if (leftViewWidth > 0 && rightViewWidth > 0) {
                        LayoutParams params = labelBodyLayout.getLayoutParams();
                        float totalLength = (leftViewWidth + rightViewWidth + dotNum * 2 + 2);
                        float resetWidth = labelFrameWidth - totalLength;
                        params.width = (int) resetWidth;
                        labelBodyLayout.setLayoutParams(params);
                    }
                } else {
                    LayoutParams params = labelBodyLayout.getLayoutParams();
                    params.width = (int) labelFrameWidth - dotNum * 2;
                    labelBodyLayout.setLayoutParams(params);
                }
                fixLabelLength = labelFrameWidth;
            });
        }
    }

    public void changeLabelAlign(String align) {
        if (labelBodyLayout != null) {
            // Any value other than the three handled cases leaves the gravity unchanged.
            switch (align) {
                case "left":
                    labelBodyLayout.setGravity(Gravity.LEFT);
                    break;
                case "center":
                    labelBodyLayout.setGravity(Gravity.CENTER);
                    break;
                case "right":
                    labelBodyLayout.setGravity(Gravity.RIGHT);
                    break;
            }
        }
    }

    public void changeLabelDirection(String direction) {
        if (viewRoot != null) {
            // The root stores the direction first. The entities are then updated off the main
            // thread and the rows are rebound on it.
            viewRoot.setDirection(direction);
            Observable.just(direction)
                    .subscribeOn(Schedulers.newThread())
                    .map(s -> {
                        List<NormalMultipleEntity> data = mAdapter.getData();
                        for (NormalMultipleEntity multipleEntity : data) {
                            multipleEntity.setPrintDirection(s);
                        }
                        return data;
                    }).observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(myItemFinalLists -> {
                        mAdapter.notifyDataSetChanged();
                    })
                    .subscribe();
        }
    }

    public boolean isNeedSaved() {
        return needSaved;
    }

    public void setNeedSaved(boolean needSaved) {
        this.needSaved = needSaved;
    }

    //</editor-fold>

    //<editor-fold desc="其他">

    private float getTextViewMaxSize(Context context, int height) {
        // Measures the draft hint on one line at 15 px and scales the size so that the layout
        // height fills height. It divides by the sp factor to return sp. For example, a layout 20
        // high with a height of 276 gives 15 * 13.8 = 207 px, which is 69 at a factor of 3.
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(15);
        String mContent = context.getString(R.string.double_click_draft);
        int maxWidth = (int) textPaint.measureText(mContent);
        // Makes the width exactly the measured text width, so the layout height is one line of
        // text.
        StaticLayout staticLayout = new StaticLayout(mContent, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        int staticHeight = staticLayout.getHeight();
        float fontScale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1.0f, context.getResources().getDisplayMetrics());
        return textPaint.getTextSize() * (height * 1.0f / staticHeight) / fontScale;
    }

    //</editor-fold>

    //<editor-fold desc="getter">

    public LabelMultipleItemRvAdapter getAdapter() {
        return mAdapter;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    //</editor-fold>

    public LabelFrameInfo getCurrentLabelFrameInfo() {
        return mCurrentLabelFrameInfo;
    }

    public void setCurrentLabelFrameInfo(LabelFrameInfo mCurrentLabelFrameInfo) {
        this.mCurrentLabelFrameInfo = mCurrentLabelFrameInfo;
    }

    public int getEditHeight() {
        return editHeight;
    }

    /**
     * Uses the root's dot number instead of the fixed 12. A spec of 15 with dotNum 8 gives (15 -
     * 2) * 8 = 104. Without a root, editHeight keeps its previous value.
     */
    public void setPrintSpec(int spec) {
        printSpec = spec;
        if (viewRoot != null) {
            int dotNum = viewRoot.getDotNum();
            editHeight = (printSpec - 2) * dotNum;
        }
    }
}

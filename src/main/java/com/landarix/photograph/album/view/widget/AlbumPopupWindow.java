/*
 * Shows the given album list in a popup window and reports which row the user picks. The
 * constructor builds a RecyclerView with a height-capped layout manager, installs it as the
 * content view, then creates the adapter and registers on it. Each selection from the adapter is
 * passed to the listener set through setOnSelectedListener, and then the popup closes.
 */
package com.landarix.photograph.album.view.widget;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.landarix.photograph.album.mobel.entity.Album;
import com.landarix.photograph.album.view.adapter.AlbumAdapter;
import com.landarix.yxslib.util.ScreenUtil;
import com.landarix.yxslib.widget.popupwindow.ToolbarPopupWindow;
import com.landarix.yxslib.widget.recyclerview.MaxHeightLinearLayoutManager;

import java.util.List;

public class AlbumPopupWindow extends ToolbarPopupWindow {

    public interface OnSelectedListener {
        void onSelected(int position);
    }

    private final RecyclerView mRvAlbum;

    private final List<Album> mAlbumList;

    private AlbumAdapter mAlbumAdapter;

    private OnSelectedListener mOnSelectedListener;

    public AlbumPopupWindow(Activity activity, List<Album> albumList) {
        super(activity);
        mAlbumList = albumList;
        mRvAlbum = new RecyclerView(activity);
        MaxHeightLinearLayoutManager manager = new MaxHeightLinearLayoutManager(activity);
        // Caps the list at 60% of the screen height, rounded to the nearest pixel: on a 2000-pixel
        // screen, 2000 * 0.6 + 0.5 = 1200.5, which the cast turns into 1200.
        manager.setMaxHeight((int) (ScreenUtil.getScreenHeight() * 0.6f + 0.5f));
        mRvAlbum.setLayoutManager(manager);
        setContentView(mRvAlbum);

        // initView must run before initEvent, because initEvent registers on the adapter that
        // initView creates.
        initView();
        initEvent();
    }

    private void initView() {
        mAlbumAdapter = new AlbumAdapter(mAlbumList);
        mRvAlbum.setAdapter(mAlbumAdapter);
        // The first row starts out marked as selected.
        mAlbumAdapter.setSelected(0);
    }

    private void initEvent() {
        // The listener may be null if none has been set, but the popup is dismissed after every
        // selection either way.
        mAlbumAdapter.setOnSelectedChangeListener(position -> {
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onSelected(position);
            }
            dismiss();
        });
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

}

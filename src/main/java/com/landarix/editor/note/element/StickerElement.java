/*
 * An image element for a sticker, loaded through GlideUtil from either a remote url or a local
 * path, which keeps the sticker id next to the source it was given. The image view spans the
 * element's width, and with adjusted bounds and a wrapped height it takes its height from the
 * image's aspect ratio.
 */
package com.landarix.editor.note.element;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.landarix.basiclib.util.GlideUtil;

public class StickerElement extends Element {
    public static final int TYPE = 4;

    private long mStickerId;
    private ImageView mImageView;

    private String mUrl;
    private String mPath;

    public StickerElement(Context context) {
        super(context);

        mImageView = new ImageView(context);
        mImageView.setAdjustViewBounds(true);
        addView(mImageView, new FrameLayout.LayoutParams(-1, -2));
    }

    /**
     * Each loader sets only its own source field, so after loadUrl the path keeps its earlier
     * value (null if never set), and the same holds the other way round.
     */
    public void loadUrl(long stickerId, String url) {
        mStickerId = stickerId;
        mUrl = url;
        GlideUtil.load(url, mImageView);
    }

    public void loadPath(long stickerId, String path) {
        mStickerId = stickerId;
        mPath = path;
        GlideUtil.load(path, mImageView);
    }

    public long getStickerId() {
        return mStickerId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public void setPrintMode(boolean printMode) {
        // do nothing
    }
}

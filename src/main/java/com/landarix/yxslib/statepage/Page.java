/*
 * Base for a state page: bind stores a context, getView builds the view once through createView
 * and caches it, and copy duplicates the page through a serialization round trip, returning null
 * if any step throws, so subclasses and their fields must be serializable.
 */
package com.landarix.yxslib.statepage;

import android.content.Context;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class Page implements Serializable {
    private Context mContext;
    private View mPageView;

    /** 绑定上下文 */
    public void bind(Context context) {
        mContext = context;
    }

    /** 获取页面视图，第一次创建，后面重复获取 */
    public View getView() {
        // Returns null until bind has supplied a context; after the first build the same view
        // instance is returned.
        if (mPageView == null && mContext != null) {
            mPageView = createView(mContext);
        }
        return mPageView;
    }

    /** 创建页面视图 */
    protected abstract View createView(Context context);

    /** 复制一份 */
    Page copy() {
        Page result = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
            objOut.writeObject(this);
            objOut.close();
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream objIn = new ObjectInputStream(byteIn);
            result = (Page) objIn.readObject();
            objIn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

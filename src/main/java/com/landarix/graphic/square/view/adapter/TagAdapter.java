/*
 * Binds each GraphicTag to one text row built from graphic_square_tag_recycler_item, showing the
 * tag's name.
 */
package com.landarix.graphic.square.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landarix.graphic.R;
import com.landarix.graphic.model.api.dto.GraphicTag;

import java.util.List;

public class TagAdapter extends BaseQuickAdapter<GraphicTag, TagAdapter.TagHolder> {

    private static final String TAG = "TagAdapter";

    public TagAdapter(List<GraphicTag> data) {
        super(R.layout.graphic_square_tag_recycler_item,data);
    }

    @Override
    protected void convert(TagHolder helper, GraphicTag item) {
        // The whole tag object is stored on the TextView, so code that holds the view can read
        // back the tag it shows.
        helper.tvTag.setTag(item);
        helper.tvTag.setText(item.tagName);
    }

    static class TagHolder extends BaseViewHolder{
        TextView tvTag;

        public TagHolder(View view) {
            super(view);
            // Looked up once per holder instead of on every bind.
            tvTag = (TextView) view.findViewById(R.id.tv_tag_item);
        }
    }
}

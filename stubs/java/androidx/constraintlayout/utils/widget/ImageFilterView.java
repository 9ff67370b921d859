/*
 * Stand-in for ConstraintLayout 2.x's ImageFilterView. The build links resources with aapt 10,
 * which cannot take ConstraintLayout 2.x resources, so ConstraintLayout 1.1.3 is used and it has
 * no such class. Its callers (print DeviceUserAdapter, document DraftingBoxAdapter and
 * PrintHistoryAdapter) only use it as an ImageView, so it is one, without the colour filters.
 */
package androidx.constraintlayout.utils.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageFilterView extends AppCompatImageView {
    public ImageFilterView(Context context) {
        super(context);
    }

    public ImageFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

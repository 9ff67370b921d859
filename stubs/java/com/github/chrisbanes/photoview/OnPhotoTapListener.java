// Stand-in for PhotoView's tap listener (com.github.chrisbanes.photoview, not served).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /**
     * A single tap that landed on the photo. x and y are the tap's place within the shown
     * drawable, from 0 to 1 along each side.
     */
    void onPhotoTap(ImageView view, float x, float y);
}

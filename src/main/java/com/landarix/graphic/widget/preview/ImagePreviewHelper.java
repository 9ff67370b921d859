/*
 * Builds and shows the ImagePathsBrowser popup for a list of image urls. The two shorter overloads
 * fill in defaults (no action listener, picture-book mode off) and delegate to the full method.
 * The full method may rewrite the urls, configures the browser, then shows it through the popup
 * builder. GraphicImageLoader loads each page with Glide and writes into the browser's own
 * rotation list, so a freshly loaded page starts at 0 degrees.
 */
package com.landarix.graphic.widget.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.quin.anapopup.XPopup;
import com.quin.anapopup.custom.BaseImagesBrowserView;
import com.quin.anapopup.interfaces.XPopupImageLoader;
import com.landarix.graphic.R;

import java.io.File;
import java.util.List;

public class ImagePreviewHelper {

    private static final String TAG = "ImagePreviewHelper";

    public static void startImagePreview(Activity activity, List<String> imageUrls, ImageView srcView,
                                         int position, boolean showOperatorIcon,
                                         BaseImagesBrowserView.OnSrcViewUpdateListener<ImagePathsBrowser> srcViewUpdateListener) {
        startImagePreview(activity, imageUrls, srcView, position, showOperatorIcon, srcViewUpdateListener, null);
    }

    public static void startImagePreview(Activity activity, List<String> imageUrls, ImageView srcView,
                                         int position, boolean showOperatorIcon,
                                         BaseImagesBrowserView.OnSrcViewUpdateListener<ImagePathsBrowser> srcViewUpdateListener,
                                         ImagePathsBrowser.OnActionListener actionListener) {
        startImagePreview(activity, imageUrls, srcView, position, showOperatorIcon, false, srcViewUpdateListener, actionListener);
    }

    public static void startImagePreview(Activity activity, List<String> imageUrls, ImageView srcView,
                                         int position, boolean showOperatorIcon,
                                         boolean showByPictureBook,
                                         BaseImagesBrowserView.OnSrcViewUpdateListener<ImagePathsBrowser> srcViewUpdateListener,
                                         ImagePathsBrowser.OnActionListener actionListener) {
        // A null or empty list shows nothing and creates no popup.
        if (imageUrls == null || imageUrls.isEmpty()) {
            return;
        }

        // With operator icons on, each url that lacks "resize" gets an image-processing query
        // appended, asking the server to fit the image within 1080 by 1920. The caller's list is
        // changed in place, and the "resize" check keeps a repeat call from appending the query
        // twice.
        if (showOperatorIcon) {
            for (int i = 0; i < imageUrls.size(); i++) {
                String url = imageUrls.get(i);
                if (!url.contains("resize")) {
                    imageUrls.set(i, url + "?x-oss-process=image/resize,m_lfit,h_1920,w_1080");
                }
            }
        }
        ImagePathsBrowser dialog = new ImagePathsBrowser(activity);
        dialog.setImageUrls(imageUrls);
        dialog.setSrcView(srcView, position);
        dialog.setShowOperatorIcon(showOperatorIcon);
        // The loader receives the browser's own rotation list, so its resets land in the same list
        // that the rotate, save and print handlers read.
        dialog.setXPopupImageLoader(new GraphicImageLoader(dialog.getImageRotation()));
        dialog.setOnActionListener(actionListener);
        dialog.setSrcViewUpdateListener(srcViewUpdateListener);
        dialog.setShowByPictureBook(showByPictureBook);
        new XPopup.Builder(activity)
                .navigationBarColor(Color.BLACK)
                .enableWindowSecure(showByPictureBook)
                .asCustom(dialog)
                .show();
    }

    /**
     * 加载图片的ImageLoader，加载时重置对应页的旋转角度
     */
    public static class GraphicImageLoader implements XPopupImageLoader {
        /**
         * Holds the same list object the browser uses, not a copy. It may be null, which loadImage
         * checks.
         */
        List<Integer> imageRotation;

        public GraphicImageLoader(List<Integer> imageRotationArr) {
            this.imageRotation = imageRotationArr;
        }

        @Override
        public void loadImage(int position, Object uri, ImageView imageView) {
            // The reset is skipped when the list is null or shorter than the page index.
            if (imageRotation != null && position < imageRotation.size()) {
                // The page is about to be drawn unrotated, so the stored angle goes back to 0 to
                // keep the rotate handler and the downloads in step with what is shown.
                imageRotation.set(position, 0);
            }
            Glide.with(imageView.getContext())
                    .load(uri)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.placeholder_loading)
                            .override(Target.SIZE_ORIGINAL)
                            .fitCenter())
                    .into(imageView);
        }

        @Override
        public File getImageFile(Context context, Object uri) {
            File file = null;
            try {
                // Blocks until Glide has the file, so it must not be called on the main thread. On
                // any exception the stack trace is printed and null is returned.
                file = Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }
    }
}

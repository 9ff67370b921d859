/*
 * Shows a full-screen, swipeable browser popup over a list of image path strings, built on the
 * popup library's base image browser. initPopupContent sets up the pager, whose pages are
 * PhotoViews tagged with their index, and the save, add-to-note, print, print-now and rotate
 * buttons. Every action reads the shared current position and the per-page rotation list, so it
 * works on the page on screen at the angle the user chose. doAfterShow reads the two mode flags to
 * choose which toolbars appear, so their setters must be called before the popup is shown. A page
 * change updates the position, the counter and the source-view listener.
 */
package com.landarix.graphic.widget.preview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.quin.anapopup.custom.BaseImagesBrowserView;
import com.quin.anapopup.photoview.PhotoView;
import com.quin.anapopup.util.XPermission;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.GlideUtil;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basiclib.util.transformation.RotateTransformation;
import com.landarix.basicres.LibraryKit;
import com.landarix.editor.note.NoteActivity;
import com.landarix.graphic.R;
import com.landarix.print.PhotoPrintActivity;
import com.landarix.umeng.StatisticsUtil;

import java.io.File;

public class ImagePathsBrowser extends BaseImagesBrowserView<String> {

    private ImageView ivRotation;
    private Button btnPrint;
    private Button btnPrintNow;
    private ConstraintLayout ctlTopTools;
    private ConstraintLayout ctlBottomTools;
    private TextView tvIndexCount;

    /**
     * Read only in doAfterShow. It decides whether the rotation icon is visible, and it also
     * decides the bottom toolbar unless the picture-book block below overrides that.
     */
    private boolean showOperatorIcon = true;
    /**
     * When true, doAfterShow hides the whole bottom toolbar and shows only the print-now button.
     */
    private boolean showByPictureBook = false; //是否是绘本展开模式的打印逻辑

    /**
     * Called by both print buttons after the current image has been written to a temp file and
     * before the print screen opens. It receives the value of position at the moment the download
     * finished.
     */
    public interface OnActionListener {
        void onPrint(int position);
    }

    private OnActionListener onActionListener;

    public ImagePathsBrowser(Context context) {
        super(context);
    }

    @Override
    protected int getPopupLayoutId() {
        return R.layout.graphic_square_images_browser_dialog;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        //适配沉浸式
        ctlTopTools = findViewById(R.id.ctl_graphic_image_browser);
        // The cast requires the top toolbar's parent to be a FrameLayout. Adding a top margin
        // equal to the status bar height keeps the toolbar from sitting under the status bar.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ctlTopTools.getLayoutParams();
        layoutParams.topMargin = ScreenUtil.getStatusBarHeight();
        ctlTopTools.setLayoutParams(layoutParams);
        ctlBottomTools = findViewById(R.id.ctl_graphic_edit_bottom_tools);
        ivRotation = findViewById(R.id.iv_rotation);
        btnPrint = findViewById(R.id.btn_print);
        btnPrintNow = findViewById(R.id.btn_print_now);
        tvIndexCount = findViewById(R.id.tv_index_counter);
        mBtnSave = findViewById(R.id.btn_save);
        mBtnSave.setOnClickListener(view -> {
            // Storage permission is requested on every tap. Only onGranted saves anything;
            // onDenied shows a toast.
            XPermission permission = XPermission.create(getContext(), "android.permission-group.STORAGE")
                    .callback(new XPermission.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            //1. 保存到相册目录
                            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES;
                            File dirFile = new File(dirPath);
                            if (!dirFile.exists()) {
                                dirFile.mkdirs();
                            }
                            // Naming the file by the current millisecond time keeps repeated saves
                            // from overwriting each other.
                            File file = new File(dirPath, System.currentTimeMillis() + ".png");
                            //2. 按当前旋转角度下载图片
                            int degree = imageRotation.get(position);
                            GlideUtil.download(urls.get(position), file, degree, new GlideUtil.DownloadStateChangeListener() {
                                @Override
                                public void onComplete(String path) {
                                    ToastUtil.toastCenter(R.string.save_to_album_success);
                                    // The media-scanner broadcast makes the new file show up in
                                    // the system gallery.
                                    LibraryKit.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                                }

                                @Override
                                public void onException(Throwable throwable) {
                                    ToastUtil.toastCenter(R.string.take_photo_failed);
                                }
                            });
                        }

                        @Override
                        public void onDenied() {
                            ToastUtil.toastCenter("没有保存权限，保存功能无法使用！");
                        }
                    });
            permission.request();
        });

        placeholderView = findViewById(R.id.placeholderView);
        photoViewContainer = findViewById(R.id.photoViewContainer);
        photoViewContainer.setOnDragChangeListener(this);
        pager = findViewById(R.id.pager);
        // Keeps up to two pages on each side of the current one attached. Pages further away go
        // through destroyItem.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new BasePhotoViewAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final PhotoView photoView = new PhotoView(container.getContext());
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // With no loader set, the page is added empty. The helper's GraphicImageLoader
                // also resets this page's stored rotation to 0 each time the page is rebuilt.
                if (imageLoader != null)
                    imageLoader.loadImage(position, urls.get(position), photoView);
                container.addView(photoView);
                photoView.setOnClickListener(v -> {
                    //singleTap to dismiss
                    if (photoView.getScale() == 1f) {
                        dismiss();
                    }
                });
                // The rotate handler finds this page with
                // findViewWithTag(String.valueOf(position)), so the tag format must stay identical
                // on both sides.
                photoView.setTag(String.valueOf(position));
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                //清理该页的Glide加载
                Glide.with(container.getContext()).clear((View) object);
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position);
        pager.setVisibility(INVISIBLE);

        findViewById(R.id.btn_add_to_note).setOnClickListener(v -> {
            //将图片存入筆記編輯頁面
            File tempFile = FileManager.getTempPicFile(System.currentTimeMillis());
            int degree = imageRotation.get(position);
            GlideUtil.download(urls.get(position), tempFile, degree, new GlideUtil.DownloadStateChangeListener() {
                @Override
                public void onComplete(String path) {
                    Intent intent = new Intent(getContext(), NoteActivity.class);
                    intent.putExtra("noteImgPath", tempFile.getAbsolutePath());
                    StatisticsUtil.normalEvent(getContext(), "ac_graphicSquare_addNote");
                    getContext().startActivity(intent);
                }

                @Override
                public void onException(Throwable throwable) {

                }
            });
        });

        btnPrint.setOnClickListener(view -> {
            File tempFile = FileManager.getTempPicFile(System.currentTimeMillis());
            int degree = imageRotation.get(position);
            GlideUtil.download(urls.get(position), tempFile, degree, new GlideUtil.DownloadStateChangeListener() {
                @Override
                public void onComplete(String path) {
                    if (onActionListener != null) {
                        // Fires before the print screen starts, with the shared position as it
                        // stands when the download completes.
                        onActionListener.onPrint(position);
                    }
                    Intent intent = new Intent(getContext(), PhotoPrintActivity.class);
                    intent.putExtra("Photo_Path", tempFile.getAbsolutePath());
                    getContext().startActivity(intent);
                }

                @Override
                public void onException(Throwable throwable) {

                }
            });
        });
        // Same flow as btnPrint, but it also asks the print screen for window security and names
        // the event to record. In picture-book mode this is the only print button shown.
        btnPrintNow.setOnClickListener(view -> {
            File tempFile = FileManager.getTempPicFile(System.currentTimeMillis());
            int degree = imageRotation.get(position);
            GlideUtil.download(urls.get(position), tempFile, degree, new GlideUtil.DownloadStateChangeListener() {
                @Override
                public void onComplete(String path) {
                    if (onActionListener != null) {
                        onActionListener.onPrint(position);
                    }
                    Intent intent = new Intent(getContext(), PhotoPrintActivity.class);
                    intent.putExtra("Photo_Path", tempFile.getAbsolutePath());
                    intent.putExtra("Enable_Window_Secure", true);
                    intent.putExtra("EVENT_NAME", "ac_pictureBook_ExpandResourcesPrintComplete");
                    getContext().startActivity(intent);
                }

                @Override
                public void onException(Throwable throwable) {

                }
            });
        });

        addOrUpdateSnapshot(urls.get(position));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Writing the shared position here is what makes save, note, print and rotate act
                // on the page now visible.
                position = i;
                updateIndexCounter(position);
                if (srcViewUpdateListener != null) {
                    srcViewUpdateListener.onSrcViewUpdate(ImagePathsBrowser.this, i);
                }
            }
        });

        ivRotation.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);//防连点
            String url = urls.get(position);
            // Adds 90 degrees and wraps at 360. For example, 270 gives 360, which becomes 0, so
            // the angle cycles 0, 90, 180, 270.
            int degree = imageRotation.get(position) + 90;
            if (degree >= 360) {
                degree %= 360;
            }
            // The stored angle is what save, note and print pass to GlideUtil.download, so the
            // written file is rotated the same way as the preview.
            imageRotation.set(position, degree);
            //取对应页的控件
            PhotoView view = (PhotoView) pager.findViewWithTag(String.valueOf(position));
            // Reloads the page from its url at original size, with the rotation applied as a Glide
            // transformation. This replaces the unrotated image the loader drew, rather than
            // rotating the view itself.
            Glide.with(view.getContext())
                    .load(url)
                    .apply(new RequestOptions()
                            .override(Target.SIZE_ORIGINAL)
                            .fitCenter()
                            .transform(new RotateTransformation(degree)))
                    .into(view);
        });
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        // Sets the counter for the starting page. Later changes come from onPageSelected.
        updateIndexCounter(position);
        if (showOperatorIcon) {
            ivRotation.setVisibility(View.VISIBLE);
            ctlBottomTools.setVisibility(View.VISIBLE);
        } else {
            ivRotation.setVisibility(View.GONE);
            ctlBottomTools.setVisibility(View.GONE);
        }

        // Runs after the showOperatorIcon block and overrides its bottom-toolbar choice. With
        // picture-book mode off, the bottom toolbar is shown even when showOperatorIcon is false,
        // while the rotation icon still follows showOperatorIcon.
        if (showByPictureBook) {
            //绘本模式，只显示立即打印按钮
            ctlBottomTools.setVisibility(View.GONE);
            btnPrintNow.setVisibility(View.VISIBLE);
        } else {
            ctlBottomTools.setVisibility(View.VISIBLE);
            btnPrintNow.setVisibility(View.GONE);
        }
    }

    /**
     * 更新当前页码提示
     */
    private void updateIndexCounter(int position) {
        // Shows a one-based index. For example, position 0 with 5 urls reads "1/5".
        tvIndexCount.setText((position + 1) + "/" + urls.size());
    }

    public boolean isShowOperatorIcon() {
        return showOperatorIcon;
    }

    public void setShowOperatorIcon(boolean showOperatorIcon) {
        // Takes effect only if called before doAfterShow runs.
        this.showOperatorIcon = showOperatorIcon;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public boolean isShowByPictureBook() {
        return showByPictureBook;
    }

    public void setShowByPictureBook(boolean showByPictureBook) {
        // Like setShowOperatorIcon, this must be set before the popup shows. ImagePreviewHelper
        // does so before calling show.
        this.showByPictureBook = showByPictureBook;
    }
}

/*
 * Shows a list of material images as a full-screen swipeable popup that grows out of a tapped
 * thumbnail and shrinks back into it, with buttons to rotate, save, send to a note, or print the
 * current image. The caller supplies the images with setImageUrls and the source view and index
 * with setSrcView, both before the popup builds its content, because initPopupContent reads
 * urls.get(position) and rect at once. A snapshot PhotoView carries the open and close transitions
 * while the pager stays hidden. The current index (position) and the per-image angles in
 * imageRotation are shared by the pager, the rotate button and every download action.
 */
package com.landarix.graphic.square.view.fragment.old.material;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.transition.ChangeBounds;
import androidx.transition.ChangeImageTransform;
import androidx.transition.ChangeTransform;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.quin.anapopup.XPopup;
import com.quin.anapopup.core.BasePopupView;
import com.quin.anapopup.enums.PopupStatus;
import com.quin.anapopup.interfaces.OnDragChangeListener;
import com.quin.anapopup.interfaces.XPopupImageLoader;
import com.quin.anapopup.photoview.PhotoView;
import com.quin.anapopup.util.XPermission;
import com.quin.anapopup.util.XPopupUtils;
import com.quin.anapopup.widget.BlankView;
import com.quin.anapopup.widget.HackyViewPager;
import com.quin.anapopup.widget.PhotoViewContainer;
import com.landarix.basiclib.api.CommonApi;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.GlideUtil;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basiclib.util.transformation.RotateTransformation;
import com.landarix.basiclib.util.transformation.WaterMaskTransformation;
import com.landarix.basicres.LibraryKit;
import com.landarix.editor.note.NoteActivity;
import com.landarix.graphic.R;
import com.landarix.graphic.model.api.dto.MaterialImg;
import com.landarix.print.PhotoPrintActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明：图片浏览弹窗
 */
@SuppressLint("ViewConstructor")
public class ImagesBrowser extends BasePopupView implements OnDragChangeListener {

    /**
     * Degrees added by each tap on the rotate button; the handler wraps the sum at 360, so an
     * angle starting at 0 cycles through 0, 90, 180 and 270.
     */
    public static final int ROTATE_ANGLE = 90;

    /**
     * Callback run when save is tapped, before storage permission is requested and whatever the
     * outcome.
     */
    interface OnSaveClickListener {
        void click();
    }

    private OnSaveClickListener onSaveClickListener;

    protected HackyViewPager pager;
    protected BlankView placeholderView;
    protected View srcView;
    /**
     * Thumbnail overlay that animates between the source rect and the full container. It is
     * created on the first addOrUpdateSnapshot call and is visible only while a transition runs.
     */
    ImageView snapshotView;
    protected ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Index of the page being shown. It is set by setSrcView and by page selection, and it indexes
     * both urls and imageRotation in every button handler.
     */
    private int position;
    /**
     * Grows only through setImageUrls (addAll) and is cleared when the dismiss transition ends.
     */
    private List<MaterialImg> urls = new ArrayList<>();
    protected PhotoViewContainer photoViewContainer;
    /**
     * Bounds of srcView in window coordinates, built in setSrcView. The show transition starts
     * from this rect and the dismiss transition ends on it, so it must be set before content is
     * initialised.
     */
    protected Rect rect = null;
    boolean isShowPlaceholder = true;
    /**
     * A value of -1 here and in the two fields below means keep BlankView's own color, stroke or
     * radius; setupPlaceholder copies only values that differ from -1.
     */
    int placeholderColor = -1;
    int placeholderStrokeColor = -1;
    int placeholderRadius = -1;
    // 持有图片旋转角度
    protected List<Integer> imageRotation = new ArrayList<>();
    // 传递给打印页的计数参数
    private CommonApi.CountNumberBody countNumberBody;

    public void setOnSaveClickListener(OnSaveClickListener onSaveClickListener) {
        this.onSaveClickListener = onSaveClickListener;
    }

    public void setCountNumberBody(CommonApi.CountNumberBody countNumberBody) {
        this.countNumberBody = countNumberBody;
    }

    /**
     * Only forwarded to the print page as an intent extra.
     */
    private boolean mIsOfficialMaterial = false;

    public ImagesBrowser(@NonNull Context context) {
        super(context);
    }

    public ImagesBrowser(@NonNull Context context, boolean mIsOfficialMaterial) {
        super(context);
        this.mIsOfficialMaterial = mIsOfficialMaterial;
    }

    private ConstraintLayout ctlTopTools;
    private ImageView ivRotation;
    private Button mBtnSave;

    @Override
    protected int getPopupLayoutId() {
        return R.layout.images_browser;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        ctlTopTools = findViewById(R.id.ctl_graphic_image_browser);
        // 顶部工具栏下移状态栏高度
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ctlTopTools.getLayoutParams();
        layoutParams.topMargin = ScreenUtil.getStatusBarHeight();
        ctlTopTools.setLayoutParams(layoutParams);

        ivRotation = findViewById(R.id.iv_rotation);
        mBtnSave = findViewById(R.id.btn_save);
        // The save flow notifies the listener first, then asks for storage permission, and only on
        // grant downloads the current image into the public Pictures folder with a watermark.
        mBtnSave.setOnClickListener(view -> {
            if (onSaveClickListener != null) {
                onSaveClickListener.click();
            }
            XPermission
                    .create(getContext(), "android.permission-group.STORAGE")
                    .callback(new XPermission.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            // The folder is created if it is missing. The file name is the current
                            // time in milliseconds plus .png, so each save writes a new file.
                            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES;
                            File fileDir = new File(dir);
                            if (!fileDir.exists()) {
                                fileDir.mkdirs();
                            }
                            File file = new File(dir, System.currentTimeMillis() + ".png");
                            // The angle and index are read when permission is granted, so the
                            // saved file matches whatever page and rotation are current at that
                            // moment.
                            int rotation = imageRotation.get(position);
                            // The query suffix asks the image server for a resized copy. The same
                            // suffixed URL is used by the pager, the rotate button and the other
                            // downloads, so the saved image matches the one on screen.
                            GlideUtil.download(urls.get(position).materialPic + "?x-oss-process=image/resize,m_lfit,h_1920,w_1080,l_200", file, rotation,
                                    new GlideUtil.DownloadStateChangeListener() {
                                        @Override
                                        public void onComplete(String filePath) {
                                            ToastUtil.toastCenter(R.string.save_to_album_success);
                                            // The media-scanner broadcast makes the new file
                                            // appear in gallery apps right away.
                                            LibraryKit.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
                                        }

                                        @Override
                                        public void onException(Throwable exception) {
                                            ToastUtil.toastCenter(R.string.take_photo_failed);
                                        }
                                    }, new WaterMaskTransformation(BitmapFactory.decodeResource(getResources(), R.drawable.graphic_watermask)));
                        }

                        @Override
                        public void onDenied() {
                            ToastUtil.toastCenter("没有保存权限，保存功能无法使用！");
                        }
                    }).request();

        });

        placeholderView = findViewById(R.id.placeholderView);
        photoViewContainer = findViewById(R.id.photoViewContainer);
        photoViewContainer.setOnDragChangeListener(this);
        pager = findViewById(R.id.pager);
        // Keeps two pages on each side alive, so neighbouring pages are not rebuilt on every
        // swipe.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new PhotoViewAdapter());
        pager.setCurrentItem(this.position);
        // The pager stays hidden until the show transition ends; meanwhile the snapshot stands in
        // for it.
        pager.setVisibility(INVISIBLE);

        findViewById(R.id.btn_add_to_note)
                .setOnClickListener(v -> {
                    // 打开素材小贴
                    File tempImgFile = FileManager.getTempPicFile(System.currentTimeMillis());
                    // The download runs asynchronously with the rotation current at tap time. A
                    // failed download is ignored, so the note screen simply does not open.
                    int rotation = imageRotation.get(position);
                    GlideUtil.download(urls.get(position).materialPic + "?x-oss-process=image/resize,m_lfit,h_1920,w_1080,l_200", tempImgFile, rotation, new GlideUtil.DownloadStateChangeListener() {
                        @Override
                        public void onComplete(String filePath) {
                            Intent intent = new Intent(getContext(), NoteActivity.class);
                            // Passes the temp file's own path rather than the path reported by the
                            // callback.
                            intent.putExtra("noteImgPath", tempImgFile.getAbsolutePath());
                            intent.putExtra("EVENT_NAME", "ac_materialDetails_printComplete");
                            getContext().startActivity(intent);
                        }

                        @Override
                        public void onException(Throwable exception) {

                        }
                    });
                });
        findViewById(R.id.btn_print)
                .setOnClickListener(v -> {
                    // 下载后打开打印页
                    File tempPicFile = FileManager.getTempPicFile(System.currentTimeMillis());
                    // Same download as for the note, but the result opens the print page instead.
                    int rotation = imageRotation.get(position);
                    GlideUtil.download(urls.get(position).materialPic + "?x-oss-process=image/resize,m_lfit,h_1920,w_1080,l_200", tempPicFile, rotation, new GlideUtil.DownloadStateChangeListener() {
                        @Override
                        public void onComplete(String filePath) {
                            Intent intent = new Intent(getContext(), PhotoPrintActivity.class);
                            intent.putExtra("Photo_Path", tempPicFile.getAbsolutePath());
                            intent.putExtra("Enable_Window_Secure", true);
                            // countNumberBody is null unless setCountNumberBody was called, and it
                            // is put into the intent either way.
                            intent.putExtra("templateModel_countNumber", countNumberBody);
                            intent.putExtra("BUNDLE_KEY_IS_OFFICIAL_MATERIAL", mIsOfficialMaterial);
                            getContext().startActivity(intent);
                        }

                        @Override
                        public void onException(Throwable exception) {
                        }
                    });
                });

        // 预览view
        addOrUpdateSnapshot(urls.get(position).materialThumbPic);

        // Keeps position in step with swipes and tells the caller, who can respond with
        // updateSrcView so that the dismiss transition returns to the thumbnail of the page now
        // shown.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ImagesBrowser.this.position = position;
                if (srcViewUpdateListener != null) {
                    srcViewUpdateListener.onSrcViewUpdate(ImagesBrowser.this, position);
                }
            }
        });

        // WidgetUtil.antiFastClick guards the button against rapid repeat taps.
        ivRotation.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            String url = urls.get(position).materialPic + "?x-oss-process=image/resize,m_lfit,h_1920,w_1080,l_200";
            // 获取原来图片旋转角度并同步更新
            int rotation = imageRotation.get(position) + ROTATE_ANGLE;
            if (rotation >= 360) {
                rotation %= 360;
            }
            imageRotation.set(position, rotation);
            // Finds the page by the string tag that instantiateItem sets from its index. The
            // current page is always one of the attached views.
            PhotoView photoView = pager.findViewWithTag(String.valueOf(position));
            // Reloads the image at original size with the new rotation applied as a Glide
            // transform, replacing what is shown in that page.
            Glide.with(photoView.getContext())
                    .load(url)
                    .apply(new RequestOptions()
                            .override(Target.SIZE_ORIGINAL)
                            .fitCenter()
                            .transform(new RotateTransformation(rotation))
                    )
                    .into(photoView);
        });
    }

    /**
     * Shows the placeholder over the source rect so the origin slot looks empty while the image is
     * enlarged, and applies any color, radius or stroke overrides. It is hidden entirely when
     * isShowPlaceholder is false.
     */
    private void setupPlaceholder() {
        placeholderView.setVisibility(isShowPlaceholder ? VISIBLE : INVISIBLE);
        if (!isShowPlaceholder)
            return;
        if (placeholderColor != -1)
            placeholderView.color = placeholderColor;
        if (placeholderRadius != -1)
            placeholderView.radius = placeholderRadius;
        if (placeholderStrokeColor != -1)
            placeholderView.strokeColor = placeholderStrokeColor;
        XPopupUtils.setWidthHeight(placeholderView, rect.width(), rect.height());
        placeholderView.setTranslationX(rect.left);
        placeholderView.setTranslationY(rect.top);
        placeholderView.invalidate();
    }

    /**
     * The first call creates the snapshot, adds it to the container and places it over rect. Later
     * calls, from updateSrcView, only refresh the placeholder and reload the image, and leave the
     * snapshot's geometry to the transitions.
     */
    private void addOrUpdateSnapshot(String url) {
        if (this.snapshotView == null) {
            this.snapshotView = new PhotoView(getContext());
            photoViewContainer.addView(this.snapshotView);
            snapshotView.setTranslationX(rect.left);
            snapshotView.setTranslationY(rect.top);
            XPopupUtils.setWidthHeight(snapshotView, rect.width(), rect.height());
        }
        setupPlaceholder();
        Glide.with(getContext()).load(url).into(snapshotView);
    }

    @Override
    public void doShowAnimation() {
        photoViewContainer.isReleaseing = true;
        snapshotView.setVisibility(VISIBLE);
        snapshotView.post(() -> {
            TransitionSet transiton = new TransitionSet()
                    .setDuration(XPopup.getAnimationDuration())
                    .addTransition(new ChangeBounds())
                    .addTransition(new ChangeTransform())
                    .addTransition(new ChangeImageTransform())
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .addListener(new TransitionListenerAdapter() {
                        @Override
                        public void onTransitionEnd(@NonNull Transition transition) {
                            pager.setVisibility(VISIBLE);
                            snapshotView.setVisibility(INVISIBLE);
                            photoViewContainer.isReleaseing = false;
                            // This class's own doAfterShow is empty, so the base behaviour runs
                            // here, only once the transition has finished.
                            ImagesBrowser.super.doAfterShow();
                        }
                    });

            // Changes made to the snapshot after this call (translation to 0, fit-center,
            // container size) are animated by the set of bounds, transform and image transitions.
            TransitionManager.beginDelayedTransition((ViewGroup) snapshotView.getParent(), transiton);

            snapshotView.setTranslationY(0);
            snapshotView.setTranslationX(0);
            snapshotView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            XPopupUtils.setWidthHeight(snapshotView, photoViewContainer.getWidth(), photoViewContainer.getHeight());

            animateShadowBg(Color.BLACK);
        });
    }

    /**
     * Fades the container background from its current color to endColor over the popup duration.
     * For example, at fraction 0.5 from transparent to black, the evaluator gives black at roughly
     * half alpha.
     */
    private void animateShadowBg(int endColor) {
        final int start = ((ColorDrawable) photoViewContainer.getBackground()).getColor();
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.addUpdateListener(animation -> photoViewContainer
                .setBackgroundColor((Integer) argbEvaluator.evaluate(animation.getAnimatedFraction(), start, endColor)));

        anim.setDuration(XPopup.getAnimationDuration())
                .setInterpolator(new LinearInterpolator());
        anim.start();
    }

    @Override
    public void doDismissAnimation() {
        pager.setVisibility(INVISIBLE);
        snapshotView.setVisibility(VISIBLE);
        photoViewContainer.isReleaseing = true;
        TransitionSet transiton = new TransitionSet()
                .setDuration(XPopup.getAnimationDuration())
                .addTransition(new ChangeBounds())
                .addTransition(new ChangeTransform())
                .addTransition(new ChangeImageTransform())
                .setInterpolator(new FastOutSlowInInterpolator())
                .addListener(new TransitionListenerAdapter() {
                    @Override
                    public void onTransitionEnd(@NonNull Transition transition) {
                        // Once the snapshot is back over its source, the popup finishes dismissing
                        // and everything is reset: the scales return to 1, the image list is
                        // emptied and the adapter is told to refresh.
                        doAfterDismiss();
                        pager.setVisibility(INVISIBLE);
                        snapshotView.setVisibility(VISIBLE);
                        pager.setScaleX(1f);
                        pager.setScaleY(1f);
                        snapshotView.setScaleX(1f);
                        snapshotView.setScaleY(1f);
                        placeholderView.setVisibility(INVISIBLE);
                        urls.clear();
                        pager.getAdapter().notifyDataSetChanged();

                        // 清除滑动缓存
                        for (int i = 0; i < pager.getChildCount(); i++) {
                            Glide.with(pager.getContext()).clear(pager.getChildAt(i));
                        }
                        pager.removeAllViews();
                        Glide.get(getContext()).clearMemory();
                    }
                });
        TransitionManager.beginDelayedTransition((ViewGroup) snapshotView.getParent(), transiton);

        snapshotView.setTranslationY(rect.top);
        snapshotView.setTranslationX(rect.left);

        snapshotView.setScaleX(1f);
        snapshotView.setScaleY(1f);

        XPopupUtils.setWidthHeight(snapshotView, rect.width(), rect.height());

        animateShadowBg(Color.TRANSPARENT);
    }

    @Override
    public void dismiss() {
        // Only a fully shown popup may start dismissing; repeated taps or drag releases during the
        // transition are ignored because the status has already moved to Dismissing.
        if (popupStatus != PopupStatus.Show) return;
        popupStatus = PopupStatus.Dismissing;
        doDismissAnimation();
    }

    /**
     * Appends to the existing list, then rebuilds imageRotation with one 0 per URL, so any earlier
     * rotations are lost.
     */
    public ImagesBrowser setImageUrls(List<MaterialImg> imageUrls) {
        urls.addAll(imageUrls);
        initRotation();
        return this;
    }

    private void initRotation() {
        // An empty list leaves the current imageRotation as it is.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        // Builds one angle per URL, all starting at 0, so imageRotation.get(position) is valid for
        // every page.
        imageRotation = new ArrayList<>(urls.size());
        for (int i = 0; i < urls.size(); i++) {
            imageRotation.add(i, 0);
        }
    }

    private OnSrcViewUpdateListener srcViewUpdateListener;
    private XPopupImageLoader imageLoader;

    public interface OnSrcViewUpdateListener {
        void onSrcViewUpdate(ImagesBrowser popupView, int position);
    }

    public ImagesBrowser setSrcViewUpdateListener(OnSrcViewUpdateListener srcViewUpdateListener) {
        this.srcViewUpdateListener = srcViewUpdateListener;
        return this;
    }

    public ImagesBrowser setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * A null srcView keeps the one set earlier while still updating position and recomputing rect
     * from that earlier view.
     */
    public ImagesBrowser setSrcView(View srcView, int position) {
        if (srcView != null) this.srcView = srcView;
        this.position = position;
        int[] locations = new int[2];
        this.srcView.getLocationInWindow(locations);
        rect = new Rect(locations[0], locations[1], locations[0] + this.srcView.getWidth(), locations[1] + this.srcView.getHeight());
        return this;
    }

    /**
     * Keeps the current index, recomputes rect from the new view and refreshes the snapshot and
     * placeholder with the given URL.
     */
    public void updateSrcView(View srcView, String url) {
        setSrcView(srcView, position);
        addOrUpdateSnapshot(url);
    }

    /**
     * Returns the live list, so a caller sees later rotations and its own edits affect this popup.
     */
    public List<Integer> getImageRotation() {
        return imageRotation;
    }

    @Override
    public void onRelease() {
        dismiss();
    }

    @Override
    public void onDragChange(int dy, float scale, float fraction) {
        mBtnSave.setAlpha(1f - fraction);
    }

    /**
     * One PhotoView per URL. Pages are created on demand and their Glide requests are cleared on
     * removal.
     */
    public class PhotoViewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Pages load only through the supplied imageLoader; without one they stay blank.
            if (imageLoader != null) {
                imageLoader.loadImage(position, urls.get(position).materialPic + "?x-oss-process=image/resize,m_lfit,h_1920,w_1080,l_200", photoView);
            }
            container.addView(photoView);
            photoView.setOnClickListener(v -> {
                // 不缩放的时候才让点击事件关闭，有缩放的话是看大图。
                if (photoView.getScale() == 1.0f) {
                    dismiss();
                }
            });
            // 添加 tag，方便旋转时查找控件
            photoView.setTag(String.valueOf(position));
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object target) {
            // 解决 Glide 引用内存泄漏问题，这样销毁没有被显示的 PhotoView 里面的内存缓存
            Glide.with(container.getContext()).clear((View) target);
            container.removeView((View) target);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return object == view;
        }
    }

    @Override
    protected void doAfterShow() {
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Drops the reference to the caller's view once the popup is gone.
        srcView = null;
    }

    @Override
    public int getAnimationDuration() {
        return 0;
    }
}

/*
 * Builds the frame around a label editor by inflating a header image, a footer image, a tiled fill
 * area and the LabelModelView into the given root, then sizing and placing them from a LabelModel.
 * setLabelModel must come first: it takes dotNum from the custom view, aligns and offsets the
 * model view, publishes alignment, length and width beans on RxBus, and posts initFrame to the
 * root. Label sizes become pixels by subtracting 2 and multiplying by dotNum, and
 * getActualContentWidth reverses that. Images load asynchronously through Glide, and each view is
 * resized again when its bitmap arrives.
 */
package com.landarix.label.ui.editor.content.twice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.landarix.basiclib.api.dto.label.editor.frame.LabelFrameInfo;
import com.landarix.basiclib.api.dto.label.editor.frame.LabelLocationRatioInfo;
import com.landarix.basiclib.api.dto.label.editor.setting.LabelAlignBean;
import com.landarix.basiclib.api.dto.label.editor.setting.LabelLengthBean;
import com.landarix.basiclib.api.dto.label.editor.setting.LabelWidthBean;
import com.landarix.basiclib.api.dto.label.template.LabelModel;
import com.landarix.label.R;
import com.landarix.label.ui.editor.content.single.LabelCustomView;
import com.landarix.label.ui.editor.expand.LabelInputKeyBoard;
import com.landarix.label.utils.RxBus;

//标签设计辅助类，包括:
//1.关联LabelModel，InputKeyBoard, LabelCustomView
//2.添加素材框背景
//3.设定LabelModelView位置
public class LabelModeHelper {

  private Context context;
  private LabelModel labelModel;
  /**
   * Must be a ViewGroup, because the container layout is inflated into it.
   */
  private View viewRoot;
  private LabelModelView mLabelModelView;
  private ImageView mHeaderView, mFooterView;
  private FrameLayout mContentFillView;
  /**
   * Factor that turns label units into pixel sizes; 12 is only the default until setLabelModel
   * copies the custom view's value.
   */
  private int dotNum = 12;
  private LabelCustomView labelCustomView;

  /**
   * Pixel width of header plus footer plus 2; stays 0 until the posted initFrame runs, so width
   * calculations made earlier ignore the frame.
   */
  private int headerFooterLength = 0;
  private LabelInputKeyBoard board;

  public LabelModeHelper(Context mContext, View view) {
    context = mContext;
    viewRoot = view;
    // The child views are looked up here, so every later method can rely on them being present.
    addFrameBackgroundToView();
  }

  /**
   * 设置标签素材
   *
   * @param labelModel
   */
  public void setLabelModel(LabelModel labelModel, LabelInputKeyBoard labelInputKeyBoard, LabelCustomView customView) {
    this.labelModel = labelModel;
    this.board = labelInputKeyBoard;
    this.labelCustomView = customView;
    // Read before the layout steps below, since getEditHeight multiplies by dotNum.
    this.dotNum = customView.getDotNum();
    setLabelModelViewParams();
    initFrame();
  }

  /**
   * 为LabelModelView 添加素材框
   */
  private void addFrameBackgroundToView() {
    final LayoutInflater inflater =
      (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Attaches the layout to the root, so the child lookups below search the newly inflated views.
    inflater.inflate(R.layout.container_label_model, (ViewGroup) viewRoot);
    mHeaderView = viewRoot.findViewById(R.id.modelHeaderFrameView);
    mFooterView = viewRoot.findViewById(R.id.modelFooterFrameView);
    mContentFillView = viewRoot.findViewById(R.id.contentFillView);
    mLabelModelView = viewRoot.findViewById(R.id.labelModelView);
  }

  /**
   * 根据labelModel内素材框，设定尺寸
   */
  private void initFrame() {
    // Posting defers the sizing to the root's message queue, so it runs after the current call
    // returns rather than immediately.
    viewRoot.post(() -> {
      if (labelModel != null) {
        LabelFrameInfo frameInfo = labelModel.getLabelFrame();
        if (frameInfo == null) {
          return;
        }
        LabelLocationRatioInfo ratioInfo = frameInfo.getLabelLocationRatioInfo();
        float editHeight = getEditHeight(labelModel);
        ViewGroup.LayoutParams headerLayoutParams = mHeaderView.getLayoutParams();
        // Header width scales with the edit height; with a ratio of 0.5 and an edit height of 120
        // it is 60.
        double headerRatio = (double) ratioInfo.getHeaderWidthRatio() * editHeight;
        headerLayoutParams.height = (int) editHeight;
        //第一个框的长度，用作下一个框的位置
        headerLayoutParams.width = (int) headerRatio;
        // When the bitmap arrives, loadImage replaces this width with one taken from the image's
        // aspect ratio, but headerFooterLength below keeps the ratio-based value.
        loadFrameImage(frameInfo, mHeaderView, "header");

        //设定关于第二个框的缩放
        ViewGroup.LayoutParams footerLayoutParams = mFooterView.getLayoutParams();
        footerLayoutParams.height = (int) editHeight;
        double footerRatio = (double) ratioInfo.getFooterWidthRatio() * editHeight;
        footerLayoutParams.width = (int) footerRatio;
        loadFrameImage(frameInfo, mFooterView, "footer");
        // With a header of 60 and a footer of 60 this gives 122, the space the fill area must
        // leave free.
        headerFooterLength = headerLayoutParams.width + footerLayoutParams.width + 2;
        //设定关于中间的位置
        setContentBackground(frameInfo, headerFooterLength, (int) editHeight);
      }
    });
  }

  /**
   * 设定中间填充区域的尺寸与背景
   */
  private void setContentBackground(LabelFrameInfo frameInfo,
                                    int blankWidth, int editHeight) {
    if (labelCustomView != null) {
      int contentWidth;
      // Auto length lets the fill area grow with its content instead of holding a fixed width.
      if (labelCustomView.isAutoLength()) {
        contentWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
      } else {
        double labelHeight = labelModel.getLabelHeight() - 2;
        int explicitWidth = (int) (labelHeight * dotNum);
        // Example: label height 40 and dotNum 12 give 38 × 12 = 456, and with a blank width of 122
        // the fill area gets 334.
        contentWidth = explicitWidth - blankWidth;
      }
      loadBitmap(contentWidth, editHeight, frameInfo.getFillImgUrl());
    }
  }

  /**
   * 设置重力,设置居中位置
   */
  private void setLabelModelViewParams() {
    if (labelModel != null) {
      if (mLabelModelView != null) {
        mLabelModelView.setFuncBoard(board);
        LabelFrameInfo frameInfo = labelModel.getLabelFrame();
        if (frameInfo != null) {
          float editHeight = getEditHeight(labelModel);
          LabelLocationRatioInfo ratioInfo = frameInfo.getLabelLocationRatioInfo();
          FrameLayout.LayoutParams labelParams = (FrameLayout.LayoutParams) mLabelModelView.getLayoutParams();
          // The string switch below throws on a null alignment, so the model must supply one;
          // unknown values leave the gravity as it was.
          String align = labelModel.getAlignment();
          postLabelAlignAndDirectionBus(align);
          switch (align) {
            case "left":
              labelParams.gravity = Gravity.LEFT;
              break;
            case "right":
              labelParams.gravity = Gravity.RIGHT;
              break;
            case "center":
              labelParams.gravity = Gravity.CENTER_HORIZONTAL;
              break;
            default:
              break;
          }
          // Only the top margin changes, set to contentTopRatio × edit height; the existing left
          // and right margins are kept.
          labelParams.setMargins(labelParams.leftMargin, (int) (ratioInfo.getContentTopRatio() * editHeight),
            labelParams.rightMargin, 0);
          mLabelModelView.setLayoutParams(labelParams);
          postLabelLengthBus(labelModel.isAutoLength(), (float) labelModel.getLabelHeight());
          postLabelWidthBus((int) labelModel.getLabelWidth());
        }
      }
    }
  }

  private void postLabelAlignAndDirectionBus(String align) {
    RxBus.getInstance().postSticky(new LabelAlignBean(align, ""));
  }

  private void postLabelWidthBus(int labelWidth) {
    RxBus.getInstance().postSticky(new LabelWidthBean(labelWidth));
  }

  private void postLabelLengthBus(boolean autoLength, float labelLength) {
    RxBus.getInstance().postSticky(new LabelLengthBean(autoLength, labelLength));
  }

  /**
   * Re-applies the same alignment-to-gravity mapping for later alignment changes, without touching
   * margins or posting a bean.
   */
  public void setLabelModelViewGravity(String align) {
    if (mLabelModelView != null) {
      FrameLayout.LayoutParams labelParams = (FrameLayout.LayoutParams) mLabelModelView.getLayoutParams();
      switch (align) {
        case "left":
          labelParams.gravity = Gravity.LEFT;
          break;
        case "right":
          labelParams.gravity = Gravity.RIGHT;
          break;
        case "center":
          labelParams.gravity = Gravity.CENTER_HORIZONTAL;
          break;
        default:
          break;
      }
      mLabelModelView.setLayoutParams(labelParams);
    }
  }

  public void changeLabelWidth(float widthNum) {
    // -1 asks for automatic width, so the fill area wraps its content.
    if (widthNum == -1) {
      ViewGroup.LayoutParams contentParams = mContentFillView.getLayoutParams();
      contentParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      mContentFillView.setLayoutParams(contentParams);
    } else {
      double labelWidth = widthNum;
      // Example: widthNum 40, dotNum 12 and headerFooterLength 122 give 480 − 122 − 24 = 334.
      float contentWidth = (float) (labelWidth * dotNum) - headerFooterLength - 2 * dotNum;
      // A zero or negative result leaves the current width in place.
      if (contentWidth > 0) {
        ViewGroup.LayoutParams contentParams = mContentFillView.getLayoutParams();
        contentParams.width = (int) contentWidth;
        mContentFillView.setLayoutParams(contentParams);
      }
    }
  }

  /**
   * 为view加载图片
   */
  private void loadFrameImage(LabelFrameInfo frameInfo, final ImageView view, String type) {
    // Picks the frame URL matching the type; any other type loads nothing.
    switch (type) {
      case "header":
        loadImage(frameInfo.getHeaderImgUrl(), view);
        break;
      case "footer":
        loadImage(frameInfo.getFooterImgUrl(), view);
        break;
      case "content":
        loadImage(frameInfo.getFillImgUrl(), view);
        break;
      default:
        break;
    }
  }

  private void loadImage(String url, final ImageView view) {
    // SIZE_ORIGINAL stops Glide from downsampling, so zoomBitmap scales from the full image.
    RequestOptions options = new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    Glide.with(context)
      .asBitmap()
      .load(url)
      .apply(options)
      .into(new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
          float labelHeight = getEditHeight(labelModel);
          // Width keeps the image's aspect ratio at the edit height; a 200 × 100 image at height
          // 120 becomes 240 wide.
          double imageWidth = (double) labelHeight * ((float) resource.getWidth() / (float) resource.getHeight());
          final ViewGroup.LayoutParams imageParams = view.getLayoutParams();
          imageParams.height = (int) labelHeight;
          imageParams.width = (int) imageWidth;
          view.setLayoutParams(imageParams);
          // The displayed bitmap is scaled 4 pixels shorter than the view, per zoomBitmap.
          Bitmap bitmap = zoomBitmap(resource, imageParams.height);
          view.setImageBitmap(bitmap);
        }
      });
  }

  private void loadBitmap(int width, final int height, String url) {
    RequestOptions options = new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    Glide.with(context).asBitmap()
      .load(url)
      .apply(options)
      .into(new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
          final ViewGroup.LayoutParams labelContentParams = mContentFillView.getLayoutParams();
          labelContentParams.height = height;
          // The width passed in may be WRAP_CONTENT when the label has auto length.
          labelContentParams.width = width;
          mContentFillView.setLayoutParams(labelContentParams);
          Bitmap bitmap = zoomBitmap(resource, height);
          BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
          // Only the X axis repeats, so the fill image tiles across the width at the scaled
          // height.
          bd.setTileModeX(Shader.TileMode.REPEAT);
          mContentFillView.setBackground(bd);
        }
      });
  }

  private Bitmap zoomBitmap(Bitmap origin, int newHeight) {
    Matrix matrix = new Matrix();
    // Both scales reduce to (newHeight − 4) / height, so the aspect ratio is kept; a 200 × 100
    // image with newHeight 120 becomes 232 × 116.
    float wToH = (1f * origin.getWidth() / origin.getHeight()) * 1f;
    //-4 为EditText与素材框边缘之间留出的间距
    float contentViewWidth = newHeight - 4;
    float scaleWidth = (wToH * contentViewWidth / origin.getWidth() * 1f);
    float scaleHeight = (contentViewWidth) / origin.getHeight() * 1.0f;
    matrix.postScale(scaleWidth, scaleHeight);
    return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
      origin.getHeight(), matrix, true);
  }

  private Bitmap createRepeatBitmap(int w, Bitmap b) {
    // Integer ceiling of w / tile width, so the strip is at least w wide; w 250 with a 100-pixel
    // tile gives 3 tiles and 300 pixels.
    int count = (w + b.getWidth() - 1) / b.getWidth();
    Bitmap bitmap = Bitmap.createBitmap(count * b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    for (int idx = 0; idx < count; ++idx) {
      canvas.drawBitmap(b, idx * b.getWidth(), 0, null);
    }
    return bitmap;
  }

  private float getEditHeight(LabelModel labelModel) {
    // Example: a label width of 12 with dotNum 12 gives (12 − 2) × 12 = 120.
    double labelHeight = labelModel.getLabelWidth() - 2;
    final float editHeight = (float) labelHeight * dotNum;
    return editHeight;
  }

  public LabelModelView getLabelModelView() {
    return mLabelModelView;
  }

  public float getActualContentWidth() {
    // Sums frame width and model view width in pixels; the view's width is 0 until it has been
    // laid out.
    double leftWidth = Math.ceil(headerFooterLength) + Math.ceil(mLabelModelView.getWidth());
    // Inverse of the pixel conversion: 122 + 334 = 456, then 456 / 12 = 38, plus 2 gives 40 label
    // units.
    float actualWidth = (float) (Math.ceil(leftWidth / dotNum) + 2);
    return actualWidth;
  }

}

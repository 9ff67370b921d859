/*
 * Shows one of the user's own posts, loaded by an id passed in the launching intent, and lets the
 * user delete it. onCreate reads the id, binds the layout, gets UserMaterialDetailsVM, then builds
 * the toolbar and starts the data flow. initData registers observers on the VM's detail and delete
 * LiveData before calling getDetail, so each result either fills the screen through refreshView or
 * closes it. The toolbar's delete text calls deleteIssue, behind a confirmation dialog when the
 * post's issue status is 1 or 2. Both the post-gone path and the delete-success path set
 * RESULT_CANCELED and finish, which is what a caller of startForResult receives.
 */
package com.landarix.graphic.mine.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.graphic.R;
import com.landarix.graphic.databinding.GraphicMinePostingDeatilActivityBinding;
import com.landarix.graphic.mine.vm.UserMaterialDetailsVM;
import com.landarix.graphic.model.api.dto.GraphicTag;
import com.landarix.graphic.model.api.dto.UserMateriaDetailsInfo;
import com.landarix.graphic.square.view.activity.GraphicFilterByTagActivity;
import com.landarix.graphic.util.GraphicTimeUtil;
import com.landarix.graphic.widget.ImageGridView;
import com.landarix.graphic.widget.preview.ImagePreviewHelper;

import java.util.ArrayList;

public class GraphicMineDetailReviewActivity extends BaseActivity {

    /**
     * Intent extra key for the post id; both start helpers write it and onCreate reads it.
     */
    public static final String BUNDLE_GRAPHIC_ID = "BUNDLE_GRAPHIC_ID";
    private UserMaterialDetailsVM userMaterialDetailsVM;
    /**
     * Post id from the intent, never null once onCreate passes its check, and reused for both
     * getDetail and deleteIssue.
     */
    private String id;
    /**
     * Created in initData rather than at declaration, so it stays null if onCreate finishes early
     * for a missing id; onDestroy checks for that.
     */
    private LoadingDialog mLoadingDialog;
    private GraphicMinePostingDeatilActivityBinding mLayoutBinding;

    public static void start(Context context, String id) {
        Intent intent1 = new Intent(context, GraphicMineDetailReviewActivity.class);
        intent1.putExtra(BUNDLE_GRAPHIC_ID, id);
        context.startActivity(intent1);
    }

    /**
     * Same as start, but the caller gets a result back; this screen only ever sets RESULT_CANCELED
     * itself, on deletion or when the post is gone.
     */
    public static void startForResult(Activity activity, String id, int requestCode) {
        Intent intent1 = new Intent(activity, GraphicMineDetailReviewActivity.class);
        intent1.putExtra(BUNDLE_GRAPHIC_ID, id);
        activity.startActivityForResult(intent1,requestCode);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        id = getIntent().getStringExtra(BUNDLE_GRAPHIC_ID);
        // Without an id there is nothing to load or delete, so the screen closes before any layout
        // or ViewModel is set up.
        if (id == null) {
            finish();
            return;
        }
        mLayoutBinding = DataBindingUtil.setContentView(this, R.layout.graphic_mine_posting_deatil_activity);
        // ViewModelProvider(this) scopes the VM to this activity, so the same instance backs the
        // toolbar listener and both observers.
        userMaterialDetailsVM = new ViewModelProvider(this).get(UserMaterialDetailsVM.class);
        // initToolBar runs before initData creates mLoadingDialog; this works because the delete
        // listener only reads mLoadingDialog at click time.
        initToolBar();
        initData();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setToolbarTitle(getResources().getString(R.string.graphic_detail_title));
        // The delete action is a plain TextView built in code with touch-area padding, the theme
        // color and 14sp text, then handed to addRightIcon.
        TextView textView = new TextView(this);
        int toolbarPadding = (int) getResources().getDimension(R.dimen.common_touch_area_padding);
        textView.setPadding(toolbarPadding, toolbarPadding, toolbarPadding, toolbarPadding);
        textView.setText(R.string.graphic_mine_delete);
        textView.setTextColor(getResources().getColor(R.color.theme_activated_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setOnClickListener(view -> {
            WidgetUtil.antiFastClick(view);
            int issueStatus = userMaterialDetailsVM.getIssueStatus();
            // Status 1 or 2 asks for confirmation first, and any other status deletes straight
            // away; either way the outcome arrives through the isDeleteIsuss observer registered
            // in initData.
            if (issueStatus == 2 || issueStatus == 1) {
                ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.setMessage(getString(R.string.graphic_posting_detail_delete_tip))
                        .setPositive(getString(R.string.delete))
                        .setNegative(getString(R.string.Key_Cancel))
                        .setOnBtnClickListener(new ConfirmDialog.OnBtnClickListener() {
                            @Override
                            public void onPositiveBtnClick(ConfirmDialog dialog) {
                                mLoadingDialog.show();
                                userMaterialDetailsVM.deleteIssue(id);
                            }
                        });
                confirmDialog.show();
            } else {
                mLoadingDialog.show();
                userMaterialDetailsVM.deleteIssue(id);
            }
        });
        addRightIcon(textView);
    }

    private void initData() {
        mLoadingDialog = new LoadingDialog(this);
        // The status label starts hidden; refreshView shows it only for status 2 or 3.
        mLayoutBinding.tvStatus.setVisibility(View.GONE);
        userMaterialDetailsVM.getDetailsInfoMutableLiveData().observe(this, new Observer<UserMateriaDetailsInfo>() {
            @Override
            public void onChanged(UserMateriaDetailsInfo details) {
                // A null detail is treated as the post no longer existing: show a toast, set
                // RESULT_CANCELED and close.
                if (details != null) {
                    refreshView(details);
                } else {
                    ToastUtil.toastCenter(getString(R.string.graphic_detail_issue_delete_tip));
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });
        // Fires after deleteIssue. The loading dialog shown by the toolbar click is dismissed here
        // on both outcomes, and only success closes the screen.
        userMaterialDetailsVM.isDeleteIsuss().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                mLoadingDialog.dismiss();
                if (isSuccess) {
                    ToastUtil.toastCenter(R.string.Key_DeleteSuccessfully);
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    ToastUtil.toastCenter(R.string.graphic_delete_failure);
                }
            }
        });
        // The request is sent last, after both observers exist; its result comes back through
        // getDetailsInfoMutableLiveData.
        userMaterialDetailsVM.getDetail(id);
    }

    private void refreshView(UserMateriaDetailsInfo details) {
        // Status 2 shows the reviewing label, and status 3 shows the failed label plus the reason,
        // e.g. failCause "blurry image" gives the failed label, a colon, then "blurry image";
        // every other status hides the label.
        switch (details.status) {
            case 2: {
                mLayoutBinding.tvStatus.setVisibility(View.VISIBLE);
                mLayoutBinding.tvStatus.setText(getString(R.string.graphic_mine_reviewing));
            }
            break;
            case 3: {
                mLayoutBinding.tvStatus.setVisibility(View.VISIBLE);
                mLayoutBinding.tvStatus.setText(getString(R.string.graphic_mine_review_failed) + ":" + details.failCause);
            }
            break;
            default:
                mLayoutBinding.tvStatus.setVisibility(View.GONE);
                break;
        }
        mLayoutBinding.tvGraphicItemName.setText(details.userName);
        mLayoutBinding.tvGraphicItemIssueTime.setText(GraphicTimeUtil.getGraphicTime(details.createTime));
        mLayoutBinding.tvGraphicItemTag.setText("# " + details.tagName);
        mLayoutBinding.tvGraphicItemDescription.setText(details.materialDescription);
        // The avatar is center-cropped, then rounded with a 25dp radius converted to pixels, and
        // the placeholder shows until it loads.
        Glide.with(this).load(details.userPhoto).apply(
                new RequestOptions()
                        .placeholder(R.drawable.basic_personal_icon_avatar_sen)
                        .transform(new CenterCrop(), new RoundedCorners(ScreenUtil.dp2px(25)))
        ).into(mLayoutBinding.ivGraphicItemAvatar);
        // Tapping the tag opens the tag-filtered list, built from this post's tagId and tagName.
        mLayoutBinding.tvGraphicItemTag.setOnClickListener(view -> GraphicFilterByTagActivity.startByTag(GraphicMineDetailReviewActivity.this, new GraphicTag(details.tagId, details.tagName)));
        // A missing or empty photo list hides the image grid entirely.
        if (details.photos != null && !details.photos.isEmpty()) {
            // Holds the photo URLs in the same order as details.photos, so a grid position and a
            // preview index point at the same image; final so the preview callback can capture it.
            final ArrayList<String> picPathList = new ArrayList<>();
            mLayoutBinding.igvGraphicItemImages.setVisibility(View.VISIBLE);
            for (UserMateriaDetailsInfo.Photo picPath : details.photos) {
                picPathList.add(picPath.photoUrl);
            }
            mLayoutBinding.igvGraphicItemImages.setImagesData(picPathList);
            mLayoutBinding.igvGraphicItemImages.setOnClickChildViewListener(new ImageGridView.OnClickChildViewListener() {
                @Override
                public void onPreview(ImageView childView, int position, String item) {
                    ImagePreviewHelper.startImagePreview(GraphicMineDetailReviewActivity.this, picPathList, childView, position, true,
                            (bigPhotoView, position1) -> {
                                bigPhotoView.updateSrcView(
                                        mLayoutBinding.igvGraphicItemImages.getChildViewByPosition(position1),
                                        (String) mLayoutBinding.igvGraphicItemImages.getData().get(position1));
                            },
                            null);
                }
            });
        } else {
            mLayoutBinding.igvGraphicItemImages.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate returned early for a missing id; otherwise it is dismissed so it does
        // not outlive the activity.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}

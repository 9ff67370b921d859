/*
 * Shows one published graphic item, loaded by the id passed in the launching intent. It shows the
 * author, description, tag, images and print, collect and like counts, and handles follow,
 * collect, like, image preview and, for some items, delete. Details are requested once in
 * onCreate. Views and click handlers are only set up after a non-null item arrives. Changes made
 * here are broadcast through static GraphicItemUpdateVm calls, and changes from other screens come
 * back through two observeForever observers. Those observers must be removed in onDestroy, and
 * they only touch the views once graphicItem is loaded.
 */
package com.landarix.graphic.square.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.landarix.basiclib.util.GlideUtil;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.manager.DefaultViewManager;
import com.landarix.graphic.R;
import com.landarix.graphic.databinding.GraphicCommonDeatilActivityBinding;
import com.landarix.graphic.mine.view.activity.GraphicMineInfoActivity;
import com.landarix.graphic.mine.vm.UserMaterialDetailsVM;
import com.landarix.graphic.model.api.dto.GraphicItemDto;
import com.landarix.graphic.square.view.CollectHelper;
import com.landarix.graphic.square.view.GraphicItemAction;
import com.landarix.graphic.square.vm.AuthorVm;
import com.landarix.graphic.square.vm.SquareVmFactory;
import com.landarix.graphic.util.GraphicNameTagUtil;
import com.landarix.graphic.util.GraphicTimeUtil;
import com.landarix.graphic.util.NumberUtil;
import com.landarix.graphic.vm.CollectionVm;
import com.landarix.graphic.vm.GraphicItemUpdateVm;
import com.landarix.graphic.vm.IssueVm;
import com.landarix.graphic.vm.LikeVm;
import com.landarix.graphic.vm.PrintVm;
import com.landarix.graphic.widget.ImageGridView;
import com.landarix.graphic.widget.preview.ImagePreviewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 图纸详情
 */
public class GraphicDetailActivity extends BaseActivity {
    private static final String TAG = "GraphicDetailActivity";
    /**
     * Intent extra key for the item id; onCreate finishes at once when this extra is absent or
     * empty.
     */
    public static final String BUNDLE_GRAPHIC_ID = "issue_id";
    private GraphicCommonDeatilActivityBinding mLayoutBinding;
    public LinearLayout llName;
    public ImageView ivUserLevel;
    public TextView tvGraphicItemName;
    public TextView tvOfficialTag;
    private DefaultViewManager defaultViewManager;
    private IssueVm vmIssue;
    private CollectionVm vmCollection;
    private LikeVm vmLike;
    private AuthorVm vmAuthor;
    private UserMaterialDetailsVM vmUserMaterialDetail;
    private CollectHelper collectHelper;
    private LoadingDialog dialogLoading;
    private GraphicItemUpdateVm vmGraphicUpdate;
    /**
     * Id read from the intent; also used to count prints from the image preview.
     */
    private String issueId;
    private AppCompatTextView tvDelete;
    /**
     * Stays null until the detail request returns a non-null item; both update observers return
     * early while it is null.
     */
    private GraphicItemDto graphicItem;

    public static void start(Context context, String graphicId) {
        Intent intent = new Intent(context, GraphicDetailActivity.class);
        intent.putExtra(BUNDLE_GRAPHIC_ID, graphicId);
        context.startActivity(intent);
    }

    /**
     * Callers using this entry get RESULT_OK on back press, and RESULT_CANCELED after a delete or
     * when the item no longer exists.
     */
    public static void startForResult(Activity context, String graphicId, int requestCode) {
        Intent intent = new Intent(context, GraphicDetailActivity.class);
        intent.putExtra(BUNDLE_GRAPHIC_ID, graphicId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before anything else, because the detail observer and the onPause
        // handler both use it.
        mLayoutBinding = DataBindingUtil.setContentView(this, R.layout.graphic_common_deatil_activity);
        Intent intent = getIntent();
        if (intent != null) {
            issueId = intent.getStringExtra(BUNDLE_GRAPHIC_ID);
        }
        if (TextUtils.isEmpty(issueId)) {
            finish();
            return;
        }
        defaultViewManager = new DefaultViewManager((ViewStub) findViewById(R.id.vs_default), -1);
        dialogLoading = new LoadingDialog(this);
        initToolBar();
        // The view models must be created before the detail request below, which goes through
        // vmIssue.
        initViewModel();
        llName = findViewById(R.id.ll_name);
        ivUserLevel = findViewById(R.id.iv_user_level);
        tvGraphicItemName = findViewById(R.id.tv_graphic_item_name);
        tvOfficialTag = findViewById(R.id.tv_official_tag);

        if (null != graphicItem) {
            initView();
            initEvent();
        } else if (!TextUtils.isEmpty(issueId)) {
            dialogLoading.show();
            // A loading dialog covers the request, and the first emission dismisses it whether or
            // not the item was found.
            vmIssue.requestDetails(issueId).observe(this, new Observer<GraphicItemDto>() {
                @Override
                public void onChanged(GraphicItemDto dto) {
                    dialogLoading.dismiss();
                    if (null != dto) {
                        graphicItem = dto;
                        // On success the content and bottom bar are made visible before initView
                        // fills them.
                        mLayoutBinding.nsvGraphicDetailContent.setVisibility(View.VISIBLE);
                        mLayoutBinding.ctlGraphicDetailBottom.setVisibility(View.VISIBLE);
                        initView();
                        initEvent();
                        // Removes this observer from the item LiveData so that later emissions
                        // there cannot run initView and initEvent again, which would attach the
                        // click handlers twice.
                        vmIssue.getItemDataLv().removeObserver(this);
                    } else {
                        // A null result is treated as a deleted item: the user is told, content
                        // and like animation are hidden, and the screen closes with
                        // RESULT_CANCELED.
                        ToastUtil.toastCenter(getString(R.string.graphic_detail_issue_delete_tip));
                        mLayoutBinding.nsvGraphicDetailContent.setVisibility(View.GONE);
                        mLayoutBinding.ctlGraphicDetailBottom.setVisibility(View.GONE);
                        mLayoutBinding.lavGraphicLike.setVisibility(View.GONE);
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Not set when the activity finished early for a missing id
        if (vmGraphicUpdate == null) {
            return;
        }
        vmGraphicUpdate.getGraphicItemLv().removeObserver(itemChangeObserver);
        vmGraphicUpdate.getAuthorLv().removeObserver(authorChangeObserver);
    }

    @Override
    public void onBackPressed() {
        // The result is set before finish so a caller started through startForResult receives
        // RESULT_OK on a normal back press.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setToolbarTitle(getResources().getString(R.string.graphic_detail_title));
        // The delete action is created hidden; initView shows it only for items whose isShow flag
        // is false, and initEvent only then gives it a click handler.
        tvDelete = new AppCompatTextView(this);
        int padding = ScreenUtil.dp2px(10);
        tvDelete.setPadding(padding, padding, padding, padding);
        tvDelete.setText(getResources().getString(R.string.delete));
        tvDelete.setTextColor(getResources().getColor(R.color.theme_activated_color));
        tvDelete.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        tvDelete.setVisibility(View.GONE);
        addRightIcon(tvDelete);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and hides the like animation so it does not stay on screen or keep running after
        // the activity is no longer in front.
        mLayoutBinding.lavGraphicLike.pauseAnimation();
        mLayoutBinding.lavGraphicLike.cancelAnimation();
        mLayoutBinding.lavGraphicLike.setVisibility(View.GONE);
    }

    private void initViewModel() {
        ViewModelProvider vmProvider = new ViewModelProvider(this);
        vmIssue = vmProvider.get(IssueVm.class);
        vmCollection = vmProvider.get(CollectionVm.class);
        vmLike = vmProvider.get(LikeVm.class);
        vmAuthor = vmProvider.get(AuthorVm.class);
        vmUserMaterialDetail = vmProvider.get(UserMaterialDetailsVM.class);
        // Collect handling goes through this helper rather than directly through vmCollection.
        collectHelper = new CollectHelper(this, vmCollection, this);
        // Handles the result of a delete started from the toolbar action. Success closes the
        // screen with RESULT_CANCELED. Failure only shows a toast and keeps the screen open. Both
        // dismiss the loading dialog shown before the delete.
        vmUserMaterialDetail.isDeleteIsuss().observe(this, aBoolean -> {
            dialogLoading.dismiss();
            if (aBoolean) {
                ToastUtil.toastCenter(R.string.Key_DeleteSuccessfully);
                setResult(RESULT_CANCELED);
                finish();
            } else {
                ToastUtil.toastCenter(R.string.graphic_delete_failure);
            }
        });
        // Built with SquareVmFactory, and observed with observeForever so updates are delivered
        // even while this activity is stopped. That is why onDestroy has to remove both observers.
        vmGraphicUpdate = new ViewModelProvider(this, new SquareVmFactory()).get(GraphicItemUpdateVm.class);
        vmGraphicUpdate.getGraphicItemLv().observeForever(itemChangeObserver);
        vmGraphicUpdate.getAuthorLv().observeForever(authorChangeObserver);
    }

    private void initView() {
        // The delete action and the attention button below are switched on the same isShow flag in
        // opposite ways, so only one of them is ever visible.
        if (!graphicItem.isShow) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }


        // A missing photo falls back to the bundled avatar with rounded corners; otherwise the
        // photo URL is loaded as is.
        if (TextUtils.isEmpty(graphicItem.userPhoto)) {
            GlideUtil.loadRoundedCorners(R.drawable.basic_personal_icon_avatar_sen, mLayoutBinding.ivGraphicItemAvatar,50);
        } else {
            GlideUtil.load(graphicItem.userPhoto, mLayoutBinding.ivGraphicItemAvatar);
        }

        tvGraphicItemName.setText(graphicItem.userName);
        // A userLevel of 2 hides the level icon and the official tag. A level of 0 shows both. Any
        // other level shows the icon without the tag. The last argument of changeNameMaxWidth
        // matches whether the tag is visible.
        if (graphicItem.userLevel != 2) {
            ivUserLevel.setVisibility(View.VISIBLE);
            if (graphicItem.userLevel == 0) {
                tvOfficialTag.setVisibility(View.VISIBLE);
                GraphicNameTagUtil.changeNameMaxWidth(llName, tvGraphicItemName, tvOfficialTag, true);

            } else {
                tvOfficialTag.setVisibility(View.GONE);
                GraphicNameTagUtil.changeNameMaxWidth(llName, tvGraphicItemName, tvOfficialTag, false);
            }
        } else {
            tvOfficialTag.setVisibility(View.GONE);
            ivUserLevel.setVisibility(View.GONE);
            GraphicNameTagUtil.changeNameMaxWidth(llName, tvGraphicItemName, tvOfficialTag, false);
        }
        mLayoutBinding.tvGraphicItemIssueTime.setText(GraphicTimeUtil.getGraphicTime(graphicItem.createTime));
        mLayoutBinding.tvGraphicItemDescription.setText(graphicItem.materialDescription);
        if (TextUtils.isEmpty(graphicItem.tagName)) {
            mLayoutBinding.tvGraphicItemTag.setVisibility(View.GONE);
        } else {
            mLayoutBinding.tvGraphicItemTag.setVisibility(View.VISIBLE);
            mLayoutBinding.tvGraphicItemTag.setText(NumberUtil.getShowTagText(graphicItem.tagName));
        }
        mLayoutBinding.tvGraphicItemAttention.setVisibility(graphicItem.isShow ? View.VISIBLE : View.GONE);
        // Attention text and selected state are only set when the button is visible; the selected
        // state follows isAttention.
        if (graphicItem.isShow) {
            mLayoutBinding.tvGraphicItemAttention.setSelected(graphicItem.isAttention);
            Resources resources = getResources();
            mLayoutBinding.tvGraphicItemAttention.setSelected(graphicItem.isAttention);
            if (graphicItem.isAttention) {
                mLayoutBinding.tvGraphicItemAttention.setText(resources.getString(R.string.graphic_common_followed));
            } else {
                mLayoutBinding.tvGraphicItemAttention.setText(resources.getString(R.string.graphic_common_attention));
            }
        }
        setBottomNumberAndStatus();
        // URLs are collected in the same order as photos, so a grid position indexes the same
        // image in urlList and in the preview.
        List<String> urlList = new ArrayList<>();
        if (graphicItem.photos != null && !graphicItem.photos.isEmpty()) {
            mLayoutBinding.igvGraphicItemImages.setVisibility(View.VISIBLE);
            for (GraphicItemDto.PhotoItem photoItem : graphicItem.photos) {
                urlList.add(photoItem.photoUrl);
            }
            mLayoutBinding.igvGraphicItemImages.setImagesData(urlList);

            mLayoutBinding.igvGraphicItemImages.setOnClickChildViewListener(new ImageGridView.OnClickChildViewListener() {
                @Override
                public void onPreview(ImageView imageView, int position, String url) {
                    ImagePreviewHelper.startImagePreview(GraphicDetailActivity.this,
                            urlList,
                            imageView,
                            position,
                            true,
                            (viewer, selectPosition) -> viewer.updateSrcView(mLayoutBinding.igvGraphicItemImages.getChildViewByPosition(selectPosition), mLayoutBinding.igvGraphicItemImages.getData()
                                    .get(selectPosition)),
                            selectPosition -> {
                                // Increments the print count on the server side through PrintVm
                                // and on the local copy. It then broadcasts the item, so other
                                // screens holding it receive the new count.
                                PrintVm.printCountIncrease(issueId);
                                graphicItem.printNumber += 1;
                                GraphicItemUpdateVm.updateGraphic(graphicItem);
                            });
                }
            });
        } else {
            mLayoutBinding.igvGraphicItemImages.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by initView and itemChangeObserver, so the counts and the selected state of like and
     * collect are redrawn from graphicItem in one place. Counts are formatted through NumberUtil,
     * with print using a separate formatter from collect and like.
     */
    private void setBottomNumberAndStatus() {
        mLayoutBinding.tvGraphicItemPrintCount.setText(NumberUtil.getShowCountText(graphicItem.printNumber));
        mLayoutBinding.tvGraphicItemCollection.setText(NumberUtil.covertNumber(graphicItem.collectNumber));
        mLayoutBinding.tvGraphicItemLike.setText(NumberUtil.covertNumber(graphicItem.likeNumber));
        mLayoutBinding.tvGraphicItemLike.setSelected(graphicItem.isLike);
        mLayoutBinding.tvGraphicItemCollection.setSelected(graphicItem.isCollection);
    }

    private void initEvent() {
        if (!graphicItem.isShow) {
            // The delete handler asks for confirmation first. The positive button shows the
            // loading dialog and starts the delete. The result arrives in the isDeleteIsuss
            // observer set up in initViewModel.
            tvDelete.setOnClickListener(v -> {
                WidgetUtil.antiFastClick(v);
                ConfirmDialog dialogConfirm = new ConfirmDialog(GraphicDetailActivity.this);
                dialogConfirm.setMessage(getString(R.string.theme_content_delete_alert_text)).setPositive(getString(R.string.delete)).setNegative(getString(R.string.Key_Cancel)).setOnBtnClickListener(new ConfirmDialog.OnBtnClickListener() {
                    @Override
                    public void onPositiveBtnClick(ConfirmDialog dialog) {
                        dialogLoading.show();
                        vmUserMaterialDetail.deleteIssue(graphicItem.id);
                    }
                });
                dialogConfirm.show();
            });
        }
        // One listener is shared by the avatar and the name, and both open the author's profile by
        // userId.
        View.OnClickListener onClickListener = v -> {
            WidgetUtil.antiFastClick(v);
            GraphicMineInfoActivity.startGraphicMineInfoActivity(GraphicDetailActivity.this, graphicItem.userId);
        };
        mLayoutBinding.ivGraphicItemAvatar.setOnClickListener(onClickListener);
        tvGraphicItemName.setOnClickListener(onClickListener);
        mLayoutBinding.tvGraphicItemAttention.setOnClickListener(v -> {
                    WidgetUtil.antiFastClick(v);
                    // The button stays disabled until the attention callback returns, so a second
                    // request cannot start while one is pending. The local status is only changed
                    // and the author broadcast only sent when the callback reports success.
                    v.setEnabled(false);
                    vmAuthor.attention(graphicItem, attentionOrCancel -> {
                        v.setEnabled(true);
                        if (attentionOrCancel) {
                            GraphicItemAction.setAttentionStatus(graphicItem, v);
                            GraphicItemUpdateVm.updateAuthor(graphicItem.copyToAuthor());
                        }
                    });
                }

        );
        mLayoutBinding.tvGraphicItemCollection.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            collectHelper.startCollect(graphicItem, v);
        });

        mLayoutBinding.tvGraphicItemLike.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            // Like is disabled the same way until the request's LiveData reports back. The
            // animation only plays when the item is not yet liked, so unliking runs without it.
            v.setEnabled(false);
            if (!graphicItem.isLike) {
                GraphicItemAction.likeAnimation(mLayoutBinding.lavGraphicLike);
            }
            vmLike.like(graphicItem.id).observe(this, like -> {
                v.setEnabled(true);
                // The result is a nullable Boolean, checked for null before unboxing. On success
                // changeLikeCount updates graphicItem and the view, and the item is then broadcast
                // to other screens.
                if (null != like && like) {
                    GraphicItemAction.changeLikeCount(graphicItem, v);
                    GraphicItemUpdateVm.updateGraphic(graphicItem);
                }
            });
        });

        mLayoutBinding.tvGraphicItemTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GraphicFilterByTagActivity.startByTag(GraphicDetailActivity.this, graphicItem.tagId, graphicItem.tagName);
            }
        });
    }

    /**
     * Copies only print, like and collect counts and flags from a broadcast item into graphicItem,
     * then redraws the bottom bar. Updates are applied only in CREATED or STARTED, which the
     * activity reaches once paused or stopped behind another screen. A broadcast sent while it is
     * RESUMED, for example by its own like or print handlers that already changed graphicItem, is
     * not applied again.
     */
    private Observer<GraphicItemDto> itemChangeObserver = new Observer<GraphicItemDto>() {
        @Override
        public void onChanged(GraphicItemDto changeValue) {
            if (null == changeValue) {
                return;
            } else {
                Lifecycle.State state = getLifecycle().getCurrentState();
                if (state == Lifecycle.State.STARTED || state == Lifecycle.State.CREATED) {
                    if (graphicItem == null) {
                        return;
                    }
                    graphicItem.printNumber = changeValue.printNumber;
                    graphicItem.isLike = changeValue.isLike;
                    graphicItem.isCollection = changeValue.isCollection;
                    graphicItem.likeNumber = changeValue.likeNumber;
                    graphicItem.collectNumber = changeValue.collectNumber;
                    setBottomNumberAndStatus();
                }
            }
        }
    };
    /**
     * Same lifecycle filter as itemChangeObserver, but it copies only isAttention and restyles the
     * attention button from it.
     */
    private Observer<GraphicItemDto> authorChangeObserver = new Observer<GraphicItemDto>() {
        @Override
        public void onChanged(GraphicItemDto changeValue) {
            if (null == changeValue) {
                return;
            } else {
                Lifecycle.State state = getLifecycle().getCurrentState();
                if (state == Lifecycle.State.STARTED || state == Lifecycle.State.CREATED) {
                    if (graphicItem == null) {
                        return;
                    }
                    graphicItem.isAttention = changeValue.isAttention;
                    GraphicItemAction.setAttentionStatus(graphicItem, mLayoutBinding.tvGraphicItemAttention);
                }
            }
        }
    };
}

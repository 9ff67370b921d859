/*
 * Renders the profile page of the home list: a header that shows either the logged-in user's
 * avatar, name, role and counters or a login prompt, a mileage line, and rows that open notices,
 * profile, followers, posts, collections, tutorials, manual, feedback and settings. Login state
 * and profile fields come from the "User" shared preferences. The counters and the notice red dot
 * come from the activity-scoped UserInfoVm, which the holder both asks to refresh and observes.
 * The host calls onResume and setToolbarHeight to keep the page current.
 */
package com.landarix.quickstencil.page;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landarix.basiclib.util.GlideUtil;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.LibraryKit;
import com.landarix.graphic.mine.view.activity.GraphicMineInfoActivity;
import com.landarix.graphic.mine.view.activity.GraphicMineNoticeActivity;
import com.landarix.graphic.mine.view.activity.GraphicMinePostingListActivity;
import com.landarix.graphic.model.api.dto.MaterialSquareUserInfo;
import com.landarix.graphic.util.GraphicSPUtil;
import com.landarix.graphic.util.NumberUtil;
import com.landarix.graphic.vm.UserInfoVm;
import com.landarix.quickstencil.MainActivity;
import com.landarix.quickstencil.R;
import com.landarix.umeng.StatisticsUtil;

public class MineHolder extends RecyclerView.ViewHolder {

    public static final int REQUEST_CORD_PERSONAL = 101;

    private RelativeLayout mToolbar;
    private ImageView mIvNotice;
    private View mVUserInfo;
    private ImageView mIvAvatar;
    private TextView mTvNickname;
    private TextView mTvRole;
    private TextView mTvUserDetail;
    private LinearLayout mLlUserInfoBottom;
    private LinearLayout mLlFansNumber;
    private LinearLayout mLlFollowNumber;
    private LinearLayout mLlReleaseNumber;
    private TextView mFansNumber;
    private TextView mFollowNumber;
    private TextView mPostingNumber;
    private TextView mTvMileage;
    private TextView mTvOfficialAccountsCopy;
    private TextView mTvTutorial;
    private TextView mTvProductManual;
    private TextView mTvHelpFeedback;
    private TextView mTvSetting;
    private LinearLayout mLlCollectionNumber;
    private TextView mCollectionNumber;

    /**
     * This initializer runs after super() has set itemView, so the parent's context must be a
     * MainActivity or construction fails with a ClassCastException; refreshUserInfo later
     * overwrites the value from the stored token.
     */
    private boolean mIsLogin = ((MainActivity) itemView.getContext()).isLogin();
    private SharedPreferences mSp;

    /**
     * Serves two roles: getInformmationRedDot asks it to reload, and its LiveData, observed in
     * initViewModel, delivers the result back to refreshMaterialSquareUserInfo.
     */
    private UserInfoVm vmUserInfo;
    private ImageView mIvMascot;

    /**
     * Order matters: views must be bound before listeners and refreshes touch them, and the view
     * model must exist before getInformmationRedDot uses it.
     */
    public MineHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_page_mine, parent, false));
        // Supplies the avatar URL, name, phone and role that refreshUserInfo shows.
        mSp = itemView.getContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        initView();
        initEvent();
        initViewModel();
        refreshUserInfo();
        refreshMileage();

        int toolbarHeight = ((MainActivity) itemView.getContext()).getToolbarHeight();
        // A height of 0 is treated as not yet known, so the layout's own toolbar height stays in
        // place.
        if (toolbarHeight != 0) {
            setToolbarHeight(toolbarHeight);
        }

        // Cached counters are shown at once while the fresh request runs; the observer then
        // replaces them when the reply arrives.
        if(mIsLogin) {
            getInformmationRedDot();
            refreshMaterialSquareUserInfo(GraphicSPUtil.getMaterialSquareUserInfo(itemView.getContext()));
        }
    }

    private void initView() {
        mToolbar = itemView.findViewById(R.id.toolbar);
        mIvNotice = itemView.findViewById(R.id.iv_mine_notice);
        mVUserInfo = itemView.findViewById(R.id.v_user_info);
        mIvAvatar = itemView.findViewById(R.id.iv_avatar);
        mTvNickname = itemView.findViewById(R.id.tv_nickname);
        mTvRole = itemView.findViewById(R.id.tv_role);
        mTvUserDetail = itemView.findViewById(R.id.tv_user_detail);
        mLlUserInfoBottom = itemView.findViewById(R.id.ll_user_info_bottom);
        mLlFansNumber = itemView.findViewById(R.id.ll_fans_number);
        mLlFollowNumber = itemView.findViewById(R.id.ll_follow_number);
        mLlReleaseNumber = itemView.findViewById(R.id.ll_posting_number);
        mLlCollectionNumber = itemView.findViewById(R.id.ll_collection_number);
        mFansNumber = itemView.findViewById(R.id.tv_fans_number);
        mFollowNumber = itemView.findViewById(R.id.tv_follow_number);
        mPostingNumber = itemView.findViewById(R.id.tv_posting_number);
        mCollectionNumber = itemView.findViewById(R.id.tv_collection_number);
        mTvMileage = itemView.findViewById(R.id.tv_mileage);
        mTvOfficialAccountsCopy = itemView.findViewById(R.id.tv_official_accounts_copy);
        mTvTutorial = itemView.findViewById(R.id.tv_tutorial);
        mTvProductManual = itemView.findViewById(R.id.tv_product_manual);
        mTvHelpFeedback = itemView.findViewById(R.id.tv_help_feedback);
        mTvSetting = itemView.findViewById(R.id.tv_setting);
        mIvMascot = itemView.findViewById(R.id.iv_mascot);
    }

    private void initEvent() {
        mIvNotice.setOnClickListener((v) -> {
          GraphicMineNoticeActivity.startNoticeActivity(itemView.getContext());
        });

        // Tapping the header opens the profile screen when logged in and the login route
        // otherwise.
        mVUserInfo.setOnClickListener(v -> {
            if (mIsLogin) {
                GraphicMineInfoActivity.startGraphicMineInfoActivity(itemView.getContext(), null);
            } else {
                ARouter.getInstance().build("/Login/Home").navigation(itemView.getContext());
            }
        });

        // Fans and following share one route; the boolean picks the tab: false opens the fans
        // page, true the following page.
        mLlFansNumber.setOnClickListener(v -> ARouter.getInstance().build("/Graphic/FansTab").withBoolean("BUNDLE_KEY_GRAPHIC_SHOW_ATTENTION_PAGE", false).navigation(itemView.getContext()));
        mLlFollowNumber.setOnClickListener(v -> ARouter.getInstance().build("/Graphic/FansTab").withBoolean("BUNDLE_KEY_GRAPHIC_SHOW_ATTENTION_PAGE", true).navigation(itemView.getContext()));

        mLlReleaseNumber.setOnClickListener((v) -> {
            GraphicMinePostingListActivity.startGraphicMinePostingListActivity(itemView.getContext());
        });

        mTvOfficialAccountsCopy.setOnClickListener(v -> {
            StatisticsUtil.normalEvent(itemView.getContext(), "ac_Profile_WeChatOfficialAccounts");
            // The copy and its toast happen only when the clipboard service is available;
            // otherwise the tap records the event and does nothing else.
            ClipboardManager cm = (ClipboardManager) itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                // What is copied is the app_name string resource.
                cm.setPrimaryClip(ClipData.newPlainText("Label", itemView.getContext().getString(R.string.app_name)));
                ToastUtil.toastCenter(R.string.copy_success);
            }
        });
        mTvTutorial.setOnClickListener(v -> {
            StatisticsUtil.normalEvent(itemView.getContext(), "ac_Profile_Tutorials");
            ARouter.getInstance().build("/Tutorial/Tutorial").navigation(itemView.getContext());
        });
        mTvProductManual.setOnClickListener(v -> {
            StatisticsUtil.normalEvent(itemView.getContext(), "ac_Profile_Brochures");
            ARouter.getInstance().build("/Tutorial/Manual").navigation(itemView.getContext());
        });
        mTvHelpFeedback.setOnClickListener(v -> {
            StatisticsUtil.normalEvent(itemView.getContext(), "ac_Profile_Help&Feedback");
            ARouter.getInstance().build("/Feedback/Home").navigation(itemView.getContext());
        });
        mTvSetting.setOnClickListener(v -> ARouter.getInstance().build("/Setting/Home").navigation(itemView.getContext()));

        mLlCollectionNumber.setOnClickListener((v) -> {
            WidgetUtil.antiFastClick(v);
            ARouter.getInstance().build("/App/MineCollect")
                    .withInt("whereFrom", 0)
                    .navigation(itemView.getContext());
        });
    }

    private void initViewModel() {
        AppCompatActivity activity = (AppCompatActivity) itemView.getContext();
        // Scoping to the activity returns the same UserInfoVm to every caller in that activity, so
        // updates requested elsewhere also reach this page.
        vmUserInfo = new ViewModelProvider(activity).get(UserInfoVm.class);

        // The observer lives as long as the activity's lifecycle; null values are ignored, and
        // each non-null value updates the counters and re-applies the header.
        vmUserInfo.getUserInfoLv().observe(activity, userInfo -> {
            if (userInfo != null) {
                refreshMaterialSquareUserInfo(userInfo);
            }
        });
    }

    public void refreshUserInfo() {
        // Logged in means a non-empty "Token" in the "User" preferences, read through the
        // application context; this replaces any value set earlier, including the one from
        // MainActivity.
        mIsLogin = !TextUtils.isEmpty(LibraryKit.getContext().getSharedPreferences("User", Context.MODE_PRIVATE).getString("Token", null));
        if (mIsLogin) {
            mTvUserDetail.setVisibility(View.VISIBLE);
            mIvNotice.setVisibility(View.VISIBLE);
            mLlUserInfoBottom.setVisibility(View.VISIBLE);
            String avatar = mSp.getString("UserImg", null);
            // An avatar URL, if stored, is loaded through the cache; otherwise a bundled default
            // drawable is shown.
            if (!TextUtils.isEmpty(avatar)) {
                GlideUtil.loadRoundedCornersFromUrlCache(avatar, mIvAvatar, 80);
            } else {
                GlideUtil.loadRoundedCorners(R.drawable.basic_personal_icon_avatar_sen, mIvAvatar, 80);
            }

            String userName = mSp.getString("UserName", null);
            String userPhone = mSp.getString("UserPhone", null);
            // The name is shown unless it is empty or equals the phone; otherwise the phone is
            // masked, each digit with three digits before and four after becoming '*', so
            // 12345678901 shows as 123****8901. If both are empty the previous text stays.
            if (!TextUtils.isEmpty(userName) && !userName.equals(userPhone)) {
                mTvNickname.setText(userName);
            } else if (!TextUtils.isEmpty(userPhone)) {
                // Mask the middle digits of the phone number
                mTvNickname.setText(userPhone.replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*"));
            }
            int role = mSp.getInt("UserRole", -1);
            int grade = mSp.getInt("UserGrade", -1);
            // -1 marks a missing role. Only the label's colour, background and padding change
            // here; its text is not set in this branch.
            if (role != -1) {
                mTvRole.setTextColor(itemView.getContext().getResources().getColor(R.color.textColorPrimary));
                mTvRole.setBackgroundResource(R.drawable.home_mine_role_bg);
                int padding = ScreenUtil.dp2px(10);
                mTvRole.setPadding(padding, 0, padding, 0);
            }
            mIvMascot.setImageResource(R.mipmap.home_mine_icon_mascot_sen);
        } else {
            // The logged-out branch undoes the role styling and shows the login prompt because the
            // same views are reused after logout.
            mTvUserDetail.setVisibility(View.GONE);
            mIvNotice.setVisibility(View.GONE);
            mLlUserInfoBottom.setVisibility(View.GONE);
            GlideUtil.loadRoundedCorners(R.drawable.basic_personal_icon_avatar_meng, mIvAvatar, 8);
            mTvNickname.setText(R.string.login_or_register);
            mTvRole.setText(R.string.more_functions_after_login);
            mTvRole.setTextColor(mTvRole.getContext().getResources().getColor(R.color.textColorThird));
            mTvRole.setPadding(0, 0, 0, 0);
            mTvRole.setBackground(null);
            mIvMascot.setImageResource(R.mipmap.home_mine_icon_mascot_meng);
        }

    }

    private void refreshMileage() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LibraryKit.getContext());
        // The stored value defaults to 0 and is divided by 1000 before formatting, so 2500 becomes
        // 2.5.
        float mileage = sharedPreferences.getFloat("user.mileage", 0);
        mTvMileage.setText(itemView.getContext().getString(R.string.mileage_m, mileage / 1000));
    }

    public void onResume() {
        refreshMileage();
        // This assignment is followed by refreshUserInfo, which recomputes mIsLogin from the
        // stored token, so the red-dot check below uses that value.
        boolean login = ((MainActivity) itemView.getContext()).isLogin();
        if (mIsLogin != login) {
            mIsLogin = login;
        }
        refreshUserInfo();

        if(mIsLogin) {
            getInformmationRedDot();
        }
    }

    public void setToolbarHeight(int toolbarHeight) {
        ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
        // Only the height is replaced; the toolbar's other layout parameters are kept.
        layoutParams.height = toolbarHeight;
        mToolbar.setLayoutParams(layoutParams);
    }


    private void getInformmationRedDot(){
        // Starts the request only; the reply arrives asynchronously through the LiveData observed
        // in initViewModel.
        vmUserInfo.getMaterialUserInfo();
    }
    private void refreshMaterialSquareUserInfo(MaterialSquareUserInfo value) {
        // The notice icon switches to the "new" drawable when the server flags unread notices.
        if(value.getRedDot()) {
            mIvNotice.setImageResource(R.drawable.mine_notice_new);
        } else {
            mIvNotice.setImageResource(R.drawable.mine_notice_normal);
        }
        // Each raw count is formatted by NumberUtil.covertNumber before display.
        mFansNumber.setText(NumberUtil.covertNumber(value.getFansNumber()));
        mFollowNumber.setText(NumberUtil.covertNumber(value.getAttentionCount()));
        mPostingNumber.setText(NumberUtil.covertNumber(value.getIssueCount()));
        mCollectionNumber.setText(NumberUtil.covertNumber(value.getCollectCount()));
        // Re-applying the header after the counters keeps the avatar, name and visibility in step
        // with the current token.
        refreshUserInfo();
    }

}

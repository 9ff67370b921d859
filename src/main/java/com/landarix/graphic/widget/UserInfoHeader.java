/*
 * Builds a profile header from one inflated layout and fills it from a UserHeadInfo in refresh.
 * refresh shows the name, a level icon and an official tag chosen by userLevel, the description or
 * a default text, and four formatted counts. setMySelf colours the fans and follow counts and
 * makes them clickable or not. The two listener setters attach a listener only while the matching
 * row is clickable, so setMySelf(true) must run before them for clicks to work.
 */
package com.landarix.graphic.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landarix.graphic.R;
import com.landarix.graphic.model.api.dto.UserHeadInfo;
import com.landarix.graphic.util.GraphicNameTagUtil;
import com.landarix.graphic.util.NumberUtil;

public class UserInfoHeader extends LinearLayout {
    /**
     * Kept for resource lookups in setMySelf.
     */
    private Context context;

    public ImageView iv_avatar;
    private ImageView iv_user_level;
    private LinearLayout ll_name;
    private TextView tv_user_name;
    private TextView tv_official_tag;

    private TextView tv_sign;
    private TextView tv_fans_number;
    private TextView tv_follow_number;
    private TextView tv_be_collected_number;
    private TextView tv_be_printed_number;
    private LinearLayout ll_fans_number;
    private LinearLayout ll_follow_number;

    private TextView mTvUserNameNoExist;

    private UserHeadInfo userHeadInfo;

    public UserInfoHeader(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public void setMySelf(boolean isMySelf) {
        if (isMySelf) {
            // The accent colour and clickability mark the counts as tappable only on the user's
            // own profile.
            tv_fans_number.setTextColor(context.getResources().getColor(R.color.colorAccent));
            tv_follow_number.setTextColor(context.getResources().getColor(R.color.colorAccent));
            ll_fans_number.setClickable(true);
            ll_follow_number.setClickable(true);
        } else {
            tv_fans_number.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
            tv_follow_number.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
            ll_fans_number.setClickable(false);
            ll_follow_number.setClickable(false);
        }
    }

    private void initView(Context context) {
        // Inflated with a null root, so the layout params are supplied when the view is added.
        View inflate = LayoutInflater.from(context).inflate(R.layout.graphic_mine_user_info_head_item, null);
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(inflate, p);

        iv_avatar = (ImageView) inflate.findViewById(R.id.iv_avatar);
        iv_user_level = (ImageView) inflate.findViewById(R.id.iv_user_level);
        ll_name = (LinearLayout) inflate.findViewById(R.id.ll_name);
        tv_user_name = (TextView) inflate.findViewById(R.id.tv_user_name);
        tv_official_tag = inflate.findViewById(R.id.tv_official_tag);

        tv_sign = (TextView) inflate.findViewById(R.id.tv_sign);
        tv_fans_number = (TextView) inflate.findViewById(R.id.tv_fans_number);
        tv_follow_number = (TextView) inflate.findViewById(R.id.tv_follow_number);
        tv_be_collected_number = (TextView) inflate.findViewById(R.id.tv_be_collected_number);
        tv_be_printed_number = (TextView) inflate.findViewById(R.id.tv_be_printed_number);
        ll_fans_number = (LinearLayout) inflate.findViewById(R.id.ll_fans_number);
        ll_follow_number = (LinearLayout) inflate.findViewById(R.id.ll_follow_number);

        // Looked up on this view rather than on inflate; the search still reaches it because
        // inflate was added as a child just above.
        mTvUserNameNoExist = (TextView) findViewById(R.id.tv_user_name_no_exist);
    }

    /**
     * Keeps the info object but does not read it again later in this class.
     */
    public void refresh(UserHeadInfo userHeadInfo) {
        this.userHeadInfo = userHeadInfo;

        // The early return leaves name, level and count views exactly as they were before.
        if (userHeadInfo.logoutUser) {
            //注销用户的情况下隐藏签名和昵称，显示用户不存在
            tv_sign.setVisibility(GONE);

            ll_name.setVisibility(GONE);
            mTvUserNameNoExist.setVisibility(VISIBLE);
            return;
        }

        tv_user_name.setText(userHeadInfo.userName);
        // Level 2 hides both the icon and the tag, level 0 shows the icon and the tag, and any
        // other value shows the icon without the tag. The boolean passed to changeNameMaxWidth
        // matches whether the tag is visible.
        if (userHeadInfo.userLevel != 2) {
            iv_user_level.setVisibility(VISIBLE);
            if (userHeadInfo.userLevel == 0) {
                tv_official_tag.setVisibility(VISIBLE);
                GraphicNameTagUtil.changeNameMaxWidth(ll_name, tv_user_name, tv_official_tag, true);
            } else {
                tv_official_tag.setVisibility(GONE);
                GraphicNameTagUtil.changeNameMaxWidth(ll_name, tv_user_name, tv_official_tag, false);
            }
        } else {
            tv_official_tag.setVisibility(GONE);
            iv_user_level.setVisibility(GONE);
            GraphicNameTagUtil.changeNameMaxWidth(ll_name, tv_user_name, tv_official_tag, false);
        }

        // A null or empty description falls back to the default string resource.
        if (TextUtils.isEmpty(userHeadInfo.userDesc)) {
            tv_sign.setText(getContext().getResources().getString(R.string.graphic_mine_desc));
        } else {
            tv_sign.setText(userHeadInfo.userDesc);
        }

        // Each count is formatted through NumberUtil.covertNumber before display.
        tv_fans_number.setText(NumberUtil.covertNumber(userHeadInfo.fansNumber));
        tv_follow_number.setText(NumberUtil.covertNumber(userHeadInfo.attentionCount));
        tv_be_collected_number.setText(NumberUtil.covertNumber(userHeadInfo.collectNumber));
        tv_be_printed_number.setText(NumberUtil.covertNumber(userHeadInfo.printNumber));
    }

    public void setOnFansClickListener(View.OnClickListener listener) {
        // If setMySelf(true) has not run yet, the row is not clickable and the listener is
        // dropped, not stored for later.
        if (ll_fans_number.isClickable()) {
            ll_fans_number.setOnClickListener(listener);
        }
    }

    public void setOnFollowClickListener(View.OnClickListener listener) {
        // Same rule as the fans row: the listener is set only while the follow row is clickable.
        if (ll_follow_number.isClickable()) {
            ll_follow_number.setOnClickListener(listener);
        }
    }
}

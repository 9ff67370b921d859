/*
 * Static helpers that keep a GraphicItemDto and its action views in step. They play a one-shot
 * Lottie like animation, toggle the like flag and count, render the follow state, and copy
 * counters or the follow flag from an updated item into matching entries of a list. Matching uses
 * GraphicItemDto.equals, through indexOf or a direct equals call.
 */
package com.landarix.graphic.square.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.landarix.graphic.R;
import com.landarix.graphic.model.api.dto.GraphicItemDto;
import com.landarix.graphic.util.NumberUtil;

import java.util.List;

public class GraphicItemAction {
    private static final String TAG = "GraphicItemAction";

    /**
     * 赞效果
     *
     * @param animationView 播放动画的view
     */
    public static void likeAnimation(final LottieAnimationView animationView) {
        // Made visible before playing. The listener hides it again on end or cancel and removes
        // itself, so repeated calls do not pile up listeners.
        animationView.setVisibility(View.VISIBLE);
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationView.cancelAnimation();
                animationView.setVisibility(View.GONE);
                animationView.removeAnimatorListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animationView.setVisibility(View.GONE);
                animationView.removeAnimatorListener(this);
            }

            // This end overload also hides the view and removes the listener, so whichever end
            // callback fires leaves the view gone.
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                animationView.setVisibility(View.GONE);
                animationView.removeAnimatorListener(this);
            }
        });
        animationView.playAnimation();
    }

    /**
     * 点赞成功后调用
     *
     * @param issue 状态对像
     * @param actionView 操作的view
     */
    public static void changeLikeCount(GraphicItemDto issue, View actionView) {
        // The flag is flipped first and the count follows the new state: liking at 9 gives 10,
        // unliking at 10 gives 9.
        issue.isLike = !issue.isLike;
        actionView.setSelected(issue.isLike);
        if (issue.isLike) {
            ++issue.likeNumber;
        } else {
            --issue.likeNumber;
        }
        ((TextView)actionView).setText(NumberUtil.covertNumber(issue.likeNumber));
    }


    /**
     * Only renders the current follow flag as selection state and label; the item is not changed.
     */
    public static void setAttentionStatus(GraphicItemDto issue, View actionView) {
        actionView.setSelected(issue.isAttention);
        if (issue.isAttention) {
            ((TextView)actionView).setText(actionView.getResources().getString(R.string.graphic_common_followed));
        } else {
            ((TextView) actionView).setText(actionView.getResources().getString(R.string.graphic_common_attention));
        }
    }


    /**
     * 更新源状态对像，并返回更新项的位置,主要两个用途：
     * 1、对其它状态源的更新，如个人主页更新至发现页等
     * 2、对收藏界面中的同步，如签到->收藏夹。不需要收藏夹里保存的如是源dto，
     * @param issueList 状态源数据
     * @param updateIssue 对源数据进行更新
     * @return 更新项的位置，未找到时返回-1
     */
    public static int updateGraphicItem(List<GraphicItemDto> issueList, GraphicItemDto updateIssue) {
        if (null == issueList || null == updateIssue || issueList.isEmpty()) {
            return -1;
        }
        // indexOf stops at the first equal entry, so only that one is updated. The like, collect
        // and print fields are copied; the folder id and follow flag are not.
        int pos = issueList.indexOf(updateIssue);
        if (-1 != pos) {
            GraphicItemDto item = issueList.get(pos);
            item.printNumber = updateIssue.printNumber;
            item.isLike = updateIssue.isLike;
            item.isCollection = updateIssue.isCollection;
            item.likeNumber = updateIssue.likeNumber;
            item.collectNumber = updateIssue.collectNumber;
        }
        return pos;
    }

    /**
     * Unlike updateGraphicItem, every equal entry gets the follow flag and no position is
     * returned.
     */
    public static void updateGraphicAuthor(List<GraphicItemDto> issueList, GraphicItemDto updateIssue) {
        if (issueList == null || updateIssue == null  || issueList.isEmpty()) return ;

        for (int pos = 0; pos < issueList.size(); ++pos) {
            GraphicItemDto item = issueList.get(pos);
           if(item.equals(updateIssue)) {
               item.isAttention = updateIssue.isAttention;
           }
        }
    }

}

/*
 * Static helpers for a message-center prompt: two animations that slide a panel in and back out, a
 * request that clears messages at a given position, checks on a MessageCenter's counts, and
 * builders that turn those counts into localized tip strings. slideInAndShow runs its own
 * sequence. After a 1000 ms delay the view slides up over 200 ms and the pop icon fades in. When
 * the slide ends the background image shakes, and slideOutAndHide is scheduled 3000 ms later.
 * buildRedSeatTipText reads and rewrites the stored "red_up_time" value, so it yields text at most
 * once per distinct upTime. Every builder returns null when there is nothing to show, and builders
 * read strings through the application context from C.getAppContext().
 */
package com.tencent.movieticket.main;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.tencent.movieticket.C;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.main.network.messagecenter.MessageCenter;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterClearParam;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterClearRequest;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterClearResponse;
import com.tencent.movieticket.utils.UIConfigManager;

public class MessageCenterUtil {
    /**
     * 幻灯片向下滑动效果
     */
    public static void slideOutAndHide(final View targetView) {

        // The arguments are fromX, toX, fromY, toY, so the view moves 400 pixels down from where
        // it sits.
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, 400f);

        animation.setDuration(300);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without this the view would snap back to its place once the animation finished;
                // GONE keeps it hidden.
                targetView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        targetView.startAnimation(animation);
    }

    /**
     * 清除消息中心指定位置的消息
     */
    public static void clearMessageCenter(String type) {
        MessageCenterClearParam param = new MessageCenterClearParam();
        // The type argument is sent as the position to clear.
        param.position(type);
        MessageCenterClearRequest request = new MessageCenterClearRequest(param,
                new IRequestListener<MessageCenterClearResponse>() {

                    // The response is ignored, so callers get no signal of success or failure.
                    @Override
                    public void onResult(MessageCenterClearResponse response) {
                        // nothing to do
                    }

                });
        // Submission hands the request to the shared RequestManager and returns without waiting
        // for the reply.
        RequestManager.getInstance().submitRequest(request);
    }

    public static boolean hasMyMessage(MessageCenter messageCenter) {
        // A null centre or a count of zero or less both give false.
        return messageCenter != null && messageCenter.getMy() > 0;
    }

    /**
     * 幻灯片向上滑动效果
     */
    public static void slideInAndShow(final View targetView) {

        // The view is made visible first so that it is drawn while it slides in.
        targetView.setVisibility(View.VISIBLE);

        // The view starts 400 pixels below its place and ends at rest, the reverse of
        // slideOutAndHide.
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, 400f, 0f);

        animation.setDuration(200);
        // The slide waits 1000 ms after startAnimation before moving.
        animation.setStartOffset(1000);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());

        final AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // This offset counts from when the fade is started in onAnimationStart, not from the
        // slide's start.
        alphaAnimation.setStartOffset(200);
        alphaAnimation.setDuration(300);

        // Swings from -60 to 60 degrees around the view's own centre in 100 ms.
        final RotateAnimation rotateAnimation = new RotateAnimation(-60, 60,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(100);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 气泡出现
                View popIcon = targetView.findViewById(R.id.pop_icon);
                // The null checks let a layout omit the pop icon or background image without
                // failing.
                if (popIcon != null) {
                    popIcon.startAnimation(alphaAnimation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 摇晃
                View bgImage = targetView.findViewById(R.id.bg_image);
                if (bgImage != null) {
                    bgImage.startAnimation(rotateAnimation);

                    // The slide-out is queued only when bg_image exists, so without it the panel
                    // stays on screen.
                    targetView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            slideOutAndHide(targetView);
                        }
                    }, 300 * 10);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        targetView.startAnimation(animation);
    }

    public static boolean hasRedOrSeatWill(MessageCenter messageCenter) {

        if (messageCenter != null) {
            int redWill = messageCenter.getRedWill();
            int seatWill = messageCenter.getSeatWill();
            // Either count alone is enough; for example, redWill 0 and seatWill 2 gives true.
            if (redWill > 0 || seatWill > 0) {
                return true;
            }
        }
        return false;
    }

    public static String buildRedSeatTipText(MessageCenter messageCenter) {
        String tipText = null;
        if (messageCenter != null) {
            int upTime = messageCenter.getUpTime();
            int lastUpTime = UIConfigManager.getInstance().getInt("red_up_time", 0);
            // For example, with 0 stored and an upTime of 5, the code stores 5 and builds text,
            // and a second call with upTime 5 returns null. The new value is stored before the
            // counts are checked, so a call with no red or seat counts still uses up that upTime.
            if (lastUpTime != upTime) {
                UIConfigManager.getInstance().setInt("red_up_time", upTime);
                Context context = C.getAppContext();
                int redWill = messageCenter.getRedWill();
                int seatWill = messageCenter.getSeatWill();
                int red = messageCenter.getRed();
                int seat = messageCenter.getSeat();
                int redNumExpire = messageCenter.getRedNumExpire();
                int seatNumExpire = messageCenter.getSeatNumExpire();
                // When both red and seat are positive, redWill and seatWill pick one of four tips;
                // for example, red 2, seat 1, redWill 1, seatWill 0 gives the red tip filled with
                // redNumExpire.
                if (red > 0 && seat > 0) {
                    if (redWill > 0 && seatWill > 0) {
                        tipText = context.getResources().getString(R.string.msg_center_tip_red_seat_will_all);
                    } else if (redWill > 0 && seatWill <= 0) {
                        tipText = context.getResources().getString(R.string.msg_center_tip_red_expired_with_will, redNumExpire + "");
                    } else if (redWill <= 0 && seatWill > 0) {
                        tipText = context.getResources().getString(R.string.msg_center_tip_seat_expired_with_will, seatNumExpire + "");
                    } else {
                        tipText = context.getResources().getString(R.string.msg_center_tip_red_seat_all);
                    }
                } else if (red > 0 && seat <= 0) {
                    if (redWill > 0) {
                        tipText = context.getResources().getString(R.string.msg_center_tip_red_expired_with_will, redNumExpire + "");
                    } else {
                        tipText = context.getResources().getString(R.string.msg_center_tip_red_all);
                    }


                } else if (red <= 0 && seat > 0) {

                    if (seatWill > 0) {
                        tipText = context.getResources().getString(R.string.msg_center_tip_seat_expired_with_will, seatNumExpire + "");
                    } else {
                        tipText = context.getResources().getString(R.string.msg_center_tip_seat_all);
                    }
                }
            }
        }
        return tipText;
    }

    public static String buildSeatTipText(MessageCenter messageCenter) {
        String tipText = null;
        if (messageCenter != null) {
            Context context = C.getAppContext();
            int seatNum = messageCenter.getSeatNum();
            int seatNumExpire = messageCenter.getSeatNumExpire();
            // The expiring count takes precedence over the total: seatNum 3 with seatNumExpire 1
            // gives the expired tip with "1", while seatNumExpire 0 gives the plain tip with "3".
            if (seatNumExpire > 0) {
                tipText = context.getResources().getString(R.string.msg_center_tip_expired, seatNumExpire + "");
            } else if (seatNum > 0) {
                tipText = context.getResources().getString(R.string.msg_center_tip, seatNum + "");
            }
        }
        return tipText;
    }

    /**
     * Follows the same rule as buildSeatTipText, using the red counts instead.
     */
    public static String buildRedNumTipText(MessageCenter messageCenter) {
        String tipText = null;
        if (messageCenter != null) {
            Context context = C.getAppContext();
            int redNum = messageCenter.getRedNum();
            int redNumExpire = messageCenter.getRedNumExpire();
            if (redNumExpire > 0) {
                tipText = context.getResources().getString(R.string.msg_center_tip_expired, redNumExpire + "");
            } else if (redNum > 0) {
                tipText = context.getResources().getString(R.string.msg_center_tip, redNum + "");
            }
        }
        return tipText;
    }
}

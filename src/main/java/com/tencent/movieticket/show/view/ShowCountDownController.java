/*
 * Shows a single upcoming show in a container: its poster, a remark text, and either a live
 * countdown to its sale time or a buy button once the sale has begun. bindItem replaces the
 * container contents on each call and restarts the shared ADCountDownTimer, which swaps the
 * countdown for the button when it finishes. Pressing buy sends signed-out users to the login
 * screen. For signed-in users it calls loadItemDetail, whose async response goes to openItem, and
 * openItem picks the next screen from the item's status and vote type.
 */
package com.tencent.movieticket.show.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.show.activity.ShowDetailActivity;
import com.tencent.movieticket.show.choose.seat.ShowChooseSectionActivity;
import com.tencent.movieticket.show.model.ShowItemDetailInfo;
import com.tencent.movieticket.show.net.ShowCountDownsResponse;
import com.tencent.movieticket.show.net.ShowItemDeatilInfoResponse;
import com.tencent.movieticket.show.net.ShowItemDetailInfoRequest;
import com.tencent.movieticket.show.un.choose.seat.ShowUnChooseSeatActivity;
import com.tencent.movieticket.utils.system.DateUtil;
import com.pribero.sdk.login.LoginManager;

public class ShowCountDownController {

    private LinearLayout countDownContainer;

    private TextView remarkView;

    private TextView dayView;

    private TextView hourView;

    private TextView minuteView;

    private TextView secondView;

    private Button buyButton;

    private ImageView posterView;

    private final ViewGroup parentContainer;

    private Activity activity;

    private View itemView;

    private ADCountDownTimer countDownTimer;

    /**
     * Ticks every 100 ms and writes into the view fields set by the latest bindItem. Each tick and
     * the finish call check that the activity is still alive, and a tick that finds it gone
     * cancels the timer.
     */
    class ADCountDownTimer extends CountDownTimer {

        public ADCountDownTimer(long millisInFuture) {
            super(millisInFuture, 100);
        }

        @Override
        public void onFinish() {
            if (activity != null && !activity.isFinishing()) {
                countDownContainer.setVisibility(View.GONE);
                buyButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (activity != null && !activity.isFinishing()) {
                // DateUtil.formatCountDown returns a colon-separated string. An empty result hides
                // the countdown for this tick, and fields missing from the end of the split
                // default to "0".
                String time = DateUtil.formatCountDown(millisUntilFinished);

                if (TextUtils.isEmpty(time)) {
                    countDownContainer.setVisibility(View.GONE);
                } else {
                    String[] timeSplits = time.split(":");
                    if (timeSplits != null && timeSplits.length != 0) {
                        String day = timeSplits[0];

                        // more than one day left: show the total hours, capped at 99
                        if (millisUntilFinished > 24 * 60 * 60 * 1000l) {
                            // For example, 3 days 5 hours (277,200,000 ms) gives 77 hours, which
                            // is shown in the day slot. 5 days gives 120 hours, which is shown as
                            // 99.
                            long hours = millisUntilFinished / (60 * 60 * 1000);
                            long isToLimit = hours > 99 ? 99 : hours;
                            day = String.valueOf(isToLimit);
                        }

                        String hour = "0";
                        if (timeSplits.length > 1) {
                            hour = timeSplits[1];
                        }

                        String minute = "0";
                        if (timeSplits.length > 2) {
                            minute = timeSplits[2];
                        }

                        String second = "0";
                        int secondInt = 0;
                        if (timeSplits.length > 3) {
                            secondInt = Integer.valueOf(timeSplits[3]);
                        }
                        // The second slot shows "0" followed by the fourth field divided by 100 in
                        // integer arithmetic. For example, a fourth field of 250 gives "02".
                        second += secondInt / 100;

                        dayView.setText(day);
                        hourView.setText(hour);
                        minuteView.setText(minute);
                        secondView.setText(second);
                    }
                }
            } else {
                cancel();
            }
        }
    }

    public ShowCountDownController(Activity activity, ViewGroup countDownContainer) {
        super();
        this.activity = activity;
        parentContainer = countDownContainer;
    }

    private void openItem(ShowItemDetailInfo.ItemDetalInfoItem itemDetalInfoItem) {
        if (itemDetalInfoItem != null) {
            // Statuses 2 to 5 go straight to a purchase screen: vote types 2 and 3 open the
            // no-seat-choice flow, and other vote types open the section picker. Any other status
            // opens the detail screen through launchFromQuickBuy. A null item opens nothing.
            if (itemDetalInfoItem.itemStatus == 2 || itemDetalInfoItem.itemStatus == 3 || itemDetalInfoItem.itemStatus == 4 || itemDetalInfoItem.itemStatus == 5) {
                if (itemDetalInfoItem.voteType == 2 || itemDetalInfoItem.voteType == 3) {
                    ShowUnChooseSeatActivity.start(activity, itemDetalInfoItem.itemTitleCN,
                            itemDetalInfoItem.onlineId, itemDetalInfoItem.itemId, itemDetalInfoItem.isShowAnswer(),
                            itemDetalInfoItem.problemList, itemDetalInfoItem.isShowSliderverify());
                } else {
                    ShowChooseSectionActivity.start(activity, itemDetalInfoItem.itemTitleCN,
                            itemDetalInfoItem.venueName, itemDetalInfoItem.onlineId, itemDetalInfoItem.isShowAnswer(),
                            itemDetalInfoItem.problemList, itemDetalInfoItem.isShowSliderverify());
                }
            } else {
                ShowDetailActivity.launchFromQuickBuy(activity, itemDetalInfoItem.onlineId, true, itemDetalInfoItem);
            }

        }
    }

    public void bindItem(final ShowCountDownsResponse.Item item) {
        // With a null container nothing is bound. Otherwise each call clears the container and
        // inflates a fresh item view, so the view fields always point to the latest one.
        if (parentContainer != null) {
            parentContainer.removeAllViews();

            itemView = View.inflate(activity, R.layout.show_count_down_item_layout, null);
            posterView = (ImageView) itemView.findViewById(R.id.imgMoviePoster);

            remarkView = (TextView) itemView.findViewById(R.id.tvMovieName);

            dayView = (TextView) itemView.findViewById(R.id.tvDay);
            hourView = (TextView) itemView.findViewById(R.id.tvHours);
            minuteView = (TextView) itemView.findViewById(R.id.tvMinutes);
            secondView = (TextView) itemView.findViewById(R.id.tvSeconds);
            countDownContainer = (LinearLayout) itemView.findViewById(R.id.countdown_layout);
            buyButton = (Button) itemView.findViewById(R.id.btn_buy_tickets);
            // Both click listeners read item.item_id at click time, from the item passed to this
            // bindItem call.
            buyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    if (!LoginManager.getInstance().isLoggedIn()) {
                        LoginAndRegisterActivity.start(activity);
                    } else {
                        loadItemDetail(item.item_id);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    ShowDetailActivity.launch(activity, item.item_id);
                }
            });

            parentContainer.addView(itemView);
            if (item != null) {
                if (!TextUtils.isEmpty(item.remark)) {
                    remarkView.setText(item.remark);
                }

                ImageLoader.getInstance().displayImage(item.images, posterView);

                // The sale time is compared in epoch milliseconds with the device clock. Any
                // previous timer is cancelled before a new one starts, so only one timer updates
                // these views. For example, a sale time 90,000 ms ahead starts a 90-second
                // countdown.
                if (item.saling_time > System.currentTimeMillis()) {
                    buyButton.setVisibility(View.GONE);
                    countDownContainer.setVisibility(View.VISIBLE);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new ADCountDownTimer(item.saling_time - System.currentTimeMillis());
                    countDownTimer.start();
                } else {
                    buyButton.setVisibility(View.VISIBLE);
                    countDownContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    public void loadItemDetail(String itemId) {
        // An empty id sends no request. The listener returns true only for traffic-control errors,
        // marking them as handled; other failures return false and open nothing.
        if (!TextUtils.isEmpty(itemId)) {
            ShowItemDetailInfoRequest req = new ShowItemDetailInfoRequest(itemId);
            ApiManager.getInstance().getAsync(req, new ApiManager.ApiListener<ShowItemDetailInfoRequest, ShowItemDeatilInfoResponse>() {
                @Override
                public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, ShowItemDetailInfoRequest request, ShowItemDeatilInfoResponse result) {
                    boolean handled = false;
                    if (errorStatus.isSucceed() && result != null && result.isValid() && result.data != null && result.data.ItemInfo != null) {
                        openItem(result.data.ItemInfo);
                    } else if (errorStatus.isTrafficControl()) {
                        handled = true;
                    }
                    return handled;
                }

            });
        }
    }

}

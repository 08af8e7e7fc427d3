/*
 * Shows a swipeable list of fights, each row giving the opponent's avatar, name and score next to
 * the current user's score, with action buttons that depend on the fight's status. The constructor
 * starts with an empty list, and setFightHistories replaces it and refreshes. The overridden a
 * methods inflate a row with a FightViewHolder as its tag and hand it to bindView. bindView works
 * out which player is the opponent by comparing uids with the current user and sets buttons and
 * swipe by status. For status 3 it calls updateCountdown, which shows the time left using a clock
 * based on the server's time. Button clicks go to one FightClickListener, with the fight attached
 * as each button's tag.
 */
package com.pribero.super8.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.super8.R;
import com.pribero.super8.image.ImageLoader2;
import com.pribero.super8.net.response.HomePageDataResponse;
import com.pribero.super8.utils.FileAndTimeUtils;
import com.pribero.super8.utils.MyAudioManager;

import java.util.ArrayList;
import java.util.List;

public class FightHistoryAdapter extends com.daimajia.swipe.a.a implements View.OnClickListener {

    /**
     * A single callback serves the review, challenge, accept and delete buttons; the receiver
     * tells them apart by view id and reads the fight from the view's tag.
     */
    public interface FightClickListener {
        void onClick(final View view);
    }

    /**
     * Caches a row's child views; it is stored as the row view's tag when the row is inflated, and
     * bindView and updateCountdown read it back from there.
     */
    public class FightViewHolder {

        private ImageView avatar;
        private TextView opponentName;
        private TextView opponentScore;
        private TextView myScore;
        private TextView countdownText;
        private Button reviewButton;
        private View challengeButton;
        private Button acceptButton;
        private View countdownArea;
        private SwipeLayout swipeLayout;
        private Button deleteButton;

        public FightViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.avatar);
            opponentName = (TextView) view.findViewById(R.id.tv_opponent_nickname);
            opponentScore = (TextView) view.findViewById(R.id.tv_opponent_score);
            myScore = (TextView) view.findViewById(R.id.tv_my_score);
            countdownText = (TextView) view.findViewById(R.id.tv_countdown);
            reviewButton = (Button) view.findViewById(R.id.btn_game_review);
            challengeButton = view.findViewById(R.id.btn_challenge);
            acceptButton = (Button) view.findViewById(R.id.btn_accept_challenge);
            countdownArea = view.findViewById(R.id.countdown_area);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            deleteButton = (Button) view.findViewById(R.id.btn_delete);
        }
    }

    private ImageLoader2 imageLoader;
    private FightClickListener clickListener;
    private List<HomePageDataResponse.FightHistory> fightHistories;
    private Context context;

    public FightHistoryAdapter(Context context) {
        fightHistories = new ArrayList<>();
        this.context = context;
        imageLoader = new ImageLoader2(context);
    }

    @Override
    public int a(int position) {
        // Returns the id of the SwipeLayout inside the row layout, the same view held in
        // FightViewHolder.swipeLayout.
        return R.id.swipe;
    }

    @Override
    public View a(int position, ViewGroup parent) {

        View fightView = LayoutInflater.from(context).inflate(R.layout.super8_item_swipe_home_page_list, null);
        // The holder must be attached before returning, because bindView and updateCountdown cast
        // view.getTag() to FightViewHolder.
        fightView.setTag(new FightViewHolder(fightView));
        return fightView;
    }

    @Override
    public void a(int position, View v) {
        bindView(position, v);
    }

    public void setClickListener(FightClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Keeps the caller's list by reference without copying it, so removals made by the delete
     * handler also change that list object.
     */
    public void setFightHistories(List<HomePageDataResponse.FightHistory> histories) {
        fightHistories = histories;
        notifyDataSetChanged();
    }

    /**
     * Precondition: view carries a FightViewHolder tag and position is within the current list.
     */
    public void bindView(int position, final View view) {
        final FightViewHolder holder = (FightViewHolder) view.getTag();
        final HomePageDataResponse.FightHistory history = fightHistories.get(position);

        HomePageDataResponse.Player opponent;
        HomePageDataResponse.Player my;
        // If player1's uid matches the logged-in user, player1 is "my" side; in every other case
        // player2 is taken as the user without a further check. The uids are compared with ==.
        if (history.getPlayer1().getProfile().getUid() ==
                MyAudioManager.getInstance().getUserInfo(context.getApplicationContext()).getUid()) {
            opponent = history.getPlayer2();
            my = history.getPlayer1();
        } else {
            opponent = history.getPlayer1();
            my = history.getPlayer2();
        }

        imageLoader.displayOrFallback(opponent.getProfile().getAvatar(), 250, R.drawable.default_avatar, holder.avatar);
        holder.opponentName.setText(opponent.getProfile().getName());
        holder.opponentScore.setText(opponent.getWincountStr());
        holder.myScore.setText(my.getWincountStr());
        // Status picks one action: 0 shows review with swipe off, 1 shows challenge, 2 shows
        // accept (both with swipe on), and 3 shows the countdown with swipe off. Any other value
        // leaves whatever visibility the recycled row already had.
        switch (history.getStatus()) {
            case 0:
                holder.reviewButton.setVisibility(View.VISIBLE);
                holder.challengeButton.setVisibility(View.GONE);
                holder.acceptButton.setVisibility(View.GONE);
                holder.countdownArea.setVisibility(View.GONE);
                holder.swipeLayout.setSwipeEnabled(false);
                break;
            case 1:
                holder.reviewButton.setVisibility(View.GONE);
                holder.challengeButton.setVisibility(View.VISIBLE);
                holder.acceptButton.setVisibility(View.GONE);
                holder.countdownArea.setVisibility(View.GONE);
                holder.swipeLayout.setSwipeEnabled(true);
                break;
            case 2:
                holder.reviewButton.setVisibility(View.GONE);
                holder.challengeButton.setVisibility(View.GONE);
                holder.acceptButton.setVisibility(View.VISIBLE);
                holder.countdownArea.setVisibility(View.GONE);
                holder.swipeLayout.setSwipeEnabled(true);
                break;
            case 3:
                holder.reviewButton.setVisibility(View.GONE);
                holder.challengeButton.setVisibility(View.GONE);
                holder.acceptButton.setVisibility(View.GONE);
                holder.countdownArea.setVisibility(View.VISIBLE);
                holder.swipeLayout.setSwipeEnabled(false);
                updateCountdown(position, view);
                break;
            default:
                break;
        }
        // Listeners and tags are set again on every bind because rows are reused; the tag carries
        // the fight the receiver should act on.
        holder.reviewButton.setOnClickListener(this);
        holder.reviewButton.setTag(history);
        holder.challengeButton.setOnClickListener(this);
        holder.challengeButton.setTag(history);
        holder.acceptButton.setOnClickListener(this);
        holder.acceptButton.setTag(history);
        holder.deleteButton.setTag(history);
        // A new listener is created on each bind and captures this row's holder and fight, so the
        // removal below targets the fight bound now, whatever its position later becomes.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                holder.swipeLayout.j();
                clickListener.onClick(v);
                // Removal is by object rather than by index, so shifts in position since binding
                // do not matter.
                fightHistories.remove(history);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The current time is the stored server time plus the elapsedRealtime ticks since the stored
     * local time. For example, server time 1,000,000, stored local 5,000 and elapsedRealtime 8,000
     * give 1,003,000; with a closeTime of 1,010,000, the countdown is 7,000, which is passed to
     * formatDuration.
     */
    public void updateCountdown(int position, View view) {
        final FightViewHolder holder = (FightViewHolder) view.getTag();
        final HomePageDataResponse.FightHistory history = fightHistories.get(position);
        long nowTime = MyAudioManager.getInstance().getSeverTime()
                + (SystemClock.elapsedRealtime() - MyAudioManager.getInstance().getLocalTime());
        long countdown = history.getCloseTime() - nowTime;
        // Once the close time has passed, the countdown area hides and the review button shows,
        // matching the status 0 layout.
        if (countdown < 0) {
            holder.countdownArea.setVisibility(View.GONE);
            holder.reviewButton.setVisibility(View.VISIBLE);
        } else {
            holder.countdownText.setText(context.getString(R.string.super8_remain_time,
                    FileAndTimeUtils.formatDuration(countdown)));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fightHistories != null ? fightHistories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return fightHistories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when items are removed.
        return position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The three action buttons all forward to the same listener; the delete button has its own
        // listener set in bindView, and any other id is ignored.
        switch (v.getId()) {
            case R.id.btn_game_review:
                clickListener.onClick(v);
                break;
            case R.id.btn_challenge:
                clickListener.onClick(v);
                break;
            case R.id.btn_accept_challenge:
                clickListener.onClick(v);
                break;
            default:
                break;
        }
    }
}

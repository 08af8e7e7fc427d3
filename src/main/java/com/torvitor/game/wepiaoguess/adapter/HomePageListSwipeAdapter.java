/*
 * Drives the home page list of fight histories as swipeable rows: generateView inflates a row and
 * stores its ViewHolder in the tag, and fillValues binds it through bindItemView. Each row shows
 * the opponent's avatar and name and both win counts, then picks one of four action views from the
 * history's status. Status 3 also shows a countdown to the close time, computed from the app's
 * synced server time. Challenge, accepted and retry route through this adapter's onClick to one
 * OnItemButtonClickListener, with the history in the view's tag. The delete button has its own
 * listener, which also removes the history from the shared list and refreshes.
 */
package com.torvitor.game.wepiaoguess.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.torvitor.game.wepiaoguess.imageutils.PicassoImageLoader;
import com.torvitor.game.wepiaoguess.net.response.HomePageDataResponse;
import com.torvitor.game.wepiaoguess.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePageListSwipeAdapter extends BaseSwipeAdapter implements View.OnClickListener {

    public class ViewHolder{
        private ImageView avatarView;
        private TextView nameView;
        private TextView player2WinCountView;
        private TextView player1WinCountView;
        private TextView countdownView;
        private Button challengeButton;
        private View acceptedView;
        private Button retryButton;
        private View waitingView;
        SwipeLayout swipeLayout;
        private Button deleteButton;
        public ViewHolder(View view){
            avatarView = (ImageView) view.findViewById(R.id.avatar);
            nameView = (TextView) view.findViewById(R.id.opponent_name);
            player2WinCountView = (TextView) view.findViewById(R.id.win_count_2);
            player1WinCountView = (TextView) view.findViewById(R.id.win_count_1);
            countdownView = (TextView) view.findViewById(R.id.countdown);
            challengeButton = (Button) view.findViewById(R.id.challenge);
            acceptedView = view.findViewById(R.id.accepted);
            retryButton = (Button) view.findViewById(R.id.retry);
            waitingView = view.findViewById(R.id.waiting);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_layout);
            deleteButton = (Button) view.findViewById(R.id.delete);
        }
    }

    /**
     *  定义按钮点击事件监听接口
     */
    public interface OnItemButtonClickListener{
        @Instrumented
        public void onClick(View v);
    }

    private Context context;

    private PicassoImageLoader imageLoader;

    /**
     * Starts as an empty list so getCount and binding work before setFightHistories is called; the
     * delete handler removes entries from whichever list was set last.
     */
    List<HomePageDataResponse.FightHistory> fightHistories = new ArrayList<>();

    OnItemButtonClickListener itemClickListener;

    public HomePageListSwipeAdapter(Context context) {
        this.context = context;
        imageLoader = new PicassoImageLoader(context);
    }



    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Id of the SwipeLayout inside the row layout, which the swipe base adapter uses to find
        // the layout it manages in each row.
        return R.id.swipe_layout;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_friends_list_item, null);
        view.setTag(new ViewHolder(view));
        return view;
    }

    @Override
    public void fillValues(int position, View convertView) {
        bindItemView(position,convertView);
    }

    /**
     *  设置按钮点击监听
     * @param itemClickListener
     */
    public void setOnItemButtonClickListener(OnItemButtonClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setFightHistories(List<HomePageDataResponse.FightHistory> fightHistories) {
        this.fightHistories = fightHistories;
        notifyDataSetChanged();
    }

    /**
     * The row must already carry the ViewHolder tag set in generateView, because the holder is
     * read back from the tag rather than created here.
     */
    public void bindItemView(int position, View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        final ViewHolder tag = viewHolder;
        final HomePageDataResponse.FightHistory history = fightHistories.get(position);
        HomePageDataResponse.Player player1 = null;
        HomePageDataResponse.Player player2 = null;
        // Normalises the players so player1 is the current user and player2 is the opponent: if
        // the stored player1's uid matches the current user's uid they are kept, otherwise they
        // are swapped. For example, with current uid 42 and a stored player1 uid of 7, the stored
        // player2 is treated as the user.
        if (history.getPlayer1().getProfile().getUid() == QQMovieTicketApp.getCurrentUser()
                .getUid()) {
            // 我是player1
            player1 = history.getPlayer1();
            player2 = history.getPlayer2();
        } else {
            // 对方是player1
            player1 = history.getPlayer2();
            player2 = history.getPlayer1();
        }
        // The avatar and name belong to the opponent, while the two win-count views always hold
        // the user's count in win_count_1 and the opponent's in win_count_2, whatever order the
        // history stores them in.
        imageLoader.loadImage(player2.getProfile().getAvatar(),250, R.drawable.default_avatar, tag.avatarView);
        tag.nameView.setText(player2.getProfile().getName());
        tag.player1WinCountView.setText(player1.getWincountStr());
        tag.player2WinCountView.setText(player2.getWincountStr());
        // Each status shows exactly one of the four action views and sets whether the row can
        // swipe: 0 shows challenge, 1 accepted, 2 retry and 3 waiting, and swiping is enabled only
        // for 1 and 2. Any other status leaves the visibility and swipe state the recycled row
        // already had.
        switch (history.getStatus()) {
            case 0:
                tag.challengeButton.setVisibility(View.VISIBLE);
                tag.acceptedView.setVisibility(View.GONE);
                tag.retryButton.setVisibility(View.GONE);
                tag.waitingView.setVisibility(View.GONE);
                tag.swipeLayout.setSwipeEnabled(false);
                break;
            case 1:
                tag.challengeButton.setVisibility(View.GONE);
                tag.acceptedView.setVisibility(View.VISIBLE);
                tag.retryButton.setVisibility(View.GONE);
                tag.waitingView.setVisibility(View.GONE);
                tag.swipeLayout.setSwipeEnabled(true);
                break;
            case 2:
                tag.challengeButton.setVisibility(View.GONE);
                tag.acceptedView.setVisibility(View.GONE);
                tag.retryButton.setVisibility(View.VISIBLE);
                tag.waitingView.setVisibility(View.GONE);
                tag.swipeLayout.setSwipeEnabled(true);
                break;
            case 3:
                tag.challengeButton.setVisibility(View.GONE);
                tag.acceptedView.setVisibility(View.GONE);
                tag.retryButton.setVisibility(View.GONE);
                tag.waitingView.setVisibility(View.VISIBLE);
                tag.swipeLayout.setSwipeEnabled(false);
                // 设置倒计时
                updateCountdown(position, view);
                break;
            default:
                break;
        }
        // 设置按钮点击事件
        tag.challengeButton.setOnClickListener(this);
        // Tags are set again on every bind because rows are recycled; the listener reads the
        // history from the tapped view's tag.
        tag.challengeButton.setTag(history);
        tag.acceptedView.setOnClickListener(this);
        tag.acceptedView.setTag(history);
        tag.retryButton.setOnClickListener(this);
        tag.retryButton.setTag(history);
        tag.deleteButton.setTag(history);
        // A new listener is created on each bind so it captures this row's holder and history. The
        // history is removed by equality, not by position, so positions that shifted after earlier
        // removals do not matter.
        tag.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                // The swipe layout's i() is called before the listener is notified and the history
                // is dropped from the list.
                tag.swipeLayout.i();
                itemClickListener.onClick(v);
                fightHistories.remove(history);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Public so a caller can refresh the countdown on a visible waiting row. The current server
     * time is estimated as the server time stored at sync plus the elapsedRealtime milliseconds
     * since that sync, so changes to the device clock do not affect it. Example: a synced value of
     * 1,000,000, 5,000 ms elapsed and a close time of 1,065,000 give 60,000 to format.
     */
    public void updateCountdown(int position, View view) {
        ViewHolder tag = (ViewHolder) view.getTag();
        HomePageDataResponse.FightHistory history = fightHistories.get(position);
        // 服务器当前时间
        long serverTime = QQMovieTicketApp.getServerTime()
                + (SystemClock.elapsedRealtime() - QQMovieTicketApp
                .getSyncElapsedRealtime());
        // 倒计时
        long timeDiff = history.getCloseTime() - serverTime;
        // Once the close time has passed, the row switches from waiting to the challenge button
        // and the countdown text is left as it was.
        if (timeDiff < 0) {
            tag.waitingView.setVisibility(View.GONE);
            tag.challengeButton.setVisibility(View.VISIBLE);
        } else {
            tag.countdownView.setText(context.getString(
                    R.string.waiting_countdown,
                    CommonUtils.formatDuration(timeDiff)));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list from setFightHistories counts as empty.
        return fightHistories != null ? fightHistories.size():0;
    }



    @Override
    public Object getItem(int i) {
        return fightHistories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        // All three action ids are forwarded unchanged, and the listener tells them apart by id.
        // Delete never reaches this method because it has its own listener.
        switch (v.getId()) {
            case R.id.accepted:
                itemClickListener.onClick(v);
                break;
            case R.id.challenge:
                itemClickListener.onClick(v);
                break;
            case R.id.retry:
                itemClickListener.onClick(v);
                break;
        }
    }

}

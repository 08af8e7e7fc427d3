/*
 * Fills a weekly fight leaderboard, with a header for the current user and one row per leader,
 * each showing rank, name, fight count, win count and avatar. setData stores the response and
 * calls refresh, which binds the header only when a profile exists and always passes the leaders
 * to the inner adapter. Fight and win counts are formatted from string resources, and the win
 * number inside the formatted text is colored through buildWinCountSpan. Ranks 1 to 3 show a medal
 * image and other ranks a number, in both the header and the rows.
 */
package com.pribero.super8.rank;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pribero.super8.R;
import com.pribero.super8.image.ImageLoader2;
import com.pribero.super8.net.response.WeeklyRecordRankResponse;

import java.util.List;

public class WeeklyRecordRankView {
    private Activity activity;
    private ListView listView;
    private View headerView = null;
    private WeeklyRecordRankAdapter adapter;
    private WeeklyRecordRankResponse rankResponse;

    private ImageLoader2 imageLoader;

    /**
     * rank is the root view holding lv_rank; the adapter is attached empty and filled by setData.
     */
    public WeeklyRecordRankView(Activity activity, View rank) {
        this.activity = activity;
        listView = rank.findViewById(R.id.lv_rank);
        adapter = new WeeklyRecordRankAdapter(this.activity);
        listView.setAdapter(adapter);
        imageLoader = new ImageLoader2(activity);
    }

    /**
     * Returns the full text with one foreground color span over [start, end), with the end index
     * excluded. SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge from taking the
     * color. Indices outside the text make setSpan throw, so callers must compute them from the
     * same string they pass in.
     */
    private SpannableStringBuilder buildWinCountSpan(String allText, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(allText);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
        builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void refresh() {
        if (rankResponse != null && rankResponse.getProfile() != null) {
            bindHeaderView(listView);
        }
        adapter.setLeaders(rankResponse.getLeaders());
    }

    private void bindHeaderView(ListView lv) {
        if (headerView == null) {
            // The header is inflated on the first bind and reused afterwards.
            headerView = LayoutInflater.from(activity).inflate(R.layout.view_weekly_record_rank_list_head, null);
        }

        rankNumText = headerView.findViewById(R.id.tv_rank_num);
        rankIcon = headerView.findViewById(R.id.iv_rank);
        nicknameText = headerView.findViewById(R.id.tv_nickname);
        avatarView = headerView.findViewById(R.id.avatar);
        fightCountText = headerView.findViewById(R.id.tv_fight_count);
        winCountText = headerView.findViewById(R.id.tv_win_count);

        // Checking the header count means repeated setData calls never add a second header.
        if (lv.getHeaderViewsCount() < 1) {
            lv.addHeaderView(headerView);
        }

        // Every branch sets both the medal and the number visibility, so a header reused after the
        // rank changes, say from 1 to 5, drops the medal and shows the number.
        if (rankResponse.getProfile().ranking == 1) {
            rankNumText.setVisibility(View.GONE);
            rankIcon.setVisibility(View.VISIBLE);
            rankIcon.setImageResource(R.drawable.icon_rank_first);
        } else if (rankResponse.getProfile().ranking == 2) {
            rankNumText.setVisibility(View.GONE);
            rankIcon.setVisibility(View.VISIBLE);
            rankIcon.setImageResource(R.drawable.icon_rank_second);
        } else if (rankResponse.getProfile().ranking == 3) {
            rankNumText.setVisibility(View.GONE);
            rankIcon.setVisibility(View.VISIBLE);
            rankIcon.setImageResource(R.drawable.icon_rank_third);
        } else {
            rankIcon.setVisibility(View.GONE);
            rankNumText.setVisibility(View.VISIBLE);
            rankNumText.setText(rankResponse.getProfile().getRanking());
        }
        nicknameText.setText(activity.getString(R.string.super8_me));
        // The fight count is inserted into the super8_fight_count format string. The win count
        // text is built the same way from super8_win_count and then colored.
        fightCountText.setText(String.format(activity.getString(R.string.super8_fight_count), rankResponse.getProfile().getFightCount()));
        String winCountStr = String.format(activity.getString(R.string.super8_win_count), rankResponse.getProfile().getWinCount());
        // The span length comes from the plain decimal form of the win count, so it must match how
        // the format string prints that number.
        String winCount = String.valueOf(rankResponse.getProfile().getWinCount());
        // Assumes the formatted text ends with the number followed by exactly one character. For
        // "Wins: 12X" (length 9) with winCount "12", the span runs from 6 to 8 and covers "12".
        SpannableStringBuilder spanStr = buildWinCountSpan(winCountStr, activity.getResources().getColor(R.color.super8_base_yellow), winCountStr.length() - winCount.length() - 1, winCountStr.length() - 1);
        // Setting the builder keeps the colored span; setting winCountStr alone would show
        // uncolored text.
        winCountText.setText(spanStr);

        imageLoader.displayOrFallback(rankResponse.getProfile().getAvatar(), 250, R.drawable.default_avatar, avatarView);
    }


    /**
     * Header child views, reassigned on each header bind; rows use their holder's fields instead.
     */
    private TextView rankNumText;
    private ImageView rankIcon;
    private TextView nicknameText;
    private TextView fightCountText;
    private TextView winCountText;
    private ImageView avatarView;

    public void setData(WeeklyRecordRankResponse rankResponse) {
        this.rankResponse = rankResponse;
        refresh();
    }

    public class WeeklyRecordRankAdapter extends BaseAdapter {
        private Context context;
        private List<WeeklyRecordRankResponse.LeadersBean> beans;

        public WeeklyRecordRankAdapter(Context context) {
            this.context = context;
        }

        private void bindItem(View view, int position) {
            WeeklyRecordRankHolder tag = (WeeklyRecordRankHolder) view.getTag();
            WeeklyRecordRankResponse.LeadersBean bean = beans.get(position);
            if (bean.ranking == 1) {
                tag.rankNumText.setVisibility(View.GONE);
                tag.rankIcon.setVisibility(View.VISIBLE);
                tag.rankIcon.setImageResource(R.drawable.icon_rank_first);
            } else if (bean.ranking == 2) {
                tag.rankNumText.setVisibility(View.GONE);
                tag.rankIcon.setVisibility(View.VISIBLE);
                tag.rankIcon.setImageResource(R.drawable.icon_rank_second);
            } else if (bean.ranking == 3) {
                tag.rankNumText.setVisibility(View.GONE);
                tag.rankIcon.setVisibility(View.VISIBLE);
                tag.rankIcon.setImageResource(R.drawable.icon_rank_third);
            } else {
                tag.rankIcon.setVisibility(View.GONE);
                tag.rankNumText.setVisibility(View.VISIBLE);
                tag.rankNumText.setText(bean.getRanking());
            }
            // A missing name is written as empty text, so a recycled row does not keep the
            // previous player's name.
            if (bean.getName() != null) {
                tag.nicknameText.setText(bean.getName());
            } else {
                tag.nicknameText.setText("");
            }
            tag.fightCountText.setText(String.format(activity.getString(R.string.super8_fight_count), bean.getFightCount()));
            String winCountStr = String.format(activity.getString(R.string.super8_win_count), bean.getWinCount());
            String winCount = String.valueOf(bean.getWinCount());
            // Rows reuse the header's span offsets. For formatted text of length 7 and win count
            // "3", the color covers index 5 only, ending before 6.
            SpannableStringBuilder spanStr = buildWinCountSpan(winCountStr, activity.getResources().getColor(R.color.super8_base_yellow), winCountStr.length() - winCount.length() - 1, winCountStr.length() - 1);
            tag.winCountText.setText(spanStr);
            // The avatar is loaded at size 250 with the default avatar as fallback, through the
            // outer class's loader.
            imageLoader.displayOrFallback(bean.getAvatar(), 250, R.drawable.default_avatar, tag.avatarView);
        }

        public WeeklyRecordRankResponse.LeadersBean getLeader(int position) {
            return beans.get(position);
        }

        public void setLeaders(List<WeeklyRecordRankResponse.LeadersBean> beans) {
            this.beans = beans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list reads as zero rows, so the adapter can be attached before any data.
            return beans == null ? 0 : beans.size();
        }

        @Override
        public Object getItem(int position) {
            return getLeader(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // New rows are inflated and tagged with a holder, and recycled rows keep theirs.
                // bindItem casts the tag to WeeklyRecordRankHolder.
                view = LayoutInflater.from(context).inflate(R.layout.item_weekly_record_rank_list, null);
                view.setTag(new WeeklyRecordRankHolder(view));
                bindItem(view, position);
            } else {
                bindItem(view, position);
            }
            return view;
        }

        /**
         * Caches a row's six child views, so rebinding a recycled row needs no lookups.
         */
        public class WeeklyRecordRankHolder {
            private TextView rankNumText;
            private ImageView rankIcon;
            private TextView nicknameText;
            private TextView fightCountText;
            private TextView winCountText;
            private ImageView avatarView;

            public WeeklyRecordRankHolder(View view) {
                rankNumText = view.findViewById(R.id.tv_rank_num);
                nicknameText = view.findViewById(R.id.tv_nickname);
                avatarView = view.findViewById(R.id.avatar);
                rankIcon = view.findViewById(R.id.iv_rank);
                fightCountText = view.findViewById(R.id.tv_fight_count);
                winCountText = view.findViewById(R.id.tv_win_count);
            }
        }
    }
}

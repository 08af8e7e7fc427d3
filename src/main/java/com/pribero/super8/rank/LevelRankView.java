/*
 * Fills a level leaderboard, with a header row for the current user and one row per listed player,
 * each showing rank, name, level, win ratio and avatar. setData stores the response and calls
 * refresh, which binds the header only when a profile exists and always passes the leader list to
 * the inner adapter. The header and the rows apply the same rank rule, a medal image for 1 to 3
 * and plain number text for the rest. Both load avatars through the outer ImageLoader2.
 */
package com.pribero.super8.rank;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pribero.super8.R;
import com.pribero.super8.image.ImageLoader2;
import com.pribero.super8.myView.CircleProgressBar;
import com.pribero.super8.net.response.LevelRankResponse;

import java.util.List;

public class LevelRankView {
    private Activity activity;
    private ListView listView;
    private View headerView = null;
    private LevelRankAdapter adapter;
    private LevelRankResponse rankResponse;

    private ImageLoader2 imageLoader;

    /**
     * rank_level is the root view holding the list lv_rank; the adapter starts empty until setData
     * is called.
     */
    public LevelRankView(Activity activity, View rank_level) {
        this.activity = activity;
        listView = rank_level.findViewById(R.id.lv_rank);
        adapter = new LevelRankAdapter(this.activity);
        listView.setAdapter(adapter);
        imageLoader = new ImageLoader2(activity);
    }

    private void refresh() {
        if (rankResponse != null && rankResponse.getProfile() != null) {
            bindHeaderView(listView);
        }
        adapter.setProfiles(rankResponse.getLeaders());
    }


    private void bindHeaderView(ListView lv) {
        if (headerView == null) {
            // Inflated a single time and reused across refreshes, so every setData rebinds the
            // same header views.
            headerView = LayoutInflater.from(activity).inflate(R.layout.view_level_rank_list_head, null);
        }

        // The win ratio bar is looked up locally on each bind instead of being kept in a field
        // like the other header views.
        CircleProgressBar winRatioBar = headerView.findViewById(R.id.circle_progress);
        rankNumText = headerView.findViewById(R.id.tv_rank_num);
        rankIcon = headerView.findViewById(R.id.iv_rank);
        nicknameText = headerView.findViewById(R.id.tv_nickname);
        levelText = headerView.findViewById(R.id.tv_level);
        avatarView = headerView.findViewById(R.id.avatar);
        // The header count check stops each refresh from adding another copy of the header.
        if (lv.getHeaderViewsCount() < 1) {
            lv.addHeaderView(headerView);
        }

        // Each branch sets the visibility of both views, so a reused header switches cleanly
        // between medal and number when the rank moves, for example from 3 to 12.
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
        levelText.setText(rankResponse.getProfile().getLevel());

        // Header and rows feed the bar the same way, straight from getWinRatio with no conversion
        // here.
        winRatioBar.setCurrentValues(rankResponse.getProfile().getWinRatio());

        imageLoader.displayOrFallback(rankResponse.getProfile().getAvatar(), 250, R.drawable.default_avatar, avatarView);
    }

    private TextView rankNumText;
    private ImageView rankIcon;
    private TextView nicknameText;
    private TextView levelText;
    private ImageView avatarView;

    public void setData(LevelRankResponse rankResponse) {
        this.rankResponse = rankResponse;
        refresh();
    }

    public class LevelRankAdapter extends BaseAdapter {
        private Context context;
        /**
         * Rows hold ProfileBean entries taken from the response's leader list; the field is null
         * until setProfiles runs.
         */
        private List<LevelRankResponse.ProfileBean> beans;

        public LevelRankAdapter(Context context) {
            this.context = context;
        }

        private void bindItem(View view, int position) {
            LevelRankHolder tag = (LevelRankHolder) view.getTag();
            LevelRankResponse.ProfileBean bean = beans.get(position);
            // Rows repeat the header's rank rule. Setting both visibilities matters here because a
            // recycled row that showed a medal may now hold rank 9.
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
            tag.nicknameText.setText(bean.getName());
            tag.levelText.setText(bean.getLevel());
            tag.winRatioBar.setCurrentValues(bean.getWinRatio());
            // The avatar is requested at size 250 with the default avatar as fallback, through the
            // outer class's loader.
            imageLoader.displayOrFallback(bean.getAvatar(), 250, R.drawable.default_avatar, tag.avatarView);
        }

        public LevelRankResponse.ProfileBean getProfileAt(int position) {
            return beans.get(position);
        }

        public void setProfiles(List<LevelRankResponse.ProfileBean> beans) {
            this.beans = beans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as no rows, so the list can be drawn before the first response
            // arrives.
            return beans == null ? 0 : beans.size();
        }

        @Override
        public Object getItem(int position) {
            return getProfileAt(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // Only fresh rows are inflated and tagged with a LevelRankHolder. Recycled rows
                // reuse their tag, which bindItem casts without checking.
                view = LayoutInflater.from(context).inflate(R.layout.item_level_rank_list, null);
                view.setTag(new LevelRankHolder(view));
                bindItem(view, position);
            } else {
                bindItem(view, position);
            }
            return view;
        }

        /**
         * Holds one row's child views, found once when the row is created.
         */
        public class LevelRankHolder {
            private TextView rankNumText;
            private ImageView rankIcon;
            private TextView nicknameText;
            private TextView levelText;
            private ImageView avatarView;
            private CircleProgressBar winRatioBar;

            public LevelRankHolder(View view) {
                rankNumText = view.findViewById(R.id.tv_rank_num);
                nicknameText = view.findViewById(R.id.tv_nickname);
                levelText = view.findViewById(R.id.tv_level);
                avatarView = view.findViewById(R.id.avatar);
                rankIcon = view.findViewById(R.id.iv_rank);
                winRatioBar = view.findViewById(R.id.circle_progress);
            }
        }
    }
}

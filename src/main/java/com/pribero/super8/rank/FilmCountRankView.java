/*
 * Fills a leaderboard of watched-film counts, with a header row for the current user and one row
 * per leader. setData stores the response and calls refresh, which binds the header only when a
 * profile is present and always hands the leader list to the inner adapter. Header and rows share
 * the same rank display rule: a medal icon for ranks 1 to 3 and number text otherwise. They also
 * share a count animation that plays only when the stored oldCount is below watchAmount. Avatars
 * for both go through the one ImageLoader2 owned by the outer class.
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
import com.pribero.super8.myView.RiseNumberTextView;
import com.pribero.super8.net.response.FilmCountRankResponse;

import java.util.List;

public class FilmCountRankView {
    private Activity activity;
    private ListView listView;
    private View headerView = null;
    private FilmCountRankAdapter adapter;
    private FilmCountRankResponse rankResponse;

    private ImageLoader2 imageLoader;

    /**
     * The rank argument is the root view that contains the list with id lv_rank. The adapter is
     * attached at once and shows no rows until setData supplies leaders.
     */
    public FilmCountRankView(Activity activity, View rank) {
        this.activity = activity;
        listView = rank.findViewById(R.id.lv_rank);
        adapter = new FilmCountRankAdapter(this.activity);
        listView.setAdapter(adapter);
        imageLoader = new ImageLoader2(activity);
    }

    private void refresh() {
        if (rankResponse != null && rankResponse.getProfile() != null) {
            bindHeaderView(listView);
        }
        adapter.setLeaders(rankResponse.getLeaders());
    }

    private void bindHeaderView(ListView lv) {
        if (headerView == null) {
            // The header is inflated once and reused, so repeated setData calls rebind the same
            // views instead of building new ones.
            headerView = LayoutInflater.from(activity).inflate(R.layout.view_film_count_rank_list_head, null);
        }
        rankNumText = headerView.findViewById(R.id.tv_rank_num);
        rankIcon = headerView.findViewById(R.id.iv_rank);
        nicknameText = headerView.findViewById(R.id.tv_nickname);
        filmCountText = headerView.findViewById(R.id.tv_film_count);
        avatarView = headerView.findViewById(R.id.avatar);
        // Adding only when the list has no header keeps repeated refreshes from stacking duplicate
        // header rows.
        if (lv.getHeaderViewsCount() < 1) {
            lv.addHeaderView(headerView);
        }

        // Every branch sets the visibility of both the icon and the number view, so a rank change
        // between refreshes, for example from 2 to 7, hides the medal and shows the number again.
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

        // Example: with oldCount 10 and watchAmount 25, the text gets the range 25 and 10 and
        // animates over 1000 ms. If watchAmount is not above oldCount, the value is shown
        // directly.
        if (rankResponse.getProfile().oldCount < rankResponse.getProfile().watchAmount){
            filmCountText.setRange(rankResponse.getProfile().watchAmount,rankResponse.getProfile().oldCount);
            filmCountText.setDuration(1000L);
            filmCountText.startCount();
        }else {
            filmCountText.setText(rankResponse.getProfile().getWatchAmount());
        }
        // Recording the shown value means the next bind of the same profile object skips the
        // animation, so it plays once per increase instead of on every refresh.
        rankResponse.getProfile().oldCount = rankResponse.getProfile().watchAmount;

        imageLoader.displayOrFallback(rankResponse.getProfile().getAvatar(), 250, R.drawable.default_avatar, avatarView);
    }


    /**
     * Header child views, looked up again on each header bind. Only the header uses them; list
     * rows use their holder's own fields.
     */
    private TextView rankNumText;
    private ImageView rankIcon;
    private TextView nicknameText;
    private RiseNumberTextView filmCountText;
    private ImageView avatarView;

    public void setData(FilmCountRankResponse rankResponse) {
        this.rankResponse = rankResponse;
        refresh();
    }

    public class FilmCountRankAdapter extends BaseAdapter {
        private Context context;
        private List<FilmCountRankResponse.LeadersBean> beans;

        public FilmCountRankAdapter(Context context) {
            this.context = context;
        }

        private void bindItem(View view, int position) {
            FilmCountRankHolder tag = (FilmCountRankHolder) view.getTag();
            FilmCountRankResponse.LeadersBean bean = beans.get(position);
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

            // Rows follow the same once-per-increase rule as the header. Because the bean keeps
            // oldCount, a row scrolled off and back is rebound without replaying the count.
            if (bean.oldCount < bean.watchAmount) {
                tag.filmCountText.setRange(bean.watchAmount, bean.oldCount);
                tag.filmCountText.setDuration(1000L);
                tag.filmCountText.startCount();
            } else {
                tag.filmCountText.setText(bean.getWatchAmount());
            }
            bean.oldCount = bean.watchAmount;
            // Uses the outer view's image loader with size 250 and the default avatar as fallback,
            // the same call the header makes.
            imageLoader.displayOrFallback(bean.getAvatar(), 250, R.drawable.default_avatar, tag.avatarView);
        }

        public FilmCountRankResponse.LeadersBean getLeader(int position) {
            return beans.get(position);
        }

        public void setLeaders(List<FilmCountRankResponse.LeadersBean> beans) {
            this.beans = beans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the adapter can sit on the list before any data
            // arrives.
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
                // A new row view gets a holder tag when it is created, and recycled views already
                // carry one. bindItem depends on that tag being a FilmCountRankHolder.
                view = LayoutInflater.from(context).inflate(R.layout.item_film_count_rank_list, null);
                view.setTag(new FilmCountRankHolder(view));
                bindItem(view, position);
            } else {
                bindItem(view, position);
            }
            return view;
        }


        /**
         * Caches a row's child views so recycled rows are rebound without repeated findViewById
         * lookups.
         */
        public class FilmCountRankHolder {
            private TextView rankNumText;
            private ImageView rankIcon;
            private TextView nicknameText;
            private RiseNumberTextView filmCountText;
            private ImageView avatarView;

            public FilmCountRankHolder(View view) {
                rankNumText = view.findViewById(R.id.tv_rank_num);
                nicknameText = view.findViewById(R.id.tv_nickname);
                filmCountText = view.findViewById(R.id.tv_film_count);
                avatarView = view.findViewById(R.id.avatar);
                rankIcon = view.findViewById(R.id.iv_rank);
            }
        }
    }
}

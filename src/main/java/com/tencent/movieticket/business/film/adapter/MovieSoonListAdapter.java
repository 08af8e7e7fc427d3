/*
 * Feeds a pinned-header list of movies: each row is either a date section header or a movie card
 * with poster, actors, version badge, score or want count, up to two recommended news links and a
 * buy or want button. Callers fill the flat items list through setMovies, which adds movies only,
 * or appendMoviesWithHeaders and replaceMovies, which insert a header entry whenever the date
 * label changes. getView binds rows from that list, while getSectionForPosition,
 * findItemPositionForSection and getPinnedHeaderState scan the same list so PinnedHeaderListView
 * can update its floating header during onScroll. Each inflated row owns one ClickListenerHolder
 * that is re-pointed at its current movie on every bind and forwards taps to the
 * CustomBtnClickListener.
 */
package com.tencent.movieticket.business.film.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.business.data.Movie;
import com.tencent.movieticket.business.data.MovieRecommended;
import com.tencent.movieticket.business.film.MovieSoonListController;
import com.tencent.movieticket.cinema.FilmCinemasActivity;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.url.UrlShareInfo;
import com.tencent.movieticket.utils.misc.StringUtils;
import com.tencent.movieticket.view.PinnedHeaderListView;
import com.tencent.movieticket.view.anim.AnimController;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.super8.R;

import java.util.ArrayList;
import java.util.List;

public class MovieSoonListAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
        SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter {

    private Context context;
    /**
     * State codes returned from getPinnedHeaderState to PinnedHeaderListView; TYPE_HEADER marks
     * the last row before the next section starts.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_HEADER = 2;
    private CustomBtnClickListener clickListener;
    /**
     * Decides per row whether a score or a want count is shown and whether the buy button may
     * appear; RELEASE is also passed as the hasBought flag on buy taps.
     */
    private final MovieSoonListController.Type listType;
    /**
     * Flat row list mixing header and movie entries; the section scans assume each header comes
     * before the movies of its section.
     */
    private List<MovieItemList> items;

    /**
     * Compared with movie.actor so the unknown-actor placeholder is shown as blank text.
     */
    private String unknownActorText;
    private Movie selectedMovie = null;
    private DisplayImageOptions posterOptions;

    public MovieSoonListAdapter(Context context, MovieSoonListController.Type listType,
                                PinnedHeaderListView listView) {
        this.context = context;
        this.listType = listType;

        items = new ArrayList<MovieItemList>();
        unknownActorText = context.getString(R.string.movietype_unknown);

        // Rounded poster options are built once here and reused for every row, with a placeholder
        // drawable shown while loading.
        int roundRadius = (int) context.getResources().getDimension(R.dimen.poster_round_radius);
        posterOptions = ImageLoaderConfiger.getInstance().getRoundedOptions(R.drawable.icon_poser_bg, roundRadius);
    }

    /**
     * Fades and scales the target up from 0.2 to full size at the same time over 400 ms; used as
     * feedback when the want button toggles.
     */
    private void playEntranceAnimation(View target) {
        final ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(target, View.ALPHA,
                0.2f, 1f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f,
                1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f,
                1f);

        AnimatorSet animation = new AnimatorSet();
        animation.setDuration(400);
        // Custom curve that overshoots: up to input 0.8 it returns input times 1.5, so 0.8 gives
        // 1.2; after that it returns 2 minus input, falling from 1.2 back to 1.0 at the end.
        animation.setInterpolator(new LinearInterpolator() {
            @Override
            public float getInterpolation(float input) {
                if (input <= 0.8f) {
                    return input * 1.5f;
                } else {
                    return 1 - (input - 1);
                }
            }
        });

        animation.playTogether(fadeInAnimator, scaleXAnimator, scaleYAnimator);
        animation.setTarget(target);

        animation.start();
    }

    /**
     * Maps a news item's tag text to one of four card icons; any text other than the three fixed
     * labels gets the generic news icon.
     */
    private void setTagIcon(ImageView icon, String iconText) {
        switch (iconText) {
            case "周边":
                icon.setImageResource(R.drawable.card_abroud);
                break;
            case "秘笈":
                icon.setImageResource(R.drawable.card_tips);
                break;
            case "优惠":
                icon.setImageResource(R.drawable.card_promote);
                break;
            default:
                icon.setImageResource(R.drawable.card_news);
                break;
        }
    }

    /**
     * Records an analytics event with the movie name, then opens the news entry at newsIndex;
     * getView only shows the second news layout when at least two entries exist, so taps stay in
     * range.
     */
    private void openRecommendedNews(Movie movie, int newsIndex) {
        TCAgent.onEvent(context, "11151", movie.name);
        MovieRecommended recommended = movie.recommended_news.get(newsIndex);
        if (!TextUtils.isEmpty(recommended.url)) {
            // 跳转相关资讯细览页
            UrlHandler.openUrlWithShare(context, recommended.url, recommended.share_show_title,
                    UrlShareInfo.fromMovieRecommendedNews(recommended));
        } else {
            // 资讯无链接，跳转影院列表
            FilmCinemasActivity.startWithMovie(context, movie);
        }
    }

    /**
     * Returns the list index of the header for the given section, counting headers from 0; for
     * items [H, M, M, H, M] section 1 gives 3. If that many headers don't exist it returns 0.
     */
    private int findItemPositionForSection(int sectionIndex) {
        int currentSection = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isHeader) {
                int tempSectionIndex = currentSection++;
                if (sectionIndex == tempSectionIndex) {
                    return i;
                }
            }
        }

        return 0;
    }

    public MovieItemList getItemAt(int position) {
        return this.items != null ? this.items.get(position) : null;
    }

    /**
     * Negative positions map directly: -2 gives TYPE_NORMAL, -1 gives TYPE_HEADER, others
     * TYPE_NONE; an empty list gives TYPE_NONE.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        int viewType = TYPE_NORMAL;
        if (position < 0) {
            if (position != -2) {
                viewType = position == -1 ? TYPE_HEADER : TYPE_NONE;
            }
        } else if (items.size() != 0) {
            // For [H, M, M, H, M], position 2 is in section 0 and the next section starts at 3, so
            // 2 equals 3 minus 1 and the result is TYPE_HEADER; position 4 is in the last section,
            // the lookup falls back to 0, and the result is TYPE_NORMAL.
            int section = getSectionForPosition(position);
            int nextSectionPosition = findItemPositionForSection(section + 1);
            if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
                viewType = TYPE_HEADER;
            } else {
                viewType = TYPE_NORMAL;
            }
        } else {
            viewType = TYPE_NONE;
        }

        return viewType;
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Ids are just positions, so they change whenever the items list is rebuilt.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedMovie(Movie m) {
        this.selectedMovie = m;
    }

    /**
     * Rebuilds items with movie entries only and no headers, so getSectionForPosition returns -1
     * for every row; no change notification is sent here, so callers must refresh the list
     * themselves.
     */
    public void setMovies(ArrayList<Movie> movies) {
        this.items.clear();
        for (int i = 0; i < movies.size(); i++) {
            this.items.add(new MovieItemList(movies.get(i)));
        }
    }

    /**
     * Emits one header, then walks the movies adding a new header each time the date label differs
     * from the previous one; the first movie matches the opening header, so no duplicate appears.
     * Dates A, A, B give H(A), A1, A2, H(B), B1; unsorted input such as A, B, A yields a second A
     * header. Appending always starts with a header, even when the existing last section has the
     * same label.
     */
    public void appendMoviesWithHeaders(ArrayList<Movie> movies) {
        if (movies != null && movies.size() > 0) {
            ArrayList<Movie> laterMovies = (ArrayList<Movie>) movies.clone();
            String headerText = laterMovies.get(0).getDateMonthWithWeek(context);

            this.items.add(new MovieItemList(headerText));
            for (int i = 0; i < laterMovies.size(); i++) {
                Movie m = laterMovies.get(i);
                String temp = m.getDateMonthWithWeek(context);

                if (!headerText.equals(temp)) {
                    headerText = temp;

                    this.items.add(new MovieItemList(headerText));
                }
                // Each movie entry keeps its section label so configurePinnedHeader can show it
                // for any row.
                this.items.add(new MovieItemList(headerText, laterMovies.get(i)));
            }
        }
    }

    /**
     * Clears first so the rebuilt list starts with a header rather than continuing earlier
     * sections.
     */
    public void replaceMovies(ArrayList<Movie> movies) {
        this.items.clear();
        appendMoviesWithHeaders(movies);
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    /**
     * Counts headers from the start up to and including position, then subtracts one, so a header
     * row belongs to its own section and rows before the first header give -1; each call scans
     * linearly from index 0.
     */
    @Override
    public int getSectionForPosition(int position) {
        int sectionIndex = -1;
        for (int i = 0; i <= position; i++) {
            if (items.get(i).isHeader) {
                sectionIndex++;
            }
        }
        return sectionIndex;
    }

    public void setClickListener(CustomBtnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Rows are inflated once and reused through the ViewHolder stored as the view tag; one
     * ClickListenerHolder is shared by the poster, buy, want and both news views of the row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.conlunm_movies, null);
            MovieSoonListAdapter.ClickListenerHolder clickHolder = new MovieSoonListAdapter
                    .ClickListenerHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.movies_name);
            holder.remarksView = (TextView) convertView.findViewById(R.id.movies_remarks);
            holder.actorView = (TextView) convertView.findViewById(R.id.movies_actor);
            holder.buyButton = (TextView) convertView.findViewById(R.id.buy_btn);
            holder.scoreView = (TextView) convertView.findViewById(R.id.movies_score);
            holder.countUnitIcon = (ImageView) convertView.findViewById(R.id.movies_count_unit);
            holder.posterView = (ImageView) convertView.findViewById(R.id.movies_poster);
            holder.prevueIcon = (ImageView) convertView.findViewById(R.id.movies_prevue);
            holder.wantLabel = (TextView) convertView.findViewById(R.id.want_text);
            holder.buyButton.setOnClickListener(clickHolder);
            holder.posterView.setOnClickListener(clickHolder);

            holder.sectionHeaderView = (TextView) convertView.findViewById(R.id.movie_section_header);

            holder.contentView = convertView.findViewById(R.id.content);
            holder.versionIcon = (ImageView) convertView.findViewById(R.id.version_icon);
            holder.wantButton = (ImageView) convertView.findViewById(R.id.movies_want);
            holder.newsIcon1 = (ImageView) convertView.findViewById(R.id.news_icon1);
            holder.newsTitle1 = (TextView) convertView.findViewById(R.id.news_title1);
            holder.newsIcon2 = (ImageView) convertView.findViewById(R.id.news_icon2);
            holder.newsTitle2 = (TextView) convertView.findViewById(R.id.news_title2);
            holder.newsLayout1 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
            holder.newsLayout2 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout2);
            holder.newsLayout1.setOnClickListener(clickHolder);
            holder.newsLayout2.setOnClickListener(clickHolder);
            holder.wantButton.setOnClickListener(clickHolder);

            holder.clickHolder = clickHolder;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MovieItemList itemList = getItemAt(position);
        // Recycled rows may have been either kind before, so both branches set every affected
        // visibility explicitly.
        if (itemList.isHeader) {
            holder.contentView.setVisibility(View.GONE);
            holder.sectionHeaderView.setVisibility(View.VISIBLE);
            holder.sectionHeaderView.setText(itemList.headerText);
            holder.newsLayout1.setVisibility(View.GONE);
            holder.newsLayout2.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.sectionHeaderView.setVisibility(View.GONE);

            Movie movie = itemList.movie;
            if (movie != null) {
                // Buy only appears in the coming-soon list when the movie can be bought; otherwise
                // the want button shows and the buy button goes INVISIBLE, keeping its layout
                // space.
                if (listType == MovieSoonListController.Type.TYPE_COMING_SOON && movie.canBuy()) {
                    // 即将上映且可购票
                    holder.buyButton.setClickable(true);
                    holder.buyButton.setVisibility(View.VISIBLE);
                    holder.wantButton.setVisibility(View.GONE);

                    holder.buyButton.setBackgroundResource(R.drawable.bg_default);
                    holder.buyButton.setText(R.string.movie_soon_buy);
                    holder.buyButton.setTextColor(context.getResources().getColorStateList(R.color
                            .movie_soon_buy_color));
                } else {
                    // 显示想看按钮
                    holder.buyButton.setVisibility(View.INVISIBLE);
                    holder.wantButton.setVisibility(View.VISIBLE);
                    // The selected state mirrors user_want (0 means not wanted) and is read back
                    // in onClick to decide which value to request.
                    if (0 == movie.user_want) {
                        holder.wantButton.setSelected(false);
                        holder.wantButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_movies_unwant));
                    } else {
                        holder.wantButton.setSelected(true);
                        holder.wantButton.setImageDrawable(context.getResources().getDrawable(
                                R.drawable.icon_movies_want));
                    }
                    holder.clickHolder.setAnimController(holder.holderAnimController);
                }

                holder.titleView.setText(movie.name);
                holder.remarksView.setText(movie.simple_remarks);


                // 设置电影相关资讯标签和标题
                if (movie.recommended_news == null || movie.recommended_news.size() <= 0) {
                    holder.newsLayout1.setVisibility(View.GONE);
                    holder.newsLayout2.setVisibility(View.GONE);
                } else if (movie.recommended_news.size() == 1) {
                    setTagIcon(holder.newsIcon1, movie.recommended_news.get(0).tag);
                    holder.newsTitle1.setText(movie.recommended_news.get(0).title);

                    holder.newsLayout1.setVisibility(View.VISIBLE);
                    holder.newsLayout2.setVisibility(View.GONE);
                } else if (movie.recommended_news.size() >= 2) {
                    setTagIcon(holder.newsIcon1, movie.recommended_news.get(0).tag);
                    holder.newsTitle1.setText(movie.recommended_news.get(0).title);

                    setTagIcon(holder.newsIcon2, movie.recommended_news.get(1).tag);
                    holder.newsTitle2.setText(movie.recommended_news.get(1).title);

                    holder.newsLayout1.setVisibility(View.VISIBLE);
                    holder.newsLayout2.setVisibility(View.VISIBLE);
                }

                String version = movie.getVersion();
                if (version != null) {
                    holder.versionIcon.setVisibility(View.VISIBLE);

                    //注意顺序
                    if (version.contains("IMAX3D")) {
                        holder.versionIcon.setImageResource(R.drawable.movie_imax3d);
                    } else if (version.contains("IMAX2D")) {
                        holder.versionIcon.setImageResource(R.drawable.movie_imax2d);
                    } else if (version.contains("4D")) {
                        holder.versionIcon.setImageResource(R.drawable.movie_4d);
                    } else if (version.contains("3D")) {
                        holder.versionIcon.setImageResource(R.drawable.movie_3d);
                    } else {
                        holder.versionIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.versionIcon.setVisibility(View.GONE);
                }

                // 最多显示三位演员
                String actorList = "";
                // Names are split on "/" and more than three are cut to the first three, so
                // "A/B/C/D" becomes "A/B/C"; three or fewer are shown unchanged unless the text
                // equals the unknown-actor placeholder.
                String[] str = movie.actor.split("/");
                if (str.length > 3) {
                    actorList = str[0] + "/" + str[1] + "/" + str[2];
                } else if (unknownActorText.equals(movie.actor)) {
                    actorList = "";
                } else {
                    actorList = movie.actor;
                }
                holder.actorView.setText(actorList);

                // The score and want count use a font loaded from the app assets.
                Typeface clocktype = Typeface.createFromAsset(context.getAssets(), "AvenirNextCondensed.otf");
                holder.scoreView.setTypeface(clocktype);
                // 如果选择类型是正在热映的电影，则显示评分
                if (listType == MovieSoonListController.Type.RELEASE) {
                    holder.scoreView.setText(movie.getFilmScoreStr());
                    holder.wantLabel.setText(context.getResources().getString(R.string.movie_fillm_score1));
                    holder.countUnitIcon.setVisibility(View.GONE);

                    holder.scoreView.setVisibility(View.VISIBLE);
                    holder.wantLabel.setVisibility(View.VISIBLE);
                } else {
                    // 将会上映的电影，如果有感兴趣人数，则显示想看人数
                    if (movie.wantcount > 0) {
                        holder.scoreView.setText(StringUtils.formatNumberWithoutUnit(movie.wantcount));
                        if (movie.wantcount > 10000) {
                            holder.countUnitIcon.setVisibility(View.VISIBLE);
                            holder.wantLabel.setText(context.getResources().getString(R
                                    .string.movie_fillm_score2));
                        } else {
                            holder.wantLabel.setText(context.getResources().getString(R
                                    .string.movie_fillm_score3));
                            holder.countUnitIcon.setVisibility(View.GONE);
                        }
                        holder.scoreView.setVisibility(View.VISIBLE);
                        holder.wantLabel.setVisibility(View.VISIBLE);
                    } else {
                        holder.countUnitIcon.setVisibility(View.GONE);
                        // 不显示想看人数
                        holder.scoreView.setVisibility(View.INVISIBLE);
                        holder.wantLabel.setVisibility(View.INVISIBLE);
                    }
                }

                // The poster view's tag holds the last loaded URL, so rebinding a row to the same
                // movie skips reloading the image.
                String posterUrl = (String) holder.posterView.getTag();
                if (posterUrl == null || !movie.poster_url.equals(posterUrl)) {
                    // 显示电影海报
                    ImageLoader.getInstance().displayImage(movie.poster_url, holder.posterView,
                            posterOptions);
                    holder.posterView.setTag(movie.poster_url);
                }

                // Re-point the row's shared listener at the movie just bound, so taps act on the
                // current row contents.
                holder.clickHolder.setMovie(movie);

                if (movie.prevue_status == 1) {
                    // 显示预告角标
                    holder.prevueIcon.setVisibility(View.VISIBLE);
                } else {
                    // 隐藏预告角标
                    holder.prevueIcon.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * The adapter must be registered as the list's scroll listener for the pinned header to follow
     * the first visible row.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    /**
     * Shows the section label of the row at position; movie entries carry their section's
     * headerText, so any row yields the right label when the list was built with headers.
     */
    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        if (header != null) {
            MovieItemList item = getItemAt(position);
            TextView sectionView = (TextView) header.findViewById(R.id.movie_section_header);
            sectionView.setText(item.headerText);
        }
    }

    /**
     * Cached child views of one row, stored as the row's tag to avoid repeated lookups on rebind.
     */
    public static class ViewHolder {
        TextView titleView = null;
        TextView remarksView = null;
        TextView actorView = null;
        TextView sectionHeaderView = null;
        View contentView = null;
        ImageView posterView;
        TextView scoreView = null;
        ImageView countUnitIcon;
        TextView buyButton = null;
        TextView wantLabel = null;
        ImageView prevueIcon;
        ImageView newsIcon1 = null;
        TextView newsTitle1 = null;
        ImageView newsIcon2 = null;
        TextView newsTitle2 = null;
        ImageView versionIcon;
        RelativeLayout newsLayout1;
        RelativeLayout newsLayout2;
        ImageView wantButton;
        ClickListenerHolder clickHolder;
        AnimController holderAnimController;
    }

    /**
     * Poster taps go to onMovieClick, buy taps to onWantChanged with hasBought true only for the
     * RELEASE list, and want taps to onWantRequested, whose return value decides whether the
     * toggle is applied.
     */
    public interface CustomBtnClickListener {
        public void onMovieClick(Movie m);

        public void onWantChanged(Movie m, boolean hasBought);

        public boolean onWantRequested(Movie m, boolean wantWatch, boolean hasBought);
    }

    /**
     * One list row: the single-String constructor makes a header, and the String-plus-Movie
     * constructor makes a movie row that remembers its section label.
     */
    public class MovieItemList {
        public Movie movie;
        public boolean isHeader = false;
        public String headerText = null;

        public MovieItemList(Movie movie) {
            this.movie = movie;
        }

        public MovieItemList(String header) {
            this.isHeader = true;
            this.headerText = header;
        }

        public MovieItemList(String header, Movie movie) {
            this.movie = movie;
            this.headerText = header;
        }
    }

    /**
     * Per-row tap handler; its movie is replaced on every bind, so it always refers to the row's
     * current contents.
     */
    public class ClickListenerHolder implements View.OnClickListener {
        private Movie movie;
        private AnimController animController;

        public void setMovie(Movie m) {
            this.movie = m;
        }

        public void setAnimController(AnimController animController) {
            this.animController = animController;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            int viewId = v.getId();
            // With no listener set, every tap, news links included, is ignored.
            if (clickListener != null) {

                if (viewId == R.id.movies_poster) {
                    clickListener.onMovieClick(movie);
                } else if (viewId == R.id.buy_btn) {
                    clickListener.onWantChanged(movie, listType == MovieSoonListController.Type.RELEASE);
                } else if (viewId == R.id.movies_want) {
                    // The toggle is applied locally only when the listener accepts it: animate,
                    // flip the selected state, store it in user_want and refresh so getView
                    // redraws the icon.
                    if (clickListener.onWantRequested(movie, !v.isSelected(), false)) {
                        playEntranceAnimation(v);
                        v.setSelected(!v.isSelected());
                        movie.user_want = v.isSelected() ? 1 : 0;
                        notifyDataSetChanged();
                    }
                }

                // News layouts are handled separately; their ids differ from those above, so each
                // tap triggers at most one action.
                switch (v.getId()) {
                    case R.id.relativeLayout1:
                        openRecommendedNews(movie, 0);
                        break;
                    case R.id.relativeLayout2:
                        openRecommendedNews(movie, 1);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}

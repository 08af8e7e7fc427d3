/*
 * Backs a search results list that mixes section headers, screening rows, movie rows, cinema rows
 * and "more" links in one ListView. Each FilmSearchResaultItem carries a type code from 0 to 7.
 * getItemViewType folds these codes into five layouts; createItemView inflates the layout and
 * initViewHolder caches its child views, while bindItem fills them by the raw type code. Callers
 * fill the list with addItems, then splice in later pages with replaceFromMorePosition or
 * replaceLastItem. The index of the type-4 "more" row is recorded only when that row is bound and
 * is later read by replaceFromMorePosition, which does nothing while that index is zero.
 */
package com.tencent.movieticket.film.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.seat.SeatSelectionActivity;
import com.tencent.movieticket.cinema.model.FilmDailySchedule;
import com.tencent.movieticket.film.model.FilmSearchResaultItem;
import com.tencent.movieticket.film.model.SearchMore;
import com.tencent.movieticket.location.LBSManager;
import com.tencent.movieticket.utils.RoundBitmapDisplayer;
import com.tencent.movieticket.utils.system.DateUtil;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表页适配器
 */
public class FilmSearchListAdapter extends BaseAdapter {

    /**
     * Used for inflation, resource lookups, building icon views and launching screens from the
     * click handlers.
     */
    private Context context;
    /**
     * Backing rows in display order. The list is created once in the constructor and only changed
     * in place, so getCount, getItemViewType and the replace methods all work on the same list.
     */
    private List<FilmSearchResaultItem> items;
    /**
     * Poster options for movie rows: the default poster shows while loading, for an empty URL and
     * on failure, and the bitmap is drawn through RoundBitmapDisplayer with 4 as its argument.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Receives taps on the two kinds of "more" row. It must be set through setOnMoreClickListener
     * before such a row is tapped, because the click handlers call it without a null check.
     */
    private OnMoreClickListener moreClickListener;
    /**
     * Index of the type-4 "more" row. bindItem writes it each time that row is bound, and
     * replaceFromMorePosition reads it; zero means no index has been recorded.
     */
    private int moreItemPosition;
    private LayoutInflater inflater;

    /**
     * The list starts empty, so getCount is zero and nothing is drawn until addItems supplies
     * rows.
     */
    public FilmSearchListAdapter(Context context) {
        items = new ArrayList<FilmSearchResaultItem>();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        imageOptions = ImageLoaderConfiger.getInstance().newOptionsBuilder()
                .showImageOnLoading(R.drawable.bg_poster_default)
                .showImageForEmptyUri(R.drawable.bg_poster_default)
                .showImageOnFail(R.drawable.bg_poster_default)
                .displayer(new RoundBitmapDisplayer(4))
                .build();
    }

    /**
     * Maps a show-type string to a format icon resource, or returns 0 when none applies; passing 0
     * to setCompoundDrawablesWithIntrinsicBounds shows no drawable. The checks are substring
     * tests, so the longer names come first: "IMAX3D" would also match "3D", but it stops at the
     * first branch.
     */
    private int getFormatIconRes(String type) {
        int iconRec = 0;
        if (!TextUtils.isEmpty(type)) {
            if (type.contains("IMAX3D")) {
                iconRec = R.drawable.icon_format_imax_3d;
            } else if (type.contains("IMAX2D")) {
                iconRec = R.drawable.tag_cinema_imax;
            } else if (type.contains("4D")) {
                iconRec = R.drawable.icon_format_4d;
            } else if (type.contains("3D")) {
                iconRec = R.drawable.icon_format_3d;
            }
        }
        return iconRec;
    }

    /**
     * 创建item界面
     */
    private View createItemView(int position) {
        View convertView = null;
        // Inflates by view type without a parent: 0 is the header, 1 the more link, 2 the
        // screening row, 3 the movie row and 4 the cinema row.
        switch (getItemViewType(position)) {
            case 0:
                convertView = inflater.inflate(R.layout.item_search_cinema_header,
                        null);
                break;
            case 1:
                convertView = inflater.inflate(R.layout.item_search_more_link, null);
                break;
            case 2:
                convertView = inflater.inflate(R.layout.item_search_schedule, null);
                break;
            case 3:
                convertView = inflater.inflate(R.layout.item_search_movie, null);
                break;
            case 4:
                convertView = inflater.inflate(R.layout.item_search_cinema, null);
                break;
        }
        return convertView;
    }

    /**
     * Builds the screening label. A timestamp that DateUtil judges to be today gets the "今天"
     * prefix, the month-day in brackets and the time. Any other day uses the combined
     * month-day-time form. The hall name follows after two spaces.
     */
    private String formatShowTime(long timestamp, String hall) {
        String showTime;
        if (DateUtil.isSameDay(timestamp)) {
            showTime = "今天（"
                    + DateUtil.formatMonthDay(timestamp)
                    + ") "
                    + DateUtil.formatTime(timestamp);
        } else {
            showTime = DateUtil.formatMonthDayTime(timestamp);
        }
        return showTime + "  " + hall;
    }

    /**
     * 初始化界面对象
     */
    private void initViewHolder(int position, View convertView, ViewHolder holder) {
        FilmSearchResaultItem item = items.get(position);
        // Looks up only the child views of the layout chosen for this view type, so each holder
        // has just that subset of fields filled. bindItem must touch only the fields that belong
        // to the same type.
        switch (getItemViewType(position)) {
            case 0:
                holder.headerText = (TextView) convertView
                        .findViewById(R.id.tv_search_header_title);
                holder.headerExtra = (TextView) convertView.findViewById(R.id.more);
                break;
            case 1:
                holder.moreText = (TextView) convertView
                        .findViewById(R.id.tv_item_search_more);
                holder.moreLayout = (RelativeLayout) convertView
                        .findViewById(R.id.layout_item_search_more);
                break;
            case 2:
                holder.movieNameText = (TextView) convertView
                        .findViewById(R.id.tv_item_search_movie_name);
                holder.languageText = (TextView) convertView
                        .findViewById(R.id.tv_item_search_language);
                holder.showTimeText = (TextView) convertView
                        .findViewById(R.id.tv_item_search_showtime);
                holder.priceText = (TextView) convertView
                        .findViewById(R.id.tv_item_search_price);
                holder.buyButton = (TextView) convertView
                        .findViewById(R.id.btn_item_search_buy);
                break;
            case 3:
                holder.movieTitleText = (TextView) convertView
                        .findViewById(R.id.tv_title);
                holder.firstShowText = (TextView) convertView
                        .findViewById(R.id.first_show);
                holder.actorText = (TextView) convertView
                        .findViewById(R.id.tv_item_search_actors);
                holder.posterImage = (ImageView) convertView.findViewById(R.id.poster);
            case 4:
                holder.cinemaNameText = (TextView) convertView.findViewById(R.id.cinema_name);
                holder.addressText = (TextView) convertView.findViewById(R.id.address);
                holder.distanceText = (TextView) convertView.findViewById(R.id.distance);
                holder.collectedIcon = (ImageView) convertView.findViewById(R.id.collect_icon);
                holder.specialLayout = (LinearLayout) convertView.findViewById(R.id.layout_special);
                break;
        }
    }

    private void addSpecialIcons(LinearLayout specialLayout, List<String> specialTypes) {
        // Cleared first because the layout belongs to a recycled row and may still hold the
        // previous cinema's icons.
        specialLayout.removeAllViewsInLayout();
        if (specialTypes != null && specialTypes.size() > 0) {
            // Only the first seven types are considered. subList returns a view of the caller's
            // list, and only the local variable is rebound.
            if (specialTypes.size() > 7) {
                specialTypes = specialTypes.subList(0, 7);
            }
            ImageView icon;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            //如果含有IMAX，这个显示的时候第一个
            if (specialTypes.contains("IMAX")) {
                // List.contains compares with equals, so only an exact "IMAX" entry adds this
                // icon. That entry matches none of the substring tests in the loop below, so it is
                // not drawn twice.
                icon = new ImageView(context);
                icon.setBackgroundResource(R.drawable.tag_cinema_imax);
                params.leftMargin = 0;
                specialLayout.addView(icon, params);
            }

            // Each type adds at most one icon, chosen by the first branch whose substring it
            // contains; types that match no branch are skipped. Icons at index above zero get the
            // tiny-element left margin, so spacing follows the position in the list, not how many
            // icons were already added.
            for (int i = 0; i < specialTypes.size(); i++) {
                String type = specialTypes.get(i);
                // A fresh params object for each icon, because the margin is set on the object and
                // addView attaches that object to the child.
                params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //杜比
                if (type.contains("Dolby Atmos")) {
                    icon = new ImageView(context);
                    icon.setBackgroundResource(R.drawable.tag_cinema_dolby);
                    if(i > 0){
                        params.leftMargin = (int) context.getResources().getDimension(R.dimen.margin_tiny_element);
                    } else {
                        params.leftMargin = 0;
                    }
                    specialLayout.addView(icon,params);
                    //ScreenX
                } else if(type.contains("ScreenX")){
                    icon = new ImageView(context);
                    icon.setBackgroundResource(R.drawable.tag_cinema_screen_x);
                    if (i > 0) {
                        params.leftMargin = (int) context.getResources().getDimension(R.dimen.margin_tiny_element);
                    } else {
                        params.leftMargin = 0;
                    }
                    specialLayout.addView(icon, params);
                    //4K
                } else if(type.contains("4K")){
                    icon = new ImageView(context);
                    icon.setBackgroundResource(R.drawable.tag_cinema_foulk);
                    if (i > 0) {
                        params.leftMargin = (int) context.getResources().getDimension(R.dimen.margin_tiny_element);
                    } else {
                        params.leftMargin = 0;
                    }
                    specialLayout.addView(icon, params);
                    //4D
                } else if (type.contains("4D")) {
                    icon = new ImageView(context);
                    icon.setBackgroundResource(R.drawable.tag_cinema_4d);
                    if (i > 0) {
                        params.leftMargin = (int) context.getResources().getDimension(R.dimen.margin_tiny_element);
                    } else {
                        params.leftMargin = 0;
                    }
                    specialLayout.addView(icon, params);
                    //4DX
                } else if (type.contains("4DX")) {
                    icon = new ImageView(context);
                    icon.setBackgroundResource(R.drawable.tag_cinema_4dx);
                    if (i > 0) {
                        params.leftMargin = (int) context.getResources().getDimension(R.dimen.margin_tiny_element);
                    } else {
                        params.leftMargin = 0;
                    }
                    specialLayout.addView(icon, params);
                    //RealD
                } else if (type.contains("RealD")) {
                    icon = new ImageView(context);
                    icon.setBackgroundResource(R.drawable.tag_cinema_real_d);
                    if (i > 0) {
                        params.leftMargin = (int) context.getResources().getDimension(R.dimen.margin_tiny_element);
                    } else {
                        params.leftMargin = 0;
                    }
                    specialLayout.addView(icon, params);
                }
            }
        }
    }

    /**
     * Fills a holder by the item's raw type code, which getItemViewType has already mapped to a
     * layout. Codes 0, 2 and 5 write header fields, 4 and 7 the more-link fields, 1 the screening
     * fields, 3 the movie fields and 6 the cinema fields. A null item is skipped. Listeners are
     * set again on every bind, so a click acts on the current row's data.
     */
    private void bindItem(ViewHolder holder, int position) {
        final FilmSearchResaultItem item = items.get(position);
        if (item != null) {
            switch (item.getType()) {
                case 0: {
                    // A type-0 header with screening data shows the cinema name and the extra
                    // header view. Without that data the extra view is hidden and the title is not
                    // set.
                    if (item.getSchedulesBean() != null) {
                        //更新标题
                        holder.headerText.setText(item.getSchedulesBean()
                                .getCinemaName());
                        holder.headerExtra.setVisibility(View.VISIBLE);
                    } else {
                        holder.headerExtra.setVisibility(View.GONE);
                    }
                }
                break;
                case 1: {
                    //场次信息
                    final SearchMore.SchedulesBean bean = item
                            .getSchedulesBean();
                    if (bean != null) {
                        if (!TextUtils.isEmpty(bean.getMovieName())) {
                            // Search hits arrive wrapped in <em> tags. Such names are recoloured
                            // by highlightKeyword and rendered as HTML; plain names are set as
                            // they are. The movie title, actor, cinema name and address fields
                            // below follow the same rule.
                            if (bean.getMovieName().contains("<em>")) {
                                holder.movieNameText.setText(Html
                                        .fromHtml(highlightKeyword(bean
                                                .getMovieName())));
                            } else {
                                holder.movieNameText.setText(bean.getMovieName());
                            }
                        }

                        if (!TextUtils.isEmpty(bean.getLanguage())) {
                            holder.languageText.setText(bean.getLanguage());
                        }

                        //设置影片格式信息
                        int formatIcon = getFormatIconRes(bean.getShowType());
                        // Always applied, so when the icon is 0 it also clears an icon left over
                        // from a recycled row.
                        holder.languageText.setCompoundDrawablesWithIntrinsicBounds(0,0,formatIcon,0);

                        // The text is set only when the timestamp is non-zero and a hall name is
                        // present.
                        if (0L != bean.getShowTimestamp()
                                && !TextUtils.isEmpty(bean
                                .getHallName())) {
                            holder.showTimeText.setText(formatShowTime(
                                    bean.getShowTimestamp(),
                                    bean.getHallName()));
                        }

                        // The price is turned into text by concatenation, e.g. a value of 35 shows
                        // as "35".
                        holder.priceText.setText("" + bean.getDiscountPrice());

                        holder.buyButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                // Booking needs a logged-in user, whose phone number is read from
                                // the login session. A guest is sent to the login and register
                                // screen instead.
                                if (LoginManager.getInstance().isLoggedIn()) {
                                    String phone = LoginManager.getInstance()
                                            .getUserInfo().getMobileNo();
                                    FilmDailySchedule schedule = new FilmDailySchedule();
                                    // Integer division by 1000, e.g. 1500000000000 becomes
                                    // 1500000000, gives the whole-second value stored in stUnixTm.
                                    schedule.stUnixTm = bean
                                            .getShowTimestamp() / 1000L;
                                    schedule.lagu = bean.getLanguage();
                                    schedule.type = bean.getShowType();
                                    schedule.roomName = bean.getHallName();
                                    schedule.roomId = bean.getHallNo();
                                    // Numeric ids and the movie name are turned into strings by
                                    // concatenating them with an empty string.
                                    schedule.mpId = "" + bean.getBaseScheduleId();
                                    schedule.bisServerId = bean.getBisServerId();
                                    schedule.movieId = "" + bean.getMovieNo();
                                    schedule.movieName = "" + bean.getMovieName();
                                    SeatSelectionActivity.launch(context,
                                            "" + bean.getCinemaNo(),
                                            bean.getCinemaName(), schedule,
                                            null, phone);
                                } else {
                                    LoginAndRegisterActivity.startFromContext(context);
                                }
                            }
                        });
                    }
                }
                break;
                case 2:
                    holder.headerExtra.setVisibility(View.GONE);
                    holder.headerText.setText(context.getString(R.string.search_movie));
                    break;
                case 3: {
                    final SearchMore.MoviesBean moviesBean = item.getMoviesBean();
                    if (moviesBean != null) {
                        if (!TextUtils.isEmpty(moviesBean.getMovie_name_chs())) {
                            if (moviesBean.getMovie_name_chs().contains("<em>")) {
                                holder.movieTitleText.setText(Html
                                        .fromHtml(highlightKeyword(moviesBean.getMovie_name_chs())));
                            } else {
                                holder.movieTitleText.setText(moviesBean.getMovie_name_chs());
                            }
                        }

                        if (!TextUtils.isEmpty(moviesBean.getFirst_show())) {
                            holder.firstShowText.setText(moviesBean.getFirst_show());
                        }

                        if (!TextUtils.isEmpty(moviesBean.getActor())) {
                            if (moviesBean.getActor().contains("<em>")) {
                                holder.actorText.setText(Html
                                        .fromHtml(highlightKeyword(moviesBean.getActor())));
                            } else {
                                holder.actorText.setText(moviesBean.getActor());
                            }
                        }

                        ImageLoader.getInstance().displayImage(
                                moviesBean.getUrl1(), holder.posterImage, imageOptions);
                    }
                }
                break;
                case 4:
                    //更多
                    this.moreItemPosition = position;
                    holder.moreText.setText(context.getString(R.string.more_cinema));
                    // Type-4 rows report onFirstMoreClick and type-7 rows report
                    // onSecondMoreClick, so the listener can tell the two links apart.
                    holder.moreLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            moreClickListener.onFirstMoreClick();
                        }
                    });
                    break;
                case 5:
                    holder.headerExtra.setVisibility(View.GONE);
                    holder.headerText.setText(context.getString(R.string.search_cinema));
                    break;
                case 6: {//显示影院信息
                    final SearchMore.CinemasBean cinemaBean = item.getCinemasBean();
                    if (cinemaBean != null) {

                        // The collected mark shows only for a logged-in user, even when the data
                        // marks the cinema as collected.
                        if (cinemaBean.isCollected() && LoginManager.getInstance().isLoggedIn()) {
                            holder.collectedIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.collectedIcon.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(cinemaBean.getCinemaName())) {
                            if (cinemaBean.getCinemaName().contains("<em>")) {
                                holder.cinemaNameText.setText(Html
                                        .fromHtml(highlightKeyword(cinemaBean.getCinemaName())));
                            } else {
                                holder.cinemaNameText.setText(cinemaBean.getCinemaName());
                            }
                        }

                        if (!TextUtils.isEmpty(cinemaBean.getAddress())) {
                            if (cinemaBean.getAddress().contains("<em>")) {
                                holder.addressText.setText(Html
                                        .fromHtml(highlightKeyword(cinemaBean.getAddress())));
                            } else {
                                holder.addressText.setText(cinemaBean.getAddress());
                            }
                        }

                        if(!TextUtils.isEmpty(cinemaBean.getDistance())){
                            // The distance is parsed as a float and truncated, e.g. "1234.7" gives
                            // 1234. A string that is not a number logs the exception and falls
                            // back to 0.
                            long distance = 0;
                            try {
                                distance = (int)Float.parseFloat(cinemaBean.getDistance());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            holder.distanceText.setText(LBSManager.formatDistance(distance));
                        }

                        // Called for every cinema row, including rows with no special types, so
                        // the icon row of a recycled view is always rebuilt.
                        addSpecialIcons(holder.specialLayout, cinemaBean.getSpecialList());

                    }
                }
                break;
                case 7: {
                    //更多
                    holder.moreText.setText(context
                            .getString(R.string.more_movie_and_cinema));
                    holder.moreLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            moreClickListener.onSecondMoreClick();
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Turns the server's <em> markers into font tags for Html.fromHtml, e.g. "<em>Ava</em>tar"
     * becomes "<font color=#FFAC00>Ava</font>tar". Every occurrence is replaced, and null or empty
     * input is returned unchanged.
     */
    private String highlightKeyword(String source) {
        String keyword = "<em>";
        String after = "</em>";
        String result = source;
        if (!TextUtils.isEmpty(source)) {
            result = result.replace(keyword, "<font color=#FFAC00>").replace(
                    after, "</font>");
        }
        return result;
    }

    /**
     * 数据清空
     */
    public void clear() {
        // The list is emptied in place rather than replaced, so other methods keep working on the
        // same list.
        if (items != null) {
            items.clear();
        }
        this.notifyDataSetChanged();
    }

    /**
     * 设置更多点击的事件
     */
    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.moreClickListener = listener;
    }

    /**
     * 添加数据
     */
    public void addItems(List<FilmSearchResaultItem> list) {
        if (items != null) {
            // Appends after the existing rows. The argument must not be null, because addAll is
            // called on it directly.
            items.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 从更多的位置插入数据
     *
     * @param isNeedMore 是否保留更多条目
     */
    public void replaceFromMorePosition(List<FilmSearchResaultItem> list, boolean isNeedMore) {
        // Splices new rows in front of the recorded "more" row and keeps everything from that row
        // on. Example with ten rows and the more row at 6: rows 6 to 9 are saved and trimmed off
        // the end, and the new list is appended after row 5. The saved rows then follow; with
        // isNeedMore false, the more row itself is dropped from them first.
        if (list != null && items != null) {
            if(moreItemPosition != 0){
                List<FilmSearchResaultItem> remainItems = new ArrayList<>();
                FilmSearchResaultItem moreItem = items.get(moreItemPosition);
                int count = items.size();
                for(int i = moreItemPosition; i < count; ++i){
                    remainItems.add(items.get(i));
                }
                // Removes one row from the tail for each saved row, leaving exactly the first
                // moreItemPosition rows.
                for(int i = count-1; i >= moreItemPosition; --i){
                    items.remove(items.size()-1);
                }
                items.addAll(list);
                if(!isNeedMore){
                    remainItems.remove(moreItem);
                }
                items.addAll(remainItems);
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * 替换最后一条数据
     *
     * @param isNeedMore 是否保留原最后一条数据
     */
    public void replaceLastItem(List<FilmSearchResaultItem> list, boolean isNeedMore) {
        // Treats the last row as a footer: it is taken off, the new rows are appended, and it is
        // put back at the end only when isNeedMore is true. With rows A, B, More and a list X, Y
        // this gives A, B, X, Y, More, or A, B, X, Y without the footer. An empty adapter is left
        // alone.
        if (list != null && items != null && items.size() > 0) {
            FilmSearchResaultItem lastItem = items.get(items.size() - 1);
            items.remove(lastItem);
            items.addAll(list);
            if (isNeedMore) {
                items.add(lastItem);
            }
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are spliced in.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Collapses the eight item type codes into the five layouts counted by getViewTypeCount.
        // Codes 0, 2 and 5 share the header (0), 4 and 7 the more link (1), 1 is the screening row
        // (2), 3 the movie row (3) and 6 the cinema row (4). An unknown code falls through to
        // BaseAdapter's default of 0, the header layout.
        if (items != null) {
            int type = items.get(position).getType();
            switch (type) {
                case 0:
                case 5:
                case 2:
                    return 0;
                case 3:
                    return 3;
                case 6:
                    return 4;
                case 1:
                    return 2;
                case 7:
                case 4: {
                    return 1;
                }
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0 to 4), because the ListView recycles
        // views separately for each type.
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated and its holder filled only when the ListView offers no recycled view.
        // A recycled view already has this row's layout, because recycling is done per view type.
        // Binding runs on every call either way.
        if (items != null && !items.isEmpty()) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = createItemView(position);
                initViewHolder(position, convertView, holder);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindItem(holder, position);
        }
        return convertView;
    }

    /**
     * One holder class serves all five layouts; only the fields that initViewHolder looked up for
     * a row's layout are set.
     */
    class ViewHolder {
        TextView headerText;
        TextView headerExtra;
        TextView moreText;
        RelativeLayout moreLayout;
        TextView movieNameText;
        TextView languageText;
        TextView addressText;
        TextView showTimeText;
        TextView priceText;
        TextView buyButton;

        TextView movieTitleText;
        TextView firstShowText;
        TextView actorText;
        TextView cinemaNameText;
        TextView distanceText;
        ImageView collectedIcon;
        ImageView posterImage;
        LinearLayout specialLayout;
    }

    /**
     * Implemented by the owner of the list, which decides what to load when a "more" row is
     * tapped.
     */
    public interface OnMoreClickListener {
        void onFirstMoreClick();

        void onSecondMoreClick();
    }
}

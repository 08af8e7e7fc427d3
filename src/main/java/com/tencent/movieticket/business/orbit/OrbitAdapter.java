/*
 * Feeds a pinned-header list with a timeline of Trace records, inserting synthetic title rows
 * whenever the formatted day string changes. updateTraces builds that flat list: it scales each
 * incoming created value by 1000, adds a title row on a new day string, and marks it as group when
 * the yearPattern string changes too. getView renders title rows and trace rows with two recycled
 * layouts. The section and pinned-header methods count group rows to drive the header that
 * onScroll refreshes. Taps go to an OnItemClick listener, except the write button, which opens
 * EditCommentActivity directly.
 */
package com.tencent.movieticket.business.orbit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.data.Orbit.Trace;
import com.tencent.movieticket.business.filmdetail.EditCommentActivity;
import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.tencent.movieticket.film.unit.LongCommentUtils;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.view.PinnedHeaderListView;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.ArrayList;
import java.util.List;

public class OrbitAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {

    /**
     * Flat display list in shown order: synthetic title rows, each placed before a trace whose day
     * string differs from the previous row's, mixed with the real traces.
     */
    private List<Trace> traces = new ArrayList<Trace>();
    private DisplayImageOptions imageOptions;
    private Context context;
    /**
     * When true, rows show the share icon instead of the write button; change it through
     * setEditMode so the list redraws.
     */
    private boolean editMode = false;

    private OnItemClick itemClickListener;

    public OrbitAdapter(Context context) {
        this.context = context;
        // Built once here and shared by every poster load in getTraceView.
        imageOptions = ImageLoaderConfiger.getInstance().getRoundedOptions(R.drawable.default_poster, 6);
    }

    private class ViewHolder {

        View contentView;
        View detailArea;
        ImageView scoreIcon;
        ImageView posterImage;
        TextView titleText;
        TextView remarkText;
        TextView actorText;
        TextView cinemaText;
        TextView scoreText;
        TextView commentText;
        Button actionButton;
        ImageView shareIcon;
        View divider;
        LinearLayout scoreLayout;
        LinearLayout commentLayout;
        /**
         * One listener per recycled row view; getTraceView rebinds its trace every time the view
         * is reused.
         */
        ItemClick clickListener;
    }

    private class TitleViewHolder {
        TextView dateText;
        TextView groupText;
    }

    /**
     * Callbacks for taps on a row's content or detail area, and on its share icon.
     */
    interface OnItemClick {
        void onItemClick(Trace trace);

        void onActionClick(Trace trace);
    }

    /**
     * Keeps the trace of the row it is attached to, so a recycled view's buttons act on the row
     * currently shown.
     */
    private class ItemClick implements View.OnClickListener {

        Trace trace;

        public void bindTrace(Trace trace) {
            this.trace = trace;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            switch (v.getId()) {
                case R.id.content_view:
                case R.id.movie_detail_area:
                    itemClickListener.onItemClick(trace);
                    break;
                case R.id.write_edit:
                    Film film = Film.fromMovieOrder(trace);
                    // Requires context to be an Activity, because it is cast before the comment
                    // editor is started with OrbitListActivity.requestCodeRefresh.
                    EditCommentActivity.startEditComment((Activity) context, film, null, null, OrbitListActivity.requestCodeRefresh);
                    break;
                case R.id.share_btn:
                    if (itemClickListener != null) {
                        itemClickListener.onActionClick(trace);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Returns the list index of the titleIndex-th group row, counting from zero, or 0 when there
     * are fewer groups. Example: rows [group title, trace, title, trace, group title, trace] give
     * 4 for titleIndex 1 and 0 for titleIndex 2.
     */
    private int findGroupTraceIndex(int titleIndex) {
        int titleCount = 0;
        for (int i = 0; i < traces.size(); i++) {
            if (traces.get(i).isGroup()) {
                if (titleIndex == titleCount++) {
                    return i;
                }
            }
        }
        return 0;
    }

    private View getTitleView(View convertView, Trace trace) {
        TitleViewHolder holder = null;
        if (convertView == null) {
            holder = new TitleViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_orbit_title, null);
            holder.dateText = (TextView) convertView.findViewById(R.id.header_title);
            holder.groupText = (TextView) convertView.findViewById(R.id.group_title);
            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }

        // Only title rows set the date, so for any other trace a recycled view keeps its earlier
        // text. The created value is already in milliseconds because updateTraces scaled it.
        // groupText is not written here.
        if (trace != null && trace.isTitle()) {
            long created = trace.getCreated();
            String dateString = DateUtil.formatMillis(DateUtil.chineseDatePattern, created);
            holder.dateText.setText(dateString);
        }

        return convertView;
    }

    /**
     * Binds a real trace row. The divider and the write button depend on which optional parts
     * (cinema, score, comment) are present, as computed below.
     */
    private View getTraceView(View convertView, Trace trace) {
        ViewHolder holder = null;
        boolean hasDivider = false;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_orbit, null);
            holder = new ViewHolder();
            holder.divider = convertView.findViewById(R.id.bottom_margin);
            holder.scoreIcon = (ImageView) convertView.findViewById(R.id.score_icon);
            holder.posterImage = (ImageView) convertView.findViewById(R.id.movie_poster);
            holder.titleText = (TextView) convertView.findViewById(R.id.movie_title);
            holder.remarkText = (TextView) convertView.findViewById(R.id.remark_text);
            holder.actorText = (TextView) convertView.findViewById(R.id.actor_text);
            holder.cinemaText = (TextView) convertView.findViewById(R.id.cinema_name);
            holder.scoreText = (TextView) convertView.findViewById(R.id.score_text);
            holder.commentText = (TextView) convertView.findViewById(R.id.comment_text);
            holder.actionButton = (Button) convertView.findViewById(R.id.write_edit);
            holder.shareIcon = (ImageView) convertView.findViewById(R.id.share_btn);
            holder.scoreLayout = (LinearLayout) convertView.findViewById(R.id.score_layout);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
            holder.contentView = convertView.findViewById(R.id.content_view);
            holder.detailArea = convertView.findViewById(R.id.movie_detail_area);
            holder.clickListener = new ItemClick();

            holder.contentView.setOnClickListener(holder.clickListener);
            holder.detailArea.setOnClickListener(holder.clickListener);
            holder.actionButton.setOnClickListener(holder.clickListener);
            holder.shareIcon.setOnClickListener(holder.clickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rebinding on every call is needed because the view may have been built for a different
        // trace.
        holder.clickListener.bindTrace(trace);
        ImageLoader.getInstance().displayImage(trace.getPoster_url(), holder.posterImage, imageOptions);
        holder.titleText.setText(trace.getName());
        if (!TextUtils.isEmpty(trace.getActor())) {
            holder.actorText.setText(trace.getActor());
            holder.actorText.setVisibility(View.VISIBLE);
        } else {
            holder.actorText.setVisibility(View.GONE);
        }

        // A cinema name is one of the three parts that turn the divider on.
        if (trace.getOrder() != null && !TextUtils.isEmpty(trace.getOrder().getCinema_name())) {
            holder.cinemaText.setText(trace.getOrder().getCinema_name());
            holder.cinemaText.setVisibility(View.VISIBLE);
            hasDivider = true;
        } else {
            holder.cinemaText.setVisibility(View.GONE);
            hasDivider = false;
        }

        if (!TextUtils.isEmpty(trace.getRemark())) {
            holder.remarkText.setText(trace.getRemark());
        } else {
            // Cleared rather than left alone, so a recycled view does not show another trace's
            // remark.
            holder.remarkText.setText("");
        }

        boolean hasCommentOrScore = false;
        if (trace.getCommentAndScore() != null
                && !TextUtils.isEmpty(trace.getCommentAndScore().getScore().score)) {
            holder.scoreLayout.setVisibility(View.VISIBLE);
            hasCommentOrScore = true;
            hasDivider = true;

            // The score string must hold a plain integer, or parseInt throws
            // NumberFormatException. The integer picks both the star icon and the label resource.
            int score = Integer.parseInt(trace.getCommentAndScore().getScore().score);
            holder.scoreIcon.setImageResource(FilmDetailHelper.getStarIconForScore(score));
            int scoreTitle = FilmDetailHelper.getScoreLabel(score);
            holder.scoreText.setText(scoreTitle);
        } else {
            holder.scoreLayout.setVisibility(View.GONE);
        }

        if (trace.getCommentAndScore() != null
                && trace.getCommentAndScore().getComment() != null
                && !TextUtils.isEmpty(trace.getCommentAndScore().getComment().getContent())) {
            holder.commentLayout.setVisibility(View.VISIBLE);
            hasCommentOrScore = true;
            hasDivider = true;
            String comment = trace.getCommentAndScore().getComment().getContent();
            // Comments over 140 characters show, in at most three lines, the first split line that
            // is not an image URL. If every line is an image URL, the text stays empty because it
            // was cleared just above.
            if (comment.length() > 140) {
                holder.commentText.setMaxLines(3);
                holder.commentText.setText("");
                // 长评只显示第一段非图片内容
                List<String> strings = LongCommentUtils.splitLines(comment);
                for (String s : strings) {
                    if (LongCommentUtils.isImageUrl(s)) {
                        continue;
                    } else {
                        // The left double quotation mark opens the quoted excerpt.
                        holder.commentText.setText("\u201C" + s);
                        break;
                    }
                }
            } else {
                // Short comments get up to 30 lines, which also undoes the 3-line limit a recycled
                // view may carry from a long comment.
                holder.commentText.setMaxLines(30);
                holder.commentText.setText("\u201C" + comment);
            }
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }

        if (hasDivider) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // In edit mode only the share icon shows. Otherwise the write button appears only when the
        // trace has neither score nor comment.
        if (editMode) {
            holder.shareIcon.setVisibility(View.VISIBLE);
            holder.actionButton.setVisibility(View.GONE);
        } else {
            holder.shareIcon.setVisibility(View.GONE);
            if (hasCommentOrScore) {
                holder.actionButton.setVisibility(View.GONE);
            } else {
                holder.actionButton.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public void configurePinnedHeader(View v, int position, int alpha) {
        // The header describes the row after position, so position is shifted by one before traces
        // is read. The shifted value must be below getCount(). Its text is created formatted with
        // yearPattern.
        position++;
        TextView titleText = (TextView) v.findViewById(R.id.group_title);
        if (v == null || traces.size() <= 0 || position < 0) {
            titleText.setVisibility(View.GONE);
            return;
        }

        long created = traces.get(position).getCreated();
        String dateString = DateUtil.formatMillis(DateUtil.yearPattern, created);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(dateString);
    }

    public void setOnItemClickListener(OnItemClick listener) {
        this.itemClickListener = listener;
    }

    /**
     * Appends traces, after emptying the list when clear is true, with title rows inserted.
     * Incoming Trace objects change in place: created is multiplied by 1000, so 1000 becomes
     * 1000000, and the same object must not be passed twice.
     */
    public void updateTraces(List<Trace> traces, boolean clear) {
        if (clear) {
            this.traces.clear();
        }

        String currTitle = null;
        String currGroup = null;
        // Seeding from the last stored row lets a later page continue the current day and
        // yearPattern strings without a duplicate title. That row is already scaled, so it is not
        // multiplied again.
        if (this.traces.size() > 0) {
            Trace trace = this.traces.get(this.traces.size() - 1);
            long created = trace.getCreated();
            currTitle = DateUtil.formatMillis(DateUtil.chineseDatePattern, created);
            currGroup = DateUtil.formatMillis(DateUtil.yearPattern, created);
        }

        for (int i = 0; i < traces.size(); i++) {
            Trace trace = traces.get(i);
            long timestamp = trace.getCreated() * 1000L;
            if (currTitle == null
                    || !currTitle.equals(DateUtil.formatMillis(DateUtil.chineseDatePattern, timestamp))) {
                currTitle = DateUtil.formatMillis(DateUtil.chineseDatePattern, timestamp);
                Trace titleTrace = new Trace();
                titleTrace.setCreated(timestamp);
                titleTrace.setTitle(true);
                // Example: if the last stored day string is D, a trace on D adds no title. A trace
                // on another day with the same yearPattern string adds a plain title. A trace with
                // a new yearPattern string adds a title marked as group.
                if (currGroup == null
                        || !currGroup.equals(DateUtil.formatMillis(DateUtil.yearPattern, timestamp))) {
                    currGroup = DateUtil.formatMillis(DateUtil.yearPattern, timestamp);
                    titleTrace.setGroup(true);
                }
                this.traces.add(titleTrace);
            }

            trace.setCreated(timestamp);
            this.traces.add(trace);
        }
    }

    public void setEditMode(boolean edit) {
        // Notifies only on a real change, so repeated calls with the same value cause no redraw.
        if (edit != editMode) {
            editMode = edit;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.traces == null ? 0 : this.traces.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Title rows give 0 even when they are also marked as group. -1 comes back only when the
        // list is empty.
        int type = -1;
        if (traces != null && traces.size() > 0) {
            Trace trace = this.traces.get(position);
            if (trace.isTitle()) {
                type = 0;
            } else if (trace.isGroup()){
                type = 2;
            } else {
                type = 1;
            }
        }

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Trace trace = this.traces.get(position);
        View view = null;
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                view = getTitleView(convertView, trace);
                break;
            case 1:
                view = getTraceView(convertView, trace);
                break;
            default:
                break;
        }

        return view;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Passes the first visible index on every scroll so the list can update its pinned header.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // This uses the same one-row shift as configurePinnedHeader. Shifted values of -2 and -1
        // give states 1 and 2, and lower negatives give 0.
        position++;
        int state = 0;
        if (position < 0) {
            if (position == -2) {
                state = 1;
            } else if (position == -1) {
                state = 2;
            }
        } else {
            if (traces.size() == 0) {
                state = 0;
            } else {
                int section = getSectionForPosition(position);
                // State 2 marks the row just before the next group title. With rows [group title,
                // trace, title, trace, group title, trace], position 2 shifts to 3, its section is
                // 0, and the next group is at 4, so 3 matches and the state is 2. If no later
                // group exists, 0 comes back, becomes -1, never matches, and the state stays 1.
                int nextGroupTraceIndex = findGroupTraceIndex(section + 1);
                if (nextGroupTraceIndex != -1) {
                    nextGroupTraceIndex = nextGroupTraceIndex - 1;
                    if (position == nextGroupTraceIndex) {
                        state = 2;
                    } else {
                        state = 1;
                    }
                } else {
                    state = 1;
                }
            }
        }
        return state;
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Counts group rows from index 0 through position, then subtracts one, so the result is -1
        // before the first group. With the rows above, position 3 gives 0 and position 4 gives 1.
        // position must be below the list size.
        int section = -1;
        for (int i = 0; i <= position; i++) {
            if (traces.get(i).isGroup()) {
                ++section;
            }
        }

        return section;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }
}

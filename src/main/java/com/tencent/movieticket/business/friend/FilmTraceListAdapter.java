/*
 * Feeds a pinned-header ListView with a friend's film traces, flattened into one list in which
 * synthetic title rows mark each new day. addTraces converts creation times to milliseconds,
 * inserts the title rows and appends the traces; getView then chooses a title layout or a trace
 * layout from getItemViewType. Trace rows show the poster, name, remark, actor, cinema, score and
 * first comment line, and pass clicks to the OnItemClick set by setOnItemClickListener. Group rows
 * count as sections in getSectionForPosition, which the pinned-header state combines with
 * getGroupPosition. onScroll asks the list to reconfigure its header for the first visible
 * position.
 */
package com.tencent.movieticket.business.friend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Orbit;
import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.tencent.movieticket.film.unit.LongCommentUtils;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.view.PinnedHeaderListView;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilmTraceListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {
    /**
     * Rows in display order, with title rows between the traces; after addTraces, creation times
     * are in milliseconds.
     */
    private List<Orbit.Trace> traces = new ArrayList();
    private DisplayImageOptions displayOptions = ImageLoaderConfiger.getInstance().getRoundedOptions(R.drawable.bg_movie, 6);
    /**
     * Must be set before a trace row is clicked, because ItemClick calls it directly.
     */
    private OnItemClick onItemClick;
    private Context context;

    interface OnItemClick {
        void onItemClick(Orbit.Trace trace);
    }

    public FilmTraceListAdapter(Context context) {
        this.context = context;
    }

    private class TitleViewHolder {
        TextView titleText;
        TextView headerText;
    }

    private class ViewHolder {
        View itemLayout;
        View divider;
        LinearLayout scoreLayout;
        LinearLayout commentLayout;
        ImageView gradeImage;
        ImageView posterImage;
        TextView nameText;
        TextView remarkText;
        TextView actorText;
        TextView cinemaText;
        TextView gradeText;
        TextView commentText;
        /**
         * One listener per recycled row; its trace is replaced on each bind, so a click reports
         * the current item.
         */
        ItemClick itemClick;
    }

    private class ItemClick implements View.OnClickListener {
        Orbit.Trace trace;

        public void setTrace(Orbit.Trace trace) {
            this.trace = trace;
        }

        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            // Only the trace item layout has this listener attached, so only that id is handled.
            switch (view.getId()) {
                case R.id.layout_trace_item:
                    FilmTraceListAdapter.this.onItemClick.onItemClick(this.trace);
                    break;
            }
        }
    }

    // Returns the list position of the group with the given index, or 0 if there is none.
    private int getGroupPosition(int groupIndex) {
        // Counts the group rows seen so far; for example, with groups at positions 2 and 5, index
        // 1 returns 5.
        int groupCount = 0;
        for (int position = 0; position < this.traces.size(); position++) {
            if (this.traces.get(position).isGroup() && groupIndex == groupCount) {
                return position;
            }
            if (this.traces.get(position).isGroup()) {
                groupCount++;
            }
        }
        return 0;
    }

    private View getTitleView(View view, Orbit.Trace trace) {
        TitleViewHolder titleViewHolder;
        if (view == null) {
            TitleViewHolder newHolder = new TitleViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.item_friend_filmtrace_title, (ViewGroup) null);
            newHolder.titleText = (TextView) view.findViewById(R.id.tv_title);
            newHolder.headerText = (TextView) view.findViewById(R.id.list_title_view);
            view.setTag(newHolder);
            titleViewHolder = newHolder;
        } else {
            titleViewHolder = (TitleViewHolder) view.getTag();
        }
        // Only title rows get the date text; the header text view in the holder is not set here.
        if (trace != null && trace.isTitle()) {
            // The time is already in milliseconds because addTraces converted it.
            titleViewHolder.titleText.setText(DateUtil.formatMillis(DateUtil.chineseDatePattern, trace.getCreated()));
        }
        return view;
    }

    private View getTraceView(View view, Orbit.Trace trace) {
        boolean showDivider = true;
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(this.context, R.layout.item_friend_trace_list, null);
            viewHolder = new ViewHolder();
            viewHolder.divider = view.findViewById(R.id.film_trace_divider);
            viewHolder.gradeImage = (ImageView) view.findViewById(R.id.grade_image);
            viewHolder.posterImage = (ImageView) view.findViewById(R.id.iv_trace_film);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_trace_filmname);
            viewHolder.remarkText = (TextView) view.findViewById(R.id.tv_trace_remark);
            viewHolder.actorText = (TextView) view.findViewById(R.id.tv_trace_actor);
            viewHolder.cinemaText = (TextView) view.findViewById(R.id.tv_film_cinema);
            viewHolder.gradeText = (TextView) view.findViewById(R.id.grade_text);
            viewHolder.commentText = (TextView) view.findViewById(R.id.tv_film_comment);
            viewHolder.scoreLayout = (LinearLayout) view.findViewById(R.id.ll_film_score);
            viewHolder.commentLayout = (LinearLayout) view.findViewById(R.id.ll_film_comment);
            viewHolder.itemLayout = view.findViewById(R.id.layout_trace_item);
            viewHolder.itemClick = new ItemClick();
            viewHolder.itemLayout.setOnClickListener(viewHolder.itemClick);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The click target is rebound first, so a recycled row never reports the previous trace.
        viewHolder.itemClick.setTrace(trace);
        ImageLoader.getInstance().displayImage(trace.getPoster_url(), viewHolder.posterImage, this.displayOptions);
        viewHolder.nameText.setText(trace.getName());
        // Cleared explicitly so a recycled row does not keep an old remark.
        if (!TextUtils.isEmpty(trace.getRemark())) {
            viewHolder.remarkText.setText(trace.getRemark());
        } else {
            viewHolder.remarkText.setText("");
        }
        if (!TextUtils.isEmpty(trace.getActor())) {
            viewHolder.actorText.setText(trace.getActor());
            viewHolder.actorText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.actorText.setVisibility(View.GONE);
        }
        // The divider is shown when a cinema, a score or a comment is present.
        boolean hasInfo = (trace.getOrder() == null || TextUtils.isEmpty(trace.getOrder().getCinema_name())) ? false : true;
        if (hasInfo) {
            viewHolder.cinemaText.setText(trace.getOrder().getCinema_name());
            viewHolder.cinemaText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cinemaText.setVisibility(View.GONE);
        }
        // A present score must parse as an int, because Integer.parseInt throws on any other text.
        if (trace.getCommentAndScore() == null || TextUtils.isEmpty(trace.getCommentAndScore().getScore().score)) {
            viewHolder.scoreLayout.setVisibility(View.GONE);
        } else {
            viewHolder.scoreLayout.setVisibility(View.VISIBLE);
            int score = Integer.parseInt(trace.getCommentAndScore().getScore().score);
            viewHolder.gradeImage.setImageResource(FilmDetailHelper.getStarIconForScore(score));
            viewHolder.gradeText.setText(FilmDetailHelper.getScoreLabel(score));
            // A score alone is enough to show the divider.
            hasInfo = true;
        }
        // A trace row without comment-and-score data shows no comment.
        if (trace.getCommentAndScore() == null || trace.getCommentAndScore().getComment() == null || TextUtils.isEmpty(trace.getCommentAndScore().getComment().getContent())) {
            viewHolder.commentLayout.setVisibility(View.GONE);
            // With no comment, the divider follows hasInfo; with a comment it stays shown. For
            // example, no cinema, no score and no comment hides the divider.
            showDivider = hasInfo;
        } else {
            viewHolder.commentLayout.setVisibility(View.VISIBLE);
            String content = trace.getCommentAndScore().getComment().getContent();
            // Comments longer than 140 characters are capped at 3 lines, and shorter ones at 10.
            if (content.length() > 140) {
                viewHolder.commentText.setMaxLines(3);
            } else {
                viewHolder.commentText.setMaxLines(10);
            }
            // Shows the first line that LongCommentUtils does not filter out.
            Iterator<String> it = LongCommentUtils.splitLines(content).iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String next = it.next();
                if (!LongCommentUtils.isImageUrl(next)) {
                    // An opening quotation mark is put before the chosen line.
                    viewHolder.commentText.setText("“" + next);
                    break;
                }
            }
        }
        if (showDivider) {
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void configurePinnedHeader(View view, int position, int alpha) {
        // The header is configured for the row after the given position.
        int nextPosition = position + 1;
        TextView textView = (TextView) view.findViewById(R.id.list_title_view);
        if (view == null || this.traces.size() <= 0 || nextPosition < 0) {
            textView.setVisibility(View.GONE);
            return;
        }
        // The header text is filled with that row's date in the year pattern, while the view stays
        // hidden.
        textView.setVisibility(View.GONE);
        textView.setText(DateUtil.formatMillis(DateUtil.yearPattern, this.traces.get(nextPosition).getCreated()));
    }

    public void setOnItemClickListener(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    // Converts creation times from seconds to milliseconds and inserts a title row before each new date.
    public void addTraces(List<Orbit.Trace> list, boolean clear) {
        // With clear false, new traces are appended, and a title row is added before the first new
        // trace only when its day differs from the last existing row's day.
        if (clear) {
            this.traces.clear();
        }
        // Existing rows already hold milliseconds, so their date is formatted directly; null for
        // an empty list forces a title before the first trace.
        String lastDate = this.traces.size() > 0 ? DateUtil.formatMillis(DateUtil.chineseDatePattern, this.traces.get(this.traces.size() - 1).getCreated()) : null;
        for (int i = 0; i < list.size(); i++) {
            Orbit.Trace trace = list.get(i);
            // Incoming times are in seconds; for example, 1500000000 becomes 1500000000000.
            long created = trace.getCreated() * 1000L;
            // Consecutive traces whose formatted day matches share one title row, so grouping
            // follows the chineseDatePattern string.
            if (lastDate == null || !lastDate.equals(DateUtil.formatMillis(DateUtil.chineseDatePattern, created))) {
                lastDate = DateUtil.formatMillis(DateUtil.chineseDatePattern, created);
                Orbit.Trace titleTrace = new Orbit.Trace();
                titleTrace.setCreated(created);
                titleTrace.setTitle(true);
                this.traces.add(titleTrace);
            }
            // Each trace object must be passed in only once, because its time is multiplied in
            // place.
            trace.setCreated(created);
            this.traces.add(trace);
        }
    }

    @Override
    public int getPinnedHeaderState(int position) {
        int nextPosition = position + 1;
        // nextPosition is negative only when position is below -1: -1 returns 2, -2 falls through
        // to 1, and any other negative value returns 0.
        if (nextPosition < 0) {
            if (nextPosition != -2) {
                if (nextPosition == -1) {
                    return 2;
                }
                return 0;
            }
        } else {
            if (this.traces.size() == 0) {
                return 0;
            }
            // Finds the next group after this row's section and returns 2 when the row sits just
            // before it; for example, with groups at 0 and 4, position 2 gives nextPosition 3 in
            // section 0, the next group is at 4, and 3 equals 4 - 1.
            int groupPosition = getGroupPosition(getSectionForPosition(nextPosition) + 1);
            if (groupPosition != -1 && nextPosition == groupPosition - 1) {
                return 2;
            }
        }
        return 1;
    }

    @Override
    public int getCount() {
        if (this.traces == null) {
            return 0;
        }
        return this.traces.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read from traces directly in getView, so getItem and getItemId are not used for
        // lookup.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public int getItemViewType(int position) {
        if (this.traces == null || this.traces.size() <= 0) {
            // -1 is returned only for a null or empty list.
            return -1;
        }
        Orbit.Trace trace = this.traces.get(position);
        // Title rows are type 0, group rows 2 and ordinary traces 1; getView builds views only for
        // 0 and 1.
        if (trace.isTitle()) {
            return 0;
        }
        return trace.isGroup() ? 2 : 1;
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Starts at -1 so the first group row yields section 0; rows before any group give -1.
        int section = -1;
        for (int index = 0; index <= position; index++) {
            if (this.traces.get(index).isGroup()) {
                section++;
            }
        }
        return section;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Orbit.Trace trace = this.traces.get(position);
        switch (getItemViewType(position)) {
            case 0:
                return getTitleView(convertView, trace);
            case 1:
                return getTraceView(convertView, trace);
            default:
                return null;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView gets its header reconfigured; other lists are ignored.
        if (absListView instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) absListView).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}

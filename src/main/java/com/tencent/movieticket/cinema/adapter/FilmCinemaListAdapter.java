/*
 * Lists the cinemas that show one film on one date, one row per Cinema, with name, lowest price,
 * address, distance, favourite mark, up to five tags, discount lines and a schedule area. getView
 * reuses a cached ViewHolder, hides the optional views through hideAll, then binds each part.
 * Schedules come through MovieCinemaScheLoadListener: a row without a cached list asks
 * loadSchedules with the adapter's date and calls requestSchedules when that gives null. Favoured
 * cinemas in the first three positions show their schedules as a horizontal list run by
 * ScheduleAdapter, whose taps go to onScheduleClick; other rows show a one-line text from
 * formatSchedules.
 */
package com.tencent.movieticket.cinema.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.adapter.CustomBaseAdapter;
import com.tencent.movieticket.cinema.model.Cinema;
import com.tencent.movieticket.cinema.model.FilmDailySchedule;
import com.tencent.movieticket.utils.TorvitorUtils;
import com.tencent.movieticket.utils.misc.StringUtils;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.view.recyclerview.LinearDividerItemDecoration;

import java.math.BigDecimal;
import java.util.List;

public class FilmCinemaListAdapter extends CustomBaseAdapter<Cinema> {

    private Context context;
    private MovieCinemaScheLoadListener scheduleLoadListener;
    /**
     * Date passed to loadSchedules for every row; set only by the constructor.
     */
    private String date;

    public FilmCinemaListAdapter(Context context, String date) {
        super();
        this.context = context;
        this.date = date;
    }

    public void setScheduleLoadListener(MovieCinemaScheLoadListener listener) {
        this.scheduleLoadListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.film_cinemas_item, null);
            holder.favorTag = convertView.findViewById(R.id.favor_icon);
            holder.addressView = (TextView) convertView
                    .findViewById(R.id.tv_cinema_address);
            holder.discountContainer = convertView.findViewById(R.id.tv_ticket_discount);
            holder.discountRow2 = convertView.findViewById(R.id.discount_row2);
            holder.discountText1 = (TextView) convertView.findViewById(R.id.discount_title_1);
            holder.discountText2 = (TextView) convertView.findViewById(R.id.discount_title_2);
            holder.distanceView = (TextView) convertView.findViewById(R.id.tv_cinema_distance);
            holder.refundTag = convertView.findViewById(R.id.refundTag);
            holder.discountTag = convertView.findViewById(R.id.discountTag);
            holder.couponTag = convertView.findViewById(R.id.couponTag);
            holder.giftTag = convertView.findViewById(R.id.giftTag);
            holder.vipTag = convertView.findViewById(R.id.limit);
            holder.tag10 = convertView.findViewById(R.id.tag_10);
            holder.tag5 = convertView.findViewById(R.id.tag_5);
            holder.seatTag = convertView.findViewById(R.id.seatTag);
            holder.tag2 = convertView.findViewById(R.id.tag_2);
            holder.tag3 = convertView.findViewById(R.id.tag_3);
            holder.snackTag = convertView.findViewById(R.id.snack);
            holder.memCardTag = convertView.findViewById(R.id.mem_card);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_cinema_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_cinema_price);
            holder.tagRow = convertView.findViewById(R.id.tags_layout);
            holder.scheduleList = (RecyclerView) convertView.findViewById(R.id.schedule_list);
            // Each row's schedule list scrolls horizontally, spaced by the small-padding
            // dimension, and gets its own ScheduleAdapter, created once with the view and rebound
            // on later uses.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.scheduleList.setLayoutManager(layoutManager);
            holder.scheduleList.addItemDecoration(new LinearDividerItemDecoration(
                    0, 0,
                    (int) context.getResources().getDimension(R.dimen.torvitor_small_padding)));
            holder.scheduleAdapter = new ScheduleAdapter(context);
            holder.scheduleList.setAdapter(holder.scheduleAdapter);
            holder.noScheduleText = (TextView) convertView.findViewById(R.id.no_schedule_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Cinema item = getItem(position);
        // Clears the favourite mark, special tags, discount texts and both schedule views left
        // from a recycled row; the refund, membership-card, price and discount container views are
        // instead set on every bind below.
        holder.hideAll();
        // Only a row with no cached schedule list asks the listener. A loaded list is stored on
        // the Cinema only for a favoured row in the first three positions, so later binds of that
        // row use the cached branch while other rows ask loadSchedules again each time. A null
        // result calls requestSchedules and leaves both schedule views hidden for this bind, as
        // does a cached but empty list.
        if (item.getMovieScheList() == null && scheduleLoadListener != null) {
            List<FilmDailySchedule> schedules = scheduleLoadListener.loadSchedules(item.cinema_no, date);
            // 前3个且已收藏的影院显示排期列表，其余显示排期文字
            if (schedules != null) {
                // position < 3 limits the list display to the first three rows, so a favoured
                // cinema at position 3 gets the text line instead.
                if (item.favor > 0 && position < 3) {
                    item.setMovieScheList(schedules);
                    holder.scheduleAdapter.setCinema(item);
                    holder.scheduleAdapter.setSchedules(schedules);
                    holder.scheduleList.setVisibility(View.VISIBLE);
                    holder.noScheduleText.setVisibility(View.GONE);
                } else {
                    holder.noScheduleText.setVisibility(View.VISIBLE);
                    holder.noScheduleText.setText(formatSchedules(schedules));
                    holder.scheduleList.setVisibility(View.GONE);
                }
            } else {
                // 开始请求
                scheduleLoadListener.requestSchedules(item.cinema_no);
            }
        } else if (item.getMovieScheList() != null && item.getMovieScheList().size() > 0) {
            // 前3个且已收藏的影院显示排期列表，其余显示排期文字
            if (item.favor > 0 && position < 3) {
                holder.scheduleAdapter.setCinema(item);
                holder.scheduleAdapter.setSchedules(item.getMovieScheList());
                holder.scheduleList.setVisibility(View.VISIBLE);
            } else {
                holder.noScheduleText.setVisibility(View.VISIBLE);
                holder.noScheduleText.setText(formatSchedules(item.getMovieScheList()));
                holder.scheduleList.setVisibility(View.GONE);
            }
        }
        holder.nameView.setText(item.cinema_name);
        // Shows the lower of the normal and member price, so 35 and 30 give 30. A zero member
        // price means no member price, so the normal price is shown.
        float minPrice = 0;
        if (item.min_price > item.mem_price && item.mem_price > 0) {
            minPrice = item.mem_price;
        } else {
            minPrice = item.min_price;
        }
        // A price of zero or less hides the view with INVISIBLE, which keeps its space in the
        // layout.
        if (minPrice <= 0) {
            holder.priceView.setVisibility(View.INVISIBLE);
        } else {
            holder.priceView.setVisibility(View.VISIBLE);
            try {
                // Rounds to one decimal and drops trailing zeros: 29.9f, whose exact BigDecimal is
                // just below 29.9, becomes "￥29.9起", and 30 becomes "￥30起" because
                // stripTrailingZeros turns 30.0 into 3E+1 and toPlainString prints 30.
                BigDecimal decimal = new BigDecimal(minPrice);
                String formatted = String.format("￥%s起", decimal.setScale(1, BigDecimal.ROUND_HALF_DOWN).stripTrailingZeros().toPlainString()).replace(".0", "");
                // The span range runs from length - 1 to length, which covers only the trailing 起
                // character, and is given the colour resource.
                SpannableStringBuilder priceSpan = StringUtils
                        .getSpannable(
                                formatted,
                                context.getResources().getColor(R.color.torvitor_modify_pwd_title),
                                formatted.length() - 1, formatted.length());
                holder.priceView.setText(priceSpan);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.addressView.setText(item.addr);
        if (TextUtils.isEmpty(item.distance)) {
            holder.distanceView.setText("");
        } else {
            // The distance text gets a km suffix, so "0.8" shows as "0.8km"; an empty value clears
            // the field.
            holder.distanceView.setText(item.distance + "km");
        }
        // Shown only for a favoured cinema while logged in; hideAll has already hidden it for
        // every other case.
        if (item.favor > 0 && LoginManager.getInstance().isLoggedIn()) {
            holder.favorTag.setVisibility(View.VISIBLE);
        }

        // Fixed tags come first and are counted so the special tags can fill the remaining slots
        // up to five.
        int tagCount = 0;
        boolean hasTag = false;
        if (TorvitorUtils.isActiveStatus(item.refund)) {
            holder.refundTag.setVisibility(View.VISIBLE);
            hasTag = true;
            tagCount++;
        } else {
            holder.refundTag.setVisibility(View.GONE);
        }
        if (item.snack > 0) {
            holder.snackTag.setVisibility(View.VISIBLE);
            hasTag = true;
            tagCount++;
        } else {
            holder.snackTag.setVisibility(View.GONE);
        }
        if (item.mem_card > 0) {
            holder.memCardTag.setVisibility(View.VISIBLE);
            hasTag = true;
            tagCount++;
        } else {
            holder.memCardTag.setVisibility(View.GONE);
        }
        // hasTag turns true for any non-empty special list, since at most three fixed tags leave
        // count at two or more; three fixed tags and four specials give count 5 - 3 = 2, so only
        // the first two entries are checked. Unknown type codes use a slot but show nothing.
        if (item.special != null) {
            int count = item.special.size();
            if (count > 5 - tagCount) {
                count = 5 - tagCount;
            }
            if (count > 0) {
                hasTag = true;
            }
            for (int i = 0; i < count; i++) {
                switch (item.special.get(i).type) {
                    case "0":
                        holder.discountTag.setVisibility(View.VISIBLE);
                        break;
                    case "1":
                        holder.couponTag.setVisibility(View.VISIBLE);
                        break;
                    case "6":
                        holder.giftTag.setVisibility(View.VISIBLE);
                        break;
                    case "10":
                        holder.tag10.setVisibility(View.VISIBLE);
                        break;
                    case "5":
                        holder.tag5.setVisibility(View.VISIBLE);
                        break;
                    case "4":
                        holder.seatTag.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        holder.tag2.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        holder.tag3.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }

        // One or two discount entries show their des texts on one or two lines; more than two show
        // only the summary discount_des on the first line; none or null hides the whole container.
        if (item.discount_all != null) {
            int length = item.discount_all.size();
            if (length == 1) {
                holder.discountContainer.setVisibility(View.VISIBLE);
                holder.discountText1.setText(item.discount_all.get(0).des);
                holder.discountText1.setVisibility(View.VISIBLE);
                holder.discountRow2.setVisibility(View.GONE);
                holder.discountText2.setVisibility(View.GONE);
            } else if (length == 2) {
                holder.discountContainer.setVisibility(View.VISIBLE);
                holder.discountText1.setText(item.discount_all.get(0).des);
                holder.discountText1.setVisibility(View.VISIBLE);
                holder.discountRow2.setVisibility(View.VISIBLE);
                holder.discountText2.setText(item.discount_all.get(1).des);
                holder.discountText2.setVisibility(View.VISIBLE);
            } else if (length > 2) {
                holder.discountContainer.setVisibility(View.VISIBLE);
                holder.discountText1.setText(item.discount_des);
                holder.discountText1.setVisibility(View.VISIBLE);
                holder.discountRow2.setVisibility(View.GONE);
                holder.discountText2.setVisibility(View.GONE);
            } else {
                holder.discountContainer.setVisibility(View.GONE);
            }
        } else {
            holder.discountContainer.setVisibility(View.GONE);
        }
        // The tag row shows when hasTag was set by a fixed tag or a non-empty special list, and
        // collapses otherwise.
        holder.tagRow.setVisibility(hasTag ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Gives the no-schedule string for a null or empty list; otherwise the schedule_ prefix
     * followed by the times joined with " | ", so times 10:00 and 13:30 give the prefix then
     * "10:00 | 13:30".
     */
    private String formatSchedules(List<FilmDailySchedule> schedules) {
        String text = context.getString(R.string.no_schedule);
        if (schedules != null && schedules.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(context.getString(R.string.schedule_));
            for (int i = 0; i < schedules.size(); i++) {
                sb.append(schedules.get(i).time);
                if (i < schedules.size() - 1) {
                    sb.append(" | ");
                }
            }
            text = sb.toString();
        }
        return text;
    }

    /**
     * Cached child views of one row, stored as the row view's tag; each row holds its own schedule
     * list and ScheduleAdapter.
     */
    private static class ViewHolder {
        // 收藏标识
        private View favorTag;
        // 影院名字
        private TextView nameView;
        // 影院地址
        private TextView addressView;
        // 影院距离
        private TextView distanceView;
        // 影院最小价格
        private TextView priceView;
        // 优惠信息
        private View discountContainer;
        private TextView discountText1;
        private View discountRow2;
        private TextView discountText2;
        // 标签
        public View refundTag;
        private View discountTag;
        private View couponTag;
        private View giftTag;
        private View snackTag;
        private View memCardTag;
        private View tag10;
        private View tag5;
        private View seatTag;
        private View tag2;
        private View tag3;
        private View vipTag;
        private View tagRow;
        private RecyclerView scheduleList;
        private TextView noScheduleText;
        private ScheduleAdapter scheduleAdapter;

        public void hideAll() {
            favorTag.setVisibility(View.GONE);
            discountText1.setVisibility(View.GONE);
            discountText2.setVisibility(View.GONE);
            couponTag.setVisibility(View.GONE);
            discountTag.setVisibility(View.GONE);
            giftTag.setVisibility(View.GONE);
            snackTag.setVisibility(View.GONE);
            vipTag.setVisibility(View.GONE);
            tag10.setVisibility(View.GONE);
            tag5.setVisibility(View.GONE);
            seatTag.setVisibility(View.GONE);
            tag2.setVisibility(View.GONE);
            tag3.setVisibility(View.GONE);
            scheduleList.setVisibility(View.GONE);
            noScheduleText.setVisibility(View.GONE);
        }
    }

    /**
     * Drives the horizontal schedule list of one row; getView calls setCinema before setSchedules
     * so the cinema is in place when the list redraws and when an item is tapped.
     */
    private final class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;
        private List<FilmDailySchedule> schedules;
        private Cinema cinema;

        public ScheduleAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public void setCinema(Cinema cinema) {
            this.cinema = cinema;
        }

        /**
         * Keeps the given list itself rather than a copy and redraws; a null list shows zero
         * items.
         */
        public void setSchedules(List<FilmDailySchedule> schedules) {
            this.schedules = schedules;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return schedules == null ? 0 : schedules.size();
        }

        /**
         * Holds the time, type and price views of one schedule item plus the container that takes
         * the tap.
         */
        public class ScheMovieViewHolder extends RecyclerView.ViewHolder {

            View container;
            TextView timeView;
            TextView typeView;
            TextView priceView;

            public ScheMovieViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.week_sche_grid_time_item);
                timeView = (TextView) itemView.findViewById(R.id.sche_item_time);
                typeView = (TextView) itemView.findViewById(R.id.sche_item_log);
                priceView = (TextView) itemView.findViewById(R.id.sche_item_price);
            }


        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ScheMovieViewHolder scheHolder = (ScheMovieViewHolder) holder;
            final FilmDailySchedule schedule = schedules.get(position);
            scheHolder.timeView.setText(schedule.time);
            // Joins lagu and type with no separator between them; the price gets a ￥ prefix.
            scheHolder.typeView.setText(String.format("%s%s", schedule.lagu, schedule.type));
            scheHolder.priceView.setText("￥" + schedule.showPri);
            // The listener captures this position's schedule but reads the adapter's cinema field
            // when tapped, so it reports whatever cinema setCinema last stored; a null
            // scheduleLoadListener makes the tap do nothing.
            scheHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    if (scheduleLoadListener != null) {
                        scheduleLoadListener.onScheduleClick(cinema, schedule);
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only one item layout exists, so viewType is not consulted.
            return new ScheMovieViewHolder(inflater.inflate(R.layout.item_sche_movie, parent, false));
        }
    }

    /**
     * The adapter treats a null from loadSchedules as not yet loaded and then calls
     * requestSchedules with the cinema number; onScheduleClick receives taps from the schedule
     * list.
     */
    public interface MovieCinemaScheLoadListener {
        List<FilmDailySchedule> loadSchedules(String cinemaNo, String date);
        // 请求加载对应影院的排期
        void requestSchedules(String cinemaNo);

        void onScheduleClick(Cinema cinema, FilmDailySchedule schedule);
    }
}

/*
 * Renders each cinema as a list row showing its name, address, distance, lowest price, feature
 * badges, up to two discount lines and, for collected cinemas near the top, a horizontal strip of
 * show times. getView inflates or reuses a row, resets its optional views through the holder, then
 * turns on only what the current Cinema needs. Show times come through a
 * MovieCinemaScheLoadListener: the adapter asks it for a list, caches a returned list on the
 * Cinema, or asks it to request one. Each row's ScheduleAdapter reports taps on a show time back
 * to the same listener. Both setters should run before rows bind, since getView reads both fields.
 */
package com.tencent.movieticket.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Cinema;
import com.tencent.movieticket.business.data.CinemaFilmSchedule;
import com.tencent.movieticket.business.utils.StringUtils;
import com.tencent.movieticket.business.utils.TorvitorUtils;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.view.recyclerview.LinearDividerItemDecoration;

import java.util.List;

/**
 * getItem(position), from CustomBaseAdapter typed on Cinema, supplies the Cinema that each row
 * binds.
 */
public class MovieCinemaListAdapter extends CustomBaseAdapter<Cinema> {

    /**
     * Any value other than 0 or 1 leaves the price as "0", which getView treats as no price and
     * hides the price text.
     */
    private int            priceType;                    // 0.影院价，1.场次价
    private Context        context;
    /**
     * Passed with every getSchedules call; stays 0 until setScheduleDate runs.
     */
    private long           scheduleDate;
    /**
     * Shared by every row and by each row's ScheduleAdapter; while null, collected cinemas load no
     * show times and taps on show times do nothing.
     */
    MovieCinemaScheLoadListener scheduleLoadListener;


    public MovieCinemaListAdapter(Context context, int priceType) {
        this.context = context;
        this.priceType = priceType;
    }

    public void setScheduleDate(long scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public void setScheduleLoadListener(MovieCinemaScheLoadListener scheduleLoadListener) {
        this.scheduleLoadListener = scheduleLoadListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its child views looked up only once; the holder is stored as the
        // tag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_cinema_list, null);
            holder.collectionView = convertView.findViewById(R.id.iv_cinema_like);
            holder.addrText = (TextView) convertView.findViewById(R.id.tv_cinema_list_addr);
            holder.discountLayout = convertView.findViewById(R.id.tv_order_cinema_list_discount_layout);
            holder.secondDiscountLayout = convertView.findViewById(R.id.tv_order_cinema_list_second_discount_layout);
            holder.discountText = (TextView) convertView.findViewById(R.id.tv_order_cinema_list_discount);
            holder.secondDiscountText = (TextView) convertView.findViewById(R.id.tv_order_cinema_second_list_discount);
            holder.distanceText = (TextView) convertView.findViewById(R.id.tv_cinema_list_distance);
            holder.refundView = convertView.findViewById(R.id.iv_cinema_list_refund);
            holder.special0View = convertView.findViewById(R.id.tv_cinema_list_special);
            holder.special1View = convertView.findViewById(R.id.iv_cinema_list_special);
            holder.special6View = convertView.findViewById(R.id.iv_cinema_list_special6);
            holder.promoView = convertView.findViewById(R.id.iv_cinema_list_promo);
            holder.special10View = convertView.findViewById(R.id.iv_cinema_list_special10);
            holder.special5View = convertView.findViewById(R.id.iv_cinema_list_special5);
            holder.special4View = convertView.findViewById(R.id.iv_cinema_list_special4);
            holder.special2View = convertView.findViewById(R.id.iv_cinema_list_special2);
            holder.special3View = convertView.findViewById(R.id.iv_cinema_list_special3);
            holder.snackView = convertView.findViewById(R.id.iv_cinema_list_snacks);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_cinema_list_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_cinema_list_price);
            holder.specialContainer = convertView.findViewById(R.id.Layout_cinema_list_special_area);
            holder.scheduleRecycler = (RecyclerView) convertView.findViewById(R.id.recyclerview_show_times);
            // Each row gets its own horizontal layout manager and ScheduleAdapter, so rows never
            // share show-time state.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.scheduleRecycler.setLayoutManager(layoutManager);
            holder.scheduleRecycler.addItemDecoration(new LinearDividerItemDecoration(Color.TRANSPARENT, 0, (int)context.getResources().getDimension(R.dimen.divider_20)));
            holder.scheduleAdapter = new ScheduleAdapter(context);
            holder.scheduleRecycler.setAdapter(holder.scheduleAdapter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Cinema cinema = getItem(position);

        // Clears views that later steps only switch on, so a recycled row does not keep badges,
        // the heart or show times from the cinema it showed before.
        holder.hideAll();

        // 收藏的影院在前3个位置展示排片
        if (cinema.isCollection && position < 3) {
            // Schedules are fetched only while the Cinema has no cached list. A non-null result is
            // stored on the Cinema so later binds take the else branch; a null result calls
            // requestSchedules and leaves the strip hidden on this bind.
            if (cinema.getMovieScheList()==null && scheduleLoadListener!=null) {
                // The numeric id becomes a String by concatenation, so id 12 is passed as "12".
                List<CinemaFilmSchedule> schedules = scheduleLoadListener.getSchedules("" + cinema.id, scheduleDate);
                if (schedules!=null) {
                    cinema.setMovieScheList(schedules);
                    holder.scheduleAdapter.setCinema(cinema);
                    holder.scheduleAdapter.setSchedules(schedules);
                    holder.scheduleRecycler.setVisibility(View.VISIBLE);
                } else {
                    scheduleLoadListener.requestSchedules(""+cinema.id);
                }
            } else {
                // 已加载过排片数据
                if(cinema.getMovieScheList() != null && cinema.getMovieScheList().size() > 0) {
                    holder.scheduleAdapter.setCinema(cinema);
                    holder.scheduleAdapter.setSchedules(cinema.getMovieScheList());
                    holder.scheduleRecycler.setVisibility(View.VISIBLE);
                }
            }
        }


        holder.nameText.setText(cinema.name);

        // This default survives only when priceType is neither 0 nor 1.
        String price = "0";
        switch (priceType) {
            case 0:
                price = cinema.cinema_ticket_min_price;
                break;
            case 1:
                price = cinema.cinema_movie_min_price;
                break;
        }

        // Both an empty string and a value that parses to zero hide the text; INVISIBLE keeps its
        // space so the row layout does not shift.
        if (TextUtils.isEmpty(price) || Double.valueOf(price) == 0) {
            holder.priceText.setVisibility(View.INVISIBLE);
        } else {
            holder.priceText.setVisibility(View.VISIBLE);
            String txt = String.format("￥%s起", price);
            // For price "35" the text is "￥35起" with length 4, so the range 3 to 4 passed to
            // makeColorSpan covers only the final character.
            SpannableStringBuilder tip = StringUtils.makeColorSpan(txt,
                    context.getResources().getColor(R.color.cozy_orange), txt.length() - 1,
                    txt.length());
            holder.priceText.setText(tip);
        }

        holder.addrText.setText(cinema.addr);
        holder.distanceText.setText(cinema.distanceStr);

        // The heart appears only for collected cinemas while a user is logged in; otherwise it
        // stays hidden from hideAll.
        if (cinema.isCollection && LoginManager.getInstance().isLogin()) {
            holder.collectionView.setVisibility(View.VISIBLE);
        }

        // Set to true if any special, refund or snack badge applies; at the end it decides whether
        // the special area is shown.
        boolean hasSpecial = false;
        int specialCount = cinema.special == null ? 0 : cinema.special.size();
        // A non-empty list sets hasSpecial even when no entry's type matches a case, so the area
        // can show with no badge in it.
        if (cinema.special != null && specialCount > 0) {
            hasSpecial = true;

            for (int i = 0; i < specialCount; i++) {
                // Each type string switches on one badge; types not listed are ignored, and a
                // repeated type just sets the same view visible again.
                switch (cinema.special.get(i).type) {
                    case "0":
                        holder.special0View.setVisibility(View.VISIBLE);
                        break;
                    case "1":
                        holder.special1View.setVisibility(View.VISIBLE);
                        break;
                    case "6":
                        holder.special6View.setVisibility(View.VISIBLE);
                        break;
                    case "4":
                        holder.special4View.setVisibility(View.VISIBLE);
                        break;
                    case "5":
                        holder.special5View.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        holder.special2View.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        holder.special3View.setVisibility(View.VISIBLE);
                        break;
                    case "10":
                        holder.special10View.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        // The refund badge is set both ways because hideAll does not reset the refund view.
        if (TorvitorUtils.isFlagSet(cinema.refund)) {
            hasSpecial = true;
            holder.refundView.setVisibility(View.VISIBLE);
        } else {
            holder.refundView.setVisibility(View.GONE);
        }

        if (cinema.isSnack()) {
            hasSpecial = true;
            holder.snackView.setVisibility(View.VISIBLE);
        } else {
            holder.snackView.setVisibility(View.GONE);
        }



        // With one entry, the second discount line is hidden. With two or more, both lines are
        // filled with the first two. With an empty list, the whole discount area is hidden.
        holder.discountLayout.setVisibility(View.GONE);
        // Both layouts start hidden on every bind, so a null or empty discount_all leaves the
        // whole area hidden; the branches below only reveal lines.
        holder.secondDiscountLayout.setVisibility(View.GONE);
        if (cinema.discount_all != null){
            if (cinema.discount_all.size() == 1) {
                holder.discountLayout.setVisibility(View.VISIBLE);
                holder.discountText.setText(cinema.discount_all.get(0).des);
                holder.discountText.setVisibility(View.VISIBLE);
                holder.secondDiscountLayout.setVisibility(View.GONE);
                holder.secondDiscountText.setVisibility(View.GONE);
            } else if (cinema.discount_all.size() >= 2) {
                holder.discountLayout.setVisibility(View.VISIBLE);
                holder.discountText.setText(cinema.discount_all.get(0).des);
                holder.discountText.setVisibility(View.VISIBLE);
                holder.secondDiscountLayout.setVisibility(View.VISIBLE);
                holder.secondDiscountText.setText(cinema.discount_all.get(1).des);
                holder.secondDiscountText.setVisibility(View.VISIBLE);
            } else if (cinema.discount_all.size() == 0){
                holder.discountLayout.setVisibility(View.GONE);
            }

        }

        // Set on every bind because hideAll does not reset this container.
        holder.specialContainer.setVisibility(hasSpecial ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Holds one row's child views and its show-time adapter, created once per inflated row and
     * reused through the view tag.
     */
    private static class ViewHolder {
        private View     collectionView;
        private TextView addrText;
        private TextView distanceText;
        private View     special0View;
        private View     special1View;
        private View     special6View;
        private View     promoView;
        private View     special10View;
        private View     special5View;
        private View     special4View;
        private View     special2View;
        private View     special3View;
        private View     snackView;
        public View      refundView;
        private TextView nameText;
        private TextView priceText;
        private View     specialContainer;
        private View     discountLayout;
        private View     secondDiscountLayout;
        private TextView discountText;
        private TextView secondDiscountText;


        private RecyclerView scheduleRecycler;
        private ScheduleAdapter scheduleAdapter;


        /**
         * Resets the views that getView may switch on without switching off again; the price,
         * refund badge, discount layouts and special container are set explicitly on each bind.
         */
        public void hideAll() {
            collectionView.setVisibility(View.GONE);
            discountText.setVisibility(View.GONE);
            secondDiscountText.setVisibility(View.GONE);
            special1View.setVisibility(View.GONE);
            special0View.setVisibility(View.GONE);
            special6View.setVisibility(View.GONE);
            snackView.setVisibility(View.GONE);
            promoView.setVisibility(View.GONE);
            special10View.setVisibility(View.GONE);
            special5View.setVisibility(View.GONE);
            special4View.setVisibility(View.GONE);
            special2View.setVisibility(View.GONE);
            special3View.setVisibility(View.GONE);
            scheduleRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Supplied by the host: getSchedules returns a ready list or null, requestSchedules is called
     * when that result was null, and onScheduleClick receives the tapped show time together with
     * its cinema.
     */
    public static interface MovieCinemaScheLoadListener{
        public void onScheduleClick(Cinema cinema, CinemaFilmSchedule schedule);
        public List<CinemaFilmSchedule> getSchedules(String cinema_id, long newdate);
        public void requestSchedules(String cinema_id);
    }

    /**
     * 电影排片信息
     */
    final class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Null until setSchedules runs, which getItemCount reports as zero items.
         */
        private List<CinemaFilmSchedule> schedules;
        private LayoutInflater inflater;

        /**
         * Passed back with each click; getView sets it before calling setSchedules, so items bound
         * after the notify report this cinema.
         */
        Cinema cinema;

        public ScheduleAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setCinema(Cinema cinema) {
            this.cinema = cinema;
        }

        public void setSchedules(List<CinemaFilmSchedule> schedules) {
            this.schedules = schedules;
            // Rebinds every item, since the whole list may have been replaced.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list yields zero items, so the strip is empty until setSchedules is called
            // with a list.
            return schedules == null ? 0 : schedules.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only ScheMovieViewHolder
            // instances.
            ScheMovieViewHolder movieHolder = (ScheMovieViewHolder)holder;
            final CinemaFilmSchedule schedule = schedules.get(position);
            movieHolder.timeText.setText(schedule.time);
            // Language and hall type are joined with no separator between them.
            movieHolder.typeText.setText(String.format("%s%s", schedule.lagu, schedule.type));
            // A discounted show time shows its discount value in place of the regular price.
            if(schedule.hasDiscount()) {
                movieHolder.priceText.setText("￥"+schedule.discount);
            }else{
                movieHolder.priceText.setText("￥"+schedule.price);
            }
            // The listener is replaced on every bind, so a reused item reports its current
            // schedule. The outer listener field is read at tap time, so a listener set later
            // still receives the tap.
            movieHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    NBSEventTrace.onClickEvent(v);
                    if(scheduleLoadListener != null) {
                        scheduleLoadListener.onScheduleClick(cinema, schedule);
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching lets the item take layout params from
            // the RecyclerView, which attaches the view itself.
            return new ScheMovieViewHolder(inflater.inflate(R.layout.item_schedule, parent, false));
        }

        /**
         * Looks up the item's container and its three text views once, when the item view is
         * created.
         */
        public class ScheMovieViewHolder extends RecyclerView.ViewHolder {
            View container;
            TextView timeText;
            TextView typeText;
            TextView priceText;

            public ScheMovieViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.container);
                timeText = (TextView)itemView.findViewById(R.id.tv_movie_detail_show_time);
                typeText = (TextView)itemView.findViewById(R.id.tv_movie_detail_hall_type);
                priceText = (TextView)itemView.findViewById(R.id.tv_movie_detail_price);
            }
        }

    }
}

/*
 * Shows a list of cinemas as rows, and each row can expand into a strip of film posters that is
 * loaded on demand. getView reuses row views through a CinemaListHolder kept in the view's tag,
 * and passes it the cinema, a per-row click listener and the poster image options. The click
 * listener flips the cinema's isOpenSche flag and calls loadSchedule when it opens a cinema whose
 * schedule is not yet loaded. Row state lives on the Cinema items themselves (isOpenSche,
 * isLoadSche, isNetError, scheList), and every change ends with notifyDataSetChanged so the holder
 * redraws from those flags.
 */
package com.tencent.movieticket.cinema.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.adapter.CustomBaseAdapter;
import com.tencent.movieticket.cinema.model.Cinema;
import com.tencent.movieticket.cinema.model.FilmSchedule;
import com.tencent.movieticket.cinema.net.CinemaScheduleParam;
import com.tencent.movieticket.cinema.net.CinemaScheduleRequest;
import com.tencent.movieticket.cinema.net.CinemaScheduleResponse;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.List;

public class CinemaListAdapter extends CustomBaseAdapter<Cinema> {
    private Context context;
    /**
     * Sent as the count in every schedule request; a null or empty value becomes "10".
     */
    private String defaultCount;

    /**
     * Built once in the constructor and passed to each bind, so every row shares the same poster
     * display options.
     */
    private DisplayImageOptions imageOptions;

    public CinemaListAdapter(Context context, String defaultCount) {
        this.context = context;
        this.defaultCount = defaultCount;
        if (TextUtils.isEmpty(this.defaultCount)) {
            this.defaultCount = "10";
        }
        this.imageOptions = ImageLoaderConfiger.getInstance().getRoundedOptions(
                R.drawable.default_pic_poster_big, 6);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CinemaListHolder holder;
        // A new row is inflated and its holder stored in the tag only when no recycled view is
        // offered. Otherwise the stored holder is reused, so bind has to reset every view it
        // touches.
        if (convertView == null) {
            holder = new CinemaListHolder();
            convertView = View.inflate(context, R.layout.cinema_list_item, null);
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CinemaListHolder) convertView.getTag();
        }
        Cinema cinema = getItem(position);

        // A new listener is made on each call and captures this position and cinema number.
        holder.bind(position, cinema, context, new OpenMovieListOnClick(position, cinema.cinema_no), imageOptions);

        return convertView;
    }

    /**
     * Requests the schedule for one cinema and writes the result back into that Cinema. Both
     * outcomes set isLoadSche, which stops the holder from asking again. An empty cinema number
     * returns before any request and leaves isLoadSche false.
     */
    private void loadSchedule(final int position, String cinemaNo) {
        if (TextUtils.isEmpty(cinemaNo)) {
            return;
        }
        CinemaScheduleParam param = new CinemaScheduleParam(cinemaNo, defaultCount);
        param.setNeedMore(1);
        final Cinema requestedCinema = getItem(position);
        CinemaScheduleRequest cinemaScheduleRequest = new CinemaScheduleRequest(param, new IRequestListener<CinemaScheduleResponse>() {
            @Override
            public void onResult(CinemaScheduleResponse response) {
                // The item is looked up by position when the request is sent, not when the
                // response arrives.
                Cinema cinema = requestedCinema;
                if (cinema == null) {
                    return;
                }
                // A null response, a failure, null data or an empty list all take the error
                // branch, which sets isNetError.
                if (response != null && response.isSuccess() && response.data != null && !response.data.isEmpty()) {
                    List<FilmSchedule> scheduleList = response.data;
                    // Cleared first so that a repeated response cannot append duplicate entries.
                    cinema.scheList.clear();
                    for (int i = 0; i < scheduleList.size(); i++) {
                        FilmSchedule schedule = scheduleList.get(i);
                        cinema.addSche(schedule.movieId, schedule.movieName, schedule.posterUrl);
                    }
                    cinema.isLoadSche = true;
                    notifyDataSetChanged();
                } else {
                    cinema.scheList.clear();
                    cinema.isLoadSche = true;
                    cinema.isNetError = true;
                    notifyDataSetChanged();
                }
            }
        });
        RequestManager.getInstance().submitRequest(cinemaScheduleRequest);
    }

    /**
     * Attached to a row's expand control; position and cinemaNo are fixed when getView builds it.
     */
    public class OpenMovieListOnClick implements View.OnClickListener {

        String cinemaNo;

        public int position;

        public OpenMovieListOnClick(int pos, String cinemaNo) {
            this.cinemaNo = cinemaNo;
            this.position = pos;
        }

        /**
         * Lets the holder start a request without calling the adapter's private method directly.
         */
        public void loadSchedule(final int position, String cinemaNo) {
            CinemaListAdapter.this.loadSchedule(position, cinemaNo);
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            Cinema cinema = getItem(position);
            // Tapping an open row only collapses it. The loaded schedule stays on the Cinema and
            // is shown again without a new request.
            if (cinema.isOpenSche) {
                cinema.isOpenSche = false;
            } else {
                // The analytics event is logged only when a row is opened.
                TCAgent.onEvent(context, "1113");
                cinema.isOpenSche = true;
                if (!cinema.isLoadSche) {
                    CinemaListAdapter.this.loadSchedule(position, cinemaNo);
                }
            }
            notifyDataSetChanged();
        }
    }
}

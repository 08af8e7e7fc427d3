/*
 * Shows a film list as rows with poster, name, release note, up to three cast names, a score, a
 * description and a buy button for films on sale. Like the grid version, it keeps its own list
 * that starts empty, grows through addItems and is emptied by clear, each followed by a refresh.
 * getView reuses rows through a cached holder and binds every field again. It also attaches a
 * fresh buy listener, so the button always starts the cinema list for the film currently in that
 * row.
 */
package com.tencent.movieticket.film.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.cinema.FilmCinemasActivity;
import com.tencent.movieticket.film.model.FilmListInfo;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FilmListDetailListAdapter extends BaseAdapter {
    private Context context;
    private String filterType;
    /**
     * Cast text equal to this value is shown as blank.
     */
    private String unknownText = "未知";
    private DisplayImageOptions imageOptions;
    private List<FilmListInfo.ListBean> items;

    public FilmListDetailListAdapter(Context context, String filterType) {
        this.context = context;
        this.filterType = filterType;
        this.items = new ArrayList<>();
        int cornerRadius = (int) context.getResources().getDimension(R.dimen.corner_radius_size);
        // The corner_radius_size dimension is truncated to whole pixels before the rounded poster
        // options are built.
        this.imageOptions = ImageLoaderConfiger.getInstance().getRoundedOptions(R.drawable.image_options, cornerRadius);
    }

    public FilmListInfo.ListBean getBean(int position) {
        // A position past the end gives null rather than an exception.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    public void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void addItems(List<FilmListInfo.ListBean> filmListInfos) {
        if (items != null) {
            // Appends to the existing list; a null argument throws from addAll.
            items.addAll(filmListInfos);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no items, convertView is handed back as is, which may be null.
        if (items == null || items.size() == 0) {
            return convertView;
        }

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_film_list_detail_list, null);
            holder.title = (TextView) convertView.findViewById(R.id.film_list_detail_list_adapter_id_1);
            holder.actor = (TextView) convertView.findViewById(R.id.actor);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.score = (TextView) convertView.findViewById(R.id.tv_score);
            holder.buyButton = (TextView) convertView.findViewById(R.id.buy_button);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.poster = (ImageView) convertView.findViewById(R.id.poster);
            holder.scoreLayout = (LinearLayout) convertView.findViewById(R.id.score_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FilmListInfo.ListBean bean = items.get(position);

        // Title, date, cast and desc are cleared when empty, so a recycled row does not keep the
        // previous film's value for an empty field.
        holder.title.setText(bean.getName());

        holder.date.setText(bean.getDate_des());

        String actor = bean.getActor();
        if (!TextUtils.isEmpty(actor)) {
            // Cast names are separated by "/" and cut to the first three, so "A/B/C/D" becomes
            // "A/B/C". The unknownText check runs only when there are three names or fewer, and it
            // clears only a whole-string match.
            String[] actors = actor.split("/");
            if (actors.length > 3) {
                actor = actors[0] + "/" + actors[1] + "/" + actors[2];
            } else if (unknownText.equals(actor)) {
                actor = "";
            }
        }
        holder.actor.setText(actor);

        // initScore and scoreCount must be integer strings, or parseInt throws; scoreCount is only
        // parsed when initScore is non-empty. A score shows only when it is above 0 and there are
        // more than 10 ratings. initScore 85 gives "8.5", and 80 gives "8.0" through the "0.0"
        // pattern. An empty initScore hides scoreLayout.
        if (!TextUtils.isEmpty(bean.getInitScore())) {
            int initScore = Integer.parseInt(bean.getInitScore());
            int scoreCount = Integer.parseInt(bean.getScoreCount());
            // Both conditions must hold: initScore 85 with exactly 10 ratings still hides the
            // score, because the count must exceed 10.
            if (initScore > 0 && scoreCount > 10) {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                // Dividing by 10.f keeps the fractional part before formatting.
                String scoreStr = decimalFormat.format(initScore / 10.f);
                holder.score.setText(scoreStr);
                holder.scoreLayout.setVisibility(View.VISIBLE);
            } else {
                holder.scoreLayout.setVisibility(View.GONE);
            }
        } else {
            holder.scoreLayout.setVisibility(View.GONE);
        }

        holder.desc.setText(bean.getDesc());

        // Only buy_flag 1 shows the button; any other value hides it with GONE.
        if (bean.getBuy_flag() == 1) {
            holder.buyButton.setVisibility(View.VISIBLE);
        } else {
            holder.buyButton.setVisibility(View.GONE);
        }

        // A new listener is set on each bind because the row may be recycled. It captures this
        // bean, so a click opens cinemas for the film now shown and then logs an analytics event
        // through TCAgent.
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                FilmCinemasActivity.startWithFilm(context, bean.getName(), bean.getId());
                TCAgent.onEvent(context, "10010");
            }
        });

        // The poster load is started on every bind with the current film's size3 URL.
        ImageLoader.getInstance().displayImage(bean.getPoster_url_size3(), holder.poster, imageOptions);
        return convertView;
    }

    /**
     * Held in the row's tag so child lookups run only when a row is inflated.
     */
    public static class ViewHolder {
        LinearLayout scoreLayout;
        TextView title;
        TextView actor;
        TextView date;
        TextView score;
        TextView buyButton;
        TextView desc;
        ImageView poster;
    }
}

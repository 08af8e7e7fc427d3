/*
 * Backs a ranked box-office list. setBoxOffices stores the list and refreshes it. getView inflates
 * each row once and caches its child views in a ViewHolder. On every bind it fills the rank badge,
 * rank number, name, split amount and unit, remark and run summary from the BoxOffice at that
 * position. Each row owns one ClickListenerHolder, attached to both its container and its action
 * text, and getView hands it the bound item so taps report that item to the CustomBtnClickListener
 * given to the constructor.
 */
package com.tencent.movieticket.business.film.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.BoxOffice;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.Calendar;
import java.util.List;

public class MovieBoxOfficeListAdapter extends BaseAdapter {
    /**
     * May be null, in which case row taps are reported to no one because onClick checks it first.
     */
    private CustomBtnClickListener listener;
    private Context context;
    /**
     * Null until setBoxOffices is called, and getCount reports 0 until then; the list passed in is
     * held by reference.
     */
    private List<BoxOffice> boxOffices;
    /**
     * Built once in the constructor and shared by every poster load in every row.
     */
    private DisplayImageOptions options;
    private final Calendar calendar;

    public MovieBoxOfficeListAdapter(Context context, CustomBtnClickListener listener) {
        this.context = context;
        this.listener = listener;
        calendar = Calendar.getInstance();
        this.options = ImageLoaderConfiger.getInstance().getDisplayOptions(R.drawable.movie_search_list_adapter);
    }

    /**
     * Returns null only when no list has been set; once a list is set, index must lie in 0..size-1
     * because List.get is called directly.
     */
    public BoxOffice getBoxOffice(int index) {
        return boxOffices == null ? null : boxOffices.get(index);
    }

    public void setBoxOffices(List<BoxOffice> boxOffices) {
        this.boxOffices = boxOffices;
        notifyDataSetChanged();
    }

    public int getCount() {
        return boxOffices == null ? 0 : boxOffices.size();
    }

    public Object getItem(int position) {
        return getBoxOffice(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means there is no row to recycle; a recycled row already carries its
        // ViewHolder as its tag, so the findViewById lookups run once per inflated row.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.adapter_movie_box_office_list, null);
            ClickListenerHolder clickListener = new ClickListenerHolder();
            holder.container = view.findViewById(R.id.item_custom_container);
            holder.posterView = (ImageView) view.findViewById(R.id.poster_view);
            holder.rankImage = (ImageView) view.findViewById(R.id.rank_imageview);
            holder.rankText = (TextView) view.findViewById(R.id.rank_textview);
            holder.nameText = (TextView) view.findViewById(R.id.name_textview);
            holder.boxOfficeText = (TextView) view.findViewById(R.id.box_office_textview);
            holder.unitText = (TextView) view.findViewById(R.id.box_office_unit_textview);
            holder.remarkText = (TextView) view.findViewById(R.id.remark_textview);
            holder.showText = (TextView) view.findViewById(R.id.show_textview);
            holder.actionText = (TextView) view.findViewById(R.id.action_textview);
            // One listener instance serves both views, and onClick tells them apart by view id.
            holder.container.setOnClickListener(clickListener);
            holder.actionText.setOnClickListener(clickListener);
            holder.clickListener = clickListener;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        BoxOffice boxOffice = getBoxOffice(position);
        // Only items that BoxOffice.isEmpty does not reject are written into the row.
        if(!BoxOffice.isEmpty(boxOffice)) {
            ImageLoader.getInstance().displayImage(boxOffice.pictureUrl, holder.posterView, options);
            // Positions 0, 1 and 2 get their own badge drawables, and every later position keeps
            // this default; for example, position 7 shows this drawable with rank text "8".
            int imageResourceId = R.drawable.movie_box_office_list_adapter_drawable_3;
            switch (position) {
                case 0:
                    imageResourceId = R.drawable.icon_experience;
                    break;
                case 1:
                    imageResourceId = R.drawable.movie_box_office_list_adapter_drawable_1;
                    break;
                case 2:
                    imageResourceId = R.drawable.movie_box_office_list_adapter_drawable_2;
                    break;
            }
            holder.rankImage.setImageResource(imageResourceId);
            holder.rankText.setText(String.valueOf(position + 1));
            holder.nameText.setText(boxOffice.movieName);
            String productBoxOffice = boxOffice.getProductBoxOffice();
            // The last character goes to the unit view and everything before it to the amount
            // view, so a five-character string splits 4 + 1; the string needs at least one
            // character for these substrings.
            holder.boxOfficeText.setText(productBoxOffice.substring(0, productBoxOffice.length() - 1));
            holder.unitText.setText(productBoxOffice.substring(productBoxOffice.length() - 1, productBoxOffice.length()));
            holder.remarkText.setText(boxOffice.shortRemark);
            // A day of 1 selects show_text_2 and a day of 2 or more selects show_text_3, both
            // filled with the total box office; a day below 1 leaves the text untouched here.
            int day = boxOffice.getDay();
            if(day == 1) {
                holder.showText.setText(String.format(context.getString(R.string.movie_box_office_list_adapter_show_text_2), boxOffice.getProductTotalBoxOffice()));
            } else if(day >= 2) {
                holder.showText.setText(String.format(context.getString(R.string.movie_box_office_list_adapter_show_text_3), boxOffice.getProductTotalBoxOffice()));
            }
            // This runs after the day check, so any showDays of 1 or more overwrites the text set
            // above: 1 uses a template with the total only, and a larger value such as 5 is passed
            // together with the total.
            if (boxOffice.showDays == 1) {
                holder.showText.setText(String.format(context.getString(R.string.movie_box_office_list_adapter_show_text), boxOffice.getProductTotalBoxOffice()));
            } else if (boxOffice.showDays > 1) {
                holder.showText.setText(String.format(context.getString(R.string.show_text), boxOffice.showDays, boxOffice.getProductTotalBoxOffice()));
            }
            // Rebinding the row's listener makes taps on a recycled row report the item now shown,
            // not the one it held before.
            holder.clickListener.setBoxOffice(boxOffice);
        }

        return view;
    }

    /**
     * Holds the child views found for one inflated row; its package-visible fields are filled and
     * read only by getView.
     */
    public static class ViewHolder {
        View container = null;
        ImageView posterView = null;
        ImageView rankImage = null;
        TextView rankText = null;
        TextView nameText = null;
        TextView boxOfficeText = null;
        TextView unitText = null;
        TextView remarkText = null;
        TextView showText = null;
        TextView actionText = null;
        ClickListenerHolder clickListener;
    }

    /**
     * One instance per row, holding the item last bound to that row so taps can report it.
     */
    private class ClickListenerHolder implements View.OnClickListener {
        private BoxOffice boxOffice;

        public void setBoxOffice(BoxOffice boxOffice) {
            this.boxOffice = boxOffice;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            // Both instrumentation agents receive the click before it is dispatched; an
            // action-text id goes to onAction, a container id goes to onClick, and any other id
            // does nothing.
            VdsAgent.onClick(this, v);
            NBSEventTrace.onClickEvent(v);
            int id = v.getId();
            if(listener != null) {
                if(id == R.id.action_textview) {
                    listener.onAction(boxOffice);
                } else if(id == R.id.item_custom_container) {
                    listener.onClick(boxOffice);
                }
            }
        }
    }

    /**
     * Implemented by the screen that owns the list, to receive the tapped row's BoxOffice.
     */
    public interface CustomBtnClickListener {
        public void onClick(BoxOffice data);
        public void onAction(BoxOffice data);
    }
}

/*
 * Shows delivery tracking entries as a vertical timeline, with one inflated row per Tracks element
 * and a ViewHolder kept in each row's tag. setTracks replaces the list and refreshes the view.
 * getView then uses the row position to choose which connector lines, marker icon and text colour
 * apply. The first entry gets the start icon and red_deep text, later entries get the end icon and
 * gray text, and the last entry hides its lower connectors.
 */
package com.tencent.movieticket.show.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.show.net.ShowOrderDeliveryResponse;

import java.util.List;

public class ShowDeliveryAdapter extends BaseAdapter{

    private Context context;

    private LayoutInflater inflater;

    private List<ShowOrderDeliveryResponse.Tracks> tracks;

    public ShowDeliveryAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns null when no list is set; an out-of-range position still throws from List.get.
     */
    public ShowOrderDeliveryResponse.Tracks getTrack(int position){
        return tracks == null ? null : tracks.get(position);
    }

    public void setTracks(List<ShowOrderDeliveryResponse.Tracks> tracks) {
        this.tracks = tracks;
        // The refresh happens here, so callers need no separate notify after replacing the tracks.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tracks == null ? 0 : tracks.size();
    }

    @Override
    public Object getItem(int position) {
        return getTrack(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_my_delivery_detail_layout, null);
            holder.upperLine = convertView.findViewById(R.id.upper_line);
            holder.lowerLine = convertView.findViewById(R.id.lower_line);
            holder.startIcon = (ImageView) convertView.findViewById(R.id.start_icon);
            holder.endIcon = (ImageView) convertView.findViewById(R.id.end_icon);
            holder.remarkText = (TextView) convertView.findViewById(R.id.delivery_remark);
            holder.acceptTimeText = (TextView) convertView.findViewById(R.id.delivery_accepttime);
            holder.trailingLine = convertView.findViewById(R.id.trailing_sub_line);

            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }

        ShowOrderDeliveryResponse.Tracks track = getTrack(position);
        // A null element skips all binding, and the row is returned as it was.
        if(track != null) {
            int color = 0;
            // Position 0 starts the timeline: no line above it, the start marker and the highlight
            // colour.
            if (position == 0) {
                holder.upperLine.setVisibility(View.INVISIBLE);
                holder.startIcon.setVisibility(View.VISIBLE);
                holder.endIcon.setVisibility(View.INVISIBLE);
                color = context.getResources().getColor(R.color.red_deep);
            } else {
                holder.upperLine.setVisibility(View.VISIBLE);
                holder.startIcon.setVisibility(View.INVISIBLE);
                holder.endIcon.setVisibility(View.VISIBLE);
                color = context.getResources().getColor(R.color.gray_normal_text);
            }

            // With a single track, position 0 is also the last one, so the lines above and below
            // are both hidden and only the start marker shows.
            if (position == tracks.size() - 1) {
                holder.lowerLine.setVisibility(View.INVISIBLE);
                holder.trailingLine.setVisibility(View.INVISIBLE);
            } else {
                holder.lowerLine.setVisibility(View.VISIBLE);
                holder.trailingLine.setVisibility(View.VISIBLE);
            }

            // isNullData forces the placeholder text even when a remark is present.
            if (TextUtils.isEmpty(track.remark) || track.isNullData) {
                holder.remarkText.setText(context.getResources().getText(R.string.my_delivery_no_data));
            } else {
                holder.remarkText.setText(track.remark);
            }

            // An empty or flagged time is removed from the layout with GONE instead of leaving a
            // blank gap.
            if (TextUtils.isEmpty(track.acceptTime) || track.isNullData) {
                holder.acceptTimeText.setVisibility(View.GONE);
            } else {
                holder.acceptTimeText.setVisibility(View.VISIBLE);
                holder.acceptTimeText.setText(track.acceptTime);
            }

            // The colour is set after the text, so the placeholder remark also follows the
            // first/other colour rule.
            holder.remarkText.setTextColor(color);
            holder.acceptTimeText.setTextColor(color);
        }


        return convertView;
    }

    class ViewHolder {

        private View upperLine;
        private View lowerLine;
        private View trailingLine;

        private ImageView startIcon;
        private ImageView endIcon;

        private TextView remarkText;
        private TextView acceptTimeText;

    }
}

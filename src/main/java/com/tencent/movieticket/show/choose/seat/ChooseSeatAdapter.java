/*
 * Adapter that shows a list of show sections as rows with a name, a coupon marker, status text and
 * a selected tick. setSections swaps the backing list and refreshes; getView reuses recycled rows
 * through a ViewHolder kept as the row tag, and sets each row's colour, enabled state and icons
 * from the section's pause, pseudo, coupon and selected flags. With no list set, the adapter
 * reports zero rows.
 */
package com.tencent.movieticket.show.choose.seat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.show.model.ShowSectionInfo;

import java.util.List;

public class ChooseSeatAdapter extends BaseAdapter {
    /**
     * Caches the four child views of one inflated row, so recycled rows skip findViewById.
     */
    class ViewHolder {
        public ImageView couponIcon;
        public TextView nameText;
        public ImageView selectedIcon;
        public TextView statusText;
    }

    private Context context;
    private LayoutInflater inflater;
    private List<ShowSectionInfo> sections;

    public ChooseSeatAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns null only when no list has been set; on a set list, an out-of-range position throws
     * from List.get.
     */
    public ShowSectionInfo getSection(int groupPos) {
        return sections != null ? sections.get(groupPos) : null;
    }

    public void setSections(List<ShowSectionInfo> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sections != null ? sections.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getSection(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order and not the section itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout params of the row's root in the layout file
            // are not applied.
            convertView = inflater.inflate(R.layout.choose_list_item, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.statusText = (TextView) convertView
                    .findViewById(R.id.status_text);
            holder.selectedIcon = (ImageView) convertView
                    .findViewById(R.id.selected_icon);
            holder.couponIcon = (ImageView) convertView
                    .findViewById(R.id.coupon_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ShowSectionInfo section = getSection(position);
        // A null or empty name clears the text, so a recycled row does not keep the previous
        // section's name.
        if (!TextUtils.isEmpty(section.show_name)) {
            holder.nameText.setText(section.show_name);
        } else {
            holder.nameText.setText("");
        }
        if (section.isCoupon()) {
            holder.couponIcon.setVisibility(View.VISIBLE);
        } else {
            holder.couponIcon.setVisibility(View.GONE);
        }

        // Both branches set every property because rows are recycled; pause wins over pseudo for
        // the status text, so a section that is both paused and pseudo shows the paused message.
        if (section.isPseudo() || section.is_pause) {
            convertView.setEnabled(false);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.disable_section));
            String statusStr = section.is_pause ?
                    context.getResources().getString(R.string.section_is_pause) :
                    context.getResources().getString(R.string.section_is_not_opening);
            holder.statusText.setText(statusStr);
        } else {
            convertView.setEnabled(true);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
            // INVISIBLE rather than GONE keeps the status slot's space, so open and closed rows
            // share one layout.
            holder.statusText.setVisibility(View.INVISIBLE);
        }

        if (section.isSelected) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

}

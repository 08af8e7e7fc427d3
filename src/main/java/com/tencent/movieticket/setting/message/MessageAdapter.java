/*
 * Feeds the message list from a list of messages that only grows as pages are appended. Each row
 * uses one of two layouts: text when the message has no image URL, image when it has one. getView
 * inflates the layout for the row's type and keeps its child views in a ViewHolder stored as the
 * view's tag. bindItem then fills in the time, the title, a click handler and the part that
 * belongs to that type. ListView recycles views only within the same view type, so a reused view's
 * holder always matches its layout.
 */
package com.tencent.movieticket.setting.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterMessage;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.utils.system.DateUtil;
import com.pribero.super8.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Position indexes straight into this list, and getItemId returns the position itself.
     */
    private List<MessageCenterMessage> messages = new ArrayList<MessageCenterMessage>();

    public MessageAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * New items go after the existing rows, so earlier pages stay visible; notifyDataSetChanged
     * makes the list redraw.
     */
    public void addMessages(List<MessageCenterMessage> messages){
        if(this.messages != null){
            this.messages.addAll(messages);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, matching the values 0 and 1 that getItemViewType returns for rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if(messages == null){
            return -1;
        }
        // TextUtils.isEmpty treats null as empty. A message with no URL gets 0 (text layout), and
        // any non-empty URL gets 1 (image layout).
        return TextUtils.isEmpty(messages.get(position).getImgurl()) ? 0 : 1;
    }

    private View createItemView(int type) {
        View view = null;
        switch (type) {
            case 0:
                view = inflater.inflate(R.layout.item_message_second_text, null);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_message_second_image, null);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Only the field for this type is looked up: content stays null for image rows and image stays
     * null for text rows. That is why bindItem switches on the same type.
     */
    private void initHolder(int type, View view, ViewHolder holder) {
        holder.time = (TextView) view.findViewById(R.id.time);
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.container = (LinearLayout) view.findViewById(R.id.container);
        switch (type) {
            case 0:
                holder.content = (TextView) view.findViewById(R.id.content);
                break;
            case 1:
                holder.image = (ImageView) view.findViewById(R.id.image);
                break;
        }
    }

    private void bindItem(ViewHolder holder, int position) {
        final MessageCenterMessage message = messages.get(position);
        if (message != null) {
            if(message.getSendtime() != 0){
                // The send time is multiplied by 1000 before formatting; for example 1500000000
                // becomes 1500000000000.
                long timestamp = Long.valueOf(message.getSendtime()) * 1000l;
                holder.time.setText(DateUtil.formatRelativeTime(timestamp));
            } else {
                // Recycled rows must be cleared here, or the previous message's time would remain.
                holder.time.setText("");
            }
            if (!TextUtils.isEmpty(message.getTitle())) {
                holder.title.setText(message.getTitle());
            } else {
                holder.title.setText("");
            }
            // A new listener is created on each bind and captures this row's message, so a
            // recycled view opens the URL of the message it now shows.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    MessageCenterMessage.ChannelBean channel = message.getChannel();
                    // A tap does nothing unless the channel, its nine bean and a non-empty URL are
                    // all present.
                    if(channel != null && channel.getNineBean() != null && !TextUtils.isEmpty(channel.getNineBean().getUrl())){
                        UrlHandler.openUrl(context, channel.getNineBean().getUrl());
                    }
                }
            });
            switch (getItemViewType(position)){
                case 0:
                    if(!TextUtils.isEmpty(message.getContent())){
                        holder.content.setText(message.getContent());
                        // Visibility is set back to VISIBLE because a recycled text row may have
                        // been hidden for a message with no content.
                        holder.content.setVisibility(View.VISIBLE);
                    }else {
                        holder.content.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // The image is loaded into the recycled ImageView, replacing whatever the row
                    // showed before.
                    ImageLoader.getInstance().displayImage(message.getImgurl(), holder.image);
                    break;
            }
        }
    }

    class ViewHolder {
        TextView time;
        TextView title;
        TextView content;
        ImageView image;
        LinearLayout container;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(messages == null || messages.size() == 0){
            //没有数据时原样返回convertView
            return convertView;
        }
        // A new view and holder are built only when the list offers no recycled view; the tag
        // carries the holder for later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            int type = getItemViewType(position);
            convertView = createItemView(type);
            initHolder(type, convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(holder, position);
        return convertView;
    }
}

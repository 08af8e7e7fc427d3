package com.tencent.movieticket.setting.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterMessage;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterTypeList;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.super8.R;

import java.util.List;

public class MessageCenterAdapter extends BaseAdapter {
    private Context context;
    private List<MessageCenterTypeList.MessageType> types;

    public MessageCenterAdapter(Context context){
        this.context = context;
    }

    public void markRead(int i){
        if(types != null && types.size() > i){
            MessageCenterTypeList.MessageType messageType = types.get(i);
            messageType.setUnread("0");
            notifyDataSetChanged();
        }
    }

    public void setTypes(List<MessageCenterTypeList.MessageType> types){
        this.types = types;
        notifyDataSetChanged();
    }

    public MessageCenterTypeList.MessageType getType(int i){
        return types == null ? null : types.get(i);
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int position) {
        return getType(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_center, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.badge = (TextView) convertView.findViewById(R.id.badge);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageCenterTypeList.MessageType messageType = types.get(position);
        ImageLoader.getInstance().displayImage(messageType.getIcon(), holder.icon);
        int unread = Integer.parseInt(messageType.getUnread());
        if(unread > 0){
            holder.badge.setVisibility(View.VISIBLE);
            if(unread > 99){
                holder.badge.setText("99+");
            }else {
                holder.badge.setText("" + unread);
            }
            //显示未读数时统计事件
            TCAgent.onEvent(context, "4103");
        }else {
            holder.badge.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(messageType.getName())){
            holder.name.setText(messageType.getName());
        }
        MessageCenterMessage message = messageType.getRecent();
        if(message != null && !TextUtils.isEmpty(message.getContent())){
            if (!TextUtils.isEmpty(message.getTitle())) {
                holder.title.setText(message.getTitle());
            }
            long timestamp = Long.valueOf(message.getSendtime()) * 1000l;
            holder.time.setText(DateUtil.formatRelativeTime(timestamp));
        }
        return convertView;
    }

    private class ViewHolder{
        ImageView icon;
        TextView badge;
        TextView name;
        TextView title;
        TextView time;
    }
}

package com.tencent.movieticket.adapter;

import android.text.TextUtils;
import android.view.View;

import com.tencent.movieticket.data.cgi.ResponseTicket;

/**
 * A tap on a ticket's code image hands that ticket's code to the adapter's ShowBarCodeListener;
 * the row comes from the Integer tag that getView sets on the image.
 */
class BarCodeClickListener implements View.OnClickListener {
    private final MySeatTicketListAdapter adapter;

    BarCodeClickListener(MySeatTicketListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof Integer) || adapter.showBarCodeListener == null) {
            return;
        }
        int position = (Integer) tag;
        if (position < 0 || position >= adapter.tickets.size()) {
            return;
        }
        ResponseTicket.MyTicketBean ticket = (ResponseTicket.MyTicketBean) adapter.tickets.get(position);
        if (!TextUtils.isEmpty(ticket.getTicketCode())) {
            adapter.showBarCodeListener.onShowBarCode(ticket.getTicketCode(), v);
        }
    }
}

/*
 * Shows a vertical list holding at most one tappable address row. setAddress clears any existing
 * rows and, for a non-null address, inflates a single row through createAddressItem. Every row
 * shares this view as its click listener, and each tap is forwarded to the registered
 * AddressItemClickListener with no arguments.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;

public class AddressListView extends LinearLayout implements View.OnClickListener {

    private LayoutInflater inflater = null;

    private AddressItemClickListener itemClickListener = null;

    private String address = null;

    public AddressListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Only the row at index 0 gets the section title; any other index gets a blank title, so in a
     * longer list only the first row is labelled. The row gets a 2px right margin and the ticket
     * item selector background.
     */
    public View createAddressItem(int index, int totalSize, String address) {
        LinearLayout item = (LinearLayout) inflater.inflate(R.layout.view_address_list_item, null);
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        itemLayoutParams.setMargins(0, 0, 2, 0);
        item.setLayoutParams(itemLayoutParams);
        item.setBackgroundResource(R.drawable.ticket_item_selector);
        // Title
        TextView title = (TextView) item.findViewById(R.id.title);
        if (index == 0) {
            title.setText(getResources().getText(R.string.address_text_title));
        } else {
            title.setText("");
        }

        // address
        TextView addressView = (TextView) item.findViewById(R.id.address);
        addressView.setText(address);

        // onClick ignores which view was tapped, so every row reports the same event.
        item.setOnClickListener(this);
        return item;
    }

    public void setOnAddressItemClickListener(AddressItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public void setAddress(String address) {
        // Rows are removed before the null check, so passing null empties the list but keeps the
        // previously stored address field.
        removeAllViews();
        if (address != null) {
            this.address = address;
            View itemView = createAddressItem(0, 1, this.address);
            addView(itemView);
        }

    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Any exception thrown by the listener is caught and dropped here.
            try {
                itemClickListener.onItemClick();
            } catch (Exception e) {
            }
        }
    }

    public static interface AddressItemClickListener {
        public abstract void onItemClick();
    }

}

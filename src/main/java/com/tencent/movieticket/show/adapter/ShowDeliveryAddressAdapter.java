/*
 * Fills each row of a delivery address list through the CommonAdapter base, which calls convert
 * with a ViewHolder and one ShowDeliveryAddressInfo. A row shows recipient, phone and address,
 * puts a coloured prefix on the default address, and checks the address whose id matches
 * addressId. manageMode switches the click target. In manage mode an edit group starts the detail
 * activity for a result; otherwise tapping the row hands the address back to the calling activity
 * and finishes it. Both click paths cast the context to Activity, so it must be one.
 */
package com.tencent.movieticket.show.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.activity.ShowMyDeliveryDetailActivity;
import com.tencent.movieticket.show.extend.CommonAdapter;
import com.tencent.movieticket.show.extend.ViewHolder;
import com.tencent.movieticket.show.model.ShowDeliveryAddressInfo;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class ShowDeliveryAddressAdapter extends CommonAdapter<ShowDeliveryAddressInfo> {

    /**
     * Kept for string lookups and for the click handlers, which cast it to Activity to launch or
     * finish.
     */
    private Context context2;

    private boolean manageMode = false;

    private String addressId;

    public ShowDeliveryAddressAdapter(Context context, List<ShowDeliveryAddressInfo> list, boolean manageMode) {
        super(context, list, R.layout.view_footprint_item);
        this.context2 = context;
        this.manageMode = manageMode;
    }

    @Override
    public void convert(ViewHolder holder, final ShowDeliveryAddressInfo item) {
        // Only the exact string "1" marks the default address.
        if(item.isDefault != null && item.isDefault.equals("1")) {
            SpannableStringBuilder builder = new SpannableStringBuilder(String.format(context2.getString(
                    R.string.show_select_delivery_address_default_flag) + "%s", item.detailAddress));
            ForegroundColorSpan span = new ForegroundColorSpan(0xFFF15151);
            // Colours characters 0 to 3, which covers the default-flag prefix when that string is
            // four characters long.
            builder.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.setViewText(R.id.deli_detail_address_text, builder);
        }else{
            holder.setViewText(R.id.deli_detail_address_text, item.detailAddress);
        }

        holder.setViewText(R.id.text_title, item.receiveDeliveryPerson);
        holder.setViewText(R.id.receive_mobile, item.receiveDeliveryMobile);

        // TextUtils.equals treats two nulls as equal, so while addressId is unset an item with a
        // null id also shows the check mark.
        if (TextUtils.equals(addressId, item.id) ) {
            holder.setViewVisibility(R.id.check_image, View.VISIBLE);
        } else {
            holder.setViewVisibility(R.id.check_image, View.GONE);
        }

        if (manageMode) {
            holder.setViewVisibility(R.id.delivery_address_group, View.VISIBLE);
            holder.setViewVisibility(R.id.goto_edit_address, View.VISIBLE);
            // In manage mode the row itself is made non-clickable, and the edit group handles the
            // tap.
            holder.getItemView().setClickable(false);
            holder.findView(R.id.delivery_address_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    TCAgent.onEvent(context2, "4025");
                    Intent intent = new Intent(context2, ShowMyDeliveryDetailActivity.class);
                    // The whole item goes into the intent as an extra under the same key that the
                    // selection path uses.
                    intent.putExtra("show_my_delivery_detail_extra", item);
                    if(context2 != null ) {
                        ((Activity) context2).startActivityForResult(intent, 5002);
                    }
                }
            });
        } else {
            holder.setViewVisibility(R.id.delivery_address_group, View.GONE);
            holder.setViewVisibility(R.id.goto_edit_address, View.GONE);
            // Selection mode: tapping the row returns the chosen item through setResult and closes
            // the screen.
            holder.getItemView().setClickable(true);
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    TCAgent.onEvent(context2, "4025");
                    Intent intent = new Intent();
                    intent.putExtra("show_my_delivery_detail_extra", item);
                    ((Activity) context2).setResult(3000, intent);
                    ((Activity) context2).finish();
                }
            });
        }

    }


    /**
     * Does not refresh the list, so the check mark moves only when rows are next bound.
     */
    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
        // The refresh makes every visible row rebind its visibility and click handling for the new
        // mode.
        notifyDataSetChanged();
    }

}

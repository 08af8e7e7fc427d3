/*
 * Binds a list of ICoupon items into coupon rows for an AdapterView, and reuses each row's child
 * views through a ViewHolder stored as the row's tag. For each row, getView picks the header text,
 * the badge and the remainder colour from the coupon type (1 or 2), and builds the description
 * from scope, user version and limit-price text. It then applies the selection and availability
 * look. Callers supply the list with setCoupons. selectedCoupon is only stored and returned;
 * getView reads selection from each coupon's own isSelected.
 */
package com.tencent.movieticket.show.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.pay.coupon.model.ICoupon;

import java.util.List;

public class ShowCouponListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Raw list: getView casts each element to ICoupon, so any other element type throws
     * ClassCastException there. getCount and getItem treat a null list as empty.
     */
    private List coupons;

    private ICoupon selectedCoupon;

    public ShowCouponListAdapter(Context context) {
        this.context = context;
    }

    public ICoupon getSelectedCoupon() {
        return selectedCoupon;
    }

    public void setSelectedCoupon(ICoupon selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
    }

    public void setCoupons(List coupons) {
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons == null ? null : coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and has its child views looked up; a recycled row reuses the
        // holder kept in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.view_show_coupon_item, null);
            holder.groupHeaderText = (TextView) convertView.findViewById(R.id.text_coupon_group_header);
            holder.selectionFrame = convertView.findViewById(R.id.view_coupon_selection_frame);
            holder.descText = (TextView) convertView.findViewById(R.id.text_coupon_desc);
            holder.priceText = (TextView) convertView.findViewById(R.id.text_price);
            holder.nameText = (TextView) convertView.findViewById(R.id.text_title);
            holder.validityText = (TextView) convertView.findViewById(R.id.text_validity_period);
            holder.remainderText = (TextView) convertView.findViewById(R.id.text_remainder);
            // The layout's own remainder colours are captured once per row, so a type-1 coupon can
            // restore them on a recycled row that a type-2 coupon had turned red.
            holder.defaultRemainderColors = holder.remainderText.getTextColors();
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.image_selected_icon);
            holder.reduceLabel = (TextView) convertView.findViewById(R.id.text_reduce_label);
            holder.discountContainer = convertView.findViewById(R.id.linear_discount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ICoupon coupon = (ICoupon) getItem(position);

        // A coupon whose type is neither 1 nor 2 stays available with an empty scope, and keeps
        // the header text, badge visibility and remainder colour the recycled row last had.
        boolean isAvailable = true;
        String scopes = "";

        if (coupon.isGroupHead()) {
            holder.groupHeaderText.setVisibility(View.VISIBLE);
        } else {
            holder.groupHeaderText.setVisibility(View.GONE);
        }

        if (coupon.getCouponType() == 1) {

            holder.groupHeaderText.setText(context.getString(R.string.label_reduced_price_coupon));
            // For both coupon types, only statuses 1 and 4 count as usable; any other status gives
            // the row the disabled look.
            isAvailable = coupon.getStatus() == 1 || coupon.getStatus() == 4;

            // Type 1 takes its scope text from the coupon's own description.
            scopes = coupon.getDesc();

            holder.reduceLabel.setVisibility(View.VISIBLE);
            holder.discountContainer.setVisibility(View.GONE);
            holder.reduceLabel.setText("减");
            holder.remainderText.setTextColor(holder.defaultRemainderColors);
        } else if (coupon.getCouponType() == 2) {
            holder.groupHeaderText.setText(context.getString(R.string.label_discount_coupon));
            holder.reduceLabel.setVisibility(View.GONE);
            holder.discountContainer.setVisibility(View.VISIBLE);
            isAvailable = coupon.getStatus() == 1 || coupon.getStatus() == 4;
            // Only type 2 writes the price text.
            holder.bindPrice(context, coupon.getPrice());
            // The channel list replaces the scope only when it is non-empty; otherwise the scope
            // stays the empty string.
            if (!TextUtils.isEmpty(coupon.getChanlst())) {
                scopes = coupon.getChanlst();
            }
            holder.remainderText.setTextColor(context.getResources().getColorStateList(R.color.red_remainder));
        }
        holder.nameText.setText(coupon.getName());
        // A non-blank user version becomes the first line. With version V and scope S the result
        // is format(V) + "\n" + S; with an empty scope it is format(V) alone.
        if (coupon.getUserVersion() != null && !TextUtils.isEmpty(coupon.getUserVersion().trim())) {
            scopes = context.getString(R.string.text_coupon_user_version_format, coupon.getUserVersion()) + (TextUtils.isEmpty(scopes) ? "" : "\n" + scopes);
        }
        holder.remainderText.setText(coupon.getRemainder(context));
        holder.validityText.setText(context.getString(R.string.tip_coupon_validity_period_format, coupon.getDate()));

        // Non-empty limit-price text is added as a new line after the scope. Otherwise the
        // description is the scope alone, which may be empty.
        String desc = !TextUtils.isEmpty(coupon.getLimitPriceDesc(context)) ? scopes + "\n" + coupon.getLimitPriceDesc(context) : scopes;

        boolean selected = coupon.isSelected();

        holder.descText.setText(desc);
        // INVISIBLE rather than GONE keeps the icon's space, so the row does not shift when
        // selection changes.
        holder.selectedIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.selectionFrame.setBackgroundResource(selected ? R.drawable.bg_coupon_selected : R.drawable.bg_coupon_selection);
        // An unavailable coupon disables the six detail texts and fades the frame to 70% opacity;
        // the header text and the selected icon are not disabled.
        holder.setContentEnabled(isAvailable);
        holder.selectionFrame.setAlpha(isAvailable ? 1.0f : 0.7f);
        return convertView;
    }

    class ViewHolder {
        TextView reduceLabel;
        TextView priceText;
        TextView descText;
        TextView nameText;
        TextView validityText;
        TextView remainderText;
        ImageView selectedIcon;
        TextView groupHeaderText;
        View selectionFrame;
        View discountContainer;
        ColorStateList defaultRemainderColors;

        /**
         * Clears priceText when price is empty.
         */
        void bindPrice(Context context, String price) {
            // Prepends the yuan sign from resources and enlarges only character 0 to
            // price_sign_size. For example, price "30" becomes sign + "30", with the span covering
            // index 0 to 1, which fits a one-character sign.
            if (!TextUtils.isEmpty(price)) {
                String finalPrice = context.getResources().getString(R.string.yuan_sign) + price;
                SpannableString spannableString = new SpannableString(finalPrice);
                spannableString.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen
                        .price_sign_size)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceText.setText(spannableString);
            } else {
                priceText.setText("");
            }
        }

        /**
         * Sets the enabled state on the badge, price, description, name, validity and remainder
         * texts only.
         */
        void setContentEnabled(boolean enabled) {
            reduceLabel.setEnabled(enabled);
            priceText.setEnabled(enabled);
            descText.setEnabled(enabled);
            nameText.setEnabled(enabled);
            validityText.setEnabled(enabled);
            remainderText.setEnabled(enabled);
        }
    }
}

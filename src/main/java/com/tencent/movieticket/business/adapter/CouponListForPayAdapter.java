/*
 * Lists the coupons offered at payment and tracks which ones the user has chosen, keeping one
 * selection store for each kind of coupon. Type 4 coupons are multi-select by id in selectedIds,
 * type 1 coupons are single-select by value id in selectedValueId, and every other type is
 * single-select by id in selectedId. Choosing a type 1 or an other-type coupon clears the other of
 * those two, while type 4 picks coexist with both. toggleSelection, restoreSelection and
 * clearSelection change this state, and getView, isSelected and getSelectedCoupons read it to mark
 * rows and build the chosen list.
 */
package com.tencent.movieticket.business.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Presell;
import com.tencent.movieticket.business.pay.BasePayListAdapter;
import com.tencent.movieticket.business.pay.ICoupon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 支付时的优惠券列表
 */

public class CouponListForPayAdapter extends BasePayListAdapter {
    private Context context;
    /**
     * Decides how getView reads a type 4 coupon's availability: 1 compares the status with 0, and
     * any other value asks the Presell itself.
     */
    private int payType; // 支付类型

    /**
     * Ids of the chosen type 4 coupons; being a set, adding the same id twice keeps a single
     * entry.
     */
    private Set<String> selectedIds = new HashSet();
    /**
     * An empty string in this field or the next means nothing of that kind is chosen.
     */
    private String selectedId = "";
    private String selectedValueId = "";


    public CouponListForPayAdapter(Context ctx, int payType) {
        context = ctx;
        this.payType = payType;
    }

    @Override
    public List getSelectedCoupons() {
        // Returns null when there are no items; otherwise a list in item order, which may be
        // empty.
        List<ICoupon> selectedCoupons = null;
        if (items != null && items.size() != 0) {
            selectedCoupons = new ArrayList<ICoupon>();
            for (Object obj : items) {
                // Each item is checked against the store for its type; a type 4 or type 1 coupon
                // that fails its own test still reaches the last test and is added if its id
                // equals selectedId.
                if (((ICoupon) obj).getCouponType() == 4
                        && selectedIds.contains(((ICoupon) obj).getId())) {
                    selectedCoupons.add((ICoupon) obj);
                } else if (((ICoupon) obj).getCouponType() == 1
                        && selectedValueId.equals(((ICoupon) obj).getValueId())) {
                    selectedCoupons.add((ICoupon) obj);
                } else if (selectedId.equals(((ICoupon) obj).getId())) {
                    selectedCoupons.add((ICoupon) obj);
                }
            }
        }
        return selectedCoupons;
    }

    @Override
    public void toggleSelection(int position) {
        ICoupon coupon = (ICoupon) getItem(position);
        if (coupon != null) {
            // Example: tapping a type 1 coupon with value id V sets selectedValueId to V and
            // clears selectedId, and tapping it again clears only selectedValueId.
            if (coupon.getCouponType() == 4) {
                if (selectedIds.contains(coupon.getId())) {
                    selectedIds.remove(coupon.getId());
                } else {
                    selectedIds.add(coupon.getId());
                }
            } else if (coupon.getCouponType() == 1) {
                if (selectedValueId.equals(coupon.getValueId())) {
                    selectedValueId = "";
                } else {
                    selectedValueId = coupon.getValueId();
                    selectedId = "";
                }
            } else {
                if (selectedId.equals(coupon.getId())) {
                    selectedId = "";
                } else {
                    selectedId = coupon.getId();
                    selectedValueId = "";
                }
            }
        }
    }

    @Override
    public void restoreSelection(List checkedCoupons) {
        // Adds to the current state without clearing it first; for the single-select kinds, the
        // last matching coupon in the list wins. A null list changes nothing.
        if (checkedCoupons != null) {
            for (Object obj : checkedCoupons) {
                ICoupon checkedCoupon = (ICoupon) obj;
                if (checkedCoupon.getCouponType() == 4) {
                    selectedIds.add(checkedCoupon.getId());
                } else if (checkedCoupon.getCouponType() == 1) {
                    selectedValueId = checkedCoupon.getValueId();
                } else {
                    selectedId = checkedCoupon.getId();
                }
            }
        }
    }

    @Override
    public int getSelectedCount() {
        // Counts only type 4 picks; the two single choices are not included.
        return selectedIds.size();
    }

    @Override
    public boolean isSelected(int position) {
        ICoupon coupon = (ICoupon) getItem(position);
        if (coupon == null)
            return false;
        if (coupon.getCouponType() == 4) {
            return selectedIds.contains(coupon.getId());
        } else if (coupon.getCouponType() == 1) {
            return selectedValueId.equals(coupon.getValueId());
        }
        return selectedId.equals(coupon.getId());
    }

    @Override
    public void clearSelection(int couponType) {
        // The argument uses its own codes: 2 clears the other-type id, 1 clears the type 4 set and
        // 3 clears the type 1 value id; any other value changes nothing.
        if (2 == couponType) {
            selectedId = "";
        } else if (1 == couponType) {
            selectedIds.clear();
        } else if (3 == couponType) {
            selectedValueId = "";
        }
    }

    /**
     * 已经选了优惠券
     *
     * @param couponType 优惠券类型
     */
    @Override
    public boolean hasSelection(int couponType) {
        boolean flag = false;
        // Uses the same codes as clearSelection: 2 tests selectedId, 1 tests the type 4 set and 3
        // tests selectedValueId; any other value gives false.
        if (2 == couponType) {
            flag = !TextUtils.isEmpty(selectedId) ? true : false;
        } else if (1 == couponType) {
            flag = selectedIds.size() != 0 ? true : false;
        } else if (3 == couponType) {
            flag = TextUtils.isEmpty(selectedValueId) ? false : true;
        }
        return flag;
    }


    /**
     * 列表项显示函数
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled with their views cached in a tag, so every view below is set again on
        // each bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.coupon_list_item, null);
            viewHolder.groupHeadText = (TextView) convertView.findViewById(R.id.coupon_group_head);
            viewHolder.itemLayout = (View) convertView.findViewById(R.id.coupon_listitem);
            viewHolder.moreInfoText = (TextView) convertView.findViewById(R.id.coupon_listitem_more_info);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.coupon_listitem_price);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.coupon_listitem_date);
            viewHolder.remainderText = (TextView) convertView.findViewById(R.id.coupon_listitem_remainder);
            viewHolder.pickedImage = (ImageView) convertView.findViewById(R.id.coupon_listitem_picked);
            viewHolder.limitDiscountText = (TextView)convertView.findViewById(R.id.coupon_listitem_limitdiscount_value);
            viewHolder.priceLayout = (View)convertView.findViewById(R.id.coupon_listitem_price_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ICoupon coupon = (ICoupon) getItem(position);

        String desc = "";
        if (coupon.isGroupHead()) {
            viewHolder.groupHeadText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.groupHeadText.setVisibility(View.GONE);
        }

        boolean enable = false;
        boolean isSelected = false;
        // Each branch sets the group heading, chooses between the discount label and the price
        // block, and works out whether the row is enabled and selected.
        if (coupon.getCouponType() == 4) {
            viewHolder.groupHeadText.setText(context.getString(R.string.coupon_type_presell));
            viewHolder.limitDiscountText.setVisibility(View.VISIBLE);
            viewHolder.priceLayout.setVisibility(View.GONE);

            if (1 == payType) {
                // The status is compared as text, so only a status of 0 enables the row.
                enable = "0".equals("" + coupon.getStatus());
            } else {
                // This cast means a type 4 item must be a Presell whenever payType is not 1.
                enable = ((Presell) coupon).isStatusAvailable();
            }
            // A price that is empty or exactly "0" adds no description.
            if (!TextUtils.isEmpty(coupon.getPrice()) && !"0".equals(coupon.getPrice())) {
                String price = context.getResources().getString(R.string.coupon_listitem_price_dollar, coupon.getPrice());
                desc = price;
            }
            isSelected = selectedIds.contains(coupon.getId());
            viewHolder.remainderText.setTextColor(context.getResources().getColorStateList(R.color.coupon_list_item_remainder_invalidate));
        } else if(coupon.getCouponType() == 1){
            viewHolder.groupHeadText.setText(context.getString(R.string.coupon_type_limit_discount));
            // Statuses 1 and 4 enable the row, the same rule the last branch uses.
            enable = coupon.getStatus() == 1 || coupon.getStatus() == 4;
            desc  = coupon.getDesc();

            viewHolder.limitDiscountText.setVisibility(View.VISIBLE);
            viewHolder.priceLayout.setVisibility(View.GONE);
            viewHolder.limitDiscountText.setText("减");

            viewHolder.remainderText.setTextColor(context.getResources().getColorStateList(R.color.coupon_list_item_remainder));
            isSelected = coupon.getValueId().equals(selectedValueId);
        }else{
            viewHolder.groupHeadText.setText(context.getString(R.string.coupon_type_favor));
            viewHolder.limitDiscountText.setVisibility(View.GONE);
            viewHolder.priceLayout.setVisibility(View.VISIBLE);
            enable = coupon.getStatus() == 1 || coupon.getStatus() == 4;
            // Shows the price with a currency symbol in front, sized separately; an empty price
            // leaves the text as it is.
            viewHolder.setPriceText(context, coupon.getPrice());
            if (!TextUtils.isEmpty(coupon.getChanlst())) {
                desc = coupon.getChanlst();
            }
            viewHolder.remainderText.setTextColor(context.getResources().getColorStateList(R.color.coupon_list_item_remainder));
            isSelected = coupon.getId().equals(selectedId);
        }

        viewHolder.nameText.setText(coupon.getName());

        // 设置影票的版本信息
        if (null != coupon.getUserVersion() && !TextUtils.isEmpty(coupon.getUserVersion().trim())) {
            // A non-blank user version puts the disable notice first and moves any earlier
            // description onto the next line.
            desc = context.getString(R.string.coupon_temporary_disable,coupon.getUserVersion()) + (TextUtils.isEmpty(desc) ? "" : ("\n" + desc));
        }

        viewHolder.remainderText.setText(coupon.getRemainder(context));
        viewHolder.dateText.setText(context.getString(R.string.coupon_listitem_date, coupon.getDate()));

        // 最高可用金额
        if (!TextUtils.isEmpty(coupon.getLimitPriceDesc(context))) {
            // Example: with desc "A" and limit text "B" the result is "A\nB"; the limit text is
            // read twice, once for the test and once to append.
            desc = desc + "\n" + coupon.getLimitPriceDesc(context);
        }

        viewHolder.moreInfoText.setText(desc);
        // INVISIBLE keeps the check mark's space, so the row layout does not shift when it is
        // selected.
        viewHolder.pickedImage.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        viewHolder.itemLayout.setBackgroundResource(isSelected ? R.drawable.btn_coupon_bg_pressed : R.drawable.btn_coupon_bg_normal);

        viewHolder.setEnabledState(enable);
        // Besides the per-text enabled state, a disabled row is drawn at 0.7 alpha.
        viewHolder.itemLayout.setAlpha(enable ? 1.0f : 0.7f);

        return convertView;
    }


    static class ViewHolder {
        View itemLayout;
        TextView limitDiscountText;
        View priceLayout;
        TextView priceText;
        TextView moreInfoText;
        TextView nameText;
        TextView dateText;
        TextView remainderText;
        ImageView pickedImage;
        TextView groupHeadText;

        void setPriceText(Context context, String price) {
            if (!TextUtils.isEmpty(price)) {
                String currency =context.getResources().getString(R.string.currency_symbol);
                String text = currency.concat(price);
                // Example: for price "20" the text is the currency symbol followed by "20", and
                // the span runs from 0 to 1, covering the first character only.
                SpannableString spannableString = new SpannableString(text);

                // 货币符号使用单独的字号
                spannableString.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.font_size_l)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                priceText.setText(spannableString);
            }
        }

        /**
         * Covers every text in the row except groupHeadText, so the heading keeps its own enabled
         * state.
         */
        void setEnabledState(boolean enabled) {
            limitDiscountText.setEnabled(enabled);
            priceText.setEnabled(enabled);
            moreInfoText.setEnabled(enabled);
            nameText.setEnabled(enabled);
            dateText.setEnabled(enabled);
            remainderText.setEnabled(enabled);
        }
    }


}

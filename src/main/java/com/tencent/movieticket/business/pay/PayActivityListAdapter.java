/*
 * Backs a single-choice list of payment activities in which the selection is kept as one value id
 * string, with the empty string meaning nothing chosen, rather than as a row position. The toggle,
 * set-from-list and reset methods write that id. The query methods and getView read it and compare
 * it with each ICoupon in the inherited couponList. Items of coupon type 8 are handled as PayRedu,
 * which decides their usability and price check and picks their payment-type icon; other items are
 * judged by their status.
 */
package com.tencent.movieticket.business.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.PayRedu;

import java.util.ArrayList;
import java.util.List;

public class PayActivityListAdapter extends BasePayListAdapter {
	/**
	 * Value id of the chosen item, or the empty string for none; because matching is by id, every
	 * item sharing that id counts as selected together.
	 */
	private String selectedValueId = "";
    private Context context;
    private int mode;

    public PayActivityListAdapter(Context context,int mode) {
		super();
        this.mode = mode;
        this.context = context;
	}

	/**
	 * Returns true unless the current selection is found in couponList and fails isPriceValid; a
	 * null list or an empty argument also gives true. The argument is only checked for emptiness,
	 * and the search itself uses selectedValueId.
	 */
	private boolean isSelectedValid( String newCityId ) {
    	if ( couponList == null || TextUtils.isEmpty(newCityId)) {
    		return true;
    	}

		int i = 0;
    	for ( i = 0; i < couponList.size(); ++ i ) {
    		ICoupon  coupon = (ICoupon) couponList.get(i);
    		if ( coupon.getValueId().equals(selectedValueId) ) {
				break;
    		}
    	}
    	// The loop leaves i equal to the list size when nothing matched (three coupons and no
    	// match gives i = 3), so a selection missing from the list counts as valid.
    	if( i >= couponList.size() ) {
    		return true;
    	} else {
			return isPriceValid(i);
    	}
    }

    @Override
    public List getSelectedCoupons() {
    	if ( TextUtils.isEmpty(selectedValueId) || couponList == null ) {// 没有选择
    		return null;
    	} else {
    		// Collects every coupon whose value id matches, so duplicate ids give more than one
    		// entry.
    		List available = new ArrayList();
    		for ( Object o : couponList )
        	{
        		ICoupon coupon = (ICoupon) o;
        		if ( coupon.getValueId().equals(selectedValueId))
        		{
        			available.add(coupon);
        		}
        	}
    		return available;
    	}
    }
    
    @Override
    public void setSelectedFromList(List selected) {
    	// A null or empty list leaves the current selection unchanged rather than clearing it.
    	if ( selected == null || selected.size() == 0 ) {
    		return ;
    	}
    	
		if ( couponList == null ) {
			return ;
		}
    	
    	// Only the first element is used and any further entries are ignored, since the adapter
    	// keeps a single id.
    	selectedValueId = ((ICoupon)selected.get(0)).getValueId();
    }

	@Override
	public void toggleSelection(int position) {
		ICoupon  bean = (ICoupon)getItem(position);
		if ( bean == null ) {
			return;
		}
		// Tapping the selected item again clears it, and tapping another item replaces the id:
		// with selection "a", tapping "a" gives "" and tapping "b" gives "b".
		if ( selectedValueId.equals(bean.getValueId()) ) {
			selectedValueId = "";
		} else {
			selectedValueId = bean.getValueId();
		}
		
	}

    @Override
    public int getSelectionCount() {
    	return TextUtils.isEmpty(selectedValueId) ? 0:1;
    }

	@Override
	public boolean isItemSelected(int position) {
		ICoupon  bean = (ICoupon)getItem(position);
		// Unlike toggleSelection there is no null check here, so the position must refer to an
		// existing item.
		return  bean.getValueId().equals(selectedValueId);
	}

	@Override
	public void resetSelectionAt(int position) {
		// Position 0 always clears the selection, position 3 clears it only when isSelectedValid
		// rejects it, and any other position keeps it.
		if ( position == 0 ) {
			selectedValueId = "";
		} else {
			if ( 3 == position ) {
				if ( ! isSelectedValid(selectedValueId)) {
					selectedValueId = "";
				}
			}
		}
	}

	@Override
	public boolean isClearableAt(int position) {
		// Only position 0 reports clearable, and only while something is selected.
		if ( position == 0 && !TextUtils.isEmpty(selectedValueId)){
			return true;
		}
		return false;
	}

	public boolean isPriceValid(int position) {
		ICoupon payRedu = (ICoupon) getItem(position);
		// Type 8 items are PayRedu instances whose own price check decides; every other type
		// passes.
		if (payRedu.getCouponType() == 8) {
			return ((PayRedu) payRedu).isVailPrice();
		} else {
			return true;
		}
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_pay_activity_list, null);
            holder.rootView = convertView;
            holder.nameView = (TextView) convertView.findViewById(R.id.activity_name);
            holder.descView = (TextView) convertView.findViewById(R.id.activity_desc);
            holder.checkView = (ImageView) convertView.findViewById(R.id.checker_id);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.type_icon);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ICoupon item = (ICoupon) getItem(position);

        boolean valid ;
        // Type 8 items take their usability and a payment-type icon from PayRedu; other items hide
        // the icon and are usable only with status 1 or 4.
        if(item.getCouponType() == 8){
            valid = ((PayRedu)item).canUserPayRedu();

            holder.typeIcon.setVisibility(View.VISIBLE);
            // suitPayType values not listed below leave iconId at 0, which is still passed to
            // setImageResource.
            int iconId = 0;
            switch (((PayRedu)item).suitPayType){
                case 1:
                    iconId = R.drawable.pay_activity_list_adapter_drawable_7;
                    break;
                case 2:
                    iconId = R.drawable.pay_activity_list_adapter_drawable_11;
                    break;
                case 7:
                    iconId = R.drawable.pay_activity_list_adapter_drawable_5;
                    break;
                case 12:
                    iconId = R.drawable.pay_activity_list_adapter_drawable_2;
                    break;
                case 17:
                    iconId = R.drawable.pay_activity_list_adapter_drawable_1;
                    break;
                case 20:
                    iconId = R.drawable.pay_activity_list_adapter_drawable_10;
                    break;
                case 22:
                    iconId = R.drawable.pay_activity_list_adapter_drawable_6;
                    break;
                case 24:
                    iconId = R.drawable.pay_activity_list_adapter_drawable_3;
                    break;
                case 26:
                    iconId = R.drawable.pay_activity_list_adapter_drawable_4;
                    break;
                case 27:
                    iconId = R.drawable.pay_activity_list_adapter_drawable_9;
                    break;
                case 28:
                    iconId = R.drawable.pay_activity_list_adapter_drawable_8;
                    break;
                default:
                    break;
            }
            holder.typeIcon.setImageResource(iconId);

        }else{
            holder.typeIcon.setVisibility(View.GONE);
            valid = (item.getStatus() == 1) || (item.getStatus() == 4);
        }

		// Unusable items stay in the list but are drawn at 70% opacity.
		holder.rootView.setAlpha(valid? 1:0.7f);
        holder.nameView.setText(item.getName());
        // INVISIBLE rather than GONE keeps the check mark's space, so rows do not shift when the
        // selection changes.
        holder.checkView.setVisibility(item.getValueId().equals(selectedValueId) ? View.VISIBLE : View.INVISIBLE);
        holder.descView.setText(item.getDesc());

        return convertView;
    }

    /**
     * Caches a row's child views in its tag, so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
		View rootView ;
        TextView nameView;
        TextView descView;
        ImageView checkView;
        ImageView typeIcon;
    }


}

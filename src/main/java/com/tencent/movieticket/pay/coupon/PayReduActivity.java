/*
 * Screen that lists the entries of a SupportList's getDiscountAndPayActivityList and lets the user
 * pick at most one, returning the choice to the caller. start packs the inputs into extras under
 * string keys. onCreate reads them back from saved state or the intent, and onSaveInstanceState
 * writes the same keys. Check-control taps reach onCouponChecked through checkListener, which may
 * ask for confirmation and prune the chosen bonuses before toggling the adapter's selection; row
 * taps open a detail popup. finish returns RESULT_OK with the possibly pruned bonuses and the
 * selected reductions.
 */
package com.tencent.movieticket.pay.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.bean.UnpaymentAndBonusResponse;
import com.tencent.movieticket.pay.coupon.model.ICoupon;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayReduActivity extends CouponBaseActivity {

    /**
     * Coupons already chosen for the order. They are passed in, returned on finish, and may be cut
     * down to type-4 entries.
     */
    private List<ICoupon> bonuses = null;
    /**
     * Previously chosen pay reductions; the valueId of the first entry becomes the initial
     * selection.
     */
    private List<ICoupon> payRedus = null;
    private int ticketNumber = 0;
    private String orderId;
    private UnpaymentAndBonusResponse.SupportList supportList = null;
    /**
     * Null until showCoupons runs, so it stays null when the list is empty.
     */
    private PayReduAdapter adapter;

    private ListView listView;
    private LinearLayout emptyLayout;

    /**
     * Forwards the adapter's check-control taps to the private onCouponChecked.
     */
    private ICouponChecked checkListener = new ICouponChecked() {

        @Override
        public void onCouponChecked(int position) {
            PayReduActivity.this.onCouponChecked(position);
        }
    };;

    /**
     * Both lists must be Serializable, or the casts throw ClassCastException. Null lists are left
     * out and read back as null in onCreate. finish answers with the same ":bouns" and ":payredus"
     * keys.
     */
    public static void start(Activity activity, Object payRedus, Object bonuses, UnpaymentAndBonusResponse.SupportList supportList, int ticketNumber, String orderId) {
        Intent intent = new Intent(activity, PayReduActivity.class);
        Bundle bundle = new Bundle();
        if (payRedus != null) {
            bundle.putSerializable(":payredus", (Serializable) payRedus);
        }
        if (bonuses != null) {
            bundle.putSerializable(":bouns", (Serializable) bonuses);
        }
        bundle.putSerializable(":coupons", supportList);
        bundle.putSerializable(":ticketNumber", ticketNumber);
        bundle.putString(":order_id", orderId);
        intent.putExtras(bundle);
        AnimaUtils.startActivityForResultWithAnim(activity, intent, 4099);
    }

    /**
     * Replaces any earlier adapter and preselects the row whose valueId matches the first passed
     * pay reduction.
     */
    private void showCoupons(List<ICoupon> coupons) {
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        adapter = new PayReduAdapter(this, checkListener, coupons);
        listView.setAdapter(adapter);
        adapter.selectFirst(payRedus);
    }

    // Drops every chosen coupon except presells
    private void ensureLeftVisible() {
        if(bonuses == null || bonuses.isEmpty()){
           return;
        }
        // Builds a new list instead of removing entries in place; for example, types [2, 4, 16]
        // become [4]. Null or empty bonuses stay as they are.
        List<ICoupon> coupons = new ArrayList<ICoupon>();
        for (ICoupon coupon : bonuses) {
            if(coupon.getCouponType() == 4){
                coupons.add(coupon);
            }
        }
        bonuses = coupons;
    }

    /**
     * Selecting a row while bonuses hold a conflicting coupon asks for confirmation first. The
     * checks run in the order type 2, 1, 9, 16, so only the first match picks the dialog message.
     * On confirm, bonuses are cut down to type-4 entries before the toggle. Deselecting a row, or
     * selecting one with no conflict, toggles at once, and only that path logs event 30575.
     */
    private void onCouponChecked(final int position) {
        // An unusable row can be neither selected nor deselected.
        if (!adapter.isUsable(position)) {
            ToastAlone.show(this, R.string.pay_reduce_limit);
            return;
        }
        if (!adapter.isSelected(position) && hasBonus()) {
            SelectDialogHelper.showConfirmDialog(this, R.string.pay_reduce_dialog_coupon, new Runnable() {

                @Override
                public void run() {
                    ensureLeftVisible();
                    adapter.toggleSelection(position);
                }
            }, "30562", "30563");
        } else if (!adapter.isSelected(position) && hasDiscount()) {
            SelectDialogHelper.showConfirmDialog(this, R.string.pay_reduce_dialog_coupon_discount, new Runnable() {

                @Override
                public void run() {
                	ensureLeftVisible();
                    adapter.toggleSelection(position);
                }
            }, "30562", "30563");
        } else if (!adapter.isSelected(position) && hasPromotion()) {
            SelectDialogHelper.showConfirmDialog(this, R.string.pay_reduce_dialog_coupon_promotion, new Runnable() {

                @Override
                public void run() {
                	ensureLeftVisible();
                    adapter.toggleSelection(position);
                }
            }, "30562", "30563");
        } else if (!adapter.isSelected(position) && ensureRightVisible()) {
            SelectDialogHelper.showConfirmDialog(this, R.string.pay_reduce_dialog_coupon_vochers, new Runnable() {

                @Override
                public void run() {
                	ensureLeftVisible();
                    adapter.toggleSelection(position);
                }
            }, "30562", "30563");
        } else {
            adapter.toggleSelection(position);
            TCAgent.onEvent(this, "30575");
        }
    }

    /**
     * True when bonuses contain a type-16 coupon; null or empty bonuses give false.
     */
    private boolean ensureRightVisible() {
        if(bonuses == null ||bonuses.isEmpty()){
            return false;
        }
        for (ICoupon coupon : bonuses) {
            if(coupon.getCouponType() == 16){
                return true;
            }
        }
        return false;
    }

    /**
     * hasBonus, hasDiscount and hasPromotion scan for types 2, 1 and 9 in the same way, returning
     * false for null or empty bonuses.
     */
    private boolean hasBonus() {
        if(bonuses == null ||bonuses.isEmpty()){
            return false;
        }
        for (ICoupon coupon : bonuses) {
            if(coupon.getCouponType() == 2){
                return true;
            }
        }
        return false;
    }
    
    private boolean hasDiscount() {
        if(bonuses == null ||bonuses.isEmpty()){
            return false;
        }
        for (ICoupon coupon : bonuses) {
            if(coupon.getCouponType() == 1){
                return true;
            }
        }
        return false;
    }

    private boolean hasPromotion() {
        if(bonuses == null ||bonuses.isEmpty()){
            return false;
        }
        for (ICoupon coupon : bonuses) {
            if(coupon.getCouponType() == 9){
                return true;
            }
        }
        return false;
    }
    
    /**
     * The result is set whenever finish runs, so the caller always gets RESULT_OK. ":payredus" is
     * omitted when nothing is selected or no adapter was built, and ":bouns" is omitted when
     * bonuses is null.
     */
    @Override
    public void finish() {
    	TCAgent.onEvent(this, "30552");
        Intent intent = new Intent();
        Bundle extra = new Bundle();
        if (bonuses != null) {
            extra.putSerializable(":bouns", (Serializable) bonuses);
        }
        if (adapter != null) {
            List couponList = adapter.getSelectedPayRedus();
            if (couponList != null) {
                extra.putSerializable(":payredus", (Serializable) couponList);
            }
        }
        intent.putExtras(extra);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);

        // Restored state takes precedence over the launch extras; both use the same keys.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        bonuses = (List)savedInstanceState.getSerializable(":bouns");
        payRedus = (List)savedInstanceState.getSerializable(":payredus");
        ticketNumber = savedInstanceState.getInt(":ticketNumber");
        orderId = savedInstanceState.getString(":order_id");
        supportList = (UnpaymentAndBonusResponse.SupportList)savedInstanceState.getSerializable(":coupons");

        this.setTitle(R.string.pay_reduce_title_my_reduce);
        this.setLeftButtonVisibility(View.VISIBLE);
        
        listView = (ListView)findViewById(R.id.coupon_list);
        emptyLayout = (LinearLayout)findViewById(R.id.coupon_list_empty);
        TextView msg = (TextView)findViewById(R.id.coupon_empty_message);
        msg.setText(R.string.pay_order_none_payredu_and_bonus);
        // With no SupportList, or with no entries, the empty message shows and adapter stays null.
        if(supportList == null){
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else {
        	List coupons = supportList.getDiscountAndPayActivityList();
            if(coupons != null && !coupons.isEmpty()){
               showCoupons(coupons);
            }else{
               emptyLayout.setVisibility(View.VISIBLE);
               listView.setVisibility(View.GONE);
            }
        }
        // Row taps only show details; selection changes come through each row's check control.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ICoupon coupon = adapter.getCoupon(position);
                CouponDetailHelper.showCouponDetail(PayReduActivity.this, coupon);
                TCAgent.onEvent(PayReduActivity.this, "30576");
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the keys that onCreate reads, so a recreated activity gets back its inputs and any
        // pruned bonuses.
        outState.putSerializable(":payredus", (Serializable)payRedus);
        outState.putSerializable(":bouns", (Serializable)bonuses);
        outState.putSerializable(":coupons", supportList);
        outState.putSerializable(":ticketNumber", ticketNumber);
        outState.putSerializable(":order_id", orderId);
        super.onSaveInstanceState(outState);
    }

}

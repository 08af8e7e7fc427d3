/*
 * Shows a slide-in coupon panel where the user can pick at most one coupon, then reports that
 * choice to a listener. The constructor inflates the panel into the given parent and wires up the
 * list, the buttons and the two animations. showPanel and hidePanel start those animations, and
 * their listeners set the expanded flag and the panel's visibility. The adapter holds the current
 * selection, which item taps toggle. Confirm packs that selection into a SelectedCouponInfo for
 * the BonusSelectListener, and both buttons then hide the panel.
 */
package com.tencent.movieticket.show.controller.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.pay.coupon.model.ICoupon;
import com.tencent.movieticket.show.adapter.ShowCouponListAdapter;
import com.pribero.super8.R;

import java.util.ArrayList;
import java.util.List;

public class ShowBonusListViewController implements View.OnClickListener {

    private LinearLayout emptyView;
    private ShowCouponListAdapter couponAdapter = null;
    /**
     * Passed as the type of every SelectedCouponInfo built on confirm; nothing in this class
     * changes it.
     */
    private int selectType = 2;
    private TextView confirmView;
    private TextView cancelView;
    private ListView listView;
    /**
     * True from showPanel, or from the start of the show animation, until the hide animation ends;
     * hidePanel only animates while it is true.
     */
    private boolean expanded;
    private Context context;
    private ViewGroup parent;
    private View container;
    private BonusSelectListener listener;
    private Animation showAnimation;
    private Animation hideAnimation;

    public interface BonusSelectListener {
        public void onSelected(SelectedCouponInfo info);
    }

    public ShowBonusListViewController(Context context, ViewGroup parent, List bonusList) {
        this.context = context;
        this.parent = parent;
        this.initViews(bonusList);
    }

    private void initViews(List couponList) {
        // View.inflate with a non-null root attaches the layout to parent, so the panel's views
        // are looked up from parent next; the empty view is found on parent, not inside container.
        View.inflate(context, R.layout.show_view_coupon_panel, parent);

        container = parent.findViewById(R.id.coupon_panel);
        emptyView = (LinearLayout) parent.findViewById(R.id.empty_panel);
        cancelView = (TextView) container.findViewById(R.id.btn_cancel);
        cancelView.setOnClickListener(this);
        confirmView = (TextView) container.findViewById(R.id.btn_confirm);
        confirmView.setOnClickListener(this);
        listView = (ListView) container.findViewById(R.id.coupon_list);

        couponAdapter = new ShowCouponListAdapter(context);
        // A null or empty list leaves the adapter unattached, hides the list and the confirm
        // button, and shows the empty view instead.
        if (couponList != null && couponList.size() > 0) {
            couponAdapter.setCoupons(couponList);

            listView.setAdapter(couponAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Single-selection toggle: tapping the selected coupon clears the selection,
                    // tapping another coupon moves it, and with nothing selected the tapped coupon
                    // becomes selected. If either coupon has an empty id the tap is ignored,
                    // because the ids decide whether the two coupons are the same.
                    ICoupon coupon = (ICoupon) listView.getAdapter().getItem(position);
                    if (coupon != null && couponAdapter != null) {
                        ICoupon selectedCoupon = couponAdapter.getSelectedCoupon();
                        if (selectedCoupon != null) {
                            if (TextUtils.isEmpty(coupon.getId()) || TextUtils.isEmpty(selectedCoupon.getId())) {
                                return;
                            }

                            if (coupon.getId().equals(selectedCoupon.getId())) {
                                selectedCoupon.setSelected(false);
                                couponAdapter.setSelectedCoupon(null);
                            } else {
                                selectedCoupon.setSelected(false);
                                coupon.setSelected(true);
                                couponAdapter.setSelectedCoupon(coupon);
                            }
                        } else {
                            coupon.setSelected(true);
                            couponAdapter.setSelectedCoupon(coupon);
                        }
                        // Redraws the rows so the changed selected flags show.
                        couponAdapter.notifyDataSetChanged();
                    }
                }
            });

            listView.setVisibility(View.VISIBLE);
            confirmView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            confirmView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        showAnimation = AnimationUtils.loadAnimation(context, R.anim.show_panel_show);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                expanded = true;
                // Visibility is set when the animation starts, so the panel is on screen while it
                // slides in.
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.show_panel_hide);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag clears and the panel goes GONE only after the hide animation finishes,
                // so the panel stays visible while it slides out.
                expanded = false;
                container.setVisibility(View.GONE);
            }
        });
    }

    public void setBonusSelectListener(BonusSelectListener l) {
        this.listener = l;
    }

    /**
     * Sets expanded at once, ahead of the animation callback, so hidePanel works even before the
     * show animation has begun; clearAnimation stops anything still running on the panel first.
     */
    public void showPanel(SelectedCouponInfo info) {
        expanded = true;
        container.clearAnimation();
        container.startAnimation(showAnimation);
        confirmView.setClickable(true);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Does nothing when the panel is not expanded; otherwise it starts the hide animation and
     * makes confirm unclickable, so a second confirm cannot fire while the panel leaves.
     */
    public void hidePanel() {
        if (expanded) {
            container.clearAnimation();
            container.startAnimation(hideAnimation);
            confirmView.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
        case R.id.btn_cancel:
            hidePanel();
            break;
        case R.id.btn_confirm:
            // initViews always creates the adapter, so the list holds exactly one entry: the
            // selected coupon, which is null when nothing is selected.
            List<ICoupon> couponList = new ArrayList<ICoupon>();
            if (couponAdapter != null) {
                couponList.add(couponAdapter.getSelectedCoupon());
            }
            if (listener != null) {
                listener.onSelected(new SelectedCouponInfo(selectType, couponList));
            }
            hidePanel();
            break;
        default:
            break;
        }
    }

    /**
     * The result given to BonusSelectListener: type comes from selectType, and coupons is the list
     * built on confirm.
     */
    public static class SelectedCouponInfo {

        public int type;
        public List coupons;

        public SelectedCouponInfo(int type, List coupons) {
            this.type = type;
            this.coupons = coupons;
        }
    }
}

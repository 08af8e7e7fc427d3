/*
 * Displays the ticket order's payment summary and recomputes the amount to pay whenever coupon
 * data or the pay type changes. onCreate reads the arguments packed by newInstance. onCreateView
 * builds the views plus the pay-type and coupon controllers once and caches the root. setPayData
 * and the pay-type listener then feed coupon lists into refreshPayInfo, which prices tickets
 * through CalculationPriceHelper, adds snacks and updates the labels, the button and the card row.
 * User actions go to the host activity, which must implement OnFragmentInteractionListener, as
 * action codes: 3 to pay with the selected type, 4 for coupons and 2 for activities.
 */
package com.tencent.movieticket.business.pay;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.base.net.bean.SnackListResponse;
import com.tencent.movieticket.base.page.BaseFragment;
import com.tencent.movieticket.business.data.SeatLockedInfo;
import com.tencent.movieticket.pay.coupon.model.PointCard;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.misc.StringUtils;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tencent.movieticket.view.widget.PayVipcardItem;
import com.pribero.super8.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderPaymentFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private TextView unitPriceText;
    private TextView seatCountText;
    private TextView totalPriceText;
    private TextView discountLabel;
    private TextView refundText;
    private TextView payAmountText;

    private LinearLayout couponContainer;
    private TextView payButton;

    /**
     * Locked-seat data from the arguments; its card status decides whether the card discount is
     * priced in and how the card row looks.
     */
    private SeatLockedInfo seatLockedInfo;
    private int discountType;
    private List coupons;
    private List selectedCoupons;
    private float totalPrice;
    private int seatCount;
    /**
     * Per-seat card discount, clamped to 0 or more in onCreate; it counts toward the price only
     * while the card status is 4.
     */
    private float cardDiscount;
    private List<SnackListResponse.SnackData> snacks;

    private LinearLayout couponInfoLayout;
    private OnFragmentInteractionListener listener;

    private SelectedDiscountAndCouponController discountCouponController;
    private PayVipcardItem vipCardItem;

    private PayTypeController payTypeController;
    /**
     * When set, pay-type changes recompute with an empty coupon list.
     */
    private boolean skipCoupons;
    private boolean showPayment;

    /**
     * First coupon list passed to setPayData, copied once and restored when a non-third-party pay
     * type is picked.
     */
    private List initialCoupons = null;
    private int bonusCount;//选座积分抵扣
    private TextView tipText;
    private int discountCount;//选座红包


    /**
     * Packs the arguments under fixed keys; onCreate reads them back, so the keys on both sides
     * must match.
     */
    public static OrderPaymentFragment newInstance(
            String cinemaId, String movieName, int movieLong, String mpId, int discountType, SeatLockedInfo seatLockedInfo,
            ArrayList<SnackListResponse.SnackData> snacks, int discountCount, int bonusCount, boolean showPayment) {
        OrderPaymentFragment fragment = new OrderPaymentFragment();
        Bundle args = new Bundle();
        args.putParcelable("SEAT_LOCKED_KEY", seatLockedInfo);
        args.putString("MPID_KEY", mpId);
        args.putString("MOVIE_NAME_KEY", movieName);
        args.putInt("MOVIE_LONG_KEY", movieLong);
        args.putString("CINEMA_ID_KEY", cinemaId);
        args.putInt("TYPE_DISCOUNT_KEY", discountType);
        args.putInt("DIS_COUNT", discountCount);
        args.putInt("BONUS_COUNT", bonusCount);
        args.putBoolean("ISSHOW_PAYMENT", showPayment);
        args.putSerializable("SNACK_LIST_KEY", snacks);
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshPayInfo(List discountList, List selectDisCountList, List snacks) {
        if (isAdded()) {
            // Ticket price after coupons and the status-4 card discount. 0.01 is that helper's
            // minimum, and whether it was hit is passed on as a flag.
            float targetTotalPrice = CalculationPriceHelper.calculateTotalPrice(String.valueOf(totalPrice), seatCount, discountList, selectDisCountList, getCardPayDiscount());
            discountCouponController.bind(discountList, selectDisCountList, bonusCount, discountCount, targetTotalPrice == 0.01f);

            // A card with any non-zero status gets its row added to the coupon container.
            if (seatLockedInfo != null && seatLockedInfo.getCard() != null && seatLockedInfo.getCard().getStatus() != 0) {
                couponContainer.addView(this.vipCardItem);
            }

            discountCouponController.showSnacks(snacks);
            payTypeController.refresh(discountList, selectDisCountList, seatCount);

            if (seatLockedInfo != null && seatLockedInfo.getCard() != null) {
                // Status 4 shows the discount over all seats, so 5 per seat for 3 seats formats
                // 15. Status 1 invites opening a card and shows the card's label when it has a
                // discount.
                if (seatLockedInfo.getCard().getStatus() == 4) {
                    vipCardItem.getContentText().setTextColor(getResources().getColor(R.color.text_view_color));
                    vipCardItem.getContentText().setText(R.string.get_content_text);
                    if (cardDiscount > 0) {
                        String totalSeatCardPrice = new BigDecimal(cardDiscount * seatCount).toString();
                        vipCardItem.setPirceText(getString(R.string.order_payment_fragment_set_pirce_text,
                                StringUtils.vipPrice(totalSeatCardPrice)));
                    } else {
                        vipCardItem.setPirceText(getString(R.string.set_pirce_text));
                    }
                }
                if (seatLockedInfo.getCard().getStatus() == 1) {
                    vipCardItem.setPirceText("开卡更优惠");
                    if (seatLockedInfo.getCard().getDiscount() > 0) {
                        vipCardItem.getPromotionIcon().setVisibility(View.VISIBLE);
                        vipCardItem.getContentText().setText(seatLockedInfo.getCard().getLabel());
                    }
                }
            }

            String targetText = StringUtils.stripTrailingZeros(String.valueOf(targetTotalPrice));

            // Snacks are added after coupon pricing, so coupons never reduce the snack cost. The
            // sum is rounded half up to two decimals.
            float snackPrice = getSnackTotalPrice();
            if (snackPrice > 0) {
                targetTotalPrice = new BigDecimal(targetTotalPrice).add(new BigDecimal(String.valueOf(snackPrice))).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                targetText = StringUtils.stripTrailingZeros(String.valueOf(targetTotalPrice));
            }

            payAmountText.setText(getResources().getString(R.string.pay_amount_text, targetText));
            // A total formatted as "0" switches the button to its other text.
            payButton.setText("0".equals(targetText) ?
                    getString(R.string.order_payment_fragment_get_string_text) :
                    getString(R.string.order_payment_fragment_get_string_text_2, targetText));
            // Coupon info stays visible whenever snacks are bought; otherwise shouldShowCouponInfo
            // decides.
            if (snackPrice > 0) {
                couponInfoLayout.setVisibility(View.VISIBLE);
            } else {
                if (shouldShowCouponInfo(targetTotalPrice, discountList, selectDisCountList)) {
                    couponInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    couponInfoLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows coupon info for any positive total. A total of zero or less hides it only when the
     * first entry of either list is a PointCard.
     */
    private boolean shouldShowCouponInfo(float target, List ticketsList, List chooseTickets) {
        if (target > 0) {
            return true;
        }
        if (ticketsList != null && !ticketsList.isEmpty() && ticketsList.get(0) instanceof PointCard) {
            return false;
        }
        if (chooseTickets != null && !chooseTickets.isEmpty() && chooseTickets.get(0) instanceof PointCard) {
            return false;
        }
        return true;
    }

    /**
     * Resets AppCore.count, then shows a notice whose single button only dismisses it.
     */
    private void showPaymentDialog() {
        AppCore.count = 0;
        TorvitorDialog.Builder builder = new TorvitorDialog.Builder(getActivity());
        builder.setMessage(getActivity().getResources().getString(R.string.bonus_and_discount_activity_show_payment_dialog_text));
        builder.setPositiveButton(getActivity().getResources().getString(R.string.show_payment_dialog_text), null);
        builder.create().show();
    }

    private float getSnackTotalPrice() {
        float ret = 0;
        if (snacks != null && snacks.size() > 0) {
            float commodityPrice = 0;//商品价
            for (SnackListResponse.SnackData s : snacks) {
                // Divides each sell price by 100 before multiplying by its count, so 1550 with a
                // count of 2 adds 31.00. Dividing by 100 always terminates, so this BigDecimal
                // divide cannot throw.
                commodityPrice += new BigDecimal(s.sellPrice).divide(new BigDecimal(100)).multiply(new BigDecimal(s.defaultCount)).floatValue();
            }
            // The float sum is rounded half up to two decimals and floored at 0.
            ret = (new BigDecimal(commodityPrice)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            ret = ret > 0 ? ret : 0;
        }
        return ret;
    }

    private void updateViews() {
        // Discount type 0 clears the label, 2 shows it in its own color and 1 shows another text;
        // other values leave it unchanged.
        if (discountType == 0) {
            discountLabel.setText(null);
        } else if (discountType == 2) {
            discountLabel.setText(R.string.discount_label);
            discountLabel.setTextColor(getResources().getColor(R.color.discount_label_color));
        } else if (discountType == 1) {
            discountLabel.setText(R.string.order_payment_fragment_discount_label);
        }
        // Needs seatLockedInfo from the arguments. The unit price is divided by 100, so 3550 shows
        // as 35.5.
        unitPriceText.setText(getResources().getString(R.string.pay_amount_text, String.valueOf(new BigDecimal(seatLockedInfo.getIUnitPrice()).divide(new BigDecimal(100)).floatValue())));
        seatCountText.setText(getResources().getString(R.string.seat_count_text, String.valueOf(seatCount)));
        totalPriceText.setText(getResources().getString(R.string.pay_amount_text, String.valueOf(totalPrice)));
        if (!TextUtils.isEmpty(seatLockedInfo.getRefundMsg())) {
            refundText.setText(seatLockedInfo.getRefundMsg());
            refundText.setVisibility(View.VISIBLE);
        } else {
            refundText.setVisibility(View.GONE);
        }
        refundText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * The card discount applies only while the card status is 4; any other status, or no card,
     * gives 0.
     */
    private float getCardPayDiscount() {
        float ret = 0;

        if (seatLockedInfo != null && seatLockedInfo.getCard() != null &&
                seatLockedInfo.getCard().getStatus() == 4) {
            ret = cardDiscount;
        }
        return ret;
    }

    /**
     * Does nothing while detached, since onDetach clears the listener.
     */
    public void notifyActivity(int action, Object... params) {
        if (listener != null) {
            listener.onFragmentAction(action, params);
        }
    }

    /**
     * Casts each argument to a List and recomputes at once. The coupon snapshot is taken only on
     * the first call, as an empty list when coupons is null. The recompute relies on the
     * controllers created in onCreateView.
     */
    public void setPayData(Object coupons, Object disCounts, Object snacks, boolean skipCoupons) {
        this.coupons = (List) coupons;
        if (initialCoupons == null) {
            initialCoupons = new ArrayList();
            if (this.coupons != null) {
                for (Object obj : this.coupons) {
                    initialCoupons.add(obj);
                }
            }
        }
        this.skipCoupons = skipCoupons;
        this.selectedCoupons = (List) disCounts;
        this.snacks = (List<SnackListResponse.SnackData>) snacks;
        refreshPayInfo(this.coupons, this.selectedCoupons, this.snacks);
    }

    /**
     * Ignored until onCreateView has found the tip view.
     */
    public void setTipText(String type, String superPrice) {
        if (tipText != null) {
            tipText.setText(getString(R.string.timer_text, type, superPrice));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the labels it fills already exist.
        updateViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws when the host cannot receive action codes.
        if (activity instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.pay_button:
                // Pay sends action 3 with the pay type. This entry sends 4 with no parameters,
                // unlike the coupon callback, which adds two.
                notifyActivity(3, payTypeController.getSelectedType());
                break;
            case R.id.case_notify_activity:
                notifyActivity(4);
                break;
        }
    }

    /**
     * Set to 1 when the pay type changes and sent with the next coupon or activity click, then
     * reset to -1.
     */
    private int selectedType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            snacks = (ArrayList<SnackListResponse.SnackData>) this.getArguments().getSerializable("SNACK_LIST_KEY");
            seatLockedInfo = this.getArguments().getParcelable("SEAT_LOCKED_KEY");
            discountType = getArguments().getInt("TYPE_DISCOUNT_KEY");
            if (seatLockedInfo != null) {
                cardDiscount = seatLockedInfo.getCardDiscount();
                // A negative card discount is treated as none.
                if (cardDiscount < 0)
                    cardDiscount = 0;
                seatCount = SeatLockedInfo.getSeatCountByLable(seatLockedInfo.getSSeatLable());
                totalPrice = 0F;
                // Any failure reading the total leaves it at 0.
                try {
                    totalPrice = seatLockedInfo.getTotalPrice();
                } catch (Exception e) {

                }

            }
            bonusCount = getArguments().getInt("BONUS_COUNT");
            discountCount = getArguments().getInt("DIS_COUNT");
            showPayment = getArguments().getBoolean("ISSHOW_PAYMENT");
            // The notice appears as soon as the fragment is created, before its view exists.
            if (showPayment) {
                showPaymentDialog();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached root is returned as is, so views and controllers are built only once per
        // fragment instance.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_order_payment, container, false);
        tipText = (TextView) rootView.findViewById(R.id.tyy_tip);
        couponInfoLayout = (LinearLayout) rootView.findViewById(R.id.coupon_info_container);
        // 支付方式
        payTypeController =
                new PayTypeController(getActivity(), (RelativeLayout) rootView.findViewById(R.id.pay_type_layout),
                        16777233, UIConfigManager.getInstance().getLastPayType());
        payTypeController.setSelectListener(payTypeSelectListener);
        payTypeController.showPromotionHint();

        couponContainer = (LinearLayout) rootView.findViewById(R.id.coupon_container);
        discountLabel = (TextView) rootView.findViewById(R.id.discount_label);
        unitPriceText = (TextView) rootView.findViewById(R.id.unit_price);
        seatCountText = (TextView) rootView.findViewById(R.id.seat_count);
        totalPriceText = (TextView) rootView.findViewById(R.id.total_price);
        payAmountText = (TextView) rootView.findViewById(R.id.coupon_price);
        rootView.findViewById(R.id.case_notify_activity)
                .setOnClickListener(this);
        payButton = (TextView) rootView.findViewById(R.id.pay_button);
        payButton.setOnClickListener(this);
        refundText = (TextView) rootView.findViewById(R.id.refund_label);
        // Both items take seat data and discounts read in onCreate, so onCreate must have run
        // first.
        vipCardItem = new PayVipcardItem(getActivity(), seatLockedInfo, cardDiscount);
        discountCouponController = new SelectedDiscountAndCouponController(getActivity(), couponContainer, seatCount, totalPrice, getCardPayDiscount());
        discountCouponController.setClickListener(new ICouponOrActivityClick() {
            @Override
            public void onCouponClick() {
                // Sends the current selectedType, then resets it, so a later click with no
                // pay-type change sends -1.
                notifyActivity(4, null, selectedType);
                selectedType = -1;
            }

            @Override
            public void onActivityClick() {
                notifyActivity(2, null, selectedType);
                selectedType = -1;
            }
        });

        // Applies any pay data that was set before the view existed.
        refreshPayInfo(coupons, selectedCoupons, snacks);
        return rootView;
    }

    PayTypeController.PayTypeSelectListener payTypeSelectListener = new PayTypeController.PayTypeSelectListener() {
        @Override
        public void onSelectionChanged(boolean thirdPaySelect) {
            selectedType = 1;
            if (skipCoupons || thirdPaySelect) {
                refreshPayInfo(new ArrayList(), selectedCoupons, snacks);
            } else {
                refreshPayInfo(initialCoupons, selectedCoupons, snacks);
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}

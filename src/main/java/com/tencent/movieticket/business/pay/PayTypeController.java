/*
 * Builds and manages a vertical list of selectable payment-method rows inside a given
 * RelativeLayout, with each row tagged by its flag. Construction inflates the selector and calls
 * updateTypes, which adds one row per available flag bit. If a flag's code from flagToCode equals
 * AppCore.count, that row goes first and the clipped list shrinks to two rows. Selecting a row
 * swaps selector icons; a user click also logs a TCAgent event and may tell the listener. refresh
 * maps the chosen coupon to a flag, filters promoted rows and moves the selection, while expand,
 * collapse and updateVisibility share the couponMatched, expanded and static visibleRows state.
 */
package com.tencent.movieticket.business.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.R;
import com.tencent.movieticket.pay.coupon.model.ICoupon;
import com.tendcloud.tenddata.TCAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PayTypeController implements View.OnClickListener {
    private Context context;
    private RelativeLayout root;
    /**
     * Flag preferred at construction, and the fallback that resolveType returns when a coupon does
     * not pick a method.
     */
    private int defaultType;
    /**
     * Row currently marked; its Integer tag is the flag that getSelectedType reports.
     */
    private View selectedView;
    private PayTypeSelectListener selectListener;
    /**
     * Flags that can be promoted by AppCore.count. updateVisibility skips a flag that has no
     * row.
     */
    private static final int[] payTypeFlags = new int[]{1, 16, 256, 16777216};
    private LinearLayout typeContainer;
    private View expandButton;
    private ImageView expandIcon;
    private TextView expandLabel;
    /**
     * Flipped by each expand-button click; tells onClick whether expand or collapse runs next.
     */
    private boolean expanded = false;
    /**
     * Static, so the limit is shared by every instance. It is 4 normally and 2 while a promoted
     * row leads, and collapse or a new notified selection sets it back to 4.
     */
    private static int visibleRows = 4;
    /**
     * Set when AppCore.count matched a promoted flag; while set, updateVisibility shows only the
     * promoted rows whose bit is in the resolved type.
     */
    private boolean couponMatched;
    /**
     * Tag of the last event passed on to the listener; it starts at a value no event tag uses, so
     * the first user selection always notifies.
     */
    private String lastEventCode = "0";

    /**
     * Inflates the selector into root, registers this controller on the expand button, and builds
     * the rows at once; the initial selection is made without logging or notifying.
     */
    public PayTypeController(Context context, RelativeLayout root, int defaultType, int availableTypes) {
        this.context = context;
        this.root = root;
        View.inflate(context, R.layout.view_pay_type_selector, root);

        typeContainer = (LinearLayout) this.root.findViewById(R.id.pay_type_container);
        expandButton = this.root.findViewById(R.id.pay_type_expand);
        expandIcon = (ImageView) this.root.findViewById(R.id.pay_type_expand_icon);
        expandLabel = (TextView) this.root.findViewById(R.id.pay_type_expand_label);
        expandButton.setOnClickListener(this);

        this.defaultType = defaultType;
        updateTypes(defaultType, availableTypes);
    }

    /**
     * Gives the code used by AppCore.count and by coupon version strings: 65536→20, 1048576→28,
     * 16777216→27, 256→7, and -1 for any other flag. resolveType maps the same codes back to
     * flags.
     */
    public static int flagToCode(int payType) {
        int payTypeCode = -1;

        if (payType == 65536) {
            payTypeCode = 20;
        } else if (payType == 1048576) {
            payTypeCode = 28;
        } else if (payType == 16777216) {
            payTypeCode = 27;
        } else if ((payType == 256)) {
            payTypeCode = 7;
        }
        return payTypeCode;
    }

    /**
     * Always keeps the badge, apart from the fixed hide for 16777216 inside createTypeView.
     */
    private View addTypeView(String text, int drawable, int type) {
        View view = createTypeView(text, drawable, type, false);

        return view;
    }

    /**
     * Inflating against typeContainer with attach false gives the row the container's layout
     * params before the explicit addView. The tag lets findViewWithTag and getSelectedType recover
     * the flag later.
     */
    private View createTypeView(String text, int drawable, int type, boolean hideBadge) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_pay_type, typeContainer, false);
        ImageView addon = (ImageView) view.findViewById(R.id.pay_type_addon);
        addon.setImageResource(drawable);

        // The balance row shows its promotion label only while the current time lies inside the
        // window of isInPromotion.
        if (type == 256 && isInPromotion(System.currentTimeMillis())) {
            ((TextView) view.findViewById(R.id.tv_promotion)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_promotion)).setText(R.string.pay_by_balance_promotion);
        }

        TextView payTypeName = (TextView) view.findViewById(R.id.pay_type_name);
        payTypeName.setText(text);

        view.setOnClickListener(this);
        view.setTag(type);

        // A 16777216 row never shows the badge, whatever hideBadge says.
        if (hideBadge || type == 16777216) {
            view.findViewById(R.id.pay_type_badge).setVisibility(View.GONE);
        }

        typeContainer.addView(view);
        return view;
    }

    /**
     * Rows are appended in a fixed order, and the first row added is selected unless a row tagged
     * defaultType exists. Example: if AppCore.count is 7, flagToCode(256) matches, so the balance
     * row goes first, visibleRows drops to 2 and defaultType becomes 256. The later 256 branch is
     * then skipped because count equals 7, so no duplicate row appears.
     */
    private void updateTypes(int availableTypes, int defaultType) {
        View toSelectView_tmp;
        View toSelectView = null;

        // 与 AppCore.count 对应的支付方式优先添加，并且只显示两行
        for (int i = 0; i < payTypeFlags.length; i++) {
            if (AppCore.count != flagToCode(payTypeFlags[i]))
                continue;

            couponMatched = true;

            // Set before the availability check, so a match limits the clipped view to two rows
            // even when its row is not added.
            visibleRows = 2;

            if ((payTypeFlags[i] & availableTypes) != 0) {
                String wechatPayName = "";
                int wechatPayDrawable = 0;

                switch (payTypeFlags[i]) {
                    case 256:
                        wechatPayName = context.getResources().getString(R.string.pay_by_balance);
                        wechatPayDrawable = R.drawable.ic_balance;
                        break;
                    case 65536:
                        wechatPayName = context.getResources().getString(R.string.pay_by_fast);
                        wechatPayDrawable = R.drawable.ic_fast_pay;
                        break;
                    case 1048576:
                        wechatPayName = context.getResources().getString(R.string.pay_by_ambush);
                        wechatPayDrawable = R.drawable.ic_marketing_pay;
                        break;
                    case 16777216:
                        wechatPayName = context.getResources().getString(R.string.pay_by_mop);
                        wechatPayDrawable = R.drawable.icon_mop_pay;
                        break;
                }

                // The promoted flag replaces the preferred flag, so the lookup below selects it.
                defaultType = payTypeFlags[i];
                toSelectView_tmp = addTypeView(wechatPayName, wechatPayDrawable, payTypeFlags[i]);
                if (toSelectView == null) {
                    toSelectView = toSelectView_tmp;
                }
            }
            // Ends the loop after the first match even when that bit is absent from
            // availableTypes, so at most one promoted row is added.
            break;
        }

        // This branch has no AppCore.count check; each later branch skips its flag when count
        // equals that flag's code, which is the case where the row was already added as the
        // promoted one.
        if ((availableTypes & 16) != 0) {
            String mobPayName = context.getResources().getString(R.string.pay_by_wechat);
            int mobPayDrawable = R.drawable.ic_wechat;
            toSelectView_tmp = addTypeView(mobPayName, mobPayDrawable, 16);
            if (toSelectView == null) {
                toSelectView = toSelectView_tmp;
            }
        }
        if ((availableTypes & 256) != 0 && AppCore.count != flagToCode(256)) {
            String balancePayName = context.getResources().getString(R.string.pay_by_balance);
            int balancePayDrawable = R.drawable.ic_balance;
            toSelectView_tmp = addTypeView(balancePayName, balancePayDrawable, 256);
            if (toSelectView == null) {
                toSelectView = toSelectView_tmp;
            }
        }

        if ((availableTypes & 1) != 0 && AppCore.count != flagToCode(1)) {
            String noNeedMoneyPayName = context.getResources().getString(R.string.pay_by_alipay);
            int noNeedMoneyPayDrawable = R.drawable.ic_alipay;
            toSelectView_tmp = addTypeView(noNeedMoneyPayName, noNeedMoneyPayDrawable, 1);
            if (toSelectView == null) {
                toSelectView = toSelectView_tmp;
            }
        }

        if ((availableTypes & 4096) != 0 && AppCore.count != flagToCode(4096)) {
            String balancePayName = context.getResources().getString(R.string.pay_by_heepay_quick);
            int balancePayDrawable = R.drawable.ic_heepay;
            toSelectView_tmp = addTypeView(balancePayName, balancePayDrawable, 4096);
            if (toSelectView == null) {
                toSelectView = toSelectView_tmp;
            }
        }

        if ((availableTypes & 65536) != 0 && AppCore.count != flagToCode(65536)) {
            String fastPayName = context.getResources().getString(R.string.pay_by_fast);
            int fastPayDrawable = R.drawable.ic_fast_pay;
            toSelectView_tmp = addTypeView(fastPayName, fastPayDrawable, 65536);
            if (toSelectView == null) {
                toSelectView = toSelectView_tmp;
            }
        }

        if ((availableTypes & 1048576) != 0 && AppCore.count != flagToCode(1048576)) {
            String ambushPayName = context.getResources().getString(R.string.pay_by_ambush);
            int ambushPayDrawable = R.drawable.ic_marketing_pay;
            toSelectView_tmp = addTypeView(ambushPayName, ambushPayDrawable, 1048576);
            if (toSelectView == null) {
                toSelectView = toSelectView_tmp;
            }
        }
        if ((availableTypes & 16777216) != 0 && AppCore.count != flagToCode(16777216)) {
            String ambushPayName = context.getResources().getString(R.string.pay_by_mop);
            int ambushPayDrawable = R.drawable.icon_mop_pay;
            toSelectView_tmp = addTypeView(ambushPayName, ambushPayDrawable, 16777216);
            if (toSelectView == null) {
                toSelectView = toSelectView_tmp;
            }
        }
        // 选择一个优先显示的类型
        if (defaultType != -1) {
            // A row tagged with the preferred flag wins over the first-added row; if no such row
            // exists, the first-added row stays.
            View defaultTypeView = typeContainer.findViewWithTag(defaultType);
            if (defaultTypeView != null) {
                toSelectView = defaultTypeView;
            }
        }


        // With more rows than visibleRows, the container is clipped to visibleRows minus one row
        // heights, less one pixel; for example, 5 rows with visibleRows 4 leave 3 row heights.
        if (hasOverflow()) {
            int expandedHeight = context.getResources().getDimensionPixelSize(R.dimen.common_pay_expand_default_height) * (visibleRows - 1);
            typeContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, expandedHeight - 1));

            // A preferred row at or past index visibleRows would be cut off, so collapse unclips
            // the list and expanded is set so the next button click clips it again.
            if (defaultType != -1 && typeContainer.indexOfChild(toSelectView) >= visibleRows) {
                collapse();
                expanded = true;
            }
        } else {
            // Nothing is hidden, so the button is removed and the last row's badge is hidden.
            expandButton.setVisibility(View.GONE);
            if (typeContainer.getChildCount() > 0) {
                View lastChild = typeContainer.getChildAt(typeContainer.getChildCount() - 1);
                lastChild.findViewById(R.id.pay_type_badge).setVisibility(View.GONE);
            }
        }

        selectView(toSelectView, false);
    }

    /**
     * Clears the selector icon on the old row and sets it on the new one.
     */
    private void selectView(View newSelection, boolean notify) {
        if (selectedView != null) {
            ((ImageView) selectedView.findViewById(R.id.pay_type_selector)).setImageResource(R.drawable.ic_selector_normal);
        }
        selectedView = newSelection;
        ((ImageView) selectedView.findViewById(R.id.pay_type_selector)).setImageResource(R.drawable.ic_selector_selected);

        // Only user clicks log an event; unlisted flags such as 65536 get the default code. The
        // listener runs only when the code differs from the last one sent, and visibleRows returns
        // to 4 before the call.
        if (notify) {
            String payTypeTag = "";

            int selectType = getSelectedType();
            if (selectType == 16) {
                payTypeTag = "3055";
            } else if (selectType == 1) {
                payTypeTag = "3056";
            } else if (selectType == 4096) {
                payTypeTag = "30549";
            } else if (selectType == 256) {
                payTypeTag = "3085";
            } else if (selectType == 16777216) {
                payTypeTag = "305503";
            } else if (selectType == 1048576) {
                payTypeTag = "305502";
            } else {
                payTypeTag = "305501";
            }

            TCAgent.onEvent(context, payTypeTag);
            if (selectedView != null && selectListener != null) {
                if (!lastEventCode.equals(payTypeTag)) {
                    visibleRows = 4;
                    selectListener.onSelectionChanged(true);
                    lastEventCode = payTypeTag;
                }
            }
        }
    }

    /**
     * True only when timeInMillis lies strictly between the start of the start day and 23:59:59 of
     * the end day, both read in the default time zone.
     */
    private boolean isInPromotion(long timeInMillis) {
        int start = 20160918;
        int end = 20160924;

        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();

        try {
            startCal.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(start + "000000"));
            endCal.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(end + "235959"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long startMs = startCal.getTimeInMillis();
        long endMs = endCal.getTimeInMillis();

        return timeInMillis > startMs && timeInMillis < endMs;
    }

    /**
     * 根据优惠券状态相应地选择一个支付方式
     */
    private int resolveType(List<ICoupon> coupons, List<ICoupon> allCoupons, int selectNum) {
        // Only the first selected coupon counts, and only when its type is 8. selectNum must
        // exceed the size of allCoupons when its first entry is type 4, and 0 otherwise. For
        // example, with 3 coupons led by a type-4 coupon, selectNum 3 returns defaultType and
        // selectNum 4 goes on.
        int height = defaultType;
        if (coupons != null && coupons.size() != 0) {
            ICoupon coupon = coupons.get(0);
            if (coupon.getCouponType() == 8) {

                if (selectNum <= (allCoupons != null && allCoupons.size() > 0 && allCoupons.get(0).getCouponType() == 4 ? allCoupons.size() : 0)) {
                    return defaultType;
                }

                // The version string reverses flagToCode for 7, 20, 27 and 28, adds 1→16, 2→1 and
                // 12→4096, and falls back to defaultType for any other value.
                String version = coupon.getViersion();
                if ("1".equals(version)) {
                    height = 16;
                } else if ("2".equals(version)) {
                    height = 1;
                } else if ("7".equals(version)) {
                    height = 256;
                } else if ("12".equals(version)) {
                    height = 4096;
                } else if ("20".equals(version)) {
                    height = 65536;
                } else if ("28".equals(version)) {
                    height = 1048576;
                } else if ("27".equals(version)) {
                    height = 16777216;
                } else {
                    height = defaultType;
                }
            }
        }
        return height;
    }

    /**
     * Shows every promoted-flag row when couponMatched is false, and otherwise only the rows whose
     * bit is set in type; rows that do not exist are skipped.
     */
    private void updateVisibility(int type) {
        for (int i = 0; i < payTypeFlags.length; i++) {
            int visibility = View.GONE;
            if (!couponMatched || (payTypeFlags[i] & type) != 0) {
                visibility = View.VISIBLE;
            }
            View flagView = typeContainer.findViewWithTag(payTypeFlags[i]);
            if (flagView != null) {
                flagView.setVisibility(visibility);
            }
        }

        // With a match the list is clipped and expanded is cleared, so the next button click
        // unclips it; otherwise collapse shows everything.
        if (couponMatched) {
            expand();
            expanded = false;
        } else {
            collapse();
        }

        expandButton.setVisibility(View.VISIBLE);
    }

    /**
     * True when there are more rows than visibleRows; for example, 3 rows with visibleRows 2.
     */
    private boolean hasOverflow() {
        return typeContainer.getChildCount() > visibleRows;
    }

    /**
     * Lets the container wrap all rows and sets the button to its "more" state. couponMatched is
     * cleared before updateVisibility(0), which re-shows every promoted row and calls back here
     * without recursing again because the flag is now false.
     */
    private void collapse() {
        if (couponMatched) {
            couponMatched = false;
            visibleRows = 4;
            updateVisibility(0);
        }

        typeContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        expandIcon.setImageResource(R.drawable.ic_expand);
        expandLabel.setText(R.string.pay_type_more);
    }

    /**
     * Clips the container to visibleRows minus one row heights, less one pixel; for example, one
     * row height when visibleRows is 2. It also sets the button to its "fold" state.
     */
    private void expand() {
        int expandedHeight = context.getResources().getDimensionPixelSize(R.dimen.common_pay_expand_default_height) * (visibleRows - 1);
        typeContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, expandedHeight - 1));
        expandIcon.setImageResource(R.drawable.ic_collapse);
        expandLabel.setText(R.string.pay_type_fold);
    }

    /**
     * The row's tag is its flag; -1 means no row has been selected yet.
     */
    public int getSelectedType() {
        return selectedView != null ? (Integer) selectedView.getTag() : -1;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The expand button toggles between clipping and unclipping; any other click comes from a
        // row, because each row registers this controller.
        switch (v.getId()) {
            case R.id.pay_type_expand:
                if (expanded) {
                    expand();
                } else {
                    collapse();
                }
                expanded = !expanded;
                break;

            default:
                selectView(v, true);
                break;
        }
    }

    public void setSelectListener(PayTypeSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Resolves the method favoured by the coupon choice, filters the promoted rows, and selects
     * that row without notifying when it differs from defaultType and exists.
     */
    public void refresh(List<ICoupon> couponSelected, List<ICoupon> couponAll, int selectNum) {
        int type = resolveType(couponSelected, couponAll, selectNum);
        updateVisibility(type);

        if (type != defaultType) {
            View view = typeContainer.findViewWithTag(type);
            if (view != null) {
                selectView(view, false);
            }
        }

        // Clips the list when the selection lies within the first visibleRows minus one rows, so
        // it stays in view; for example, index 1 with visibleRows 4.
        if (typeContainer.indexOfChild(selectedView) < visibleRows - 1) {
            expand();
        }
    }

    /**
     * Adds the hint to the 4096 row only before a fixed cutoff time; a parse failure is swallowed
     * and leaves the row unchanged.
     */
    public void showPromotionHint() {
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        Date date = new Date(System.currentTimeMillis());
        try {
            Date currTime = simpleDateFormat.parse("2017-05-15 00:00");
            if (date.getTime() < currTime.getTime()) {
                View typeView = typeContainer.findViewWithTag(4096);
                if (typeView != null) {
                    TextView hintView = (TextView) (typeView.findViewById(R.id.tv_pay_type_hint));
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setTextColor(context.getResources().getColor(
                            R.color.transparent));
                    hintView.setText(R.string.promotion_pay_by_heepay_quick);
                }
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Receives true when a user selection produces an event code different from the last one sent.
     */
    public interface PayTypeSelectListener {
        void onSelectionChanged(boolean selected);
    }
}

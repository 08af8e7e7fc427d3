/*
 * Builds the rows of a payment summary panel inside a LinearLayout, listing selected discounts,
 * payment activities and snacks with the amount each one takes off or adds. bind clears the panel
 * and resets all per-render state, turns the raw discount and activity lists into tag-keyed
 * ModelItem maps through buildItem, and then renders discounts before activities. showSnacks
 * appends snack rows to whatever bind left in the container. buildItem shares usedCount across
 * calls, and each type-4 discount raises it by one, so later range-limited items only cover the
 * seats still left. renderItems reads discountItems and useSeatPricing to cap amounts against the
 * order total minus service fees, and header flags make only the first row of each group show a
 * section label and a click handler.
 */
package com.tencent.movieticket.business.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.bean.SnackListResponse;
import com.tencent.movieticket.pay.coupon.model.ICoupon;
import com.tencent.movieticket.pay.coupon.model.PayRedu;
import com.tencent.movieticket.pay.coupon.model.PointCard;
import com.tencent.movieticket.utils.misc.StringUtils;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One instance drives one container; call bind before showSnacks, because bind removes every
 * existing row, snack rows included.
 */
public class SelectedDiscountAndCouponController {
    /**
     * Hidden at construction and by bind, and made visible again only when renderItems adds a row.
     */
    private LinearLayout container;
    /**
     * May stay null; both header click handlers check it before calling.
     */
    private ICouponOrActivityClick clickListener;
    private Context context;
    /**
     * Per-seat fee: every use multiplies it by seatCount or by an item's count before subtracting
     * it.
     */
    private float serviceFee;

    /**
     * Average price of one seat, derived in the constructor; e.g. totalPrice 90 over 3 seats gives
     * 30.
     */
    private float seatPrice;
    private float totalPrice;

    /**
     * Seats already claimed by type-4 discounts during the current bind; range-limited items only
     * cover seatCount minus this.
     */
    private int usedCount = 0;
    /**
     * Kept after bind because renderItems searches it for point-card, voucher and type-1 items
     * while pricing other rows.
     */
    private Map<String, ModelItem> discountItems;
    /**
     * These three flags make only the first row of each group carry the section label; bind clears
     * them all.
     */
    private boolean discountHeaderShown = false;
    private Map<String, ModelItem> activityItems;
    private boolean activityHeaderShown = false;
    private boolean snackHeaderShown = false;

    /**
     * Chosen per bind; when true, several coupon types show an amount capped by or derived from
     * the order total instead of price times count.
     */
    private boolean useSeatPricing;
    /**
     * Also used only to label the placeholder row shown when no discount item could be built.
     */
    private int couponCount;//优惠总数
    private int activityCount;//活动总数
    private int seatCount;//座位数

    /**
     * With seatCount zero, float division makes seatPrice Infinity or NaN rather than throwing.
     */
    public SelectedDiscountAndCouponController(Context context,
                                               LinearLayout container,
                                               int seatCount,
                                               float totalPrice,
                                               float serviceFee) {
        this.container = container;
        this.context = context;
        this.serviceFee = serviceFee;
        this.seatCount = seatCount;
        this.seatPrice = totalPrice / seatCount;
        this.totalPrice = totalPrice;

        // The panel stays hidden until at least one row exists.
        container.setVisibility(View.GONE);
    }

    /**
     * @param isActivity true代表支付活动，false代表优惠
     */
    private ModelItem buildItem(ICoupon model, boolean isActivity) {
        // Returns one display row for a coupon, or null when a range-limited item finds no
        // unclaimed seats; realCount is how many units the row covers and iprice the per-unit
        // amount as a plain decimal string.
        int realCount;
        String iprice;// 去掉小数点到最后为0的price
        if (isActivity) {
            //支付活动
            int type = model.getType();
            int countRange;
            // A range of zero or less means the item may apply to every seat in the order.
            if (model.getCountRange() > 0) {
                countRange = model.getCountRange();
            } else {
                countRange = seatCount;
            }
            // Seats not yet claimed by earlier type-4 discounts in this bind.
            int count = seatCount - usedCount;
            if (count == 0) {  //已经没有剩余的选座了
                return null;
            }
            // Covers the smaller of the range and the free seats; e.g. range 2, 4 seats, usedCount
            // 1 gives count 3 and realCount 2.
            realCount = (countRange <= count) ? countRange : count;

            ((PayRedu)model).setValidPrice(realCount* seatPrice, seatPrice);

            // Among type-8 activities, type 1 keeps the model price per unit, type 3 also forces a
            // single unit, and type 2 shows the seat price minus the model price, e.g. seatPrice
            // 40 and price "35" give "5".
            if (model.getCouponType() == 8) {
                if (type == 1) {
                    iprice = model.getPrice();
                } else if (type == 3) {
                    iprice = model.getPrice();
                    realCount = 1;
                } else if (type == 2){

                    //计算方式：单张票价 - 单张优惠后价格
                    iprice = new BigDecimal(seatPrice)
                            .subtract(new BigDecimal(model.getPrice()))
                            .toPlainString();
                } else {
                    iprice = null;
                }
            } else {
                iprice = null;
            }

        } else {
            // Each type-4 discount claims exactly one seat, so the order of the discount list
            // decides which later range-limited items still find free seats.
            if (model.getCouponType() == 4) {
                TCAgent.onEvent(context, "3064");

                usedCount++;
                // An empty or "0" price makes the row worth the whole seat price; otherwise it is
                // seatPrice minus that price, e.g. 35 - 5 gives "30".
                if (TextUtils.isEmpty(model.getPrice()) || "0".equals(model.getPrice())) {
                    iprice = seatPrice + "";
                } else {
                    iprice = new BigDecimal(seatPrice).subtract(new BigDecimal(model.getPrice())).toPlainString();
                }
                realCount = 1;
            } else if (model.getCouponType() == 1) {
                int countRange;
                if (model.getCountRange() > 0) {
                    countRange = model.getCountRange();
                } else {
                    countRange = seatCount;
                }
                // Same free-seat check as for activities; a null here drops the coupon from the
                // map.
                int count = seatCount - usedCount;
                if (count == 0) {  //已经没有剩余的选座了
                    return null;
                }
                TCAgent.onEvent(context, "30559");


                // Same cap as above: e.g. range 5 with 2 free seats gives realCount 2.
                realCount = (countRange > count) ? count : countRange;
                int type = model.getType();
                // Type 7 shows seatPrice minus the model price per seat; type 1 uses the model
                // price unchanged; any other type leaves the price null.
                if (type == 7) {
                    iprice = new BigDecimal(seatPrice)
                            .subtract(new BigDecimal(model.getPrice()))
                            .toPlainString();
                } else if (type == 1) {
                    iprice = model.getPrice();
                } else {
                    iprice = null;
                }
            } else if (model.getCouponType() == 9) {
                // Types 9, 16 and 2 always become a single unit carrying the model price; their
                // final amount is worked out in renderItems.
                iprice = model.getPrice();
                realCount = 1;
            }else if (model.getCouponType() == 16 || model.getCouponType() == 2) {
                TCAgent.onEvent(context, "3062");

                iprice = model.getPrice();
                realCount = 1;
            } else {
                // Unrecognised discount types still produce a row, with a null price and one unit.
                iprice = null;
                realCount = 1;
            }
        }
        // Normalises the string so equal amounts written with different trailing zeros build the
        // same tag.
        iprice = StringUtils.stripTrailingZeros(iprice);
        ModelItem item = new ModelItem();
        // Point cards carry their own seat count and per-seat discount, which the type-9 branch of
        // renderItems reads.
        if (model instanceof PointCard) {
            PointCard card = (PointCard) model;
            item.seatCount = card.getSeatCount();
            item.cardDiscount = card.getCardDiscount();
        }
        item.count = realCount;
        item.price = iprice;
        item.name = model.getName();
        // The merge key: two coupons with the same name and per-unit price collapse into one row
        // whose counts are added.
        item.tag = model.getName() + "|" + iprice;
        item.couponType = model.getCouponType();
        return item;
    }

    private void onItemsUpdated(Map<String, ModelItem> items) {
    }

    /**
     * type selects the group: 0 for discounts, 1 for activities, 2 for snacks. A single divider
     * view is created per call and added only above the first activity or snack row.
     */
    private void renderItems(final Map<String, ModelItem> items, final int type) {
        ImageView dividerView = new ImageView(context);
        dividerView.setBackgroundResource(R.color.magic_bg_dark);
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        if (items == null || items.entrySet() == null) {
            return;
        }
        // One inflated row per map entry, appended in the map's iteration order, which HashMap
        // leaves unspecified.
        for (Iterator<Map.Entry<String, ModelItem>> it = items.entrySet().iterator(); it.hasNext();) {
            View itemView = LayoutInflater.from(this.context).inflate(
                    R.layout.gewara_pay_usable_coupon_item, container, false);
            TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
            TextView tv = (TextView) itemView.findViewById(R.id.tv);
            TextView tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
            TextView tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            TextView tvType = (TextView) itemView.findViewById(R.id.tv_coupon_type);
            TextView tvTypeCover = (TextView) itemView.findViewById(R.id.tv_coupon_type_cover);
            Map.Entry<String, ModelItem> entry = it.next();
            switch (type) {
                case 0:
                    // Only the first discount row gets the label, the cover view, tag 1 and the
                    // click that reports onCouponClick.
                    if (!discountHeaderShown) {
                        tvType.setVisibility(View.VISIBLE);
                        tvTypeCover.setVisibility(View.VISIBLE);
                        discountHeaderShown = true;
                        itemView.setTag(1);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSEventTrace.onClickEvent(view);
                                if (clickListener != null) {
                                    clickListener.onCouponClick();
                                }
                            }
                        });

                    }

                    break;
                case 1:
                    // The first activity row is preceded by the divider, relabelled, tagged 0 and
                    // reports onActivityClick.
                    if (!activityHeaderShown) {
                        container.addView(dividerView, dividerParam);
                        tvType.setVisibility(View.VISIBLE);
                        tvType.setText("支付活动");
                        tvTypeCover.setVisibility(View.VISIBLE);
                        activityHeaderShown = true;
                        itemView.setTag(0);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSEventTrace.onClickEvent(view);
                                if (clickListener != null) clickListener.onActivityClick();
                            }
                        });
                    }
                    break;
                case 2:
                    // The snack header gets no click handler; only its price text takes the blue
                    // colour.
                    if (!snackHeaderShown) {
                        container.addView(dividerView, dividerParam);
                        tvType.setVisibility(View.VISIBLE);
                        tvType.setText("小吃");
                        tv.setTextColor(context.getResources().getColor(R.color.MAIN_BLUE));

                        snackHeaderShown = true;
                    }
                    break;

                default:
                    break;
            }
            ModelItem usableCoupon = entry.getValue();
            int realCount = usableCoupon.count;
            // A count above zero is a real item; zero marks the placeholder row built when a list
            // produced nothing.
            if (realCount > 0) {
                String price, name, count;
                // Point-card row shows the smaller of its own price and the order total minus
                // cardDiscount times the card's seat count; e.g. 2 seats at 40, discount 30 on 2
                // seats gives 20, so a price of "25" shows 20.
                if (usableCoupon.couponType == 9) {
                    float originPrice = new BigDecimal(usableCoupon.price).floatValue();
                    float cardPrice = new BigDecimal(seatCount * seatPrice)
                            .subtract(new BigDecimal(usableCoupon.cardDiscount
                                    * usableCoupon.seatCount)).floatValue();
                    if (originPrice < cardPrice) {
                        price = StringUtils.stripTrailingZeros(String.valueOf(originPrice));
                    } else {
                        price = StringUtils.stripTrailingZeros(String.valueOf(cardPrice));
                    }
                    name = context.getResources().getString(R.string.selected_discount_and_coupon_controller_string_1);
                    count = context.getResources().getString(R.string.count_text, usableCoupon.price);
                } else if(usableCoupon.couponType == 16) {
                    // With seat pricing, the fee total is 0.01 plus serviceFee times seatCount;
                    // e.g. total 100, fee 3, 2 seats gives 6.01.
                    float finalPrice = 0;
                    if (useSeatPricing) {
                        // When a type-1 cash coupon is present, the card shows its full balance if
                        // the balance still leaves something over the fees, otherwise only total
                        // minus fees; with balance 50 that is 50, with balance 120 it is 93.99.
                        if (sumCashPrice(discountItems) > 0) {
                            BigDecimal serviceF = new BigDecimal(0.01f);
                            //服务费
                            float serviceFeeTotal = serviceF.add(new BigDecimal(serviceFee).multiply(
                                    new BigDecimal(seatCount))).floatValue();
                            float pointCardBalance = new BigDecimal(usableCoupon.price).floatValue();
                            finalPrice = new BigDecimal(totalPrice)
                                    .subtract(new BigDecimal(serviceFeeTotal))
                                    .subtract(new BigDecimal(pointCardBalance))
                                    .floatValue();
                            if (finalPrice > 0) {
                                finalPrice = new BigDecimal(pointCardBalance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                            }else {
                                finalPrice = new BigDecimal(totalPrice).subtract(new BigDecimal(serviceFeeTotal)).floatValue();
                            }
                        } else {
                            // Without a cash coupon the card covers the whole total minus fees,
                            // e.g. 100 - 6.01 = 93.99, whatever its balance.
                            float serviceFeeTotal = new BigDecimal(0.01f)
                                    .add(new BigDecimal(serviceFee)
                                            .multiply(new BigDecimal(seatCount)))
                                    .floatValue();
                            finalPrice = new BigDecimal(totalPrice).subtract(BigDecimal.valueOf(serviceFeeTotal)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        }
                    } else {
                        // Without seat pricing the card row is simply price times count, rounded
                        // half-up to two decimals.
                        finalPrice = new BigDecimal(Double.parseDouble(usableCoupon.price))
                                .multiply(new BigDecimal(realCount)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    }

                    price = StringUtils.stripTrailingZeros(String.valueOf(finalPrice));
                    name = usableCoupon.name;
                    count = context.getResources().getString(R.string.coupon_count_multiple,
                            String.valueOf(realCount));

                }else if (usableCoupon.couponType == 1){
                    // Type-1 coupons with seat pricing depend on what else sits in discountItems:
                    // a point card, then a type-4 voucher, then neither.
                    float cut;
                    if (useSeatPricing) {
                        ModelItem pointCardItem = findPointCardItem(discountItems);
                        ModelItem cashItem = findVoucherItem(discountItems);
                        if (pointCardItem != null) {
                            //服务费
                            float serviceFeeTotal = new BigDecimal(0.01f)
                                    .add(new BigDecimal(serviceFee)
                                            .multiply(new BigDecimal(seatCount)))
                                    .floatValue();
                            float pointCardBalance = new BigDecimal(pointCardItem.price).floatValue();
                            float residualPrice = new BigDecimal(totalPrice)
                                    .subtract(new BigDecimal(serviceFeeTotal))
                                    .subtract(new BigDecimal(pointCardBalance))
                                    .floatValue();

                            // The coupon is capped at what the card leaves over: total 100, fees
                            // 6.01, balance 50 leave 43.99, so a 20 x 3 = 60 coupon gives
                            // remainPrice -16.01 and cut 43.99; if the card covers everything, cut
                            // is 0.
                            if (residualPrice > 0) {
                                cut = new BigDecimal(usableCoupon.price).multiply(new BigDecimal(usableCoupon.count)).floatValue();
                                float remainPrice = new BigDecimal(residualPrice)
                                        .subtract(new BigDecimal(cut))
                                        .floatValue();
                                // 抵扣不超过剩余金额
                                if (!(remainPrice >= 0)) {
                                    cut += remainPrice;
                                }
                            }else {
                                cut = 0;
                            }
                        }else if (cashItem != null) {
                            // With a voucher, the amount is price times count but never more than
                            // total minus fees.
                            cut = new BigDecimal(Double.parseDouble(usableCoupon.price))
                                    .multiply(new BigDecimal(realCount)).floatValue();
                            float serviceFeeTotal = new BigDecimal(0.01f)
                                    .add(new BigDecimal(serviceFee)
                                            .multiply(new BigDecimal(seatCount)))
                                    .floatValue();
                            cut = Math.min(cut, new BigDecimal(totalPrice)
                                    .subtract(BigDecimal.valueOf(serviceFeeTotal))
                                    .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                        }else {
                            //服务费
                            float serviceFeeTotal = new BigDecimal(0.01f)
                                    .add(new BigDecimal(serviceFee)
                                            .multiply(new BigDecimal(seatCount)))
                                    .floatValue();
                            // With neither card nor voucher, the row shows total minus fees and
                            // does not read the coupon's own price.
                            cut = new BigDecimal(totalPrice).subtract(BigDecimal.valueOf(serviceFeeTotal))
                                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                                    .floatValue();
                        }
                    } else {
                        cut = new BigDecimal(Double.parseDouble(usableCoupon.price))
                                .multiply(new BigDecimal(realCount)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    }
                    price = StringUtils.floatToString(cut);
                    name = usableCoupon.name;
                    count = context.getResources().getString(R.string.coupon_count_multiple,
                            String.valueOf(realCount));

                }else if (usableCoupon.couponType == 2){
                    // Type 2 with seat pricing likewise shows total minus fees; otherwise price
                    // times count rounded to two decimals.
                    float cut;
                    if (useSeatPricing) {
                        BigDecimal serviceF = new BigDecimal(0.01f);
                        float serviceFeeTotal = serviceF.add(new BigDecimal(serviceFee)
                                .multiply(new BigDecimal(seatCount))).floatValue();
                        cut = new BigDecimal(totalPrice).subtract(BigDecimal.valueOf(serviceFeeTotal))
                                .setScale(2, BigDecimal.ROUND_HALF_UP)
                                .floatValue();
                    } else {
                        cut = new BigDecimal(Double.parseDouble(usableCoupon.price))
                                .multiply(new BigDecimal(realCount)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    }
                    price = StringUtils.floatToString(cut);
                    name = usableCoupon.name;
                    count = context.getResources().getString(R.string.coupon_count_multiple,
                            String.valueOf(realCount));
                }else if (usableCoupon.couponType == 8) {
                    double cut;
                    float originPrice = new BigDecimal(usableCoupon.price).floatValue();
                    if (useSeatPricing) {
                        ModelItem item = findVoucherItem(discountItems);
                        if (originPrice == seatPrice) {
                            // A voucher row whose count equals seatCount takes every seat, so this
                            // row shows 0.
                            if (item != null) {
                                if (item.count == seatCount) {
                                    cut = 0;
                                }
                                else {
                                    cut = new BigDecimal(Double.parseDouble(usableCoupon.price))
                                            .multiply(new BigDecimal(realCount))
                                            .subtract(new BigDecimal(serviceFee * realCount))
                                            .subtract(new BigDecimal(0.01f))
                                            .setScale(2, BigDecimal.ROUND_HALF_UP)
                                            .doubleValue();
                                }
                            }
                            else {
                                cut = new BigDecimal(Double.parseDouble(usableCoupon.price))
                                        .multiply(new BigDecimal(realCount))
                                        .subtract(new BigDecimal(serviceFee * realCount))
                                        .subtract(new BigDecimal(0.01f))
                                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                                        .doubleValue();
                            }
                        }
                        else {
                            if (item != null) {
                                if (item.count == seatCount) {
                                    cut = 0;
                                }
                                else {
                                    cut = new BigDecimal(Double.parseDouble(usableCoupon.price))
                                            .multiply(new BigDecimal(realCount))
                                            .setScale(2, BigDecimal.ROUND_HALF_UP)
                                            .doubleValue();
                                }
                            }
                            else {
                                cut = new BigDecimal(Double.parseDouble(usableCoupon.price))
                                        .multiply(new BigDecimal(realCount))
                                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                                        .doubleValue();
                            }
                        }

                    } else {
                        if (originPrice == seatPrice) {
                            cut = new BigDecimal(Double.parseDouble(usableCoupon.price))
                                    .multiply(new BigDecimal(realCount))
                                    .subtract(new BigDecimal(serviceFee * realCount))
                                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                                    .doubleValue();
                        }else {
                            cut = new BigDecimal(Double.parseDouble(usableCoupon.price))
                                    .multiply(new BigDecimal(realCount))
                                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                                    .doubleValue();
                        }
                    }
                    // Formatted from a double here, unlike the float paths above.
                    price = StringUtils.stripTrailingZeros(String.valueOf(cut));
                    name = usableCoupon.name;
                    count = context.getResources().getString(R.string.coupon_count_multiple,
                            String.valueOf(realCount));
                } else if (usableCoupon.couponType == 4) {
                    // Type 4 shows unit price minus the per-seat fee, times count; e.g. "30" with
                    // fee 3 and one seat gives 27.
                    price = StringUtils.stripTrailingZeros(String.valueOf(new BigDecimal(usableCoupon.price)
                            .subtract(new BigDecimal(serviceFee)).multiply(new BigDecimal(realCount)).floatValue()));
                    name = usableCoupon.name;
                    count = context.getResources().getString(R.string.coupon_count_multiple,
                            String.valueOf(realCount));
                }else {
                    // Remaining types show price times count without rounding.
                    price = StringUtils.stripTrailingZeros(String.valueOf(new BigDecimal(Double.parseDouble(usableCoupon.price))
                            .multiply(new BigDecimal(realCount)).doubleValue()));
                    name = usableCoupon.name;
                    count = context.getResources().getString(R.string.coupon_count_multiple,
                            String.valueOf(realCount));
                }
                tvName.setText(name);
                tvCount.setText(count);
                // Snack amounts are shown as charges; every other group gets a leading minus.
                tv.setText(type == 2 ? context.getResources().getString(R.string.price_y, price) : "-"
                        + context.getResources().getString(R.string.price_y, price));
            } else {
                // Placeholder rows show their name as a tag; the name starts with "0" only when
                // the advertised count is zero, which selects the grey background instead of blue.
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(usableCoupon.name);
                if (usableCoupon.name.startsWith("0")) {
                    tvTag.setBackgroundResource(R.drawable.bg_corner_aaa_10dp);
                } else {
                    tvTag.setBackgroundResource(R.drawable.bg_corner_solid_blue_10dp);
                }
                tv.setVisibility(View.GONE);
                // An empty activity group replaces the row label with a string resource in the
                // weakened colour.
                if (type == 1) {
                    tvName.setTextColor(context.getResources().getColor(R.color.magic_weaken));
                    tvName.setText(context.getResources().getString(R.string.no_available_activity));
                }
            }
            // The first discount row is added to an empty container and keeps its padding; later
            // discount rows keep only their right padding.
            if(container.getChildCount()>0 && type==0){
                itemView.setPadding(0, 0, itemView.getPaddingRight(), 0);
            }
            container.addView(itemView);
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns price times count of the first type-1 item found, not a total over several; 0 for a
     * null map or when none exists.
     */
    private static float sumCashPrice(Map<String, ModelItem> items) {
        if (items != null) {
            for (Iterator<Map.Entry<String, ModelItem>> it = items.entrySet().iterator(); it.hasNext();) {
                ModelItem item = it.next().getValue();
                if (item.couponType == 1) {
                    return new BigDecimal(item.price).multiply(new BigDecimal(item.count)).floatValue();
                }
            }
        }
        return 0;
    }

    /**
     * Skips nulls and non-coupon objects, merges coupons sharing a tag by adding counts, and
     * returns a one-entry placeholder map when nothing was built, so renderItems always has at
     * least one row to show.
     */
    private Map<String, ModelItem> buildDiscountItems(List items) {
        Map<String, ModelItem> temp = new HashMap<String, ModelItem>();
        if (items != null && items.size() > 0) {
            for (Iterator it = items.iterator(); it.hasNext();) {
                Object obj = it.next();
                if (obj == null) {
                    continue;
                }
                if (obj instanceof ICoupon) {
                    ICoupon model = (ICoupon) obj;
                    ModelItem item = buildItem(model, false);
                    if (item != null) {
                        ModelItem val = temp.get(item.tag);
                        if (val != null) {
                            val.count += item.count;
                        } else {
                            temp.put(item.tag, item);
                        }
                    }
                }
            }
        }
        // Placeholder with count 0; its tag and name embed couponCount, so the map is never empty.
        if (temp.isEmpty()) {
            ModelItem item = new ModelItem();
            item.count = 0;
            item.tag = 0 + "|" + couponCount + "个优惠";
            item.price = String.valueOf(0);
            item.name = couponCount + "个优惠";
            temp.put(item.tag, item);
        }
        onItemsUpdated(temp);
        return temp;
    }

    /**
     * First type-16 (point card) row in the map, or null.
     */
    private static ModelItem findPointCardItem(Map<String, ModelItem> items) {
        if (items != null) {
            for (Iterator<Map.Entry<String, ModelItem>> it = items.entrySet().iterator(); it.hasNext();) {
                ModelItem item = it.next().getValue();
                if (item.couponType == 16) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Same build-and-merge as for discounts, except buildItem runs in activity mode and the
     * placeholder names activityCount.
     */
    private Map<String, ModelItem> buildActivityItems(List items) {
        Map<String, ModelItem> temp = new HashMap<String, ModelItem>();
        if (items != null && items.size() > 0) {
            for (Iterator it = items.iterator(); it.hasNext();) {
                Object obj = it.next();
                if (obj == null) {
                    continue;
                }
                if (obj instanceof ICoupon) {
                    ICoupon model = (ICoupon) obj;
                    ModelItem item = buildItem(model, true);
                    if (item != null) {
                        ModelItem val = temp.get(item.tag);
                        if (val != null) {
                            val.count += item.count;
                        } else {
                            temp.put(item.tag, item);
                        }
                    }
                }
            }
        }
        if (temp.isEmpty()) {
            ModelItem item = new ModelItem();
            item.count = 0;
            item.tag = 0 + "|" + activityCount + "个活动";
            item.price = String.valueOf(0);
            item.name = activityCount + "个活动";
            temp.put(item.tag, item);
        }
        onItemsUpdated(temp);
        return temp;
    }

    /**
     * First type-4 row in the map, or null.
     */
    private static ModelItem findVoucherItem(Map<String, ModelItem> items) {
        if (items != null) {
            for (Iterator<Map.Entry<String, ModelItem>> it = items.entrySet().iterator(); it.hasNext();) {
                ModelItem item = it.next().getValue();
                if (item.couponType == 4) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Skips snacks with a zero or negative default count and merges equal name and price pairs;
     * sellPrice is divided by 100 before display, so 1500 gives key "name|15.0". The list must not
     * be null.
     */
    private Map<String, ModelItem> buildSnackItems(List<SnackListResponse.SnackData> list) {
        Map<String, ModelItem> temp = new HashMap<String, ModelItem>();
        for (int i = 0; i < list.size(); i++) {
            SnackListResponse.SnackData data = list.get(i);
            if (data.defaultCount > 0) {
                float price = new BigDecimal(data.sellPrice).divide(new BigDecimal(100)).floatValue();
                String key = data.snackName + "|" + price;
                ModelItem val = temp.get(key);
                if (val != null) {
                    val.count += data.defaultCount;
                } else {
                    ModelItem item = new ModelItem();
                    item.tag = key;
                    item.name = data.snackName;
                    item.price = String.valueOf(price);
                    item.count = data.defaultCount;
                    temp.put(key, item);
                }
            }
        }
        return temp;
    }

    public void setClickListener(ICouponOrActivityClick listener) {
        clickListener = listener;
    }

    /**
     * An empty or null list renders nothing; existing rows are never removed here.
     */
    public void showSnacks(List<SnackListResponse.SnackData> list) {
        Map<String, ModelItem> items = new HashMap<String, ModelItem>();
        if (list == null || list.size() == 0) {
            renderItems(items, 2);
        } else {
            items = buildSnackItems(list);
            onItemsUpdated(items);
            renderItems(items, 2);
        }
    }

    /**
     * Resets every per-render field before building, so repeated binds start from an empty panel
     * and usedCount 0.
     */
    public void bind(List activities,
                     List discounts,
                     int couponCount,
                     int activityCount,
                     boolean useSeatPricing) {
        container.removeAllViews();
        this.couponCount = couponCount;
        this.activityCount = activityCount;
        usedCount = 0;
        container.setVisibility(View.GONE);
        discountHeaderShown = false;
        activityHeaderShown = false;
        snackHeaderShown = false;
        this.useSeatPricing = useSeatPricing;
        // Discounts are built first so that seats claimed by type-4 discounts limit the activities
        // built next.
        discountItems = buildDiscountItems(discounts);
        activityItems = buildActivityItems(activities);
        // Discount rows are rendered before activity rows; renderItems reads discountItems, so it
        // must already be assigned.
        renderItems(discountItems, 0);
        renderItems(activityItems, 1);
    }


    /**
     * One display row: count 0 marks a placeholder, and price is a per-unit amount string that
     * renderItems multiplies or caps.
     */
    private class ModelItem {
        public String name;
        public String price;
        public int count;
        public String tag;
        private int couponType;
        private int seatCount;
        private float cardDiscount;

        @Override
        public String toString() {
            return new StringBuilder()
                .append("  name : ").append(name).append("\n")
                .append("  price : ").append(price).append("\n")
                .append("  count : ").append(count).append("\n")
                .append("  tag : ").append(tag).append("\n")
                .append("  seatCount : ").append(seatCount).append("\n")
                .append("  cardDiscount : ").append(cardDiscount).append("\n")
                .toString();
        }

    }
}

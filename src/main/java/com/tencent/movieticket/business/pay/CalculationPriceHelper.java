/*
 * Computes ticket totals in BigDecimal from a price string, a seat count, coupon lists and a
 * per-seat card discount, and styles the coupon price views. calculateTotalPrice sorts the
 * selected coupons by type. It then lets an activity coupon, a wholesale coupon or the remaining
 * kinds decide the price, and hands the per-seat rules to the private helpers. calculateFinalPrice
 * does a simpler single-coupon subtraction driven by flag bits. Results are floats rounded to two
 * decimals, and most paths floor them at 0.01. All members are static and no state is kept.
 */
package com.tencent.movieticket.business.pay;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tencent.movieticket.pay.coupon.model.ICoupon;
import com.pribero.super8.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CalculationPriceHelper {

    /**
     * 计算预估总价
     *
     * @param defaultTotalPrice 默认总价（原价）
     * @param hintCoupon        提示单卷
     * @param targetCoupon      指定单券
     * @param flag              Flag
     * @param userSelectBonus   未使用
     * @param seatCount         未使用
     * @return 折扣后的总金额
     */
    public static float calculateFinalPrice(float defaultTotalPrice, List hintCoupon, List targetCoupon, int flag, int userSelectBonus, int seatCount) {
        float thirdPartyPayPrice;//最终支付金额
        BigDecimal bigDefault = new BigDecimal(defaultTotalPrice);//原价
        BigDecimal bigCoupon;//折扣金额

        boolean hasHint = hintCoupon != null && hintCoupon.size() > 0;
        ICoupon hintResultCoupon = null;
        // Bit 2 picks the first hint coupon. Bit 1, checked next, replaces it with the first
        // target coupon when one exists.
        if ((flag & 2) != 0) {
            if (hasHint) {
                hintResultCoupon = (ICoupon) hintCoupon.get(0);//取提示第一张卷
            }
        }
        if ((flag & 1) != 0 && targetCoupon != null && targetCoupon.size() > 0) {
            hintResultCoupon = (ICoupon) targetCoupon.get(0);//取已选第一张卷
        }
        // A discount applies only when bit 2 is set and the chosen coupon is not type 4, so with
        // only bit 1 set the original price comes back. For example, 70 with a coupon of 20 gives
        // 50.00.
        if ((flag & 2) != 0 && hintResultCoupon != null && hintResultCoupon.getCouponType() != 4) {
            bigCoupon = (new BigDecimal("" + hintResultCoupon.getPrice()));
            thirdPartyPayPrice = bigDefault.subtract(bigCoupon).floatValue();
        } else {
            thirdPartyPayPrice = bigDefault.floatValue();
        }

        // Rounds half up to two decimals; adding zero leaves the value unchanged.
        BigDecimal b = new BigDecimal(thirdPartyPayPrice).add(new BigDecimal(0F));
        thirdPartyPayPrice = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        // A total at or below zero becomes 0.01, so a coupon of 80 on a price of 70 yields 0.01.
        if (thirdPartyPayPrice <= 0) {
            thirdPartyPayPrice = 0.01F;
        }
        return thirdPartyPayPrice;
    }

    /**
     * Subtracts the coupon price from the given total and floors the result at 0, so 20 minus 30
     * gives 0. A non-numeric string makes the BigDecimal constructor throw NumberFormatException.
     */
    private final static float subtractCouponPrice(ICoupon coupon, String defaultPrice) {
        float ret = 0F;
        BigDecimal sum = new BigDecimal(defaultPrice).subtract(new BigDecimal(coupon.getPrice()));
        ret = sum.floatValue();
        if (ret < 0) {
            ret = 0;
        }
        return ret;
    }

    /**
     * Prices seatCount seats against the average of defaultPrice over selectedCoupon seats. Up to
     * the coupon's count range of them (4 when unset) are reduced by coupon price plus card
     * discount, capped at the average. The remaining seats are reduced by the card discount alone.
     * For example, "100" over 3 seats with range 2, price 5 and no card gives an average of 33.34,
     * then 33.34*3 - 2*5 = 90.02.
     */
    private final static float calculateCountRangeCoupon(ICoupon coupon, String defaultPrice, int seatCount, int selectedCoupon, float activity) {
        float ret = 0;
        int couponRange = coupon.getCountRange() > 0 ? coupon.getCountRange() : 4;
        couponRange = couponRange > seatCount ? seatCount : couponRange;
        // Rounding up makes average times seats never less than the total. A zero divisor throws
        // ArithmeticException.
        BigDecimal average = (new BigDecimal(defaultPrice)).divide(new BigDecimal(selectedCoupon), 2, BigDecimal.ROUND_UP);
        String coupon_price = coupon.getPrice();
        // An empty coupon price counts as no reduction.
        if (TextUtils.isEmpty(coupon_price)) {
            coupon_price = "0";
        }
        float coupon_price_activity = new BigDecimal(coupon_price).add(new BigDecimal(activity)).floatValue();
        // Capping at the average keeps each in-range seat from going below zero.
        coupon_price_activity = coupon_price_activity > average.floatValue() ? average.floatValue() : coupon_price_activity;
        //红包范围外的座位数
        int otherBag = seatCount - couponRange;

        ret = new BigDecimal(average.floatValue()).multiply(new BigDecimal(seatCount))
                .subtract((new BigDecimal(couponRange)).multiply(new BigDecimal(coupon_price_activity)))
                .subtract((new BigDecimal(activity)).multiply(new BigDecimal(otherBag))).floatValue();

        return ret;
    }

    /**
     * 乘法
     *
     * @param oldPrice 单价
     * @param newCount 份数
     */
    public final static float multiplyPrice(String oldPrice, int newCount) {
        // Any parse failure is printed and yields 0. For example, "35.5" and 2 give 71, but "abc"
        // gives 0.
        float ret = 0;
        try {
            ret = new BigDecimal(oldPrice)
                    .multiply(new BigDecimal(newCount)).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @param defaultTotalPrice              总价格
     * @param totalSeatCount                 总座位数
     * @param hintCoupons                    提示优惠券列表
     * @param selectedCoupons                已选择优惠券列表
     * @param cardPayDiscountPerTKT          单座会员卡折扣金额
     * @return 优惠券后金额
     */
    public final static float calculateTotalPrice(String defaultTotalPrice, int totalSeatCount, List hintCoupons, List selectedCoupons, float cardPayDiscountPerTKT) {
        float ret = 0;
        float activityDeduct = 0;
        float total = 0;
        int value = 0;
        // Per-seat price rounded up to two decimals. totalSeatCount must be non-zero or the
        // division throws ArithmeticException.
        float coupon_avrage_price = (new BigDecimal(defaultTotalPrice)).divide(new BigDecimal(totalSeatCount), 2, BigDecimal.ROUND_UP).floatValue();
        ICoupon activityCoupon = null;
        ICoupon defaultCoupon = null;
        ICoupon percentCoupon = null;
        ICoupon twoMinusOneCoupon = null;
        List<ICoupon> rangeCoupons = new ArrayList<ICoupon>();
        ICoupon specialCoupon = null;
        ICoupon wholesaleCoupon = null;

        //提示券的第一张为类型 8 时作为活动券
        if (hintCoupons != null && hintCoupons.size() > 0) {
            ICoupon ic = (ICoupon) hintCoupons.get(0);
            if (ic != null && 8 == ic.getCouponType()) {
                activityCoupon = ic;
            }
        }
        //按类型归类已选中的券
        if (selectedCoupons != null && selectedCoupons.size() > 0) {
            // A coupon of a single-valued kind overwrites an earlier one of that kind, so the last
            // match wins. Type-4 coupons are all kept, while nulls and unknown types are skipped.
            for (int i = 0; i < selectedCoupons.size(); ++i) {
                ICoupon tmpCoupon = (ICoupon) selectedCoupons.get(i);
                if (tmpCoupon != null) {
                    if (tmpCoupon.getCouponType() == 1) {
                        if (tmpCoupon.getType() == 1) {
                            defaultCoupon = tmpCoupon;
                        } else if (tmpCoupon.getType() == 7) {
                            twoMinusOneCoupon = tmpCoupon;
                        }
                    } else if (tmpCoupon.getCouponType() == 2) {
                        percentCoupon = tmpCoupon;
                    } else if (tmpCoupon.getCouponType() == 4) {
                        rangeCoupons.add(tmpCoupon);
                    } else if (tmpCoupon.getCouponType() == 9) {
                        wholesaleCoupon = tmpCoupon;
                    } else if (tmpCoupon.getCouponType() == 16) {
                        specialCoupon = tmpCoupon;
                    }
                }
            }
        }

        // An activity coupon takes precedence over a wholesale coupon, which takes precedence over
        // the other selected kinds.
        if (activityCoupon != null) {
            if (rangeCoupons.size() > 0) {
                activityDeduct = 0;
                // Each type-4 coupon prices one seat at its price less the card discount, floored
                // at 0.
                for (int i = 0; i < rangeCoupons.size(); ++i) {
                    ICoupon tmp = rangeCoupons.get(i);
                    float value2 = new BigDecimal(tmp.getPrice()).subtract(new BigDecimal(cardPayDiscountPerTKT)).floatValue();
                    value2 = value2 >= 0 ? value2 : 0;
                    activityDeduct = (new BigDecimal(activityDeduct)).add(new BigDecimal(value2)).floatValue();
                }

                // When type-4 coupons cover every seat, their sum is returned as is, with no
                // rounding and no 0.01 floor.
                if (totalSeatCount <= rangeCoupons.size()) {
                    return activityDeduct;
                }
                value = totalSeatCount - rangeCoupons.size();
            } else {
                value = totalSeatCount;
                activityDeduct = 0;
            }

            // Type 1 uses the count-range rule and type 2 the range-discount rule. Type 3 takes a
            // fixed amount off (average minus card) times seats, rounded up. Any other type leaves
            // ret at 0, so only the type-4 sum remains.
            if (activityCoupon.getType() == 1) {
                ret = calculateCountRangeCoupon(activityCoupon, defaultTotalPrice, value, totalSeatCount, cardPayDiscountPerTKT);
            } else if (activityCoupon.getType() == 2) {
                ret = calculateRangeDiscount(activityCoupon, defaultTotalPrice, value, totalSeatCount, cardPayDiscountPerTKT);
            } else if (activityCoupon.getType() == 3) {
                ret = new BigDecimal(coupon_avrage_price - cardPayDiscountPerTKT).multiply(new BigDecimal(value)).subtract(new BigDecimal(activityCoupon.getPrice())).setScale(2, BigDecimal.ROUND_UP).floatValue();//固定金额减少后为总价
            }
            //交易总价格应该用BigDecomal算法
            ret = (new BigDecimal(ret)).add(new BigDecimal(activityDeduct)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            if (ret <= 0) {
                ret = 0.01F;
            }

        } else if (wholesaleCoupon != null) {
            // The wholesale coupon is subtracted from the total minus the card discount for every
            // seat, floored at 0, with no 0.01 minimum. For example, "100" with 2 seats, card 5
            // and coupon 30 gives 90 - 30 = 60.
            String activitySum =
                    new BigDecimal(defaultTotalPrice).subtract(new BigDecimal(cardPayDiscountPerTKT * totalSeatCount)).toString();
            //优惠券需要计算
            float targetTotal = subtractCouponPrice(wholesaleCoupon, activitySum);

            ret = (new BigDecimal(targetTotal)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        } else {
            int tmpCount = totalSeatCount;
            if (rangeCoupons.size() > 0) {
                for (int i = 0; i < rangeCoupons.size(); ++i) {
                    ICoupon tmp = rangeCoupons.get(i);
                    float value2 = new BigDecimal(tmp.getPrice()).subtract(new BigDecimal(cardPayDiscountPerTKT)).floatValue();
                    value2 = value2 >= 0 ? value2 : 0;
                    total = (new BigDecimal(total)).add(new BigDecimal(value2)).floatValue();
                }
                if (totalSeatCount <= rangeCoupons.size()) {
                    return total;
                }
                tmpCount = totalSeatCount - rangeCoupons.size();
            }

            // The blocks below assign curTotal in order, so a later kind replaces an earlier one's
            // result; for example, a percent coupon overrides a default coupon.
            float curTotal = 0;
            if (defaultCoupon != null) {
                curTotal = calculateCountRangeCoupon(defaultCoupon, defaultTotalPrice, tmpCount, totalSeatCount, cardPayDiscountPerTKT);
            }

            if (twoMinusOneCoupon != null) {
                curTotal = calculateRangeDiscount(twoMinusOneCoupon, defaultTotalPrice, tmpCount, totalSeatCount, cardPayDiscountPerTKT);
            }

            if (percentCoupon != null) {
                curTotal =
                        new BigDecimal(coupon_avrage_price - cardPayDiscountPerTKT).multiply(new BigDecimal(tmpCount)).subtract(new BigDecimal(percentCoupon.getPrice())).floatValue();//固定金额减少后为总价
            }

            // A special coupon either prices the seats itself or, when a default or two-minus-one
            // coupon was found, is subtracted from curTotal as it stands.
            if (specialCoupon != null) {
                if (defaultCoupon == null && twoMinusOneCoupon == null) {
                    curTotal = new BigDecimal(coupon_avrage_price - cardPayDiscountPerTKT).multiply(new BigDecimal(tmpCount)).subtract(new BigDecimal(specialCoupon.getPrice())).floatValue();//固定金额减少后为总价
                } else {
                    curTotal -= (new BigDecimal(specialCoupon.getPrice())).floatValue();
                }
            }

            // With no priced kind, each remaining seat pays the average less the card discount, so
            // "100" over 2 seats gives 100.00.
            if (defaultCoupon == null && twoMinusOneCoupon == null && percentCoupon == null && specialCoupon == null) {
                curTotal = (new BigDecimal(coupon_avrage_price - cardPayDiscountPerTKT)).multiply(new BigDecimal(tmpCount)).floatValue();
            }
            // Adds the type-4 seat sum back in before rounding half up.
            curTotal = (new BigDecimal(curTotal)).add(new BigDecimal(total)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            ret = curTotal > 0 ? curTotal : 0.01F;
        }
        return ret;
    }

    /**
     * Charges the coupon price less the card discount (floored at 0) for up to the coupon's count
     * range of seats, 4 when unset. The other seats pay the rounded-up average less the card
     * discount. For example, price 30, range 2 and 3 seats of "120" give 30*2 + 40*1 = 100. A
     * non-numeric price makes Float.parseFloat throw NumberFormatException.
     */
    private final static float calculateRangeDiscount(ICoupon coupon, String defaultPrice, int tmpCount, int totalCount, float activity) {
        float ret = 0;
        float scope_price = Float.parseFloat(coupon.getPrice()) - activity;
        if (scope_price < 0) {
            scope_price = 0;
        }
        int scope_count = coupon.getCountRange() > 0 ? coupon.getCountRange() : 4;
        if (scope_count >= tmpCount) {
            ret = new BigDecimal(scope_price).multiply(new BigDecimal(tmpCount)).floatValue();
        } else {
            float other_price = new BigDecimal(defaultPrice).divide(new BigDecimal(totalCount), 2, BigDecimal.ROUND_UP).floatValue() - activity;
            other_price = other_price >= 0 ? other_price : 0;
            ret = (new BigDecimal(scope_price).multiply(new BigDecimal(scope_count))).add(new BigDecimal(other_price).multiply(new BigDecimal(tmpCount - scope_count))).floatValue();
        }
        return ret;
    }

    /**
     * Without bit 1, totalCount is added to discountCouponCount. A resulting zero switches priceTV
     * to the drawable background and to white, centered text in the other size.
     */
    public static void bindCouponViews(Context context, TextView priceTV, TextView resultTV, View countTV, int totalCount,
                                       int discountCouponCount, List discountList, List selectDisCountList, int flag) {
        int priceColor = R.color.price_color;
        int textSizes = R.dimen.calculation_price_helper_text_sizes_size;
        int gravitys = Gravity.RIGHT;
        int biginSire = 0;
        if ((flag & 1) == 0) {
            discountCouponCount += totalCount;
        }
        if (discountCouponCount == 0) {
            biginSire = R.drawable.bigin_sire;
            priceColor = R.color.white;
            textSizes = R.dimen.text_sizes_size;
            gravitys = Gravity.CENTER_HORIZONTAL;
        }
        // A background resource of 0 clears any background left from an earlier bind.
        priceTV.setBackgroundResource(biginSire);
        priceTV.setTextColor(context.getResources().getColor(priceColor));
        priceTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(textSizes));
        priceTV.setGravity(gravitys);
        ICoupon disCount = null;
        if (selectDisCountList != null && selectDisCountList.size() > 0) {
            disCount = (ICoupon) selectDisCountList.get(0);
        }
        boolean bchooseCard = false;
        // With bit 1 set and a list given, the list must have at least one entry; the first
        // entry's name is shown.
        if ((flag & 1) != 0 && discountList != null) {
            resultTV.setText(((ICoupon) discountList.get(0)).getName());
            countTV.setVisibility(View.VISIBLE);
            bchooseCard = true;
        }

        // Bit 4 shows a type-4 coupon's price. Bit 2 shows the first selected coupon's price
        // unless a card name was just shown. Otherwise the count is shown.
        if ((flag & 4) != 0 && disCount != null && disCount.getCouponType() == 4) {
            priceTV.setText(context.getResources().getString(R.string.calculation_price_helper_price_tv_text, "" + disCount.getPrice()));
        } else if (!bchooseCard && (flag & 2) != 0 && disCount != null) {
            priceTV.setText(context.getResources().getString(R.string.calculation_price_helper_price_tv_text, disCount.getPrice()));
        } else {
            priceTV.setText(context.getResources().getString(R.string.price_tv_text, "" + discountCouponCount));
        }
    }
}

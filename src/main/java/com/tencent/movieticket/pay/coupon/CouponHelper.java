/*
 * Builds coupon lists for the payment flow from a SupportList response. fillCoupons picks a
 * default set. That set is a single matching pay reduction, or the available presells (plus a
 * discount if there is room), or a choice among the best unexpired type-16 Vocher, the best type-2
 * Bonus and the first discount, made by comparing price values. combineCoupons merges the four
 * kinds into one display list in the order presells, discounts, Vochers, bonuses. Each group is
 * sorted with usable entries first, and the first entry of each group is flagged as its head.
 */
package com.tencent.movieticket.pay.coupon;

import com.tencent.movieticket.C;
import com.tencent.movieticket.base.net.bean.UnpaymentAndBonusResponse;
import com.tencent.movieticket.pay.coupon.model.Bonus;
import com.tencent.movieticket.pay.coupon.model.Discount;
import com.tencent.movieticket.pay.coupon.model.ICoupon;
import com.tencent.movieticket.pay.coupon.model.PayRedu;
import com.tencent.movieticket.pay.coupon.model.Presell;
import com.tencent.movieticket.pay.coupon.model.Vocher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CouponHelper {

    /**
     * Returns the unexpired type-16 coupon with the highest price value, or null when there is
     * none. The comparison is strict, so on a tie the earliest one in list order wins.
     */
    private static Vocher getBestVocher(UnpaymentAndBonusResponse.SupportList coupons) {
        Vocher result = null;
        if (coupons != null && coupons.getCouponList() != null && !coupons.getCouponList().isEmpty()) {
            for (ICoupon vocher : (List<ICoupon>) coupons.getCouponList()) {
                if (vocher.getCouponType() == 16) {
                    Vocher currVocher = (Vocher)vocher;
                    if (currVocher.isExpired()) {
                        continue;
                    }
                    if (result == null || (result != null && result.getPriceValue() < currVocher.getPriceValue())) {
                        result = currVocher;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Collects up to count available type-4 coupons in list order. The scan stops at the first
     * unavailable type-4 coupon, so presells after it are never taken, even when fewer than count
     * were found. Returns an empty list when the coupon list has entries but none qualify, and
     * null only when the list is absent or empty.
     */
    private static List<ICoupon> getPresells(UnpaymentAndBonusResponse.SupportList coupons, int count) {
        List<ICoupon> result = null;
        if (coupons != null && coupons.getCouponList() != null && !coupons.getCouponList().isEmpty()) {
            result = new ArrayList<ICoupon>();
            int available = 0;
            for (ICoupon presell : (List<ICoupon>) coupons.getCouponList()) {
                if (presell.getCouponType() == 4) {
                    if (((Presell)presell).isAvailable()) {
                        if (available < count) {
                            available++;
                            result.add(presell);
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Takes the first discount entry as it is, without checking its type or whether it is usable.
     */
    private static ICoupon getDiscount(UnpaymentAndBonusResponse.SupportList coupons) {
        ICoupon result = null;
        if (coupons != null && coupons.getDiscountList() != null && !coupons.getDiscountList().isEmpty()) {
            result = (ICoupon) coupons.getDiscountList().get(0);
        }
        return result;
    }

    /**
     * Same selection as getBestVocher, but for unexpired type-2 coupons cast to Bonus.
     */
    private static Bonus getBestBonus(UnpaymentAndBonusResponse.SupportList coupons) {
        Bonus result = null;
        if (coupons != null && coupons.getCouponList() != null && !coupons.getCouponList().isEmpty()) {
            for (ICoupon bonus : (List<ICoupon>) coupons.getCouponList()) {
                if (bonus.getCouponType() == 2) {
                    Bonus confBonus = (Bonus)bonus;
                    if (confBonus.isExpired()) {
                        continue;
                    }
                    if (result == null || (result != null && result.getPriceValue() < confBonus.getPriceValue())) {
                        result = confBonus;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Sorts presells in place, which reorders the caller's list. It then appends the available
     * ones to result, followed by the unavailable ones. A null list appends nothing.
     */
    private static void sortPresells(List<ICoupon> result, List<Presell> presells) {
        List<ICoupon> available = new ArrayList<ICoupon>();
        List<ICoupon> unavailable = new ArrayList<ICoupon>();
        if (presells != null) {
        	// Orders by due time ascending, then by limit ascending, then by the price parsed from
        	// its string form, ascending.
        	Collections.sort(presells, new Comparator<Presell>() {

				@Override
				public int compare(Presell lhs, Presell rhs) {
					int result = 0;
                    if (lhs.getDueTime() > rhs.getDueTime()) {
                        result = 1;
                    } else if (lhs.getDueTime() < rhs.getDueTime()) {
                       result = -1;
                    } else {
                        if (lhs.getLimit() > rhs.getLimit()) {
                            result = 1;
                        } else if (lhs.getLimit() < rhs.getLimit()) {
                            result = -1;
                        } else {
                            Float price1 = Float.valueOf(lhs.getPrice());
                            Float price2 = Float.valueOf(rhs.getPrice());
                            result = price1 > price2 ? 1 : price1 < price2 ? -1 : 0;
                        }
                    }
					return result;
				}
        		
			});
            for (Presell vocher : presells) {
                if (vocher.isAvailable()) {
                    available.add(vocher);
                } else {
                    unavailable.add(vocher);
                }
            }
        }
        // Only one entry per group is flagged as head: the first available one, or the first
        // unavailable one when none is available.
        if (!available.isEmpty()) {
            ((Presell)available.get(0)).setGroupHead(true);
        } else if (!unavailable.isEmpty()) {
            ((Presell)unavailable.get(0)).setGroupHead(true);
        }
        result.addAll(available);
        result.addAll(unavailable);
    }

    /**
     * Same grouping as sortPresells, but availability comes from isExpired, and ties on due time
     * put the higher price value first.
     */
    private static void sortVochers(List<ICoupon> result, List<Vocher> vochers) {
        List<ICoupon> available = new ArrayList<ICoupon>();
        List<ICoupon> unavailable = new ArrayList<ICoupon>();
        if (vochers != null) {
            Collections.sort(vochers, new Comparator<Vocher>() {

				@Override
				public int compare(Vocher lhs, Vocher rhs) {
					int result = 0;
					if (lhs.getDueTime() > rhs.getDueTime()) {
						result = 1;
					} else if (lhs.getDueTime() < rhs.getDueTime()) {
						result = -1;
					} else {
						// Example: two Vochers due at the same time, with price values 10 and 20,
						// sort as 20 before 10.
						if (lhs.getPriceValue() > rhs.getPriceValue()) {
							result = -1;
						} else if (lhs.getPriceValue() < rhs.getPriceValue()) {
							result = 1;
						}
					}
					return result;
				}
            });
            for (Vocher confBonus : vochers) {
                if (confBonus.isExpired()) {
                    unavailable.add(confBonus);
                } else {
                    available.add(confBonus);
                }
            }
        }
        if (!available.isEmpty()) {
            ((Vocher)available.get(0)).setGroupHead(true);
        } else if (!unavailable.isEmpty()) {
            ((Vocher)unavailable.get(0)).setGroupHead(true);
        }
        result.addAll(available);
        result.addAll(unavailable);
    }

    /**
     * Mirrors sortVochers for Bonus entries, grouping unexpired before expired.
     */
    private static void sortBonuses(List<ICoupon> result, List<Bonus> bonuses) {
        List<ICoupon> available = new ArrayList<ICoupon>();
        List<ICoupon> unavailable = new ArrayList<ICoupon>();
        if (bonuses != null) {
            Collections.sort(bonuses, new Comparator<Bonus>() {

				@Override
				public int compare(Bonus lhs, Bonus rhs) {
					int result = 0;
					if (lhs.getDueTime() > rhs.getDueTime()) {
						result = 1;
					} else if (lhs.getDueTime() < rhs.getDueTime()) {
						result = -1;
					} else {
						if (lhs.getPriceValue() > rhs.getPriceValue()) {
							result = -1;
						} else if (lhs.getPriceValue() < rhs.getPriceValue()) {
							result = 1;
						}
					}
					return result;
				}
            	
			});
            for (Bonus conBonus : bonuses) {
                if (conBonus.isExpired()) {
                    unavailable.add(conBonus);
                } else {
                    available.add(conBonus);
                }
            }
        }
        if (!available.isEmpty()) {
            ((Bonus)available.get(0)).setGroupHead(true);
        } else if (!unavailable.isEmpty()) {
            ((Bonus)unavailable.get(0)).setGroupHead(true);
        }
        result.addAll(available);
        result.addAll(unavailable);
    }

    /**
     * Discounts keep their given order; only the first one is flagged as group head.
     */
    private static void addDiscounts(List<ICoupon> result, List<Discount> discounts) {
        if (discounts != null && !discounts.isEmpty()) {
            discounts.get(0).setGroupHead(true);
            result.addAll(discounts);
        }
    }

    /**
     * The call order fixes the order of the groups in the display list. As a side effect, the
     * presell, Vocher and bonus input lists are sorted in place.
     */
    public static List<ICoupon> combineCoupons(List<Presell> presells, List<Vocher> vochers, List<Discount> discounts, List<Bonus> bonuses) {
        List<ICoupon> coupons = new ArrayList<ICoupon>();
        sortPresells(coupons, presells);
        addDiscounts(coupons, discounts);
        sortVochers(coupons, vochers);
        sortBonuses(coupons, bonuses);
        return coupons;
    }

	/**
	 * Appends the chosen default coupons to reduCoupons or to bonsCoupons, never both. A null
	 * response adds nothing, and count caps how many presells are taken.
	 */
	public static void fillCoupons(UnpaymentAndBonusResponse.SupportList coupons,
            List reduCoupons, List bonsCoupons, int count) {
		if (coupons == null) {
			return;
		}
        // A pay reduction matching the current pay type excludes all other coupons
        if (C.count > 0 && coupons.getPayredulist() != null && coupons.getPayredulist().size() > 0) {
            // Only the first reduction whose suitPayType equals C.count is added. The method then
            // returns, so bonsCoupons is left untouched.
            for (int i = 0; i < coupons.getPayredulist().size(); i++) {
                PayRedu payredu = (PayRedu) coupons.getPayredulist().get(i);
                if (payredu.suitPayType == C.count) {
                    reduCoupons.add(payredu);
                    return;
                }
            }
        }

        List<ICoupon> presales = getPresells(coupons, count);
        Vocher vocher = getBestVocher(coupons);
        ICoupon discount = getDiscount(coupons);
        Bonus bonus = getBestBonus(coupons);
        // Presells take priority. A discount is added only when fewer presells than count were
        // found: count 3 with 2 presells adds the discount, while count 3 with 3 presells does
        // not.
        if (presales != null && !presales.isEmpty()) {
            bonsCoupons.addAll(presales);
            if (count > presales.size() && discount != null) {
                bonsCoupons.add(discount);
            }
        } else if ((vocher != null && bonus == null) ||
                (vocher != null && bonus != null && vocher.getPriceValue() >= bonus.getPriceValue())
                || (vocher != null && discount != null)) {
            // The Vocher wins when no bonus exists, when its price value is at least the bonus's,
            // or whenever a discount exists. For example, Vocher 20 and bonus 30 with a discount
            // gives Vocher plus discount, while the same pair without a discount falls to the next
            // branch.
            bonsCoupons.add(vocher);
            if (discount != null) {
                bonsCoupons.add(discount);
            }
        } else if (vocher != null && bonus != null && vocher.getPriceValue() <= bonus.getPriceValue()) {
            // Reached only when the Vocher's price value is strictly below the bonus's and there
            // is no discount, since ties and any discount were taken by the branch above.
            bonsCoupons.add(bonus);
        } else if (discount != null) {
            // Here no Vocher exists, because every non-null Vocher was handled above; a discount
            // is preferred over a bonus.
            bonsCoupons.add(discount);
        } else if (bonus != null) {
            bonsCoupons.add(bonus);
        }
    }
	
}

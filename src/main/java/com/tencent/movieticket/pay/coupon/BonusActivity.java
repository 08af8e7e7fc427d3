/*
 * Lets the user pick coupons and cards for one order and hands the picks back to the screen that
 * opened it. start() packs the order id, the full coupon list, earlier picks and a ticket count
 * into extras, and onCreate reads them back. onCreate puts a newly bound point card at the top of
 * the list and gives the list to a BonusAdapter, which holds the selection. Checkbox taps come
 * back through couponChecked to onCouponChecked, which either toggles at once or calls a
 * checkConflictForType method that places the clearing and toggling inside a Runnable handed to
 * the dialog helper. finish() is overridden so closing always returns RESULT_OK with paidCoupons,
 * the adapter's picks, discountSelected and any scan code.
 */
package com.tencent.movieticket.pay.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.bean.UnpaymentAndBonusResponse;
import com.tencent.movieticket.film.activity.CardAddActivity;
import com.tencent.movieticket.pay.coupon.model.ICoupon;
import com.tencent.movieticket.pay.coupon.model.PointCard;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠活动 selection
 */
public class BonusActivity extends CouponBaseActivity {

	/**
	 * 红包, 电子卡, 选座券, 可打印优惠券
	 */
	private List<ICoupon> bonusCoupons = null;
	
	/**
	 * 批量兑换券
	 */
	private List<ICoupon> paidCoupons = null;
	
	/**
	 * 外带扫描出来的票的个数
	 */
	private int ticketNumber = 0;
	
	/**
	 * 获取服务器支持的各种卷、券
	 */
	private UnpaymentAndBonusResponse.SupportList supportList = null;
	
	/**
	 * 绑定新积分卡
	 */
	private RelativeLayout addCardLayout;
	
	private String orderId;
	
	/**
	 * 用户是否选择了折扣卡
	 */
	private boolean discountSelected;
	
	private ListView listView;
	
	/**
	 * Shown instead of the list when there are no coupons at all.
	 */
	private LinearLayout emptyLayout;
	
	/**
	 * Built only when the coupon list is non-empty, so it stays null otherwise; finish() checks
	 * for that case.
	 */
	private BonusAdapter adapter;
	
	/**
	 * 新绑定的卡片
	 */
	private PointCard pointCard;
	
	/**
	 * 会员二维码
	 */
	private String scanCode;
	
	/**
	 * Passed to the adapter in onCreate; every row checkbox tap arrives here with the row
	 * position.
	 */
	private ICouponChecked couponChecked = new ICouponChecked() {
		@Override
		public void onCouponChecked(int position) {
			BonusActivity.this.onCouponChecked(position);
		}
	};

	/**
	 * The extras keys must match the ones onCreate reads. The two earlier-pick lists are added
	 * only when non-null, so onCreate reads them back as null. ticketNumber caps how many type 4
	 * coupons can be picked, and finish() writes the picks back under the same ':payredus' and
	 * ':bouns' keys.
	 */
	public static void start(Activity from, PointCard pointCard, Object payRedus, Object bouns,
			UnpaymentAndBonusResponse.SupportList sList, int ticketNumber, String orderId) {
		Intent intent = new Intent(from, BonusActivity.class);
		Bundle data = new Bundle();
		data.putSerializable(":pointCard", pointCard); // 新添加的卡片
		if (payRedus != null) {
			data.putSerializable(":payredus", (Serializable) payRedus); // 已选的批量兑换券
		}
		if (bouns != null) {
			data.putSerializable(":bouns", (Serializable) bouns); // 已选的红包, 电子卡, 选座券, 可打印优惠券
		}
		data.putSerializable(":coupons", sList); // 所有券
		data.putSerializable(":ticketNumber", ticketNumber);
		data.putString(":order_id", orderId);
		intent.putExtras(data);
		AnimaUtils.startActivityForResultWithAnim(from, intent, 4097);
	}
	
	/**
	 * True when the caller passed in a non-empty list of type 4 coupons already chosen. Those live
	 * outside the adapter, so the conflict checks test them here and not through
	 * hasSelectionForType(4).
	 */
	private boolean ensureLeftVisible() {
		return paidCoupons != null && !paidCoupons.isEmpty();
	}
	
	/**
	 * Conflict rules apply only when a coupon is being checked; unchecking a checked coupon always
	 * falls through to the toggle at the end. Each checkConflictForType method returns true once
	 * it has shown a dialog, and the toggle is then left to that dialog's Runnable. Types other
	 * than 4, 2, 1, 9 and 16 toggle with no check.
	 */
	private void onCouponChecked(final int position) {
		
		if (!adapter.isCouponChecked(position)) {
			final ICoupon coupon = adapter.getCoupon(position);
			
			// 批量兑换
			if (coupon.getCouponType() == 4) {
				// 只有valid才能用
				if ("0".equals(coupon.getStatus() + "")) {
					
					// 已经达到数量限制
					if (adapter.getSelectedCount() == ticketNumber) {
						// The cap on type 4 picks is the ticket count: with ticketNumber 2 and two
						// already picked, a third tap only shows this toast. With ticketNumber 0
						// the first pick is refused, since the count 0 already equals it.
						ToastAlone.show(this, getResources().getString(R.string.pay_activity_bonus_can_not_more, ticketNumber + ""));
						return;
					}
					
					if (checkConflictForType4(position)) {
						return;
					}
				} else {
					// 券不可用
					ToastAlone.show(this, R.string.pay_activity_bonus_coupon_can_not_use);
					return;
				}
				
			} else if (coupon.getCouponType() == 2) { // 可打印
				if (checkConflictForType2(position)) { return; }
				// Analytics events fire only when the pick goes ahead without a dialog.
				TCAgent.onEvent(BonusActivity.this, "3061");
				
			} else if (coupon.getCouponType() == 1) { // 折扣卡
				if (checkConflictForType1(position)) { return; }
			} else if (coupon.getCouponType() == 9) { // 选座券
				if (checkConflictForType9(position)) { return; }
			} else if (coupon.getCouponType() == 16) { // 电子卡
				if (checkConflictForType16(position)) { return; }
				TCAgent.onEvent(BonusActivity.this, "3061");
			}
		}
		
		// Reached when unchecking, or when checking passed every test; toggleCoupon refreshes the
		// list itself.
		adapter.toggleCoupon(position);
	}
	
	/**
	 * 检查电子卡冲突
	 */
	private boolean checkConflictForType16(final int position) {
		// The outside type 4 list is tested first: confirming clears all adapter picks and sets
		// paidCoupons to null, so finish() no longer returns ':payredus', and sets
		// discountSelected. Otherwise only the first clash among types 2, 4 and 9 is offered, and
		// its confirm clears just that type, so a type 1 pick stays beside the new type 16 pick.
		if (ensureLeftVisible()) {
			SelectDialogHelper.showConfirmDialog(this, R.string.pay_activity_dialog_bonus_type16_and_paycoupon, new Runnable() {
				@Override
				public void run() {
					adapter.clearSelection();
					paidCoupons = null;
					discountSelected = true;
					adapter.toggleCoupon(position);
				}
			}, "30557", "30558");
			return true;
		} 
		
		if (adapter.hasSelectionForType(2)) { // 打印券
			SelectDialogHelper.showConfirmDialog(this, R.string.pay_activity_dialog_bonus_type16_and_type2, new Runnable() {
				@Override
				public void run() {
					adapter.clearSelectionByType(2);
					adapter.toggleCoupon(position);
				}
			}, "30566", "30567");
			return true;
		} else if (adapter.hasSelectionForType(4)) {  // 实物券
			SelectDialogHelper.showConfirmDialog(this, R.string.pay_activity_dialog_bonus_type4_and_type16, new Runnable() {
				@Override
				public void run() {
					adapter.clearSelectionByType(4);
					adapter.toggleCoupon(position);
				}
			}, "30566", "30567");
			return true;
		} else if (adapter.hasSelectionForType(9)) { // 选座券
			SelectDialogHelper.showConfirmDialog(this, R.string.pay_activity_dialog_bonus_type16_and_type9, new Runnable() {
				@Override
				public void run() {
					adapter.clearSelectionByType(9);
					adapter.toggleCoupon(position);
					discountSelected = false;
				}
			}, "30564", "30565");
			return true;
		}
		
		return false;
	}
	
	/**
	 * 检查打印优惠券冲突
	 */
	private boolean checkConflictForType2(final int position) {
		// Same order as the type 16 check, but every adapter-side clash (types 1, 4, 9, 16) clears
		// the whole selection on confirm, not just the clashing type, so the printable coupon ends
		// up as the only adapter pick.
		if (ensureLeftVisible()) {
			SelectDialogHelper.showConfirmDialog(this, R.string.pay_activity_dialog_bonus_type2_and_paycoupon, new Runnable() {
				@Override
				public void run() {
					adapter.clearSelection();
					paidCoupons = null;
					discountSelected = true;
					adapter.toggleCoupon(position);
				}
			}, "30557", "30558");
			return true;
		} else if (adapter.hasSelectionForType(1)) {
			SelectDialogHelper.showConfirmDialog(this, R.string.pay_activity_dialog_bonus_type2_and_discount, new Runnable() {
				@Override
				public void run() {
					adapter.clearSelection();
					adapter.toggleCoupon(position);
				}
			}, "30566", "30567");
			return true;
		} else if (adapter.hasSelectionForType(4)) {  // 实物券
			SelectDialogHelper.showConfirmDialog(this, R.string.pay_activity_dialog_bonus_type2_and_coupon, new Runnable() {
				@Override
				public void run() {
					adapter.clearSelection();
					adapter.toggleCoupon(position);
				}
			}, "30566", "30567");
			return true;
		} else if (adapter.hasSelectionForType(9)) {  // 选座券
			SelectDialogHelper.showConfirmDialog(this, R.string.pay_activity_dialog_bonus_type2_and_type9, new Runnable() {
				@Override
				public void run() {
					adapter.clearSelection();
					adapter.toggleCoupon(position);
					discountSelected = false;
				}
			}, "30564", "30565");
			return true;
		} else if (adapter.hasSelectionForType(16)) {  // 电子卡
			SelectDialogHelper.showConfirmDialog(this, R.string.pay_activity_dialog_bonus_type2_and_type16, new Runnable() {
				@Override
				public void run() {
					adapter.clearSelection();
					adapter.toggleCoupon(position);
					discountSelected = false;
				}
			}, "30564", "30565");
			return true;
		}
		
		return false;
	}
	
	/**
	 * 检查折扣卡冲突
	 */
	private boolean checkConflictForType1(final int position) {
		// Here the outside type 4 branch drops only paidCoupons and keeps the adapter's picks. A
		// type 9 or type 2 clash clears only that type; type 4 and 16 picks in the adapter are not
		// tested, so they stay beside the type 1 pick.
		if (ensureLeftVisible()) {
			SelectDialogHelper.showConfirmDialog(this, R.string.pay_activity_dialog_bonus_type1_and_paycoupon, new Runnable() {
				@Override
				public void run() {
					paidCoupons = null;
					discountSelected = true;
					adapter.toggleCoupon(position);
				}
			}, "30566","30567");
			return true;
		} else if (adapter.hasSelectionForType(9)) { // 选座券
			SelectDialogHelper.showConfirmDialog(this, R.string.pay_activity_dialog_bonus_type1_and_type9, new Runnable() {
				@Override
				public void run() {
					adapter.clearSelectionByType(9);
					adapter.toggleCoupon(position);
				}
			}, "30564", "30565");
			return true;
		} else if (adapter.hasSelectionForType(2)) { // 可打印优惠券
			SelectDialogHelper.showConfirmDialog(this, R.string.pay_activity_dialog_bonus_type1_and_type2, new Runnable() {
				@Override
				public void run() {
					adapter.clearSelectionByType(2);
					adapter.toggleCoupon(position);
				}
			}, "30564", "30565");
			return true;
		}
		
		return false;
	}

	/**
	 * 检查批量兑换券冲突
	 */
	private boolean checkConflictForType4(final int position) {
		// 当是批量兑换券时
		if (adapter.hasSelectionForType(2)) { // 已经选择了打印券
			// There is no ensureLeftVisible test, so new type 4 picks may sit alongside the
			// outside list, and type 1 is not tested. Types 2, 9 and 16 are each cleared on their
			// own when the dialog is confirmed.
			SelectDialogHelper.showConfirmDialog(this, R.string.pay_activity_dialog_coupon_type4_and_type2, new Runnable() {
				@Override
				public void run() {
					adapter.clearSelectionByType(2);
					adapter.toggleCoupon(position);
				}
			}, "30564", "30565");
			return true;
		} else if (adapter.hasSelectionForType(9)) { // 已经选择了选座券
			SelectDialogHelper.showConfirmDialog(this, R.string.pay_activity_dialog_coupon_type4_and_type9, new Runnable() {
				@Override
				public void run() {
					adapter.clearSelectionByType(9);
					adapter.toggleCoupon(position);
				}
			}, "30564", "30565");
			return true;
		} else if (adapter.hasSelectionForType(16)) { // 已经选择了电子卡
			SelectDialogHelper.showConfirmDialog(this, R.string.pay_activity_dialog_coupon_type4_and_type16, new Runnable() {
				@Override
				public void run() {
					adapter.clearSelectionByType(16);
					adapter.toggleCoupon(position);
				}
			}, "30564", "30565");
			return true;
		}
		
		return false;
	}

	/**
	 * 检查选座券冲突
	 */
	private boolean checkConflictForType9(final int position) {
		// Every branch clears the whole adapter selection before toggling, so a type 9 coupon ends
		// up alone; the branches for 2, 16 and 1 also reset discountSelected.
		if (ensureLeftVisible()) { // 已经选择了批量兑换
			SelectDialogHelper.showConfirmDialog(this, R.string.pay_activity_dialog_bonus_type9_and_paycoupon, new Runnable() {
				@Override
				public void run() {
					adapter.clearSelection();
					paidCoupons = null;
					discountSelected = true;
					adapter.toggleCoupon(position);
				}
			}, "30557", "30558");
			return true;
		} else if (adapter.hasSelectionForType(4)) { // 已经选择了批量兑换
			SelectDialogHelper.showConfirmDialog(this, R.string.pay_activity_dialog_bonus_type9_and_type4, new Runnable() {
				@Override
				public void run() {
					adapter.clearSelection();
					adapter.toggleCoupon(position);
				}
			}, "30566", "30567");
			return true;
		} else if (adapter.hasSelectionForType(2)) { // 已经选择了打印券
			SelectDialogHelper.showConfirmDialog(this, R.string.pay_activity_dialog_bonus_type9_and_type2, new Runnable() {
				@Override
				public void run() {
					adapter.clearSelection();
					adapter.toggleCoupon(position);
					discountSelected = false;
				}
			}, "30564", "30565");
			return true;
		} else if (adapter.hasSelectionForType(16)) { // 已经选择了电子卡
			SelectDialogHelper.showConfirmDialog(this, R.string.pay_activity_dialog_bonus_type9_and_type16, new Runnable() {
				@Override
				public void run() {
					adapter.clearSelection();
					adapter.toggleCoupon(position);
					discountSelected = false;
				}
			}, "30564", "30565");
			return true;
		} else if (adapter.hasSelectionForType(1)) { // 已经选择了折扣卡
			SelectDialogHelper.showConfirmDialog(this, R.string.pay_activity_dialog_bonus_type9_and_discount, new Runnable() {
				@Override
				public void run() {
					adapter.clearSelection();
					adapter.toggleCoupon(position);
					discountSelected = false;
				}
			}, "30564", "30565");
			return true;
		}
		
		return false;
	}

	/**
	 * Because this override runs on every finish() call, the caller always gets RESULT_OK with the
	 * current picks. ':payredus' is left out once a dialog has set paidCoupons to null. ':bouns'
	 * is left out when the adapter was never built or its list is empty, since getSelectedCoupons
	 * then returns null. A list with nothing picked yields an empty list.
	 */
	@Override
	public void finish() {
		TCAgent.onEvent(BonusActivity.this, "30552");
		
		Intent intent = new Intent();
		Bundle data = new Bundle();
		if (paidCoupons != null) {
			data.putSerializable(":payredus", (Serializable) paidCoupons);
		}
		if (adapter != null) {
			List<ICoupon> selected = adapter.getSelectedCoupons();
			if (selected != null) {
				data.putSerializable(":bouns", (Serializable) selected);
			}
		}
		data.putBoolean(":dis", discountSelected);
		if (!TextUtils.isEmpty(scanCode)) {
			data.putString(":scan", scanCode);
		}
		intent.putExtras(data);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	/**
	 * Only the card-binding screen started with request code 4098 is handled. A successful bind
	 * returns its ':scan' string and this screen closes at once, so finish() passes the scan code
	 * to the caller together with the current picks.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) return ;
		if (requestCode == 4098 && resultCode == RESULT_OK) {
			scanCode = data.getStringExtra(":scan");
			finish();
		}
	}

	/**
	 * Everything the screen shows comes from the extras that start() put in, so the keys here and
	 * there must agree.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bonus);
		
		// Everything is read from the launch extras, also when recreated. A missing
		// ":ticketNumber" reads as 0.
		savedInstanceState = getIntent().getExtras();
		bonusCoupons = (List<ICoupon>) savedInstanceState.getSerializable(":bouns");
		paidCoupons = (List<ICoupon>) savedInstanceState.getSerializable(":payredus");
		ticketNumber = savedInstanceState.getInt(":ticketNumber");
		orderId = savedInstanceState.getString(":order_id");
		supportList = (UnpaymentAndBonusResponse.SupportList) savedInstanceState.getSerializable(":coupons");
		pointCard = (PointCard) savedInstanceState.getSerializable(":pointCard");
		
		setTitle(R.string.pay_activity_bonus_title);
		setLeftButtonVisibility(View.VISIBLE);
		
		listView = (ListView) findViewById(R.id.lv_coupon);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_addcard);
		((TextView)findViewById(R.id.tv_point_empty)).setText(R.string.pay_activity_point_not_bind_yet);
		// 绑定新的卡片
		addCardLayout = (RelativeLayout) findViewById(R.id.rl_add_card);
		// 4098 is the request code onActivityResult waits for.
		addCardLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				TCAgent.onEvent(BonusActivity.this, "30569");
				CardAddActivity.start(BonusActivity.this, orderId, 4098);
			}
		});
		
		List<ICoupon> coupons = null;
		if (supportList != null) {
			coupons = supportList.getCouponList();
		}
		
		// contains relies on ICoupon equality, so a coupon equal to the card stops a second copy.
		// The insert changes the list held by supportList itself.
		if (coupons != null && pointCard != null && !coupons.contains(pointCard)) {
			coupons.add(0, pointCard);
		}
		
		// With no coupons the adapter is never created and stays null.
		if (coupons == null || coupons.isEmpty()) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			addCardLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			
			// The add-card row shows whenever no point card was passed, and always when the list
			// is empty.
			if (pointCard == null) {
				addCardLayout.setVisibility(View.VISIBLE);
			} else {
				addCardLayout.setVisibility(View.GONE);
			}
			
			adapter = new BonusAdapter(this, couponChecked, coupons);
			listView.setAdapter(adapter);
			// Earlier picks are applied after setAdapter; setPreselectedCoupons calls
			// notifyDataSetChanged, so the rows redraw with them checked.
			adapter.setPreselectedCoupons(bonusCoupons);
		}
		
		// Tapping a row body only opens its details; picking goes through the row checkbox, which
		// the adapter wires to couponChecked.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ICoupon item = adapter.getCoupon(position);
				CouponDetailHelper.showCouponDetail(BonusActivity.this, item);
				TCAgent.onEvent(BonusActivity.this, "30576");
			}
		});
	}
}

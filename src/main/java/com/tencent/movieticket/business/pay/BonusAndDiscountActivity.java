/*
 * Lets the user pick discount activities on one page and coupons on another, enforces which kinds
 * may be combined, and hands the picks back to the caller. start packs the preselected lists,
 * support list, total price, ticket count and page index into extras and launches for a result.
 * onCreate reads the same keys from saved state or extras and builds two DataControllers,
 * discounts at index 0 and coupons at index 1, which ViewPagerAdapter shows by position. Each
 * coupon change recomputes the price and pushes the total and per-ticket price into the discount
 * controller so its rows re-check eligibility. Every exit through finish returns RESULT_OK with
 * both selections and cleanDiscount.
 */
package com.tencent.movieticket.business.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.adapter.CouponListForPayAdapter;
import com.tencent.movieticket.business.data.PayRedu;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.net.bean.UnpaymentAndBonusResponse;
import com.tencent.movieticket.show.util.ToastUtil;
import com.tencent.movieticket.view.PagingViewPager;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

public class BonusAndDiscountActivity extends WYBaseTitleActivity implements View.OnClickListener {

	/**
	 * Bundle keys shared by start, onCreate and onSaveInstanceState, so a restored activity reads
	 * the same keys as a fresh launch.
	 */
	private final static String SELECTED_COUPON_KEY = "SELECTED_COUPON_KEY";

	private final static String SELECTED_DISCOUNT_KEY = "SELECTED_DISCOUNT_KEY";

	private final static String TOTAL_PRICE_KEY = "TOTAL_PRICE_KEY";
	
	private final static String SUPPORT_KEY = "SUPPORT_KEY";
	
	private final static String TICKET_NUM_KEY = "TICKET_NUM_KEY";
	private final static String CLICK_TYPE= "CLICK_TYPE";
	/**
	 * Only onSaveInstanceState writes this key, so on a first launch getBoolean returns its
	 * default of false.
	 */
	private final static String CLEAN_DIS_KEY = "CLEAN_DIS_KEY";
	
	private PagingViewPager pager;

	/**
	 * Page order of the pager: index 0 holds discountController and index 1 couponController, and
	 * ViewPagerAdapter looks controllers up by this position.
	 */
	private List controllers = new ArrayList();
	
	DataController discountController;
	DataController couponController;
	/**
	 * Divisor for unitPrice and the cap on how many type-4 coupons can be selected at once.
	 */
	int ticketNum;
	private int clickType;
	
	/**
	 * Decimal string parsed by BigDecimal in unitPrice, so it must be a plain number such as
	 * "3000".
	 */
	String totalPrice;
	private List couponList;

	private List discountList;

	private UnpaymentAndBonusResponse.SupportList supportList;
	
	View bottomBar;
	
	/**
	 * Set to true when a type-2 coupon replaces selected discounts and set back to false when a
	 * type-4 coupon replaces type-2 coupons; returned to the caller as CLEAN_DIS.
	 */
	boolean cleanDiscount;



	public static void start(Activity activity, Serializable discountActivityList, Serializable couponList,
			UnpaymentAndBonusResponse.SupportList supportList, String totalPrice,int ticketNum,int clickType) {
		Intent intent = new Intent(activity, BonusAndDiscountActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(SELECTED_COUPON_KEY, couponList);
		bundle.putSerializable(SELECTED_DISCOUNT_KEY, discountActivityList);
		bundle.putSerializable(SUPPORT_KEY, supportList);
		// ticketNum is stored as a boxed Integer through putSerializable, and getInt in onCreate
		// still reads it back as an int.
		bundle.putSerializable(TICKET_NUM_KEY, ticketNum);
		bundle.putSerializable(TOTAL_PRICE_KEY, totalPrice);
		bundle.putInt(CLICK_TYPE, clickType);
		
		intent.putExtras(bundle);
		// Request code 4097 identifies this screen's result in the caller's onActivityResult.
		AnimaUtils.startActivityForResultWithAnim(activity, intent,
				4097);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bonus_and_discount);
		setBackButton(true);
		if (savedInstanceState == null) {
			// With no saved state, the launch extras are read with the same keys, so the restore
			// path and the fresh path share the code below.
			savedInstanceState = getIntent().getExtras();
		}
		
	
		couponList = (List) savedInstanceState.getSerializable(SELECTED_COUPON_KEY);
		discountList = (List) savedInstanceState.getSerializable(SELECTED_DISCOUNT_KEY);
		totalPrice = savedInstanceState.getString(TOTAL_PRICE_KEY);
		ticketNum = savedInstanceState.getInt(TICKET_NUM_KEY);
		clickType=savedInstanceState.getInt(CLICK_TYPE);
		supportList = (UnpaymentAndBonusResponse.SupportList) savedInstanceState.getSerializable(SUPPORT_KEY);
		cleanDiscount = savedInstanceState.getBoolean(CLEAN_DIS_KEY);
		// clickType 0 picks one title and any other value the other; the same value also selects
		// the opening page.
		if(clickType==0){
			setTitle(R.string.bonus_and_discount_activity_string_3);
		}else{
			setTitle(R.string.bonus_and_discount_activity_string_2);
		}
		setLeftBtnVisibility(View.VISIBLE);
		// Must run before the adapter is set, because ViewPagerAdapter.getCount and
		// instantiateItem read the controllers list that this fills.
		initControllers(supportList);

		findViewById(R.id.case_get_tag).setOnClickListener(this);
		bottomBar = findViewById(R.id.reward_icon_image);
		
		pager = (PagingViewPager) findViewById(R.id.get_reward_coin_count);
		pager.setAdapter(new ViewPagerAdapter());
		pager.setCurrentItem(clickType);
		// With paging disabled, the user cannot swipe between the two pages.
		pager.setPagingEnabled(false);
		// The listener is attached after setCurrentItem, so it does not fire for the opening page
		// and bottomBar keeps its layout visibility until a page is selected.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				TCAgent.onEvent(BonusAndDiscountActivity.this,position==1?"30553":"30554");
				// bottomBar is shown only on page 1, the coupon page.
				bottomBar.setVisibility(position==1?View.VISIBLE:View.GONE);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	protected void onSaveInstanceState(Bundle outState) {
		// Saves the current selections rather than the lists passed at launch, so onCreate
		// reapplies them through setItems after a restore.
		outState.putSerializable(SELECTED_COUPON_KEY, (Serializable) couponController.getSelected());
		outState.putSerializable(SELECTED_DISCOUNT_KEY, (Serializable) discountController.getSelected());
		outState.putBoolean(CLEAN_DIS_KEY, cleanDiscount);
		outState.putSerializable(TOTAL_PRICE_KEY, (Serializable) totalPrice);
		outState.putSerializable(SUPPORT_KEY, supportList);
		outState.putSerializable(TICKET_NUM_KEY, ticketNum);
		outState.putSerializable(CLICK_TYPE, clickType);
		super.onSaveInstanceState(outState);
	}

	private void initControllers(UnpaymentAndBonusResponse.SupportList supportList) {
		// Discount page listener: rows whose price condition fails only show a toast, and discount
		// clicks never recompute the price.
		discountController = new DataController(LayoutInflater.from(this).inflate(R.layout.activity_bonus_and_discount_discount_controller, null,
				false), 0,new AdapterView.OnItemClickListener() {

			

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				final PayActivityListAdapter adapter = (PayActivityListAdapter) parent.getAdapter();
				if(!adapter.isPriceValid(position)){
					ToastUtil.showShortToast(BonusAndDiscountActivity.this, R.string.bonus_and_discount_activity_string_4);//订单金额不满足该优惠条件
				}else{
					// The conflict checks run only when adding a row, so deselecting always
					// succeeds. Type 2 is checked first, so with both type-2 and type-3 coupons
					// selected, only the type-2 dialog appears and only type 2 is cleared.
					if(!adapter.isItemSelected(position) && couponController.getAdapter().hasSelectedType(2)){
						showConfirmDialog(R.string.bonus_and_discount_activity_show_confirm_dialog_text_3, new Runnable() {
							@Override
							public void run() {
								couponController.getAdapter().clearSelectedType(2);
								couponController.getAdapter().notifyDataSetChanged();
								adapter.toggleSelection(position);
								adapter.notifyDataSetChanged();
							}
						}, "30562", "30563");
					} else if (!adapter.isItemSelected(position)&&couponController.getAdapter().hasSelectedType(3)) {
						showConfirmDialog(R.string.bonus_and_discount_activity_show_confirm_dialog_text_4, new Runnable() {
							@Override
							public void run() {
								couponController.getAdapter().clearSelectedType(3);
								couponController.getAdapter().notifyDataSetChanged();
								adapter.toggleSelection(position);
								adapter.notifyDataSetChanged();
							}
						}, "30562", "30563");
					}
					else
					{
						adapter.toggleSelection(position);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
		// Coupon page listener. It decides by getCouponType whether the tapped coupon may be
		// added, clears conflicting selections on either page (after a confirm dialog when
		// needed), and recomputes the price after each change.
		couponController = new DataController(
				LayoutInflater.from(this).inflate(R.layout.activity_bonus_and_discount_discount_controller, null, false),
				1,new AdapterView.OnItemClickListener() {

					

					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						final BasePayListAdapter adapter = (BasePayListAdapter) parent.getAdapter();
						// Deselecting is always allowed and goes straight to the price update.
						if(adapter.isItemSelected(position)){
							adapter.toggleSelection(position);
							adapter.notifyDataSetChanged();
							// Discounts are passed as null, so the price reflects only totalPrice,
							// ticketNum and the chosen coupons. The result goes to the discount
							// page with the unit price so its rows are revalidated.
							float price = CalculationPriceHelper.calculatePrice(totalPrice, ticketNum, null,couponController.getSelected());
							 discountController.updatePrice(""+price,unitPrice());
							return;
						}
						
						
						
						ICoupon item = (ICoupon) adapter.getItem(position);
						// A type-4 coupon needs status 0 and a free slot. With ticketNum 2 and two
						// type-4 coupons already selected, a third tap shows string_5 formatted
						// with "2" and selects nothing.
						if(item.getCouponType()==4){
							if(!"0".equals(""+item.getStatus())){//优惠券不可用
								ToastUtil.showShortToast(BonusAndDiscountActivity.this, R.string.bonus_and_discount_activity_show_payment_dialog_text);
								return;
							}
							// The count is compared with == against ticketNum, so the cap works
							// because each selection adds one.
							if(adapter.getSelectedCount() == ticketNum){//已选数目达到票数
								ToastUtil.showShortToast(BonusAndDiscountActivity.this, getResources().getString(R.string.bonus_and_discount_activity_string_5,""+ticketNum));
								return;
							}
							// Type-2 coupons cannot be held alongside type-4 ones; confirming
							// clears them before the tapped coupon is selected.
							if(adapter.hasSelectedType(2)){
								showConfirmDialog(R.string.bonus_and_discount_activity_show_confirm_dialog_text_5, new Runnable() {
									@Override
									public void run() {
										adapter.clearSelectedType(2);
										adapter.toggleSelection(position);
										adapter.notifyDataSetChanged();
										cleanDiscount = false;
										float price = CalculationPriceHelper.calculatePrice(totalPrice, ticketNum, null,couponController.getSelected());
										 discountController.updatePrice(""+price,unitPrice());
									}
								}, "30564", "30565");
								return;
							}else{
								TCAgent.onEvent(BonusAndDiscountActivity.this, "3063");
								adapter.clearSelectedType(2);
							}
						}
						else if(item.getCouponType()==2){
							if(discountController.getAdapter().hasSelectedType(0)){
								showConfirmDialog(2131231047, new Runnable() {
									@Override
									public void run() {
										adapter.clearSelectedType(1);
										cleanDiscount = true;
										discountController.getAdapter().clearSelectedType(0);
										discountController.getAdapter().notifyDataSetChanged();
										adapter.toggleSelection(position);
										adapter.notifyDataSetChanged();
										float price = CalculationPriceHelper.calculatePrice(totalPrice, ticketNum, null,couponController.getSelected());
										 discountController.updatePrice(""+price,unitPrice());
									}
								}, "30557", "30558");
								return;
							}
							else if (couponController.getAdapter().hasSelectedType(1)) {
								showConfirmDialog(2131231048, new Runnable() {
									@Override
									public void run() {
										adapter.clearSelectedType(1);
										discountController.getAdapter().clearSelectedType(0);
										discountController.getAdapter().notifyDataSetChanged();
										adapter.toggleSelection(position);
										adapter.notifyDataSetChanged();
										float price = CalculationPriceHelper.calculatePrice(totalPrice, ticketNum, null,couponController.getSelected());
										 discountController.updatePrice(""+price,unitPrice());
									}
								}, "30566", "30567");
								return;
							}
							else{
								TCAgent.onEvent(BonusAndDiscountActivity.this, "3061");
								adapter.clearSelectedType(1);
								discountController.getAdapter().clearSelectedType(0);
								discountController.getAdapter().notifyDataSetChanged();
							}
						}
						else if(item.getCouponType()==1){
							
							if (discountController.getAdapter().hasSelectedType(0)) {
								showConfirmDialog(R.string.bonus_and_discount_activity_show_confirm_dialog_text_2, new Runnable() {
									@Override
									public void run() {
										adapter.clearSelectedType(1);
										discountController.getAdapter().clearSelectedType(0);
										discountController.getAdapter().notifyDataSetChanged();
										adapter.toggleSelection(position);
										adapter.notifyDataSetChanged();
										float price = CalculationPriceHelper.calculatePrice(totalPrice, ticketNum, null,couponController.getSelected());
										 discountController.updatePrice(""+price,unitPrice());
									}
								}, "30566", "30567");
								return;
							}
						}
						
						// Shared path for additions that need no dialog: toggle, redraw, then push
						// the new price to the discount page.
						adapter.toggleSelection(position);
						adapter.notifyDataSetChanged();
						float price = CalculationPriceHelper.calculatePrice(totalPrice, ticketNum, null,couponController.getSelected());
						 discountController.updatePrice(""+price,unitPrice());
					}
				});
		

		
		// bindData creates each adapter, so it must precede setItems; with a null support list no
		// adapter exists and setItems does nothing.
		discountController.bindData(supportList);
		couponController.bindData(supportList);
		
		discountController.setItems(discountList);
		couponController.setItems(couponList);
		
		// Insertion order fixes the page index that clickType and ViewPagerAdapter rely on.
		controllers.add(discountController);
		controllers.add(couponController);
		
		// Initial push so that discount eligibility already reflects the coupons preselected at
		// launch.
		float price = CalculationPriceHelper.calculatePrice(totalPrice, ticketNum, null,couponController.getSelected());
		 discountController.updatePrice(""+price,unitPrice());
	}

	/**
	 * Unit price = totalPrice / ticketNum, for example "3000" / 4 = "750". divide rounds to
	 * DECIMAL64 precision when the quotient does not terminate (1000 / 3), and throws
	 * ArithmeticException when ticketNum is 0.
	 */
	private String unitPrice() {
		return new BigDecimal(totalPrice).divide(new BigDecimal(ticketNum), MathContext.DECIMAL64).toPlainString();
	}

	/**
	 * message is a string resource id. Confirm logs the success event and then runs the action.
	 * Cancel logs the cancel event and only dismisses, so no selection changes.
	 */
	private void showConfirmDialog(int message,final Runnable confirm,final String success,final String cancel){
		TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(R.string.bonus_and_discount_activity_show_confirm_dialog_text);
		builder.setPositiveButton(R.string.show_confirm_dialog_text, new DialogInterface.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int which) {
				VdsAgent.onClick(this, dialog, which);
				TCAgent.onEvent(BonusAndDiscountActivity.this, success);
				if(confirm != null)confirm.run();
			}
		});
		builder.setNegativeButton(R.string.bonus_and_discount_activity_string_1,new DialogInterface.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int which) {
				VdsAgent.onClick(this, dialog, which);
				TCAgent.onEvent(BonusAndDiscountActivity.this, cancel);
				dialog.dismiss();
			}
		});
		
		builder.create().show();
	}
	
	/**
	 * Pages are the controllers' pre-inflated root views. They are added on instantiate and
	 * removed on destroy, never re-inflated, and the view itself serves as the page object that
	 * isViewFromObject compares by identity.
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		
		/**
		 * Title order matches the controllers order, discounts first, then coupons.
		 */
		private String[] titles = new String[] { getString(R.string.titles_text), getString(R.string.bonus_and_discount_activity_titles_text) };

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(((DataController) BonusAndDiscountActivity.this.controllers.get(position)).rootView);
		}

		public int getCount() {
			return BonusAndDiscountActivity.this.controllers == null ? 0 : BonusAndDiscountActivity.this.controllers.size();
		}

		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		public Object instantiateItem(ViewGroup container, int position) {
			View view = ((DataController) BonusAndDiscountActivity.this.controllers.get(position)).rootView;
			container.addView(view);
			return view;
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Owns one page: its list view, empty view, item list and adapter. Type 0 uses
	 * PayActivityListAdapter for discounts and type 1 uses CouponListForPayAdapter for coupons.
	 * The adapter exists only after bindData with a non-null support list.
	 */
	class DataController {

		View rootView;
		private List items = new ArrayList();
		private BasePayListAdapter adapter = null;
		private int type;
		private UnpaymentAndBonusResponse.SupportList supportList;

		private ListView listView;
		private View emptyView;

		/**
		 * The empty-view text is chosen by type, so each page explains its own empty state.
		 */
		public DataController(View rootView,int type,AdapterView.OnItemClickListener listener) {
			this.rootView = rootView;
			this.type = type;
			this.emptyView = rootView.findViewById(R.id.empty_view);
			((TextView) emptyView.findViewById(R.id.bonus_and_discount_activity_empty_view))
					.setText(type == 1 ? R.string.type_text : R.string.bonus_and_discount_activity_type_text);
			listView = (ListView) this.rootView.findViewById(R.id.list_view);
			listView.setOnItemClickListener(listener);
		}

		DataController bindData(UnpaymentAndBonusResponse.SupportList supportList) {
			this.supportList = supportList;
			// No support list: the page shows its empty view and gets no adapter, so getSelected
			// later returns null.
			if (supportList == null) {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				if (this.type == 1) {
					this.items.addAll(supportList.getCouponList());
					adapter = new CouponListForPayAdapter(BonusAndDiscountActivity.this,1);
				} else if (this.type == 0) {
					this.items.addAll(supportList.getDiscountAndPayActivityList());
					adapter = new PayActivityListAdapter(BonusAndDiscountActivity.this,0);
				}
				// An empty list still creates the adapter but does not attach it to the list view,
				// and the empty view is shown.
				if (this.items.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					this.adapter.setData(this.items);
					this.listView.setAdapter(this.adapter);
					this.emptyView.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.GONE);
					this.emptyView.setVisibility(View.VISIBLE);
				}
			}
			return this;
		}

		List getSelected() {
			// Null when bindData had no support list; otherwise the adapter's current selection.
			return adapter == null ? null : adapter.getSelectedList();
		}

		public void updatePrice(String totalPrice,String unitPrice) {
			if (items == null) {
				return;
			}
			// The coupon page ignores price updates, since only pay reductions depend on the
			// price.
			if(type == 1){
				return;
			}
			if (supportList != null && supportList.getPayredulist() != null) {
				for(PayRedu payRedu : supportList.getPayredulist()){
					// Prices are divided by 100 before use, for example total "2800.0" becomes
					// 28.0 and unit "700" becomes 7.0. Division by 100 always terminates, so no
					// rounding context is needed.
					payRedu.setValidPrice(new BigDecimal(totalPrice).divide(new BigDecimal(100)).doubleValue(),new BigDecimal(unitPrice).divide(new BigDecimal(100)).doubleValue());
				}
				// Items are rebuilt from getDiscountAndPayActivityList(true) after each price
				// change.
				this.items.clear();
				if (supportList != null) {
					this.items.addAll(supportList.getDiscountAndPayActivityList(true));
				}
				// Any selected type-3 entries are dropped each time the price changes.
				adapter.clearSelectedType(3);
				adapter.notifyDataSetChanged();
			}
		}
		
		/**
		 * The list given here marks the selected entries, not the rows. Without an adapter, the
		 * call is ignored.
		 */
		public void setItems(List items) {
			if(adapter != null){
				adapter.setSelectedList(items);
				adapter.notifyDataSetChanged();
			}
		}

		BasePayListAdapter getAdapter() {
			return adapter;
		}
	}

	

	/**
	 * Confirm button: sets the result and then calls finish, which sets the same result again.
	 */
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		NBSEventTrace.onClickEvent(v);
		TCAgent.onEvent(this, "30560");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("SELECTED_PAY_ACTIVITY_KEY", (Serializable) discountController.getSelected());
		bundle.putSerializable("SELECTED_PAY_COUPON_KEY", (Serializable) couponController.getSelected());
		bundle.putBoolean("CLEAN_DIS", cleanDiscount);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Overriding finish makes the back button deliver RESULT_OK with the current selections too,
	 * not only the confirm button.
	 */
	public void finish() {
		TCAgent.onEvent(this, "30552");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("SELECTED_PAY_ACTIVITY_KEY", (Serializable) discountController.getSelected());
		bundle.putSerializable("SELECTED_PAY_COUPON_KEY", (Serializable) couponController.getSelected());
		bundle.putBoolean("CLEAN_DIS", cleanDiscount);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		super.finish();
	}
	
}

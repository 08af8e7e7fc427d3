/*
 * Lets a user pick a screening, a price tier and a ticket count for a show that has no seat
 * selection, then adds that choice to a cart and opens payment. loadEventTimes fetches the
 * screenings, filterAvailableScreenings drops null and paused ones, and showScreenings fills two
 * flow layouts whose child views carry their ShowNonSeatInfo or Prices under the R.id.tag key.
 * selectedScreening and selectedPrice are the shared state: the click listeners replace them, the
 * refresh methods redraw checked states from them, and refreshTicketState recomputes the total,
 * the limit text and the button states. A tier with no stock opens a panel where a phone number
 * can be registered, and confirming adds to the cart before confirmOrder fetches the data the
 * payment screen needs.
 */
package com.tencent.movieticket.show.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.login.RegUtils;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.BaseHttpResponse;
import com.tencent.movieticket.net.show.ShowCartAddNoSeatTicketRequest;
import com.tencent.movieticket.net.show.ShowConfirmationRequest;
import com.tencent.movieticket.net.show.ShowConfirmationResponse;
import com.tencent.movieticket.net.show.ShowNonSeatEventTimeRequest;
import com.tencent.movieticket.net.show.ShowNonSeatEventTimeResponse;
import com.tencent.movieticket.net.show.ShowRecordOutStockRequest;
import com.tencent.movieticket.net.show.ShowRecordOutstockResponse;
import com.tencent.movieticket.show.ShowReportHelper;
import com.tencent.movieticket.show.model.ShowItemDetailInfo;
import com.tencent.movieticket.show.model.ShowNonSeatInfo;
import com.tencent.movieticket.show.util.CommonUtil;
import com.tencent.movieticket.show.util.ToastUtil;
import com.tencent.movieticket.show.view.OutStockRegisterController;
import com.tencent.movieticket.show.view.ShowFlowLayout;
import com.tencent.movieticket.show.view.ShowSelfDialog;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class ShowUnSelectedSeatActivity extends ShowBaseActivity implements
        OutStockRegisterController.OnButtonClickListener {

    /**
     * Current tier. After a screening is shown it is never null: when no tier has stock it becomes
     * an empty Prices whose blank priceId blocks the count and confirm buttons.
     */
    ShowNonSeatInfo.Prices selectedPrice;
    /**
     * Current screening. It must be set before showScreenings or any refresh method runs, because
     * they compare every view against its screeningsId.
     */
    ShowNonSeatInfo selectedScreening;
    String onlineId;
    private String itemTitle;
    private ShowItemDetailInfo.ItemDetalInfoItem itemInfo;
    /**
     * Per-item purchase cap read from the intent; 0 means none, and it is copied into tiers that
     * have no cap of their own.
     */
    private int defaultBuyNum = 0;
    /**
     * Width given to each screening view so that two fit per row; see initData.
     */
    int itemWidth;

    /**
     * Returns a new list holding each non-null, non-paused screening. It also writes defaultBuyNum
     * into every non-null tier whose orderBuyNum is still 0, changing the input objects in place.
     * For example, with defaultBuyNum 4, a tier with orderBuyNum 0 becomes 4 and a tier with
     * orderBuyNum 6 stays 6. When defaultBuyNum is 0, no tier is touched.
     */
    private ArrayList<ShowNonSeatInfo> filterAvailableScreenings(List<ShowNonSeatInfo> src) {
        ArrayList<ShowNonSeatInfo> result = new ArrayList<ShowNonSeatInfo>();
        for (ShowNonSeatInfo screening : src) {
            if (screening == null || screening.isPause) {
                continue;
            }

            if (screening.prices != null) {
                for (ShowNonSeatInfo.Prices price : screening.prices) {
                    if (price == null || price.orderBuyNum != 0 || defaultBuyNum == 0) {
                        continue;
                    }
                    price.orderBuyNum = defaultBuyNum;
                }
            }

            result.add(screening);
        }
        return result;
    }

    OutStockRegisterController outStockController;

    /**
     * Registers a phone number for a sold-out tier. An empty or invalid number only shows a toast
     * and sends nothing. Otherwise the loading dialog stays up until the reply arrives.
     */
    private void recordOutStock(ShowNonSeatInfo.Prices price) {
        String phoneNumber = outStockController.getInputText();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showShortToast(context, R.string.record_out_stock_text);
            return;
        }

        if (!RegUtils.isValidMobile(phoneNumber)) {
            ToastUtil.showShortToast(context, R.string.show_un_selected_seat_activity_record_out_stock_text);
            return;
        }

        getLoadingDialog().show();
        // The request ties the number to the tier, the item and the currently selected screening.
        ShowRecordOutStockRequest recordOutStockRequest = new ShowRecordOutStockRequest(
                phoneNumber, price.priceId, itemInfo.itemId, selectedScreening.screeningsId);
        ApiManager.getInstance().getAsync(recordOutStockRequest,
                new ApiManager.ApiListener<ShowRecordOutStockRequest, ShowRecordOutstockResponse>() {
            @Override
            public boolean onComplete(Object requestId, ApiManager.ErrorStatus error,
                    final ShowRecordOutStockRequest request, final ShowRecordOutstockResponse result) {
                // Dismissed before any checks, so the dialog closes on failure as well.
                getLoadingDialog().dismiss();
                if (error.isSucceed() && result != null) {
                    // Only code 200 closes the panel. Another code shows the server's message if
                    // there is one, and a transport failure shows nothing.
                    if (result.data.returnInfo.code == 200) {
                        ToastUtil.showShortToast(context, R.string.show_un_selected_seat_activity_on_complete_text);
                        outStockController.hide();
                    }else {
                    	if (result.data.returnInfo.message != null) {
                            ToastUtil.showShortToast(context,result.data.returnInfo.message);
						}
					}
                }

                return false;
            }

        });

    }

    /**
     * Adds one checkable view per non-null screening, bolding the one matching selectedScreening,
     * then picks a default tier and sets the starting count. Views are appended without clearing
     * flowEventTime first.
     */
    private void showScreenings(List<ShowNonSeatInfo> screenings) {
        int index = 0;
        for (ShowNonSeatInfo screening : screenings) {
            if (screening == null) {
                continue;
            }
            CheckedTextView eventTimeView = (CheckedTextView) View.inflate(this,
                    R.layout.activity_show_un_selected_seat_event_time_view, null);
            eventTimeView.setWidth(itemWidth);
            eventTimeView.setText(screening.screeningsName);
            eventTimeView.setTag(R.id.tag, screening);
            if (!TextUtils.equals(selectedScreening.screeningsId, screening.screeningsId)) {
                eventTimeView.setChecked(false);
                eventTimeView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                eventTimeView.setChecked(true);
                eventTimeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            eventTimeView.setOnClickListener(screeningClickListener);
            flowEventTime.addView(eventTimeView, index++);
        }

        // Without tiers, an empty Prices replaces selectedPrice, so later code can read its fields
        // without a null check.
        List<ShowNonSeatInfo.Prices> prices = selectedScreening.prices;
        if (prices != null && prices.size() > 0) {
            selectedPrice = findDefaultPrice(prices);
            showPrices(prices);
        } else {
            selectedPrice = new ShowNonSeatInfo.Prices();
            flowSelectFare.removeAllViews();
        }
        // Tiers with bpType 2 start at a count of 1 and all others at 2; refreshTicketState, which
        // loadEventTimes calls next, parses this text.
        if (selectedPrice.bpType == 2) {
            etNumber.setText("1");
        } else {
            etNumber.setText("2");
        }

    }

    /**
     * Returns the first non-null tier whose stockNum is not 0, or an empty Prices when there is
     * none. For example, stock values [0, null, 5, 3] give the tier with 5.
     */
    private ShowNonSeatInfo.Prices findDefaultPrice(List<ShowNonSeatInfo.Prices> prices) {
        for (ShowNonSeatInfo.Prices price : prices) {
            if (price == null) {
                continue;
            }
            if (price.stockNum != 0) {
                return price;
            }
        }

        return new ShowNonSeatInfo.Prices();
    }

    /**
     * Rebuilds the tier row from scratch. A tier with stockNum 0 or less gets the sold-out layout
     * and any other tier gets a checkable view. Both kinds keep their Prices under R.id.tag and
     * share priceClickListener, which tells them apart by stock.
     */
    private void showPrices(List<ShowNonSeatInfo.Prices> prices) {
        flowSelectFare.removeAllViews();
        int index = 0;
        for (ShowNonSeatInfo.Prices price : prices) {
            if (price == null) {
                continue;
            }
            if (price.stockNum <= 0) {
                View noStockPrice = View.inflate(this, R.layout.activity_show_un_selected_seat_no_stock_price, null);
                TextView tvPrice = (TextView) noStockPrice.findViewById(R.id.tv_no_stock_price);
                tvPrice.setText(price.showNane);
                noStockPrice.setTag(R.id.tag, price);
                noStockPrice.setOnClickListener(priceClickListener);
                flowSelectFare.addView(noStockPrice, index++);
            } else {
                CheckedTextView priceView = (CheckedTextView) View.inflate(this,
                        R.layout.activity_show_un_selected_seat_event_time_view, null);

                // Checked state is judged by priceId, so it relies on selectedPrice already being
                // set for this screening, as showScreenings and refreshScreeningSelection do
                // before calling here.
                priceView.setTag(R.id.tag, price);
                if (!TextUtils.equals(selectedPrice.priceId, price.priceId)) {
                    priceView.setChecked(false);
                    priceView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    priceView.setChecked(true);
                    priceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                priceView.setText(price.showNane);
                priceView.setBackgroundResource(R.drawable.price_view);
                priceView.setOnClickListener(priceClickListener);
                flowSelectFare.addView(priceView, index++);
            }

        }

    }

    /**
     * Shows the loading view and fetches the screenings for onlineId. On success the first
     * available screening becomes the selection before the views are built. An empty result shows
     * the empty state, and any failure shows the error state, whose retry button calls this method
     * again.
     */
    final void loadEventTimes() {
        loadingView.showLoading();
        ShowNonSeatEventTimeRequest request = new ShowNonSeatEventTimeRequest(onlineId);
        ApiManager.getInstance().getAsync(request,
                new ApiManager.ApiListener<ShowNonSeatEventTimeRequest, ShowNonSeatEventTimeResponse>() {
            @Override
            public boolean onComplete(Object posted_request_id, ApiManager.ErrorStatus error,
                    ShowNonSeatEventTimeRequest request, final ShowNonSeatEventTimeResponse result) {
                loadingView.hideLoading();
                if (error.isSucceed() && result != null && result.isValid()) {
                    List<ShowNonSeatInfo> screeningsPrices = result.data.screeningsPrices;
                    ArrayList<ShowNonSeatInfo> availableScreenings =
                            filterAvailableScreenings(screeningsPrices);
                    if (availableScreenings != null && availableScreenings.size() > 0) {
                        selectedScreening = availableScreenings.get(0);
                        showScreenings(availableScreenings);
                        refreshTicketState();
                    } else {
                        loadingView.showEmpty();
                    }
                } else {
                    loadingView.showError();
                }
                return false;
            }
        });
    }

    /**
     * Re-marks the screening views against selectedScreening and, like showScreenings, picks the
     * default tier and rebuilds the tier row. It does not touch the count, which the caller sets
     * afterwards.
     */
    final void refreshScreeningSelection() {
        for (int i = 0; i < flowEventTime.getChildCount(); i++) {
            CheckedTextView child = (CheckedTextView) flowEventTime.getChildAt(i);
            ShowNonSeatInfo screening = (ShowNonSeatInfo) child.getTag(R.id.tag);
            if (TextUtils.equals(selectedScreening.screeningsId, screening.screeningsId)) {
                child.setChecked(true);
                child.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                child.setChecked(false);
                child.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        List<ShowNonSeatInfo.Prices> prices = selectedScreening.prices;
        if (prices != null && prices.size() > 0) {
            selectedPrice = findDefaultPrice(prices);
            showPrices(prices);
        } else {
            selectedPrice = new ShowNonSeatInfo.Prices();
            flowSelectFare.removeAllViews();
        }
    }

    /**
     * Redraws the existing tier views in place instead of rebuilding them. It casts a view to
     * CheckedTextView only when its tier has stock, which matches the layout choice made in
     * showPrices for the same test.
     */
    final void refreshPriceSelection() {
        for (int i = 0; i < flowSelectFare.getChildCount(); i++) {
            View child = flowSelectFare.getChildAt(i);
            ShowNonSeatInfo.Prices price = (ShowNonSeatInfo.Prices) child
                    .getTag(R.id.tag);
            if (price.stockNum <= 0) {
                TextView tvPrice = (TextView) child.findViewById(R.id.tv_no_stock_price);
                tvPrice.setText(price.showNane);

            } else {
                CheckedTextView priceView = (CheckedTextView) child;

                if (TextUtils.equals(selectedPrice.priceId, price.priceId)) {
                    priceView.setChecked(true);
                    priceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    priceView.setChecked(false);
                    priceView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                priceView.setText(price.showNane);
                priceView.setBackgroundResource(R.drawable.price_view);
            }

            // The listener is set again on every child, sold-out ones included.
            child.setOnClickListener(priceClickListener);
        }
    }

    @InjectView(R.id.show_common_back)
    ImageButton backBtn;

    @InjectView(R.id.show_section_title)
    TextView tvTitle;

    @InjectView(R.id.flow_event_time)
    ShowFlowLayout flowEventTime;

    @InjectView(R.id.flow_select_fare)
    ShowFlowLayout flowSelectFare;

    @InjectView(R.id.tv_limit_num)
    TextView tvLimitNum;

    @InjectView(R.id.iv_number_plus)
    ImageView ivNumberPlus;

    @InjectView(R.id.ll_number_plus)
    LinearLayout llNumberPlus;

    @InjectView(R.id.et_number)
    EditText etNumber;

    @InjectView(R.id.iv_number_add)
    ImageView ivNumberAdd;

    @InjectView(R.id.ll_number_add)
    LinearLayout llNumberAdd;

    @InjectView(R.id.tv_all_price)
    TextView tvAllPrice;

    @InjectView(R.id.bt_select_ok)
    Button btSelectOk;

    @InjectView(R.id.tv_label_tao)
    TextView tvLabelTao;

    /**
     * Wraps the content area R.id.ll_movie_content and switches it between the loading, empty and
     * error states.
     */
    NetLoadingView loadingView;

    /**
     * Recomputes the footer from selectedPrice and the count text. The total is ticketPrice times
     * the count, for example 180 × 2 = 360 before CommonUtil.formatPrice. The minus control is
     * disabled at a count of 1. When orderBuyNum is positive, the plus control is disabled once
     * the count reaches orderBuyNum / ticketNum in integer division, for example 6 / 4 = 1.
     */
    final void refreshTicketState() {
        if (selectedPrice == null) {
            return;
        }
        // The count text is written only by this class and always holds digits, because initView
        // makes the field non-focusable.
        int purchaseNum = Integer.valueOf(etNumber.getText().toString());
        if (selectedPrice != null) {
            long chargePrice = Long.valueOf(selectedPrice.ticketPrice) * purchaseNum;
            String sChargePrice = CommonUtil.formatPrice(chargePrice);
            tvAllPrice.setText(sChargePrice);
        }
        if (purchaseNum <= 1) {
            ivNumberPlus.setEnabled(false);
        } else {
            ivNumberPlus.setEnabled(true);
        }

        if (selectedPrice.orderBuyNum > 0) {
            tvLimitNum.setText(String.format(getString(R.string.tv_limit_num_text),
                    selectedPrice.orderBuyNum));
        	
            if (purchaseNum >= selectedPrice.orderBuyNum/selectedPrice.ticketNum) {
            	ivNumberAdd.setEnabled(false);
             }else {
            	 ivNumberAdd.setEnabled(true);
             }
           
        } else {
            tvLimitNum.setText("");
        }

        if (selectedPrice.bpType == 2) {
            tvLabelTao.setVisibility(View.VISIBLE);
        } else {
            tvLabelTao.setVisibility(View.GONE);
        }

        // Runs last on purpose, so a tier without an id disables both controls whatever the
        // earlier checks enabled.
        if (TextUtils.isEmpty(selectedPrice.priceId)) {
            ivNumberPlus.setEnabled(false);
            ivNumberAdd.setEnabled(false);
        }
    }
    
    private void showNoStockDialog() {
		ShowSelfDialog showSelfDialog = new ShowSelfDialog(this,
				R.style.show_self_dialog_style, this.getString(R.string.show_no_stock_dialog_text), null);
		showSelfDialog.show();
	}

    /**
     * Handles the fixed buttons and the out-of-stock panel button. Each branch reports an
     * analytics event first.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.show_common_back:
                TCAgent.onEvent(this, ShowReportHelper.LabelId.unSelectClickBack);
                finish();
                break;
            // register button of the out-of-stock panel
            case R.id.case_get_tag: {
                // This panel button carries its tier as the plain view tag, not under R.id.tag.
                ShowNonSeatInfo.Prices price = (ShowNonSeatInfo.Prices) v.getTag();
                TCAgent.onEvent(this, "20508");
                recordOutStock(price);
            }

            break;
            // The ll_number_plus control lowers the count by one and never goes below 1.
            case R.id.ll_number_plus: {
                TCAgent.onEvent(this, ShowReportHelper.LabelId.unSelectClickSub);
                int purchaseNum = Integer.valueOf(etNumber.getText().toString());
                if (purchaseNum <= 1) {
                    return;
                }
                purchaseNum--;

                etNumber.setText("" + purchaseNum);
                refreshTicketState();
            }

            break;
            // Raises the count by one only when a tier with an id is selected. When orderBuyNum is
            // positive, the count is capped at orderBuyNum / ticketNum, the same limit
            // refreshTicketState uses to disable the control.
            case R.id.ll_number_add: {
                TCAgent.onEvent(this, ShowReportHelper.LabelId.unSelectClickAdd);
                if (selectedPrice == null || TextUtils.isEmpty(selectedPrice.priceId)) {
                    return;
                }
                int purchaseNum = Integer.valueOf(etNumber.getText().toString());
                if (selectedPrice.orderBuyNum > 0) {
                    if (purchaseNum >= selectedPrice.orderBuyNum/selectedPrice.ticketNum ) {
                        return;
                    } else {
                        purchaseNum++;
                        etNumber.setText("" + purchaseNum);
                        refreshTicketState();
                    }
                } else {
                    purchaseNum++;
                    etNumber.setText("" + purchaseNum);
                    refreshTicketState();
                }

            }

            break;
            // Confirms in order: a tier with an id must be chosen, the count must not exceed
            // stockNum (otherwise a dialog appears), and the user must be logged in (otherwise the
            // login screen opens and nothing is sent). Only then is the ticket added to the cart.
            case R.id.bt_select_ok: {
                TCAgent.onEvent(this, ShowReportHelper.LabelId.unSelectClickOk);
                if (selectedPrice == null || TextUtils.isEmpty(selectedPrice.priceId)) {
                    return;
                }
                int purchaseNum = Integer.valueOf(etNumber.getText().toString());
				if (purchaseNum > selectedPrice.stockNum) {
					showNoStockDialog();
					return;
				}
                if (!LoginManager.getInstance().isLogin()) {
                    LoginAndRegisterActivity.start(this);
                    return;
                }
                ApiManager.getInstance().getAsync(
                        new ShowCartAddNoSeatTicketRequest(onlineId, getUserId(),
                                selectedScreening.screeningsId, selectedPrice.priceId, "" + purchaseNum),
                        new ApiManager.ApiListener<ShowCartAddNoSeatTicketRequest, BaseHttpResponse>() {
                            @Override
                            public boolean onComplete(Object requestTag, ApiManager.ErrorStatus error,
                                    final ShowCartAddNoSeatTicketRequest request, final BaseHttpResponse result) {
                                // A successful cart add goes straight on to confirmOrder. Traffic
                                // control shows its dialog only when onlineId is known, and any
                                // other failure is silent.
                                if (error.isSucceed() && result != null && result.isSucceed()) {
                                    confirmOrder();
                                } else if (error.isTrafficControl()) {
                                    if (!TextUtils.isEmpty(onlineId)) {
                                        TorvitorDialog.showTrafficControlDialog(ShowUnSelectedSeatActivity.this, onlineId);
                                    }
                                }
                                return false;
                            }
                        });

            }

            break;
            default:
                break;
        }
    }

    /**
     * Fetches the order confirmation for the user behind the loading dialog. On success it starts
     * the payment screen with the confirmation data, the chosen tier and two fields of the chosen
     * screening as extras. Traffic control is handled the same way as for the cart add.
     */
    final void confirmOrder() {
        getLoadingDialog().show();
        ShowConfirmationRequest confirmationRequest = new ShowConfirmationRequest(getUserId());
        ApiManager.getInstance().getAsync(confirmationRequest,
                new ApiManager.ApiListener<ShowConfirmationRequest, ShowConfirmationResponse>() {
            @Override
            public boolean onComplete(Object requestTag, ApiManager.ErrorStatus error, final ShowConfirmationRequest request, final ShowConfirmationResponse result) {
                getLoadingDialog().dismiss();
                if (error.isSucceed() && result != null && result.isValid()) {
                    Intent paymentIntent = new Intent(ShowUnSelectedSeatActivity.this, ShowOrderPayMentActivity.class);
                    paymentIntent.putExtra("GetConfirmationResult", result.data);
                    paymentIntent.putExtra("price", selectedPrice);
                    paymentIntent.putExtra("hasIdNumber", selectedScreening.hasIdNumber);
                    paymentIntent.putExtra("showTime", selectedScreening.showStartTime);
                    startActivity(paymentIntent);
                } else if (error.isTrafficControl()) {
                    if (!TextUtils.isEmpty(onlineId)) {
                        TorvitorDialog.showTrafficControlDialog(ShowUnSelectedSeatActivity.this, onlineId);
                    }
                }
                return false;
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_un_selected_seat);
        // Injection has to happen right after setContentView and before init, because the later
        // setup code uses the injected view fields.
        ButterKnife.inject(this);
        loadingView = new NetLoadingView(this, R.id.ll_movie_content);
        loadingView.hideLoading();
        init();
    }

    @Override
    protected void initData() {
        getIntent();
        // The item must be present in the intent under "show_section_item"; its title, onlineId
        // and purchase cap are read from it.
        itemInfo = (ShowItemDetailInfo.ItemDetalInfoItem) getIntent().getSerializableExtra("show_section_item");
        itemTitle = itemInfo.itemTitleCN;
        onlineId = itemInfo.onlineId;
        String bugNumStr = itemInfo.orderBuyNum;
        // An empty string or "0" leaves defaultBuyNum at 0, and "4" makes it 4.
        if (!TextUtils.isEmpty(bugNumStr) && !TextUtils.equals(bugNumStr, "0")) {
            defaultBuyNum = Integer.valueOf(bugNumStr);
        }
        int itemDividerSize = CommonUtil.dip2px(getApplicationContext(), 46);
        // Half of the screen width left after the divider size. For example, a 1080 screen width
        // with a divider of 138 gives (1080 - 138) / 2 = 471.
        itemWidth = (CommonUtil.getScreenWidth(getApplicationContext()) - itemDividerSize)/2;
    }

    @Override
    protected void initView() {
        tvTitle.setText(itemTitle);
		etNumber.setFocusable(false);
		// The out-of-stock panel sends its button clicks back to this activity's onClick.
		outStockController = new OutStockRegisterController(context,(ViewGroup) findViewById(R.id.layout_out_stock_register));
        outStockController.setOnButtonClickListener(this);
    }

    /**
     * Both listeners are created in initListener and attached to each flow view as it is built.
     */
    private View.OnClickListener screeningClickListener;
    private View.OnClickListener priceClickListener;

    @Override
    protected void initListener() {
        backBtn.setOnClickListener(this);
        btSelectOk.setOnClickListener(this);
        llNumberAdd.setOnClickListener(this);
        llNumberPlus.setOnClickListener(this);
        // Switching to a different screening re-runs the tier selection for it, then resets the
        // count. Tapping the screening that is already selected does nothing.
        screeningClickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                TCAgent.onEvent(ShowUnSelectedSeatActivity.this, ShowReportHelper.LabelId.unSelectClickEventTime);
                ShowNonSeatInfo screening = (ShowNonSeatInfo) v.getTag(R.id.tag);
                if (TextUtils.equals(screening.screeningsId, selectedScreening.screeningsId)) {
                    return;
                }
                selectedScreening = screening;
                refreshScreeningSelection();
                //判断是否是组团，并且将默认数量表给出
                if (selectedPrice.bpType == 2) {
                    etNumber.setText( selectedPrice.stockNum >= 1 ? "1" : "1");
                } else {
                    etNumber.setText( selectedPrice.stockNum >= 2 ? "2" : "1");
                }
                
                refreshTicketState();
            }
        };
        // A tier with stockNum exactly 0 opens the register panel for that tier and screening and
        // keeps the current selection. Any other tier becomes the selection unless it already is,
        // and then the count is reset.
        priceClickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                ShowNonSeatInfo.Prices price = (ShowNonSeatInfo.Prices) v.getTag(R.id.tag);
                if (price.stockNum == 0) {
                	TCAgent.onEvent(ShowUnSelectedSeatActivity.this, "20507");
                    outStockController.show(price, selectedScreening.screeningsName);
                    refreshPriceSelection();
                } else {
                	TCAgent.onEvent(ShowUnSelectedSeatActivity.this, ShowReportHelper.LabelId.unSelectClickPrice);
                    if (TextUtils.equals(price.priceId, selectedPrice.priceId)) {
                        return;
                    }
                    selectedPrice = price;
                    //判断是否是组团，并且将默认数量表给出
                    if (selectedPrice.bpType == 2) {
                        etNumber.setText( selectedPrice.stockNum >= 1 ? "1" : "1");
                    } else {
                        etNumber.setText( selectedPrice.stockNum >= 2 ? "2" : "1");
                    }
                    
                    refreshPriceSelection();
                    
                    refreshTicketState();
                }
            }
        };

        // Retry reloads the screenings through the same path as the first load.
        loadingView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                loadEventTimes();
            }
        });
    }

    @Override
    protected void loadData() {
        loadEventTimes();
    }

    /**
     * Back first closes the out-of-stock panel if it is visible, and only otherwise finishes. In
     * both cases the key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (outStockController.isVisible()) {
            	outStockController.hide();
            } else {
                finish();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

}

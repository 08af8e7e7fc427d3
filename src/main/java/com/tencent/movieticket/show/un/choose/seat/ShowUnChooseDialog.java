/*
 * Asks for a phone number for one price of a non-seat screening and submits it as an out-of-stock
 * record. showForPrice must be called first: it stores the chosen price, screening info and
 * session id, builds the view and shows the dialog. The submit button validates the phone, then
 * sends an asynchronous request built from the stored values; the response shows a toast and
 * closes the dialog. One onClick handles close, submit and taps on the phone field by view id, and
 * each path makes its own report call.
 */
package com.tencent.movieticket.show.un.choose.seat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.show.ShowReport;
import com.tencent.movieticket.show.model.ShowNonSeatInfo;
import com.tencent.movieticket.show.net.ShowRecordOutStockRequest;
import com.tencent.movieticket.show.net.ShowRecordOutstockResponse;
import com.tencent.movieticket.show.util.CommonUtil;
import com.tencent.movieticket.utils.RegUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.dialog.TorvitorDialog;

/**
 * 输入手机弹框显示类
 */
public class ShowUnChooseDialog extends TorvitorDialog implements View.OnClickListener {

    private Context context4;

    private View closeView;
    private View titleView;
    private View bodyView;

    private EditText phoneInput;

    private Button submitButton;
    private TextView priceView;
    private TextView screeningNameView;

    private ShowNonSeatInfo.Prices selectedPrice;
    private ShowNonSeatInfo seatInfo;
    private String sessionId;

    public ShowUnChooseDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context4 = context;
    }

    /**
     * 选择价格提交
     */
    private void initPositiveButton() {
        //手机号
        String phone = phoneInput.getText().toString();

        // An empty field shows a toast and stops here, so no request is sent.
        if (TextUtils.isEmpty(phone)) {
            //用户手机号不能为空
            ToastAlone.show(context4, R.string.show_un_choose_phone_empty);
            return;
        }
        //测试判断手机号
        if (!RegUtils.isValidPhone(phone)) {
            //用户手机号码格式错误
            ToastAlone.show(context4, R.string.show_un_choose_phone);
            return;
        }

        // At this point the phone has passed the format check. selectedPrice, sessionId and
        // seatInfo come from showForPrice, so this line throws if that call never ran.
        ApiManager.getInstance().getAsync(new ShowRecordOutStockRequest(phone, selectedPrice.priceId, sessionId, seatInfo.screeningsId), new ApiManager.ApiListener<ShowRecordOutStockRequest, ShowRecordOutstockResponse>() {
            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, ShowRecordOutStockRequest request, ShowRecordOutstockResponse showRecordOutstockResponse) {
                // Success needs both a succeeded status and a non-null response; in any other case
                // the status message is shown.
                if (errorStatus.isSucceed() && showRecordOutstockResponse != null) {
                    //提交成功
                    ToastAlone.show(context4, R.string.un_seat_dining_submit_success);
                } else {
                    //提交失败
                    ToastAlone.showText(context4, errorStatus.getMessage());
                }
                // This runs in every outcome, so a failed submit also closes the dialog and the
                // user must reopen it to retry.
                ShowUnChooseDialog.this.dismiss();
                return false;
            }
        });
    }

    /**
     * 显示弹框
     */
    public void showForPrice(ShowNonSeatInfo.Prices prices, ShowNonSeatInfo seatInfo, String sessionId) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the screen behind to 40 percent; SOFT_INPUT_ADJUST_RESIZE lets the window resize
        // when the keyboard opens for the phone field.
        lp.dimAmount = 0.4f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The layout must be inflated here, before the lookups below, or findViewById returns
        // null.
        setContentView(R.layout.show_un_non_seat_choose_dialog);

        this.selectedPrice = prices;
        this.seatInfo = seatInfo;
        this.sessionId = sessionId;


        closeView = this.findViewById(R.id.close_layout);
        titleView = this.findViewById(R.id.title_layout);
        bodyView = this.findViewById(R.id.content_layout);

        screeningNameView = (TextView) this.findViewById(R.id.name_text);
        priceView = (TextView) this.findViewById(R.id.price_text);
        phoneInput = (EditText) this.findViewById(R.id.user_enter);
        submitButton = (Button) this.findViewById(R.id.submit_button);

        // With a price of 0 or less, the price text keeps whatever the layout defines.
        if (prices.ticketPrice > 0) {
            priceView.setText(context4.getString(R.string.session_price_format, CommonUtil.formatPrice(prices.ticketPrice)));
        }

        screeningNameView.setText(seatInfo.screeningsName);

        closeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        phoneInput.setOnClickListener(this);

        Animation alphaAnim = AnimationUtils.loadAnimation(context4, R.anim.dialog_shwo_alpha);
        // Only the close area gets the fade-in animation.
        closeView.startAnimation(alphaAnim);

        show();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.close_layout:
                ShowReport.reportCode20509();
                ShowUnChooseDialog.this.dismiss();
                break;
            case R.id.submit_button:
                ShowReport.reportCode20508();
                //提交选择
                initPositiveButton();
                break;
            // A tap on the phone field is only reported; nothing else happens here.
            case R.id.user_enter:
                ShowReport.reportCode20507();
                break;
        }
    }
}

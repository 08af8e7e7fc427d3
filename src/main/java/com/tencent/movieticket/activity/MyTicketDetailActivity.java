/*
 * Shows one ticket's details from the launching Intent, choosing a layout by the integer extra
 * "ticket_type". The values 0, 1 and 2 each run their own bind method, which hides the rows that
 * layout does not use and fills the rest from the MyTicketBean in "ticket_info". All three bind
 * methods call the shared bindNotice and bindPhoneList helpers, and tapping a listed phone number
 * leads through a confirmation dialog to callPhone. The QR icon and the QR row both call
 * showQrCode, which builds a full-screen popup once and sets a fresh bitmap on each call.
 * sendSeatSms and sendSms need a logged-in account, show a spinner and send a request through the
 * shared CgiDataManager, whose callbacks dismiss the spinner and report by toast; onDestroy
 * releases the manager and closes any popup or spinner still on screen.
 */
package com.tencent.movieticket.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.CallbackListener;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.data.cgi.RequestSendSeatSms;
import com.tencent.movieticket.data.cgi.RequestSendSms;
import com.tencent.movieticket.data.cgi.ResponseSendSeatSms;
import com.tencent.movieticket.data.cgi.ResponseSendSms;
import com.tencent.movieticket.data.cgi.ResponseTicket.MyTicketBean;
import com.tencent.movieticket.utils.ui.BitmapTools;
import com.tencent.movieticket.utils.DateFormatUtils;
import com.tencent.movieticket.view.TicketDetailPhoneListView;

import java.util.ArrayList;

/**
 * Every bind method dereferences ticketBean without a null check, so a launcher that passes
 * ticket_type 0, 1 or 2 must also put a MyTicketBean under "ticket_info".
 */
public class MyTicketDetailActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate and used for toasts, dialogs and intents, including from
     * the inner listener and callback classes.
     */
    Context context = null;
    protected View rootView = null;

    private TextView statusText = null;
    private CgiDataManager cgiManager;

    MyTicketBean ticketBean = null;
    private TextView nameText = null;
    private TextView subtitleText = null;
    private View nameRow = null;
    private TextView cinemaText = null;
    private View cinemaRow = null;
    private TextView dateText = null;
    private TextView timeText = null;
    private View timeRow = null;
    private TextView seatText = null;
    private View seatRow = null;
    private TextView priceText = null;
    private View priceRow = null;
    private TextView showDateText = null;
    private View showDateRow = null;
    private TextView endTimeText = null;
    private View endTimeRow = null;
    private TextView hallText = null;
    private View hallRow = null;
    private TextView showTimeText = null;
    private View phoneSection = null;
    private TextView phoneTitleText = null;
    private View phoneRow = null;
    private TextView phoneText = null;
    private TextView phoneLabelText = null;
    private TicketDetailPhoneListView phoneList = null;
    private View addressRow = null;
    private TextView addressText = null;
    private View noticeRow = null;
    private TextView noticeText = null;
    private TextView extraNoticeText = null;
    private View ticketCodeRow = null;
    private TextView ticketCodeText = null;
    private View qrImageRow = null;
    private View payRow = null;
    private TextView payNoteText = null;

    /**
     * Read from the "ticket_type" extra in onCreate. A missing extra gives 0 and so the
     * bindPendingTicket layout, and any value other than 0, 1 or 2 binds nothing.
     */
    int ticketType = 0;
    ImageView qrIcon = null;
    /**
     * Built on the first showQrCode call and reused afterwards; closed by PopupTouchListener on a
     * touch release and in onDestroy.
     */
    PopupWindow imagePopup = null;
    PopupWindow tipPopup;
    /**
     * Assigned in the same block that creates imagePopup, so it is non-null whenever imagePopup
     * is.
     */
    private ImageView popupQrImage = null;

    /**
     * Each send call replaces this with a new dialog; the callbacks and onDestroy dismiss
     * whichever one the field holds at that moment.
     */
    ProgressDialog progressDialog; //进度对话框

    /**
     * Offers the z() and A() values joined into one string as a single number to dial; see
     * DetailItemClickListener.
     */
    AdapterView.OnItemClickListener itemClickListener = new DetailItemClickListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view is looked up before the switch below because the bind methods write to these
        // fields without null checks.
        this.setContentView(R.layout.activity_ticket_detail);
        this.context = this;
        this.cgiManager = new CgiDataManager(getApplicationContext());
        this.rootView = this.findViewById(R.id.id_activity_container);
        View view = this.findViewById(R.id.id_iv_title_back);
        view.setOnClickListener(new BackClickListener3());
        this.qrIcon = (ImageView) findViewById(R.id.iv_qr_code);
        // The QR row gets a second listener in bindUsedTicket; both open the same popup through
        // showQrCode.
        this.qrIcon.setOnClickListener(new QrIconClickListener());
        this.statusText = (TextView) this.findViewById(R.id.tv_status);

        Intent intent = this.getIntent();
        this.ticketType = intent.getIntExtra("ticket_type", 0);
        // The cast throws ClassCastException if a different Serializable is stored under this key;
        // a missing extra leaves ticketBean null.
        this.ticketBean = (MyTicketBean) intent.getSerializableExtra("ticket_info");

        this.nameText = (TextView) this.findViewById(R.id.tv_my_ticket_name);
        this.subtitleText = (TextView) this.findViewById(R.id.tv_my_ticket_secondary_name);
        this.nameRow = this.findViewById(R.id.ly_my_ticket_name);
        this.cinemaText = (TextView) this.findViewById(R.id.tv_my_ticket_cinema);
        this.cinemaRow = this.findViewById(R.id.ly_my_ticket_cinema);
        this.dateText = (TextView) this.findViewById(R.id.tv_my_ticket_date);
        this.timeText = (TextView) this.findViewById(R.id.tv_my_ticket_show_time);
        this.timeRow = this.findViewById(R.id.ly_my_ticket_show_time);
        this.seatText = (TextView) this.findViewById(R.id.tv_my_ticket_seat);
        this.seatRow = this.findViewById(R.id.ly_my_ticket_seat);
        this.priceText = (TextView) this.findViewById(R.id.tv_my_ticket_money);
        this.priceRow = this.findViewById(R.id.ly_my_ticket_money);
        this.showDateText = (TextView) this.findViewById(R.id.tv_my_ticket_show_date);
        this.showDateRow = this.findViewById(R.id.ly_my_ticket_show_date);
        this.endTimeText = (TextView) this.findViewById(R.id.tv_my_ticket_show_end_time);
        this.endTimeRow = this.findViewById(R.id.ly_my_ticket_show_end_time);
        this.hallText = (TextView) this.findViewById(R.id.tv_my_ticket_hall);
        this.hallRow = this.findViewById(R.id.ly_my_ticket_hall);
        this.showTimeText = (TextView) this.findViewById(R.id.tv_my_ticket_movie_time);
        this.phoneSection = this.findViewById(R.id.ly_cinema_phones);
        this.phoneTitleText = (TextView) this.findViewById(R.id.tv_title);
        this.phoneRow = this.findViewById(R.id.ly_map_address);
        this.phoneLabelText = (TextView) this.findViewById(R.id.tv_tel_label);
        this.phoneText = (TextView) this.findViewById(R.id.tv_map_address);
        this.phoneList = (TicketDetailPhoneListView) this.findViewById(R.id.lv_cinema_phones);
        this.addressRow = this.findViewById(R.id.ly_cinema_address);
        this.addressText = (TextView) this.findViewById(R.id.tv_cinema_address);
        this.qrImageRow = this.findViewById(R.id.ly_qr_code);
        this.noticeText = (TextView) this.findViewById(R.id.tv_notice);
        this.noticeRow = this.findViewById(R.id.ly_notice);
        this.ticketCodeRow = this.findViewById(R.id.ly_ticket_code);
        this.ticketCodeText = (TextView) this.findViewById(R.id.tv_ticket_code);
        this.payRow = this.findViewById(R.id.ly_pay_way);
        this.payNoteText = (TextView) this.findViewById(R.id.tv_pay_note);

        // Each case hides the rows its layout does not use before filling the others. For any
        // other value every row keeps its layout default and no text is set.
        switch (this.ticketType) {
            case 0:
                this.bindPendingTicket();
                break;
            case 1:
                this.bindRefundedTicket();
                break;
            case 2:
                this.bindUsedTicket();
                break;
        }
    }

    /**
     * A null str comes back as null. Only a value exactly 14
     * characters long is reformatted with the three format strings. Any other length, including
     * empty, comes back unchanged.
     */
    private String formatTime(String str) {
        if (str == null) {
            return null;
        }
        String t = new String(str);
        if (!TextUtils.isEmpty(t) && t.length() == 14) {
            // The three format strings come from string resources in this fixed order, so display
            // changes belong in the resource files rather than here.
            t = DateFormatUtils.b(t,
                    this.getString(R.string.format_datetime_24h_full_short),
                    this.getString(R.string.format_datetime_full_for_short),
                    this.getString(R.string.format_time_24h_for_short));
        }
        return t;
    }

    /**
     * Null or empty text becomes the undecided placeholder so a row is never blank; anything else,
     * even text that is only spaces, passes through unchanged.
     */
    private String orDefault(String str) {
        return (TextUtils.isEmpty(str)) ? this.context.getString(R.string.place_holder_of_undecided) : str;
    }

    /**
     * Splits on single spaces into a raw ArrayList: "a  b" gives [a, , b], and a leading space
     * gives a leading empty entry. String.split drops trailing empty entries, so " " gives an
     * empty list. A null argument throws, so callers pass only values already checked as
     * non-empty.
     */
    private ArrayList splitSeats(String seats) {
        String[] phones = seats.split(" ");
        ArrayList result = new ArrayList();
        for (int i = 0; i < phones.length; i++) {
            result.add(phones[i]);
        }
        return result;
    }

    /**
     * Layout for ticket type 0: hides eight rows, sets the pending status text and fills the
     * remaining fields from the bean.
     */
    private void bindPendingTicket() {
        this.nameRow.setVisibility(View.GONE);
        this.cinemaRow.setVisibility(View.GONE);
        this.timeRow.setVisibility(View.GONE);
        this.endTimeRow.setVisibility(View.GONE);
        this.hallRow.setVisibility(View.GONE);
        this.payRow.setVisibility(View.GONE);
        this.qrImageRow.setVisibility(View.GONE);
        this.addressRow.setVisibility(View.GONE);

        this.nameText.setText(this.ticketBean.c());
        this.subtitleText.setText(this.ticketBean.g());
        this.statusText.setText(this.getString(R.string.txt_ticket_pending));
        this.priceText.setText(this.ticketBean.i());
        // Date values go through DateFormatUtils.a only when non-empty, so a null or empty value
        // skips formatting and shows the placeholder through orDefault.
        String time = this.ticketBean.l();
        if (!TextUtils.isEmpty(time)) {
            time = DateFormatUtils.a(this, time);
        }
        this.showDateText.setText(this.orDefault(time));
        String endTime = this.ticketBean.m();
        if (!TextUtils.isEmpty(endTime)) {
            endTime = DateFormatUtils.a(this, endTime);
        }
        this.endTimeText.setText(this.orDefault(endTime));

        this.bindNotice();

        // The code row appears only for a non-empty p(), so orDefault there passes the value
        // through unchanged; the same rule repeats in the other two layouts.
        if (TextUtils.isEmpty(this.ticketBean.p())) {
            this.ticketCodeRow.setVisibility(View.GONE);
        } else {
            this.ticketCodeRow.setVisibility(View.VISIBLE);
            this.ticketCodeText.setText(this.orDefault(this.ticketBean.p()));
        }

        this.bindPhoneList();
    }

    /**
     * Layout for ticket type 1: hides the subtitle, the phone section and seven detail rows.
     * Unlike the other two layouts it leaves the payment row visible and fills payNoteText.
     */
    private void bindRefundedTicket() {
        this.subtitleText.setVisibility(View.GONE);
        this.nameRow.setVisibility(View.GONE);
        this.cinemaRow.setVisibility(View.GONE);
        this.timeRow.setVisibility(View.GONE);
        this.endTimeRow.setVisibility(View.GONE);
        this.hallRow.setVisibility(View.GONE);
        this.qrImageRow.setVisibility(View.GONE);
        this.phoneSection.setVisibility(View.GONE);
        this.addressRow.setVisibility(View.GONE);

        this.statusText.setText(this.getString(R.string.txt_ticket_refunded));
        // The name falls back to w() when x() is null or empty; when both are empty the name is
        // blank, not the placeholder.
        String movieName = this.ticketBean.x();
        if (TextUtils.isEmpty(movieName)) {
            movieName = this.ticketBean.w();
        }
        this.nameText.setText(movieName);

        this.priceText.setText(this.ticketBean.i());
        String showTime = this.ticketBean.l();
        if (!TextUtils.isEmpty(showTime)) {
            showTime = DateFormatUtils.a(this, showTime);
        }
        this.showDateText.setText(this.orDefault(showTime));
        // showTime is reused for m() so the end time goes through the same format-then-placeholder
        // steps as the show date.
        showTime = this.ticketBean.m();
        if (!TextUtils.isEmpty(showTime)) {
            showTime = DateFormatUtils.a(this, showTime);
        }
        this.endTimeText.setText(this.orDefault(showTime));

        this.bindNotice();

        if (TextUtils.isEmpty(this.ticketBean.p())) {
            this.ticketCodeRow.setVisibility(View.GONE);
        } else {
            this.ticketCodeRow.setVisibility(View.VISIBLE);
            this.ticketCodeText.setText(this.orDefault(this.ticketBean.p()));
        }

        this.payNoteText.setText(this.orDefault(this.ticketBean.q()));

        // bindPhoneList can hide the phone section but never makes it visible, so the section
        // hidden above stays hidden in this layout.
        this.bindPhoneList();
    }

    /**
     * Layout for ticket type 2: hides the seat, payment, price and show-date rows and fills the
     * cinema, date, time, seat, hall and show-time fields. The QR icon, QR row, ticket code and
     * address rows are each decided from the bean.
     */
    private void bindUsedTicket() {
        this.seatRow.setVisibility(View.GONE);
        this.payRow.setVisibility(View.GONE);
        this.priceRow.setVisibility(View.GONE);
        this.showDateRow.setVisibility(View.GONE);

        // equals is called on the literal, so a null s() hides the icon instead of throwing.
        if ("0".equals(this.ticketBean.s())) {
            this.qrIcon.setVisibility(View.VISIBLE);
        } else {
            this.qrIcon.setVisibility(View.GONE);
        }

        this.statusText.setText(this.getString(R.string.txt_ticket_used));
        this.nameText.setText(this.ticketBean.d());

        String subtitle = this.ticketBean.g() + this.ticketBean.f();
        if (TextUtils.isEmpty(subtitle)) {
            this.subtitleText.setVisibility(View.GONE);
        } else {
            this.subtitleText.setText(subtitle);
        }
        this.cinemaText.setText(this.ticketBean.c());
        this.dateText.setText(this.ticketBean.h());
        String c14Str = DateFormatUtils.a(this.context, this.ticketBean.e());
        this.timeText.setText(c14Str);
        this.seatText.setText(this.ticketBean.k());
        this.hallText.setText(this.ticketBean.i());
        // formatTime reformats l() only when it is exactly 14 characters long, and orDefault then
        // replaces a null or empty result with the placeholder.
        this.showTimeText.setText(this.orDefault(this.formatTime(this.ticketBean.l())));

        this.bindNotice();

        if (TextUtils.isEmpty(this.ticketBean.t())) {
            this.qrImageRow.setVisibility(View.GONE);
        } else {
            this.qrImageRow.setVisibility(View.VISIBLE);
        }
        // The listener is attached even while the row is hidden; showQrCode itself shows nothing
        // when t() is empty.
        this.qrImageRow.setOnClickListener(new ShowQrCodeClickListener());

        if (TextUtils.isEmpty(this.ticketBean.p())) {
            this.ticketCodeRow.setVisibility(View.GONE);
        } else {
            this.ticketCodeRow.setVisibility(View.VISIBLE);
            this.ticketCodeText.setText(this.orDefault(this.ticketBean.p()));
        }

        this.bindPhoneList();

        // The other two layouts always hide the address row; only here does it follow whether y()
        // is empty.
        if (TextUtils.isEmpty(this.ticketBean.y())) {
            this.addressRow.setVisibility(View.GONE);
        } else {
            this.addressRow.setVisibility(View.VISIBLE);
            this.addressText.setText(this.ticketBean.y());
        }
    }

    /**
     * Shared by all three layouts. The notice text always gets u() or the placeholder, while the
     * extra notice row's visibility is decided by r() and its text comes from v().
     */
    private void bindNotice() {
        this.noticeText.setText(this.orDefault(this.ticketBean.u()));
        if (TextUtils.isEmpty(this.ticketBean.r())) {
            this.noticeRow.setVisibility(View.GONE);
        } else {
            this.noticeRow.setVisibility(View.VISIBLE);
            // Looked up here rather than in onCreate, so extraNoticeText stays null for any ticket
            // whose r() is empty.
            this.extraNoticeText = (TextView) this.findViewById(R.id.tv_notice_more);
            this.extraNoticeText.setText(this.ticketBean.v());
        }
    }

    /**
     * Hides the whole phone section only when both z() and A() are empty. Otherwise z() drives the
     * single phone row and its label and A() drives the list, each hidden on its own when its
     * value is empty.
     */
    private void bindPhoneList() {
        if (TextUtils.isEmpty(this.ticketBean.z()) && TextUtils.isEmpty(this.ticketBean.A())) {
            this.phoneSection.setVisibility(View.GONE);
        } else {
            this.phoneTitleText.setText(this.ticketBean.c());
            if (TextUtils.isEmpty(this.ticketBean.z())) {
                this.phoneLabelText.setVisibility(View.GONE);
                this.phoneRow.setVisibility(View.GONE);
            } else {
                this.phoneLabelText.setVisibility(View.VISIBLE);
                this.phoneRow.setVisibility(View.VISIBLE);
                this.phoneText.setText(this.ticketBean.z());
            }

            if (TextUtils.isEmpty(this.ticketBean.A())) {
                this.phoneList.setVisibility(View.GONE);
            } else {
                this.phoneList.setVisibility(View.VISIBLE);
                ArrayList phones = this.splitSeats(this.ticketBean.A());
                // A value made only of spaces, such as " ", splits to an empty list, so this check
                // hides the list instead of showing it empty.
                if (phones.size() > 0) {
                    this.phoneList.setPhoneNumbers(phones);
                    // PhoneItemClickListener splits A() again on its own, so its click positions
                    // match these entries only while both use the same single-space split.
                    this.phoneList.setOnPhoneItemClickListener(new PhoneItemClickListener());
                } else {
                    this.phoneList.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * With no logged-in account it shows the login error toast and opens LoginActivity without
     * sending. Otherwise it shows a spinner and passes a request built from the account's uin and
     * lsKey plus orderId to cgiManager.a, with a callback that closes the spinner.
     */
    final void sendSeatSms(String orderId) {
        WtAccount account = LoginManager.getInstance().getAccount();
        if (account == null) {
            Toast.makeText(this.context, R.string.txt_error_login, Toast.LENGTH_LONG).show();
            this.startActivity(new Intent(this.context, LoginActivity.class));
        } else {
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setMessage(this.getString(R.string.format_ticket_cgi_refund));
            this.progressDialog.show();
            RequestSendSeatSms request = new RequestSendSeatSms(account.getUin(), account.getLsKey(),
                    orderId);
            this.cgiManager.a(request, new SendSeatSmsCallback());
        }
    }

    /**
     * Dismisses the spinner before anything else, so it closes even for a null response, which is
     * then ignored. Code "6000" gets the login error toast and LoginActivity, "0" the success
     * toast, and any other code a toast with the text from c().
     */
    private class SendSeatSmsCallback implements CallbackListener {
        @Override
        public void onServerDataReceived(Object responseData) {
            progressDialog.dismiss();
            if (responseData != null) {
                ResponseSendSeatSms response = (ResponseSendSeatSms) responseData;
                String errorCode = response.b();
                String errorMsg = response.c();
                if ("6000".equals(errorCode)) {
                    Toast.makeText(MyTicketDetailActivity.this.context, R.string.txt_error_login, Toast.LENGTH_LONG)
                            .show();
                    MyTicketDetailActivity.this.startActivity(new Intent(MyTicketDetailActivity.this.context,
                            LoginActivity.class));
                } else if ("0".equals(errorCode)) {
                    Toast.makeText(MyTicketDetailActivity.this.context, R.string.txt_send_success, Toast.LENGTH_LONG)
                            .show();
                } else {
                    Toast.makeText(MyTicketDetailActivity.this.context, errorMsg, Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
    }

    /**
     * Same flow as sendSeatSms, but the request is a RequestSendSms that also carries cdkey.
     */
    final void sendSms(String orderId, String cdkey) {
        WtAccount account = LoginManager.getInstance().getAccount();
        if (account == null) {
            Toast.makeText(this.context, R.string.txt_error_login, Toast.LENGTH_LONG).show();
            this.startActivity(new Intent(this.context, LoginActivity.class));
        } else {
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setMessage(this.getString(R.string.format_ticket_cgi_refund));
            this.progressDialog.show();
            RequestSendSms request = new RequestSendSms(account.getUin(), account.getLsKey(),
                    orderId, cdkey);
            this.cgiManager.a(request, new SendSmsCallback());
        }
    }

    /**
     * Same handling as SendSeatSmsCallback but for a ResponseSendSms; changes to the error-code
     * handling must be made in both classes.
     */
    private class SendSmsCallback implements CallbackListener {
        @Override
        public void onServerDataReceived(Object responseData) {
            progressDialog.dismiss();
            if (responseData != null) {
                ResponseSendSms response = (ResponseSendSms) responseData;
                String errorCode = response.b();
                String errorMsg = response.c();
                if ("6000".equals(errorCode)) {
                    Toast.makeText(MyTicketDetailActivity.this.context, R.string.txt_error_login, Toast.LENGTH_LONG)
                            .show();
                    MyTicketDetailActivity.this.startActivity(new Intent(MyTicketDetailActivity.this.context,
                            LoginActivity.class));
                } else if ("0".equals(errorCode)) {
                    Toast.makeText(MyTicketDetailActivity.this.context, R.string.txt_send_success, Toast.LENGTH_LONG)
                            .show();
                } else {
                    Toast.makeText(MyTicketDetailActivity.this.context, errorMsg, Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
    }

    final void callPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and the user still places
        // the call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        this.startActivity(intent);
    }

    /**
     * Sizes the code from the shorter screen side. On a 1080x1920 display codeSize is 864 (80% of
     * 1080), and the bitmap side is 777 (864 × 0.9 = 777.6, truncated by the int cast).
     */
    final void showQrCode() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;
        // Using the shorter side keeps the square code inside the screen in either orientation.
        screenWidth = (screenWidth > screenHeight) ? screenHeight : screenWidth;
        final int codeSize = (int) (screenWidth * 0.8);
        // The popup and the image size are fixed on the first call and reused; the bitmap is
        // rebuilt from t() on every call.
        if (this.imagePopup == null) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.popupwindow, null);
            this.popupQrImage = (ImageView) layout.findViewById(R.id.id_qr_code_image);

            // The popup spans the full screen, so a touch anywhere on it reaches
            // PopupTouchListener.
            this.imagePopup = new PopupWindow(layout, outMetrics.widthPixels, outMetrics.heightPixels);
            // This cast needs the image's parent in R.layout.popupwindow to be a RelativeLayout;
            // any other parent type throws ClassCastException here.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.popupQrImage.getLayoutParams();
            layoutParams.height = codeSize;
            layoutParams.width = codeSize;
            this.popupQrImage.setLayoutParams(layoutParams);

            this.imagePopup.setTouchable(true);
            this.imagePopup.setFocusable(true);
            this.imagePopup.setOutsideTouchable(true);
            // With focusable and outside-touchable set, a background drawable lets outside taps
            // and the back key close the popup.
            this.imagePopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.popupwindow_background));
            this.imagePopup.setTouchInterceptor(new PopupTouchListener());
        }
        // Any exception from building the bitmap or showing the popup is caught and dropped, so
        // the tap then has no visible effect.
        try {
            if (!TextUtils.isEmpty(this.ticketBean.t())) {
                this.popupQrImage.setImageBitmap(BitmapTools.a(this.ticketBean.t(),
                        (int) (codeSize * 0.9)));
                this.imagePopup.showAtLocation(this.qrImageRow, Gravity.CENTER, 0, 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Splits A() on spaces again and treats the clicked position as the index, so the bounds check
     * skips any position past the split entries. The chosen number is confirmed in a dialog whose
     * positive button calls callPhone; cancel just closes it.
     */
    private class PhoneItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String phone = MyTicketDetailActivity.this.ticketBean.A();
            String[] phones = phone.split(" ");
            if (phones != null && phones.length > 0 && position < phones.length) {
                // final so the anonymous dialog listener can capture it.
                final String aPhoneNum = phones[position];
                new AlertDialog.Builder(MyTicketDetailActivity.this.context)
                        .setTitle(R.string.txt_tip_title)
                        .setMessage(String.format(MyTicketDetailActivity.this.getString(R.string.txt_tip_call), aPhoneNum))
                        .setPositiveButton(R.string.txt_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MyTicketDetailActivity.this.callPhone(aPhoneNum);
                            }
                        })
                        .setNegativeButton(R.string.txt_cancel, null)
                        .show();
            }
        }
    }

    /**
     * Joins z() and A() with one space, so "111" and "222 333" give "111 222 333", and offers the
     * whole string as one number to dial. When both are empty it shows a toast instead of the
     * dialog.
     */
    private class DetailItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            StringBuilder phones = new StringBuilder();
            String cinemaPhone = MyTicketDetailActivity.this.ticketBean.z();
            if (!TextUtils.isEmpty(cinemaPhone)) {
                phones.append(cinemaPhone);
            }
            String movieStaffPhone = MyTicketDetailActivity.this.ticketBean.A();
            if (!TextUtils.isEmpty(movieStaffPhone)) {
                // The separator is added only after a z() value, so the result never starts with a
                // space.
                if (phones.length() > 0) {
                    phones.append(' ');
                }
                phones.append(movieStaffPhone);
            }
            final String aPhoneNum = phones.toString();
            if (TextUtils.isEmpty(aPhoneNum)) {
                Toast.makeText(MyTicketDetailActivity.this.context, R.string.format_ticket_cgi_refund,
                        Toast.LENGTH_LONG)
                        .show();
            } else {
                new AlertDialog.Builder(MyTicketDetailActivity.this.context)
                        .setTitle(R.string.txt_tip_title)
                        .setMessage(String.format(MyTicketDetailActivity.this.getString(R.string.txt_tip_call), aPhoneNum))
                        .setPositiveButton(R.string.txt_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MyTicketDetailActivity.this.callPhone(aPhoneNum);
                            }
                        })
                        .setNegativeButton(R.string.txt_cancel, null)
                        .show();
            }
        }
    }

    /**
     * Only a touch release closes the popup; down and move are ignored. Returning false leaves
     * every event to the popup's normal handling.
     */
    private class PopupTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    if (imagePopup != null && imagePopup.isShowing()) {
                        imagePopup.dismiss();
                    }
                    break;
            }
            return false;
        }
    }

    private class ShowQrCodeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MyTicketDetailActivity.this.showQrCode();
        }
    }

    private class QrIconClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MyTicketDetailActivity.this.showQrCode();
        }
    }

    /**
     * Back arrow: finishes this activity.
     */
    private class BackClickListener3 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MyTicketDetailActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The release is wrapped so an exception there cannot stop the popup and spinner from
        // being dismissed or super.onDestroy from running.
        try {
            if (this.cgiManager != null) {
                this.cgiManager.release();
            }
        } catch (Exception e) {
        }
        // Closing windows still on screen here keeps them from outliving the activity's window.
        if (this.imagePopup != null && this.imagePopup.isShowing()) {
            this.imagePopup.dismiss();
        }
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        super.onDestroy();
    }
}

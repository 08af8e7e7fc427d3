/*
 * Shows a web seat map for one screening and turns the page's redirect into in-app order payment.
 * onCreate sets up the WebView and reads the screening from the intent. It then fetches a
 * verification code asynchronously, and on success loadSeatPage builds the seat page URL with that
 * code and loads it. When the page navigates to the notify URL, the orderid in it goes to
 * queryOrder, which opens OrderPaymentActivity with the returned seat info and discount list.
 * Network callbacks and WebView callbacks share the loading view and the progress dialog for
 * progress and error display.
 */
package com.tencent.movieticket.business.seat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.data.CinemaFilmSchedule;
import com.tencent.movieticket.business.pay.OrderPaymentActivity;
import com.tencent.movieticket.business.utils.LogUtil;
import com.tencent.movieticket.business.utils.StringUtils;
import com.tencent.movieticket.business.view.ProgressiveDialog;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.UnpaymentAndBonusRequest;
import com.tencent.movieticket.net.bean.UnpaymentAndBonusResponse;
import com.tencent.movieticket.net.bean.WandaVerifyCodeRequest;
import com.tencent.movieticket.net.bean.WandaVerifyCodeResponse;
import com.tencent.movieticket.view.NetLoadingView;
import com.tendcloud.tenddata.TCAgent;

public class SeatSelection4WanDaActivity extends WYBaseTitleActivity {


    private WebView webView;

    NetLoadingView loadingView;

    /**
     * Set in readIntent and read by loadSeatPage and queryOrder, so readIntent must run before
     * either.
     */
    CinemaFilmSchedule filmSchedule;

    private String movieType;

    private String cinemaName;

    String movieName;

    /**
     * Filled by the verify-code callback just before that callback calls loadSeatPage, so the URL
     * never gets a stale code from this path.
     */
    String verifyCode;

    private ProgressiveDialog progressDialog;

    /**
     * Assumes the intent carries extras: with none, getExtras returns null and the getSerializable
     * call throws.
     */
    private void readIntent(Intent intent) {
        MemoryCacheManager.getInstance().handleIntent(intent);
        Bundle extras = intent.getExtras();
        filmSchedule = (CinemaFilmSchedule) extras.getSerializable("CINEMA_FILM_SCHEDULE_KEY");
        cinemaName = extras.getString("CINEMA_NAME_KEY");
        movieName = extras.getString("MOVIE_NAME_KEY");
        movieType = extras.getString("MOVIE_TYPE_KEY");
        setTitle(cinemaName);
    }

    private void queryOrder(String orderId) {
        // The callback dismisses this dialog before it checks the result, so the dialog closes on
        // success and on failure alike.
        obtainProgressiveDialog().show();
        UnpaymentAndBonusRequest request = new UnpaymentAndBonusRequest(filmSchedule.mpid, orderId);
        ApiManager.getInstance().getAsync(request,
                new ApiManager.ApiListener() {
                    @Override
                    public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
                        UnpaymentAndBonusResponse todoResponse = (UnpaymentAndBonusResponse) response;
                        obtainProgressiveDialog().dismiss();
                        // Both the transport status and the response body must report success. The
                        // short-circuit means isSucceed is never called on the response when the
                        // request itself failed.
                        if (status.isSucceed() && todoResponse.isSucceed()) {
                            TCAgent.onEvent(SeatSelection4WanDaActivity.this, "CLICK_SEAT_BUY", "SUC");
                            OrderPaymentActivity.start(SeatSelection4WanDaActivity.this, movieName, filmSchedule.mpid, todoResponse.seatinfo, todoResponse.bonus_discount_list);
                        } else {
                            TCAgent.onEvent(SeatSelection4WanDaActivity.this, "CLICK_SEAT_BUY", "FAILED");
                            loadingView.showErrorMessage(getResources().getString(R.string.get_order));
                        }
                        return false;
                    }
                });
    }

    /**
     * Used both at start-up and by the retry button. Each call fetches a fresh code and, on
     * success, reloads the seat page with it.
     */
    final void requestVerifyCode() {
        loadingView.showLoading();
        ApiManager.getInstance().getAsync(new WandaVerifyCodeRequest(),
                new ApiManager.ApiListener() {
                    @Override
                    public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
                        final WandaVerifyCodeResponse verifyCodeResponse = (WandaVerifyCodeResponse) response;
                        // A successful response without a data block counts as failure and shows
                        // the retry error.
                        if (status.isSucceed() && verifyCodeResponse.isSucceed() && verifyCodeResponse.data != null) {
                            verifyCode = verifyCodeResponse.data.verifyCode;
                            loadSeatPage();
                        } else {
                            loadingView.showErrorWithoutMessage();
                            return false;
                        }
                        return false;
                    }
                });
    }

    final void loadSeatPage() {
        String showid = filmSchedule.bis_mpid;
        String cinemaid = filmSchedule.wdcinemaid;
        String ticketid = filmSchedule.ticket_type;
        // Example: mpid "12", bis_mpid "34" and movieType "3D" give the remark "12:34::3D".
        String remark = filmSchedule.mpid + ":" + showid + "::" + movieType;


        // The local copy means the URL and the masked log line below both use the same code value.
        String verifyCode = this.verifyCode;


        StringBuilder sb = new StringBuilder("http://wap.wandafilm.com/thirdparty/cinemahallseats.do");
        sb.append("?jumptype=jt_inner").append("&mobile=" + movieType)
                .append("&showid=" + showid)
                .append("&remark=" + remark)
                .append("&hallsectionid=01")
                .append("&clientid=YOUR_CLIENT_ID")
                .append("&verifycode=" + verifyCode)
                .append("&cinemaid=" + cinemaid);
        sb.append("&payurl=http://androidcgi.movieticket.example/2015110401/cgi-bin/order/wandaNotify")
                .append("&publicSignalShort=9")
                .append("&ticketid=" + ticketid);
        // Only the log text hides the code, by replacing the exact parameter text with asterisks.
        // The URL actually loaded still carries the real code.
        LogUtil.log("wanda", "wanda url =" + sb.toString().replace("&verifycode=" + verifyCode, "&verifycode=***"));
        webView.loadUrl(sb.toString());
    }

    private void startVerification() {
        requestVerifyCode();
    }

    @Override
    public ProgressiveDialog obtainProgressiveDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressiveDialog(this);
            progressDialog.setCancelable(true);
        }
        return progressDialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 4097 reruns the whole verification, meaning a new code and a
        // reload of the page. Other codes are ignored.
        switch (requestCode) {
            case 4097:
                startVerification();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_wanda);
        webView = (WebView) findViewById(R.id.webview);
        loadingView = new NetLoadingView(this, R.id.net_load_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the seat page finishing hides the loading view and the dialog. After a
                // navigation to any other page, the dialog shown in shouldOverrideUrlLoading stays
                // up until the seat page loads again.
                if (url.startsWith("http://wap.wandafilm.com/thirdparty/cinemahallseats.do")) {
                    loadingView.hideLoading();
                    obtainProgressiveDialog().dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The seat page redirects to the pay notify URL once seats are locked
                if (url.contains("/order/wandaNotify")) {
                    String param = StringUtils.getUrlParameter("orderid", url);
                    // An orderid of "0" is shown as an error and never queried. Any other value,
                    // including whatever getUrlParameter returns when the parameter is absent, is
                    // sent to queryOrder.
                    if (!"0".equals(param)) {
                        queryOrder(param);
                    } else {
                        loadingView.showErrorWithoutMessage();
                    }
                    // Returning true stops the WebView from loading the notify URL itself.
                    return true;
                }
                // Any other URL loads inside the WebView with the progress dialog shown.
                obtainProgressiveDialog().show();
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadingView.showErrorWithoutMessage();
            }
        });
        loadingView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // A retry starts again from a new verification code rather than reloading the old
                // URL.
                requestVerifyCode();
            }
        });
        // Must come before startVerification, because loadSeatPage reads filmSchedule and
        // movieType.
        readIntent(getIntent());
        startVerification();
    }

    @Override
    public void onTitlebarLeftButtonClick(View v) {
        super.onTitlebarLeftButtonClick(v);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that may still be showing, so it does not outlive the activity's
        // window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

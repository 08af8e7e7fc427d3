/*
 * Shows a dimmed, translucent dialog that hosts a web page for choosing seats in a show section.
 * showSeatPage stores the section and area ids, loads the section's seat page and shows the
 * dialog. The WebViewClient calls MyProgressDialog.dismissProgress when loading finishes or fails.
 * It intercepts every navigation the page starts: it closes the dialog and reports the areaId,
 * onlineId and showId query parameters of the target URL to the listener set through setListener.
 */
package com.tencent.movieticket.show.choose.seat;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.model.ShowSectionInfo;
import com.tencent.movieticket.show.util.ShowApiConfiguration;
import com.tencent.movieticket.show.view.MyProgressDialog;
import com.tencent.movieticket.show.view.MyWebView;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.dialog.TorvitorDialog;

public class ChooseSeatDialog extends TorvitorDialog {

    public static interface IChooseSeatListener {
        public void onSeatSelected(String areaId, String onlineId, String showId);
    }

    private View closeButton;
    private Context context;

    private String seatUrl;
    private String areaId;
    private String onlineId;
    private MyWebView webView;
    private ShowSectionInfo section;
    private IChooseSeatListener listener;

    public ChooseSeatDialog(Context context) {
        // The translucent theme makes the window background see-through, and the dim set below
        // darkens what lies behind it.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        // A dim amount of 0.4 only takes effect together with FLAG_DIM_BEHIND, which is added two
        // lines down.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.4f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so inputs on the page
        // stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.choose_seat_dialog_layout);

        closeButton = findViewById(R.id.close_button);
        webView = (MyWebView) findViewById(R.id.web_view);
        //禁止访问accessibility
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        //禁止搜索框
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        WebSettings webSettings = webView.getSettings();
        // Scripts can run but cannot open new windows by themselves; the wide viewport plus zoom
        // support lets the user view and zoom a wide seat map.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        // 提高渲染的优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportZoom(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                MyProgressDialog.dismissProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // 加载null内容
                view.loadData("<html><body></body></html>", "text/html", "UTF-8");
                // The blank page replaces the WebView's own error page before the toast asks the
                // user to check the network connection.
                ToastAlone.showToast(ChooseSeatDialog.this.context, "请检查网络连接");
                MyProgressDialog.dismissProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation counts as a seat choice: the dialog closes first, then the
                // parameters are read, and any missing one is passed as null. For example, a URL
                // ending ?areaId=3&onlineId=7&showId=12 reports ("3", "7", "12").
                ChooseSeatDialog.this.dismiss();
                Uri uri = Uri.parse(url);
                String areaId = uri.getQueryParameter("areaId");
                String sectionId = uri.getQueryParameter("onlineId");
                String showDate = uri.getQueryParameter("showId");
                if (listener != null) {
                    listener.onSeatSelected(areaId, sectionId, showDate);
                }
                // Returning true stops the WebView from loading the URL itself.
                return true;
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                ChooseSeatDialog.this.dismiss();

            }
        });
    }

    /**
     * With no listener set, a seat choice only closes the dialog.
     */
    public void setListener(IChooseSeatListener listener) {
        this.listener = listener;
    }

    /**
     * The section's h5SeatUrl is appended to H5_BASE_URL; a null h5SeatUrl becomes the text "null"
     * in the URL.
     */
    public void loadSeatPage(ShowSectionInfo section) {
        this.seatUrl = section.h5SeatUrl;
        this.section = section;
        webView.loadUrl( ShowApiConfiguration.H5_BASE_URL + seatUrl );
        webView.requestFocusFromTouch();
    }

    /**
     * Loads the page before calling show, so loading is already under way when the dialog appears.
     */
    public void showSeatPage(String areaId, String onlineId, ShowSectionInfo section) {
        this.areaId = areaId;
        this.onlineId = onlineId;
        this.seatUrl = section.h5SeatUrl;
        this.section = section;
        loadSeatPage(this.section);
        show();
    }
}

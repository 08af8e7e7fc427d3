/*
 * Shows an H5 seat map in a WebView inflated lazily from a ViewStub, and turns link taps in that
 * page into a launch of ShowChooseSeatActivity with the areaId, onlineId and showId query
 * parameters of the tapped URL. showSeatSelection must run first: it inflates the stub, configures
 * the WebView and loads the page, and setMode, loadSeatPage, playShowAnimation and dismiss all use
 * the views it creates. The mode field decides the timing. In MODE_CHANGE a tapped URL is held in
 * pendingUrl, and the activity starts only after the slide-out animation ends; in any other mode
 * it starts at once.
 */
package com.tencent.movieticket.show.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.choose.seat.ShowChooseSeatActivity;
import com.tencent.movieticket.show.model.ShowSectionInfo;
import com.tencent.movieticket.show.util.ShowApiConfiguration;
import com.tencent.movieticket.utils.ui.ToastAlone;

public class ShowChangeSeactionController {

    /**
     * This listener runs when containerAnimation, the slide-out, ends. It hides the container,
     * launches the seat activity for a URL held in MODE_CHANGE (mode 1), then returns to
     * MODE_IDLE. dismiss sets MODE_IDLE before starting the animation, so closing that way
     * launches nothing.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            seatContainer.setVisibility(View.GONE);
            if (mode == 1 && !TextUtils.isEmpty(pendingUrl)) {
                Uri uri = Uri.parse(pendingUrl);
                String areaId = uri.getQueryParameter("areaId");
                String onlineId = uri.getQueryParameter("onlineId");
                String showId = uri.getQueryParameter("showId");
                ShowChooseSeatActivity.start(context, itemTitle, venueName, pendingUrl, areaId, onlineId, showId,
                        sectionInfo);
            }
            mode = MODE_IDLE;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public interface OnChooseSectionListener {
        void onChooseSection(com.tencent.movieticket.show.net.ShowOnSellResponse.AreaTypeInfo areaTypeInfo);
    }

    private static final int MODE_IDLE = 0;

    private static final int MODE_CHANGE = 1;

    private MyWebView webView;

    private ViewStub viewStub;

    private View seatView;

    private String seatUrl;

    private int mode;

    private RelativeLayout seatContainer;

    private View maskView;

    private Context context;

    private Animation containerAnimation;

    private OnChooseSectionListener chooseSectionListener;

    private String pendingUrl;

    private String itemTitle;

    private String venueName;

    private ShowSectionInfo sectionInfo;

    public ShowChangeSeactionController(Context context, ViewStub viewStub) {
        this.context = context;
        this.viewStub = viewStub;
    }

    /**
     * Requires showSeatSelection to have run, because seatContainer is created there. MODE_CHANGE
     * also plays the pop-up-in animation; any other mode only makes the container visible.
     */
    public void setMode(int mode) {
        this.mode = mode;

        seatContainer.setVisibility(View.VISIBLE);

        if (mode == MODE_CHANGE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.pop_up_in);
            seatContainer.startAnimation(animation);
        }
    }

    /**
     * Builds the full address by prefixing ShowApiConfiguration.H5_BASE_URL to the section's
     * h5SeatUrl. webView must already exist, so this works only after showSeatSelection.
     */
    public void loadSeatPage(ShowSectionInfo sectionInfo) {
        this.seatUrl = sectionInfo.h5SeatUrl;
        this.sectionInfo = sectionInfo;
        String url = ShowApiConfiguration.H5_BASE_URL + seatUrl;

        webView.loadUrl(url);
        webView.requestFocusFromTouch();
    }

    public void setChooseSectionListener(OnChooseSectionListener chooseSectionListener) {
        this.chooseSectionListener = chooseSectionListener;
    }

    public void showSeatSelection(String itemTitle, String venueName, ShowSectionInfo sectionInfo) {
        // Only the first call does anything: once seatView is set, later calls return without
        // updating the title, venue or section. The progress dialog shown here stays up until the
        // page finishes loading or fails.
        if (viewStub != null && seatView == null) {
            MyProgressDialog.showProgress(context);
            this.itemTitle = itemTitle;
            this.venueName = venueName;
            this.seatUrl = sectionInfo.h5SeatUrl;
            this.sectionInfo = sectionInfo;

            seatView = viewStub.inflate();
            seatContainer = (RelativeLayout) seatView.findViewById(R.id.container);

            webView = (MyWebView) seatView.findViewById(R.id.webview);

            maskView = seatView.findViewById(R.id.mask_view);

            // Giving the mask a click listener makes it clickable, so taps on it are handled here
            // rather than by views beneath it. The handler only traces the click.
            maskView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                }
            });

            containerAnimation = AnimationUtils.loadAnimation(context, R.anim.sliding_up_out);
            containerAnimation.setAnimationListener(animationListener);

            // These named JavaScript interfaces are removed from the WebView before JavaScript is
            // enabled below.
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("searchBoxJavaBridge_");

            WebSettings ws = webView.getSettings();
            ws.setJavaScriptEnabled(true);// 支持js脚本处理

            ws.setJavaScriptCanOpenWindowsAutomatically(false);

            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            ws.setBuiltInZoomControls(true);
            ws.setUseWideViewPort(true);
            ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
            ws.setSupportZoom(true);

            WebViewClient wvc = new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // do nothing,just dimiss the progress
                    MyProgressDialog.dismissProgress();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // On a load error, the page is replaced by an empty HTML document, a network
                    // toast is shown and the progress dialog closes.
                    view.loadData("<html><body></body></html>", "text/html", "UTF-8");
                    ToastAlone.show(context, "请检查网络连接");
                    MyProgressDialog.dismissProgress();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true keeps the WebView on the seat map for every tapped URL, and
                    // the URL is used only as data. A query parameter missing from the URL is
                    // passed on as null.
                    if (mode == MODE_CHANGE) {
                        pendingUrl = url;
                        playShowAnimation();
                    } else {
                        Uri uri = Uri.parse(url);
                        String areaId = uri.getQueryParameter("areaId");
                        String onlineId = uri.getQueryParameter("onlineId");
                        String showId = uri.getQueryParameter("showId");
                        ShowChooseSeatActivity.start(context, itemTitle, venueName, url, areaId, onlineId, showId,
                                ShowChangeSeactionController.this.sectionInfo);
                    }
                    return true;
                }

            };
            webView.setWebViewClient(wvc);
            loadSeatPage(sectionInfo);
        }
    }

    /**
     * Returns false before the first showSeatSelection, because seatContainer is still null until
     * then.
     */
    public boolean isShowing() {
        return seatContainer != null && seatContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Plays containerAnimation, the slide-out loaded in showSeatSelection. When it ends, the
     * listener above hides the container and may launch a pending URL.
     */
    public void playShowAnimation() {
        seatContainer.startAnimation(containerAnimation);
    }

    public void dismiss() {
        mode = MODE_IDLE;
        playShowAnimation();
    }

}

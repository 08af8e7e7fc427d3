/*
 * Player overlay inflated from a layout looked up by name, holding a loading panel with a progress
 * message and an error panel whose retry text calls the RetryListener. For state 1 or 2,
 * setViewState shows or hides that panel and hides the other, while setErrorText and
 * setLoadProgress update the texts. All resource ids come from ResourceIds by name, so the layout
 * must contain views named loadProgress, loadingLayout, errorLayout and errorRetry.
 */
package com.galdeza.lib_cnvideo.ui.widget.player;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdeza.lib_cnvideo.util.ResourceIds;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class CNInfoView extends RelativeLayout implements View.OnClickListener {

    private TextView loadProgressView;
    private View errorLayout;
    private View loadingLayout;

    private TextView errorRetryView;

    private RetryListener retryListener;

    public CNInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CNInfoView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);

        initViews(context);
    }

    private void initViews(Context context) {
        // Attaches the inflated children to this view, which the findViewById calls below then
        // search.
        inflate(context, ResourceIds.getLayoutId(getContext(), "galdeza_layout_player_info"), this);

        loadProgressView = (TextView) findViewById(ResourceIds.getViewId(getContext(), "loadProgress"));
        loadingLayout = findViewById(ResourceIds.getViewId(getContext(), "loadingLayout"));
        errorLayout = findViewById(ResourceIds.getViewId(getContext(), "errorLayout"));

        errorRetryView = (TextView) findViewById(ResourceIds.getViewId(getContext(), "errorRetry"));

        errorRetryView.setOnClickListener(this);

        // Both panels get this listener, so taps on them are consumed here and do not reach views
        // behind the overlay; onClick takes no action for them.
        loadingLayout.setOnClickListener(this);
        errorLayout.setOnClickListener(this);

        // The loading message is a format string filled with an empty argument, so it shows no
        // progress value until setLoadProgress replaces it.
        loadProgressView.setText(String.format(context.getString(ResourceIds.getStringId(context, "galdeza_loading_player_alert")), ""));
    }

    /**
     * Case 1 controls the loading panel and case 2 the error panel; show applies only to the
     * chosen panel, the other is hidden either way, and any other value changes nothing.
     */
    public void setViewState(int viewState, boolean show) {
        switch (viewState) {
            case 1:
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                }

                if (errorLayout != null) {
                    errorLayout.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (errorLayout != null) {
                    errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                }

                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    public View getErrorView() {
        return errorLayout;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Ids are resolved by name on each click and compared with the clicked view's id.
        if (view.getId() == ResourceIds.getViewId(getContext(), "errorRetry")) {
            if (retryListener != null) {
                retryListener.onRetry();
            }
        }
        //设置加载页面不可点击
        else if (view.getId() == ResourceIds.getViewId(getContext(), "loadingLayout")) {
        } else if (view.getId() == ResourceIds.getViewId(getContext(), "errorLayout")) {
            //设置错误界面不可点击
        }
    }

    public void setErrorText(String errorText) {
        if (errorRetryView != null) {
            SpannableString sp = new SpannableString(errorText);

            // Underlines and colours the last two characters, so errorText must be non-null and at
            // least two characters long; for a ten-character text both spans cover indices 8 to
            // 10.
            sp.setSpan(new UnderlineSpan(), errorText.length() - 2, errorText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            sp.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0xd5, 0)), errorText.length() - 2, errorText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            errorRetryView.setText(sp);
        }
    }

    public void setInfoViewRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setLoadProgress(String msg) {
        if (loadProgressView != null) {
            loadProgressView.setText(msg);
        }
    }
}

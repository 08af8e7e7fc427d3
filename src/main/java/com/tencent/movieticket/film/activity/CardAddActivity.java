/*
 * Shows an add-card screen for an order, whose main action is launching a barcode scanner. start
 * places the order id in a bundle and opens the screen for a result, and onCreate restores that id
 * from saved state or from the intent. Tapping the scan area opens the scanner under
 * SCAN_REQUEST_CODE, and a matching result with data is forwarded to the caller before this screen
 * closes. A tip panel is shown and hidden by taps, and back closes the tip before it closes the
 * screen.
 */
package com.tencent.movieticket.film.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.tendcloud.tenddata.TCAgent;

/**
 * 添加卡片界面
 */
public class CardAddActivity extends BaseActivity implements View.OnClickListener
{
    public static void start(final Activity activity, final String orderId, int requestCode)
    {
        Intent intent = new Intent(activity, CardAddActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ORDER_ID, orderId);
        intent.putExtras(bundle);

        // The caller receives requestCode in its own onActivityResult once this screen sets
        // RESULT_OK.
        AnimaUtils.startActivityForResultWithAnim(activity, intent, requestCode);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        if (isFinishing()) return;

        // After recreation the id comes from the bundle filled in onSaveInstanceState; on first
        // launch it comes from the intent extras.
        Bundle bundle = (savedInstanceState == null) ? getIntent().getExtras() : savedInstanceState;
        orderId = bundle.getString(EXTRA_ORDER_ID);

        setContentView(R.layout.activity_card_add_page);
        initViews();
        bindListeners();

        retry();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 扫描成功后把结果回传给调用方
        if (data != null && requestCode == SCAN_REQUEST_CODE && resultCode == SCAN_RESULT_CODE)
        {
            // The scanner's own intent is passed on unchanged as the result data.
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
        // Saved here so that onCreate can restore orderId after the activity is recreated.
        bundle.putSerializable(EXTRA_ORDER_ID, orderId);
        super.onSaveInstanceState(bundle);
    }

    private void readIntentExtras()
    {
        try
        {
            getIntent().getStringExtra(EXTRA_ORDER_ID);
        }
        catch (Exception e)
        {
            finish();
        }
    }

    private void initViews()
    {
        loadingView = new NetLoadingView(this, R.id.card_add_loading_view);
        loadingView.setEmptyClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSEventTrace.onClickEvent(v);
                retry();
            }
        });

        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(getString(R.string.card_add));
        backButton = (ImageButton) findViewById(R.id.title_back);
        backButton.setImageResource(R.drawable.button_back_normal_white);

        scanLayout = (RelativeLayout) findViewById(R.id.scan_layout);
        scanText = (TextView) findViewById(R.id.scan_card);

        tipLayout = (RelativeLayout) findViewById(R.id.tip_layout);
        tipText = (TextView) findViewById(R.id.tip_fillin);
    }

    private void bindListeners()
    {
        backButton.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        scanText.setOnClickListener(this);
        tipText.setOnClickListener(this);
    }

    private void retry()
    {
    }

    private void showTip()
    {
        if(tipLayout != null)
        {
            // An analytics event is recorded each time the tip is about to be shown.
            TCAgent.onEvent(CardAddActivity.this, "30573");

            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideTip()
    {
        if(tipLayout != null)
        {
            tipLayout.setVisibility(View.GONE);
        }
    }

    private boolean isTipVisible()
    {
        // This returns false when tipLayout was never assigned, so back then simply finishes.
        return (tipLayout != null && tipLayout.getVisibility() == View.VISIBLE);
    }

    private void openScanner()
    {
        // The scanner's result comes back to onActivityResult under SCAN_REQUEST_CODE.
        CaptureActivity.a(this, getString(R.string.scan_for_card), SCAN_REQUEST_CODE);
    }

    @Override
    public void onBackPressed()
    {
        // A first back press only hides a visible tip; the next one finishes.
        if(isTipVisible())
        {
            hideTip();
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId())
        {
        case R.id.title_back:
        {
            finish();
            break;
        }
        case R.id.scan_layout:
        {
            // An analytics event is recorded before the scanner opens.
            TCAgent.onEvent(CardAddActivity.this, "30572");
            
            openScanner();
            break;
        }
        // The scan text opens the tip panel, while the tip's own text closes it.
        case R.id.scan_card:
        {
            showTip();
            break;
        }
        case R.id.tip_fillin:
        {
            hideTip();
            break;
        }
        }
    }

    private NetLoadingView loadingView;

    private TextView titleText;
    private ImageButton backButton;

    private RelativeLayout scanLayout;
    private TextView scanText;

    private RelativeLayout tipLayout;
    private TextView tipText;

    private String orderId;

    private static final String EXTRA_ORDER_ID = ":order_id";

    private static final int SCAN_REQUEST_CODE = 4099;
    /**
     * onActivityResult accepts a scan only when the returned result code equals this value.
     */
    private static final int SCAN_RESULT_CODE = 4096;
}

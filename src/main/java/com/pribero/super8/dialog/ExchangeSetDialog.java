/*
 * Offers a problem set to the player. bindViews wires the exchange and close buttons, and bindData
 * shows the set's name and price. The set's cost decides both the labels and where the exchange
 * button leads: sets with a positive cost send the player to the exchange screen, while free sets
 * go straight to searching for an opponent with the set's pid.
 */
package com.pribero.super8.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.super8.R;
import com.pribero.super8.activity.ActivityLauncher;
import com.pribero.super8.net.response.ProblemSetEntry;

/**
 * 新题集提示框
 */
public class ExchangeSetDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private ProblemSetEntry set;

    private TextView nameText;

    private TextView costText;

    private Button exchangeButton;

    /**
     * context must be an Activity when the set is free, because the exchange click casts it.
     */
    public ExchangeSetDialog(Context context, ProblemSetEntry set) {
        super(context, R.style.BaseDialogStyle);

        this.set = set;
        this.context = context;
    }

    private void bindViews() {
        nameText = (TextView) findViewById(R.id.tv_set_name);
        costText = (TextView) findViewById(R.id.tv_sets_cost);
        exchangeButton = (Button) findViewById(R.id.btn_exchange);

        exchangeButton.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    /**
     * Runs after bindViews so the text fields are already found.
     */
    private void bindData() {
        nameText.setText(set.getName());

        // A cost of 0 or less counts as free: the price becomes 免费 with no coin icon, and the
        // button offers to start at once.
        if (set.cost > 0) {
            costText.setText(set.getCost());

            costText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sets_coin, 0, 0, 0);

            exchangeButton.setText(context.getString(R.string.super8_exchange_at_once));
        } else {
            costText.setText("免费");
            costText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            exchangeButton.setText(context.getString(R.string.super8_start_at_once));
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        int id = v.getId();
        if (id == R.id.btn_exchange) {
            // Both branches dismiss before launching, so the popup is gone when the next screen
            // opens.
            if (set.cost > 0) {
                dismiss();
                ActivityLauncher.startExchangeSets(context);
            } else {
                dismiss();
                ActivityLauncher.startSearchOpponent((Activity) context, set.getPid());
            }
        } else if (id == R.id.btn_close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_sets);

        bindViews();
        bindData();
    }
}

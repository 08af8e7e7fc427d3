/*
 * Announces a problem set and offers the action that fits its price. Paid sets, with cost above
 * zero, show the cost with an icon and lead to the exchange screen. Free sets show 免费 and go
 * straight to searching for an opponent with the set's pid. onCreate binds the views before it
 * binds data, because bindData writes into the cached views.
 */
package com.torvitor.game.wepiaoguess.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torvitor.game.wepiaoguess.R;
import com.torvitor.game.wepiaoguess.activity.LaunchTools;
import com.torvitor.game.wepiaoguess.net.response.ProblemSetEntry;

public class NewSetsDialog extends Dialog implements View.OnClickListener {

    private ProblemSetEntry problemSet;
    private Context context;
    /**
     * Filled in by bindViews and written by bindData, so bindViews must run first.
     */
    private TextView nameView, costView;
    private Button actionButton;

    public NewSetsDialog(Context context, ProblemSetEntry problemSet) {
        super(context, R.style.GameDialog);
        this.problemSet = problemSet;
        this.context = context;
    }

    private void bindViews() {

        nameView = (TextView) findViewById(R.id.tv_new_sets_name);
        costView = (TextView) findViewById(R.id.tv_new_sets_cost);
        actionButton = (Button) findViewById(R.id.btn_action);
        actionButton.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    private void bindData() {

        nameView.setText(problemSet.getName());

        // The same cost test drives the label here and the action in onClick, so the button's text
        // always matches what it does. Example: cost 0 shows 免费 with no icon and the challenge
        // label.
        if (problemSet.cost > 0) {
            costView.setText(problemSet.getCost());
            costView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cost_icon, 0, 0, 0);
            actionButton.setText(context.getString(R.string.exchange));
        } else {
            costView.setText("免费");
            // Passing 0 for every side clears any drawable, so a free set shows no cost icon.
            costView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            actionButton.setText(context.getString(R.string.challenge));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_sets);

        // bind views
        bindViews();

        // bind data
        bindData();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_action:
                // The cost is read again at click time instead of being remembered from bindData.
                if (problemSet.cost > 0) {
                    dismiss();
                    LaunchTools.launchExchangeSets(context);
                } else {
                    dismiss();
                    // Here the context must be an Activity; a different Context makes this cast
                    // throw ClassCastException.
                    LaunchTools.launchSearchOpponent((Activity) context, problemSet.getPid());
                }
                break;
            case R.id.btn_close:
                // Closing only dismisses; no navigation happens.
                dismiss();
                break;
        }
    }
}

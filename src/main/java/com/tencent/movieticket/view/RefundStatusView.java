package com.tencent.movieticket.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.setting.model.RefundFlowBean;
import com.tencent.movieticket.utils.system.DateUtil;

import java.util.List;

/**
 * The progress of a refund, drawn as steps into a container of the screen: the request, its
 * handling, and the result with the time the money is due back. Steps that are done are shown in
 * the accent colour.
 */
public class RefundStatusView {

    private static final int DONE_COLOR = 0xFFFF5C5C;
    private static final int TODO_COLOR = 0xFF999999;

    private final Activity activity;
    private final LinearLayout container;
    private String firstStepText;
    private String secondStepText;
    private String thirdStepText;

    public RefundStatusView(Activity activity, int containerId) {
        this.activity = activity;
        View view = activity.findViewById(containerId);
        if (view instanceof LinearLayout) {
            container = (LinearLayout) view;
        } else {
            container = new LinearLayout(activity);
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).addView(container);
            }
        }
        container.setOrientation(LinearLayout.VERTICAL);
        firstStepText = activity.getString(R.string.receive_refund);
        secondStepText = activity.getString(R.string.applying_refund);
        thirdStepText = activity.getString(R.string.refund_success);
    }

    public void setFirstStepText(String text) {
        firstStepText = text;
    }

    public void setSecondStepText(String text) {
        secondStepText = text;
    }

    public void setThirdStepText(String text) {
        thirdStepText = text;
    }

    private void addStep(String text, String time, boolean done) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                activity.getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        TextView dot = new TextView(activity);
        dot.setText(done ? "\u25CF" : "\u25CB");
        dot.setTextColor(done ? DONE_COLOR : TODO_COLOR);
        dot.setPadding(0, 0, pad, 0);
        row.addView(dot);
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(done ? DONE_COLOR : TODO_COLOR);
        row.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (!TextUtils.isEmpty(time)) {
            TextView timeView = new TextView(activity);
            timeView.setText(time);
            timeView.setTextColor(TODO_COLOR);
            row.addView(timeView);
        }
        container.addView(row);
    }

    /**
     * A refund just asked for: requested and in hand when it succeeded, with the time the money is
     * due back on the last step; on failure the last step says so.
     */
    public void setRefundStatus(boolean success, long timeMillis) {
        container.removeAllViews();
        String time = timeMillis > 0 ? DateUtil.formatMonthDayTime(timeMillis) : "";
        addStep(firstStepText, "", true);
        addStep(secondStepText, "", success);
        addStep(success ? thirdStepText : activity.getString(R.string.refund_failded), time, true);
    }

    public void setStatus(boolean success, long timeMillis) {
        setRefundStatus(success, timeMillis);
    }

    /**
     * The steps as the order detail lists them, each with its time; a step is done when its state
     * is STATE_SUCCESS.
     */
    public void setRefundFlow(List<RefundFlowBean> flow) {
        container.removeAllViews();
        if (flow == null) {
            return;
        }
        for (RefundFlowBean step : flow) {
            String text = step.text;
            if (TextUtils.isEmpty(text)) {
                switch (step.type) {
                    case RefundFlowBean.TYPE_REQUEST:
                        text = firstStepText;
                        break;
                    case RefundFlowBean.TYPE_RESULT:
                        text = thirdStepText;
                        break;
                    default:
                        text = secondStepText;
                        break;
                }
            }
            addStep(text, step.time, step.state == RefundFlowBean.STATE_SUCCESS);
        }
    }
}
